/*
 * Drives three native modules the way an Expo host would, inside a Robolectric test with native
 * graphics so the test photo is drawn and JPEG-encoded by real bitmap code. run builds one
 * Activity and one AppContext, attaches that context to each module before taking its definition,
 * then calls functions by name with JavaScript-shaped maps. Each result goes through js, which
 * turns Bundles, maps and lists into org.json values, and show prints it as one JSON line.
 */
import alipay.bridge.PineconeAlipayModule
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import app.pinecone.wechat.WeChatModule
import creator.media.CreatorMediaModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The host's part, as an Expo app does it: loads the modules and calls their functions by name, as JavaScript would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpoHost {
  @Test
  fun run() = runBlocking {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // The application and the Activity built just above go into a single AppContext that all three
    // modules share.
    val appContext = AppContext(RuntimeEnvironment.getApplication(), activity)

    val alipay = load(PineconeAlipayModule(), appContext)
    show("PineconeAlipay.isInstalled", alipay.call("isInstalled"))
    show("PineconeAlipay.requestPayment", alipay.call("requestPayment", mapOf("orderString" to "app_id=2021000000000000&biz_content=%7B%7D", "orderId" to "order-1")))

    val wechat = load(WeChatModule(), appContext)
    show("PineconeWechat.isInstalled", wechat.call("isInstalled"))
    show("PineconeWechat.requestAuth", wechat.call("requestAuth", mapOf("scope" to "snsapi_userinfo", "state" to "login-1")))
    show("PineconeWechat.cancelAuth", wechat.call("cancelAuth"))

    val media = load(CreatorMediaModule(), appContext)
    // A 64×48 solid green JPEG at quality 90 in the cache dir gives the media calls a real file to
    // read; the !! throws if the AppContext has no React context.
    val photo = File(appContext.reactContext!!.cacheDir, "photo.jpg").apply {
      outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
    val image = mapOf("source" to mapOf("uri" to Uri.fromFile(photo).toString()), "isAIGenerated" to true, "imageId" to "img-1")
    show("PineconeCreatorMedia.processCreatorImageToCache", media.call("processCreatorImageToCache", image))
    // Kotlin's map-plus-pair returns a new map, so this call gets the image fields plus albumName
    // while image itself stays unchanged.
    show("PineconeCreatorMedia.saveCreatorImage", media.call("saveCreatorImage", image + ("albumName" to "Pinecone")))
  }

  /**
   * Sets appContext on the module first, then returns its definition, on which the named calls are
   * made.
   */
  private fun load(module: Module, appContext: AppContext) = module.apply { this.appContext = appContext }.definition()

  /**
   * org.json writes forward slashes as \/, so they are turned back to keep file URIs readable in
   * the output.
   */
  private fun show(call: String, result: Any?) = println("$call -> ${js(result).toString().replace("\\/", "/")}")

  /** A result as JavaScript gets it: Bundles and maps as objects, lists as arrays. */
  private fun js(value: Any?): Any? = when (value) {
    is Bundle -> JSONObject(value.keySet().associateWith { js(value.get(it)) })
    is Map<*, *> -> JSONObject(value.entries.associate { it.key.toString() to js(it.value) })
    is List<*> -> JSONArray(value.map(::js))
    // Null becomes JSONObject.NULL, so a null result or field prints as JSON null.
    null -> JSONObject.NULL
    else -> value
  }
}
