/* Stand-in: Alipay SDK's AlipayApi (the SDK isn't served): it records each registered app ID. */
package com.alipay.sdk.app

import android.content.Context

object AlipayApi {
  val registeredAppIds = mutableListOf<String>()

  @JvmStatic
  fun registerApp(context: Context, appId: String) {
    registeredAppIds += appId
  }
}
