/*
 * Drives WeChatModule under Robolectric, with the test playing the WeChat app. Each request the
 * SDK sends shows up as a started activity. The test answers it by launching WeChatEntryActivity
 * with a response Bundle whose extras the SDK accepts as coming from WeChat. The tests cover auth,
 * cancelling auth, payment and the three kinds of share, plus the requests that return fail at
 * once without waiting for WeChat.
 */
package app.pinecone.wechat

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import expo.modules.kotlin.AppContext
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.tencent.mm.opensdk.channel.a.a as WeChatChannel

/** These tests act as the WeChat app: it receives the SDK's requests and answers through WeChatEntryActivity. */
@RunWith(RobolectricTestRunner::class)
class WeChatModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * The module has no current activity; the tests read the requests it sends from the
   * application's shadow.
   */
  private val module = WeChatModule().apply { appContext = AppContext(app, null) }.definition()

  init {
    // A fresh app ID per test: WeChatPlugin keeps its SDK handle for the app's lifetime.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
      Bundle().apply { putString("pinecone.wechat.APP_ID", "wx${++appIds}") }
  }

  private fun installWeChat() {
    // Reads the signature the SDK expects from a private static field, so the installed package
    // passes the SDK's signature check and isInstalled turns true.
    val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
      packageName = "com.tencent.mm"
      signatures = arrayOf(Signature(signature))
      applicationInfo = ApplicationInfo().apply {
        packageName = "com.tencent.mm"
        metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI") }
      }
    })
  }

  /** Calls [name]; while it waits, WeChat reads the request it was sent and gives [answer] for it. */
  private fun callAnswered(name: String, input: Map<String, Any?>, answer: (Bundle) -> BaseResp?): Bundle = runBlocking {
    // Starting UNDISPATCHED runs the call at once up to its first suspension, so the request has
    // already been sent when the next line looks for it.
    val result = async(start = CoroutineStart.UNDISPATCHED) { module.call(name, input) as Bundle }
    val request = requireNotNull(shadowOf(app).nextStartedActivity) { "nothing was sent to WeChat" }.extras!!
    // Clearing the recorded activity keeps a later request from being confused with this one.
    shadowOf(app).clearNextStartedActivities()
    answer(request)?.let { resp ->
      resp.transaction = request.getString("_wxapi_basereq_transaction")
      deliver(resp)
    }
    result.await()
  }

  private fun deliver(resp: BaseResp) {
    // The same version number goes into the extras and into the checksum, which the SDK's channel
    // helper computes from that number and WeChat's package name, so the two values agree.
    val sdkVersion = 0x28000000
    val intent = Intent(app, WeChatEntryActivity::class.java).putExtras(Bundle().also(resp::toBundle))
      .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
      .putExtra("_mmessage_appPackage", "com.tencent.mm")
      .putExtra("_mmessage_sdkVersion", sdkVersion)
      .putExtra("_mmessage_checksum", WeChatChannel.a(null, sdkVersion, "com.tencent.mm"))
    // Starting the entry activity passes the intent to WeChatPlugin, which completes the pending
    // call.
    Robolectric.buildActivity(WeChatEntryActivity::class.java, intent).setup()
  }

  private fun Bundle.status() = getString("status")

  /**
   * Writes a 512-byte image file to the cache directory and returns its file URI. This size is
   * accepted as a thumbnail, unlike the 200,000-byte file refused below.
   */
  private fun thumbnail() = Uri.fromFile(File(app.cacheDir, "thumb.jpg").apply { writeBytes(ByteArray(512) { it.toByte() }) }).toString()

  @Test
  fun isInstalledFollowsTheSignedWeChatPackage() = runBlocking {
    assertEquals(false, module.call("isInstalled"))
    installWeChat()
    assertEquals(true, module.call("isInstalled"))
  }

  @Test
  fun requestAuthGivesWeChatsCodeAndCancelAuthEndsIt() {
    installWeChat()
    val result = callAnswered("requestAuth", mapOf("state" to "s-1")) { request ->
      assertEquals("snsapi_userinfo", request.getString("_wxapi_sendauth_req_scope"))
      SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "c-1"; state = "s-1" }
    }
    assertEquals(listOf("success", "c-1", "s-1"), listOf(result.status(), result.getString("code"), result.getString("state")))

    // cancelAuth is called while the auth request is still pending and nothing is delivered, so
    // requestAuth resolves as cancel.
    val cancelled = callAnswered("requestAuth", emptyMap()) { runBlocking { assertEquals(true, module.call("cancelAuth")) }; null }
    assertEquals("cancel", cancelled.status())
  }

  @Test
  fun requestPaymentSendsThePayReqAndGivesThePayResp() {
    installWeChat()
    // timeStamp arrives as a Double but is sent as the whole-number string 1700000000, and the
    // package value is fixed to Sign=WXPay.
    val order = mapOf("partnerId" to "p", "prepayId" to "pre-1", "nonceStr" to "n", "timeStamp" to 1700000000.0, "sign" to "s")
    val result = callAnswered("requestPayment", order) { request ->
      assertEquals(listOf("pre-1", "Sign=WXPay", "1700000000"), listOf("_wxapi_payreq_prepayid", "_wxapi_payreq_packagevalue", "_wxapi_payreq_timestamp").map(request::getString))
      PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; prepayId = "pre-1" }
    }
    assertEquals(listOf("success", "pre-1"), listOf(result.status(), result.getString("prepayId")))
  }

  @Test
  fun sharesReachWeChatAndGiveItsAnswer() {
    installWeChat()
    val shares = mapOf(
      "shareWebpage" to mapOf("url" to "https://pinecone.app/p/1", "title" to "Pinecone", "scene" to "timeline", "thumbnail" to thumbnail()),
      "shareImage" to mapOf("image" to thumbnail(), "scene" to "favorite"),
      "shareMiniProgram" to mapOf("userName" to "gh_1", "path" to "pages/index", "webpageUrl" to "https://pinecone.app", "thumbnail" to thumbnail()),
    )
    for ((name, input) in shares) {
      val result = callAnswered(name, input) { request ->
        assertNotNull(request.getString("_wxobject_identifier_"))
        // shareImage is answered with a user cancel to check that this maps to cancel; the other
        // shares succeed.
        SendMessageToWX.Resp().apply { errCode = if (name == "shareImage") BaseResp.ErrCode.ERR_USER_CANCEL else BaseResp.ErrCode.ERR_OK }
      }
      assertEquals(if (name == "shareImage") "cancel" else "success", result.status())
    }
    // Without webpageUrl the mini-program share fails at once with invalid_params naming that
    // field; the failure is returned as a Bundle, not thrown.
    val noWebpage = runBlocking { module.call("shareMiniProgram", shares.getValue("shareMiniProgram") - "webpageUrl") } as Bundle
    assertEquals(listOf("fail", "invalid_params"), listOf(noWebpage.status(), noWebpage.getString("errorCode")))
    assertTrue(noWebpage.getString("errorMessage")!!.contains("webpageUrl"))
  }

  @Test
  fun requestsFailAtOnceWhenTheyCannotBeSent() = runBlocking {
    // Before WeChat is installed, a share fails at once with not_supported.
    val missingWeChat = module.call("shareWebpage", mapOf("url" to "https://pinecone.app")) as Bundle
    assertEquals(listOf("fail", "not_supported"), listOf(missingWeChat.status(), missingWeChat.getString("errorCode")))

    installWeChat()
    val oversized = Uri.fromFile(File(app.cacheDir, "big.jpg").apply { writeBytes(ByteArray(200_000)) }).toString()
    // The oversized thumbnail makes the share fail at once with send_failed, and no answer from
    // WeChat is awaited.
    val refused = module.call("shareWebpage", mapOf("url" to "https://pinecone.app", "thumbnail" to oversized)) as Bundle
    assertEquals(listOf("fail", "send_failed"), listOf(refused.status(), refused.getString("errorCode")))

    val missingField = module.call("requestPayment", mapOf("partnerId" to "p")) as Bundle
    assertEquals(listOf("fail", "invalid_params"), listOf(missingField.status(), missingField.getString("errorCode")))
    assertTrue(missingField.getString("errorMessage")!!.contains("prepayId"))

    // An answer that reports a send failure maps to wechat_error, with the answer's errStr as the
    // message.
    val failed = callAnswered("shareWebpage", mapOf("url" to "https://pinecone.app")) { SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_SENT_FAILED; errStr = "busy" } }
    assertEquals(listOf("fail", "wechat_error", "busy"), listOf(failed.status(), failed.getString("errorCode"), failed.getString("errorMessage")))
  }

  @Test
  fun aSecondAuthorizeWhileOneIsPendingFails() {
    installWeChat()
    val first = callAnswered("requestAuth", emptyMap()) {
      // This second request is made while the first auth still waits for its answer; it fails with
      // auth_pending, and the first one still gets its code.
      val second = runBlocking { module.call("requestAuth", emptyMap<String, Any?>()) as Bundle }
      assertEquals(listOf("fail", "auth_pending"), listOf(second.status(), second.getString("errorCode")))
      SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "c-2" }
    }
    assertEquals("c-2", first.getString("code"))
  }

  private companion object {
    /**
     * The counter is shared by all instances, since each test runs on a new one; the init block
     * increments it so every test gets a distinct app ID.
     */
    var appIds = 0
  }
}
