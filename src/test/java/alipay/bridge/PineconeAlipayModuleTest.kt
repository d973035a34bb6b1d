/*
 * Runs PineconeAlipayModule under Robolectric. It checks how requestPayment turns Alipay's result
 * map into the Bundle returned to JavaScript, when it refuses to pay, and how isInstalled follows
 * the Alipay package. installAlipay adds the package to the shadow package manager and writes the
 * app ID into the app's meta-data. pay builds a fresh module with an activity and, when given an
 * answer, sets what the next PayTask returns before calling requestPayment.
 */
package alipay.bridge

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Bundle
import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.ModuleDefinitionData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PineconeAlipayModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val order = mapOf("orderString" to "app_id=1&sign=x", "orderId" to "o-1")

  private fun module(withActivity: Boolean = true): ModuleDefinitionData {
    val activity = if (withActivity) Robolectric.buildActivity(Activity::class.java).setup().get() else null
    return PineconeAlipayModule().apply { appContext = AppContext(app, activity) }.definition()
  }

  private fun installAlipay(appId: String = "2021-app") {
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
    // The ID is stored with spaces around it, so the registration checked later only matches if
    // the module trims it.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
      Bundle().apply { putString("pinecone.alipay.APP_ID", " $appId ") }
  }

  private fun pay(answer: Map<String, String>? = null): Bundle = runBlocking {
    // With no answer set, PayTask gives its default, which the first payment test shows maps to
    // cancel with resultStatus 6001.
    answer?.let { PayTask.answerNext(it) }
    module().call("requestPayment", order) as Bundle
  }

  @Test
  fun isInstalledFollowsTheAlipayPackage() = runBlocking {
    assertEquals(false, module().call("isInstalled"))
    installAlipay()
    assertEquals(true, module().call("isInstalled"))
  }

  @Test
  fun requestPaymentAnswersUnpaidAndRegistersTheManifestAppIdOnce() {
    installAlipay("2021-once")
    val result = pay()
    assertEquals("cancel", result.getString("status"))
    assertEquals("6001", result.getString("resultStatus"))
    assertEquals("o-1", result.getString("orderId"))
    // A second payment through a new module instance still leaves a single registration of the ID.
    pay()
    assertEquals(1, AlipayApi.registeredAppIds.count { it == "2021-once" })
  }

  @Test
  fun resultStatusesMapToStatuses() {
    installAlipay()
    // A blank memo is left out of the Bundle rather than passed on as an empty string.
    val success = pay(mapOf("resultStatus" to "9000", "result" to "{\"ok\":1}", "memo" to ""))
    assertEquals("success", success.getString("status"))
    assertEquals("{\"ok\":1}", success.getString("result"))
    assertFalse(success.containsKey("memo"))
    assertEquals("processing", pay(mapOf("resultStatus" to "8000")).getString("status"))
    val network = pay(mapOf("resultStatus" to "6002", "memo" to "offline"))
    assertEquals(listOf("fail", "network", "offline"), listOf(network.getString("status"), network.getString("errorCode"), network.getString("errorMessage")))
    // An unrecognised code keeps its resultStatus and names it in the message; an empty answer has
    // no resultStatus at all.
    val other = pay(mapOf("resultStatus" to "4000"))
    assertEquals(listOf("fail", "bridge_unknown", "4000"), listOf(other.getString("status"), other.getString("errorCode"), other.getString("resultStatus")))
    assertTrue(other.getString("errorMessage")!!.contains("4000"))
    val empty = pay(emptyMap())
    assertEquals(listOf("fail", "bridge_unknown"), listOf(empty.getString("status"), empty.getString("errorCode")))
    assertFalse(empty.containsKey("resultStatus"))
  }

  @Test
  fun paymentIsRefusedWithoutActivityAlipayOrOrderString() = runBlocking {
    // Alipay is not installed yet here, though both the order and the activity are valid.
    val missingAlipay = module().call("requestPayment", order) as Bundle
    assertEquals(listOf("fail", "not_supported", "支付宝未安装。"), listOf(missingAlipay.getString("status"), missingAlipay.getString("errorCode"), missingAlipay.getString("errorMessage")))

    installAlipay()
    val noActivity = module(withActivity = false).call("requestPayment", order) as Bundle
    assertEquals(listOf("fail", "not_supported", "当前 Activity 不可用。"), listOf(noActivity.getString("status"), noActivity.getString("errorCode"), noActivity.getString("errorMessage")))

    // A blank orderString does not produce a fail Bundle: the call throws a BridgeException that
    // names the key.
    val error = runCatching { module().call("requestPayment", mapOf("orderString" to " ")) }.exceptionOrNull() as BridgeException
    assertEquals("invalid_params", error.code)
    assertTrue(error.message!!.contains("orderString"))
  }
}
