import alipay.bridge.PineconeAlipayModule
import android.app.Activity
import android.os.Bundle
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host's part, as an Expo app does it: loads the modules and calls their functions by name, as JavaScript would. */
@RunWith(RobolectricTestRunner::class)
class ExpoHost {
  @Test
  fun run() = runBlocking {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val appContext = AppContext(RuntimeEnvironment.getApplication(), activity)

    val alipay = load(PineconeAlipayModule(), appContext)
    show("PineconeAlipay.isInstalled", alipay.call("isInstalled"))
    show("PineconeAlipay.requestPayment", alipay.call("requestPayment", mapOf("orderString" to "app_id=2021000000000000&biz_content=%7B%7D", "orderId" to "order-1")))
  }

  private fun load(module: Module, appContext: AppContext) = module.apply { this.appContext = appContext }.definition()

  private fun show(call: String, result: Any?) = println("$call -> ${js(result)}")

  /** A result as JavaScript gets it: Bundles and maps as objects, lists as arrays. */
  private fun js(value: Any?): Any? = when (value) {
    is Bundle -> JSONObject(value.keySet().associateWith { js(value.get(it)) })
    is Map<*, *> -> JSONObject(value.entries.associate { it.key.toString() to js(it.value) })
    is List<*> -> JSONArray(value.map(::js))
    null -> JSONObject.NULL
    else -> value
  }
}
