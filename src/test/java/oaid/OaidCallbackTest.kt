/*
 * Checks that OaidResultCallback and OaidLimitCallback take their values from handleResult calls
 * made through binder transactions. Both keep their defaults when the result code is nonzero or
 * the bundle is null.
 */
package oaid

import android.os.Bundle
import android.os.IBinder
import binder.IOaidCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OaidCallbackTest {
  /** The callback as the OAID service holds it: a remote binder, reached through transactions. */
  private fun remote(callback: IOaidCallback.Stub): IOaidCallback {
    // Returning no local interface makes asInterface build a proxy, so each call is marshalled
    // into a Parcel and reaches the stub through its transaction path.
    val binder = object : IBinder by callback {
      override fun queryLocalInterface(descriptor: String) = null
    }
    return IOaidCallback.Stub.asInterface(binder)
  }

  @Test
  fun serviceResultsReachTheCallbacksThroughTheBinder() {
    val oaid = OaidResultCallback()
    remote(oaid).handleResult(0, Bundle().apply { putString("oa_id_flag", "oaid-1") })
    assertEquals("oaid-1", oaid.oaidValue)

    val limit = OaidLimitCallback()
    remote(limit).handleResult(0, Bundle().apply { putBoolean("oa_id_limit_state", true) })
    assertTrue(limit.limitState)
  }

  @Test
  fun failedOrEmptyResultsLeaveTheValuesAlone() {
    val oaid = OaidResultCallback()
    remote(oaid).handleResult(1, Bundle().apply { putString("oa_id_flag", "oaid-1") })
    // Neither the result code 1 nor the null bundle replaces the empty default.
    remote(oaid).handleResult(0, null)
    assertEquals("", oaid.oaidValue)

    val limit = OaidLimitCallback()
    remote(limit).handleResult(-1, Bundle().apply { putBoolean("oa_id_limit_state", true) })
    assertFalse(limit.limitState)
  }
}
