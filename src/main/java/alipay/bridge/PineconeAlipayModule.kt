/*
 * Exposes PaymentBridge to JavaScript as the Expo module PineconeAlipay, whose async isInstalled
 * and requestPayment functions run as coroutines and pass the application context and the current
 * Activity.
 */
package alipay.bridge

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class PineconeAlipayModule : Module() {
  /**
   * When this is null, pay returns a not_supported failure instead of throwing.
   */
  private fun getActivity(): Activity? = appContext.currentActivity

  private fun getAppContext(): Context = requireNotNull(appContext.reactContext) { "React application context is null." }.applicationContext

  override fun definition() = ModuleDefinition {
    Name("PineconeAlipay")

    AsyncFunction("isInstalled") Coroutine { ->
      PaymentBridge.isAlipayInstalled(getAppContext())
    }

    AsyncFunction("requestPayment") Coroutine { params: Map<String, Any?> ->
      PaymentBridge.pay(getAppContext(), getActivity(), params)
    }
  }
}
