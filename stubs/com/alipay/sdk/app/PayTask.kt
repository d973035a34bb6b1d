/* Stand-in: Alipay SDK's PayTask (the SDK isn't served; billing). It answers unpaid (6001) unless a test's own
   call has set the next result. */
package com.alipay.sdk.app

import android.app.Activity
import java.util.concurrent.atomic.AtomicReference

class PayTask(private val activity: Activity) {
  fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
    nextResult.getAndSet(null) ?: mapOf("resultStatus" to "6001", "memo" to "Alipay is not available here: unpaid.")

  companion object {
    private val nextResult = AtomicReference<Map<String, String>?>()

    /** For a test's own call only: the result the next payV2 gives. */
    @JvmStatic
    fun answerNext(result: Map<String, String>) = nextResult.set(result)
  }
}
