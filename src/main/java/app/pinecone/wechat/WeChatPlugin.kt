/*
 * Bridges login, payment and three kinds of sharing to the WeChat OpenSDK, turning each
 * asynchronous answer into a suspending call. Every request goes through send, which stamps it
 * with a transaction id, parks a CompletableDeferred under that id in pending and awaits it; the
 * SDK later calls onResp through handleIntent, which completes the deferred matching
 * resp.transaction. The IWXAPI client is created lazily from the pinecone.wechat.APP_ID manifest
 * meta-data and cached per app id. Authorization also holds its transaction in pendingAuth, so
 * only one can run at a time and cancelPendingAuth can end it.
 */
package app.pinecone.wechat

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred

/**
 * WeChat login, payment and sharing through the WeChat OpenSDK. Each request suspends until WeChat answers through
 * WeChatEntryActivity; results are Bundles with status success / cancel / fail, errorCode and errorMessage.
 */
internal object WeChatPlugin : IWXAPIEventHandler {
  /**
   * api, apiAppId and registeredAppId are read and written only inside the synchronized
   * api(context).
   */
  private var api: IWXAPI? = null
  private var apiAppId: String? = null
  private var registeredAppId: String? = null
  /**
   * Deferreds waiting for onResp, keyed by transaction; send removes its entry on every exit after
   * adding it, so a late or duplicate answer finds nothing to complete.
   */
  private val pending = ConcurrentHashMap<String, CompletableDeferred<Bundle>>()
  /**
   * Transaction of the authorize call in progress, or null; it is set and cleared by
   * compare-and-set so a finished call cannot clear a newer one.
   */
  private val pendingAuth = AtomicReference<String?>()

  /**
   * Also false when no app id is configured, because api returns null then.
   */
  fun isWeChatInstalled(context: Context): Boolean = api(context)?.isWXAppInstalled == true

  suspend fun authorize(context: Context, options: Map<String, Any?>): Bundle {
    val transaction = UUID.randomUUID().toString()
    // A second authorize while one is pending fails at once with auth_pending instead of replacing
    // the first.
    if (!pendingAuth.compareAndSet(null, transaction)) {
      return failure("auth_pending", "已有进行中的微信授权。")
    }
    return try {
      val req = SendAuth.Req().apply {
        scope = text(options, "scope") ?: "snsapi_userinfo"
        state = text(options, "state")
      }
      // The auth transaction is passed to send so that cancelPendingAuth finds the same deferred
      // in pending.
      send(context, req, transaction)
    } finally {
      // Clears pendingAuth only if it still holds this transaction; after cancelPendingAuth has
      // already nulled it, this does nothing.
      pendingAuth.compareAndSet(transaction, null)
    }
  }

  /** Ends a pending authorize as cancel; false when none is pending. */
  fun cancelPendingAuth(): Boolean {
    val transaction = pendingAuth.getAndSet(null) ?: return false
    // Completing with cancel makes the awaiting authorize return that Bundle; if the answer
    // already came and the entry is gone, only pendingAuth is cleared and true is still returned.
    pending.remove(transaction)?.complete(result("cancel"))
    return true
  }

  suspend fun pay(context: Context, orderInfo: Map<String, Any?>): Bundle {
    // Each field passes through text, so a missing key or blank string counts as absent, and the
    // first absent one in this order is reported. A timeStamp sent as the number 1700000000
    // arrives as a Double, and text renders it as 1700000000 rather than 1.7E9.
    val fields = listOf("partnerId", "prepayId", "nonceStr", "timeStamp", "sign").associateWith { text(orderInfo, it) }
    fields.entries.firstOrNull { it.value == null }?.let { return missing(it.key) }
    val req = PayReq().apply {
      appId = text(orderInfo, "appId") ?: readAppId(context)
      partnerId = fields["partnerId"]
      prepayId = fields["prepayId"]
      packageValue = text(orderInfo, "package") ?: "Sign=WXPay"
      nonceStr = fields["nonceStr"]
      timeStamp = fields["timeStamp"]
      sign = fields["sign"]
    }
    return send(context, req)
  }

  suspend fun shareWebpage(context: Context, shareInfo: Map<String, Any?>): Bundle {
    val url = text(shareInfo, "url") ?: return missing("url")
    return share(context, shareInfo, WXWebpageObject(url))
  }

  suspend fun shareImage(context: Context, shareInfo: Map<String, Any?>): Bundle {
    val image = text(shareInfo, "image") ?: return missing("image")
    // readBytes gives an empty array when the resolver returns no stream.
    return share(context, shareInfo, WXImageObject(readBytes(context, image)))
  }

  suspend fun shareMiniProgram(context: Context, shareInfo: Map<String, Any?>): Bundle {
    val userName = text(shareInfo, "userName") ?: return missing("userName")
    val webpageUrl = text(shareInfo, "webpageUrl") ?: return missing("webpageUrl")
    // The thumbnail is only required here; share reads it into thumbData.
    text(shareInfo, "thumbnail") ?: return missing("thumbnail")
    val miniProgram = WXMiniProgramObject().apply {
      this.userName = userName
      path = text(shareInfo, "path")
      // Any Number is truncated to Int; a missing value or one of another type falls back to the
      // release type.
      miniprogramType = (shareInfo["miniProgramType"] as? Number)?.toInt() ?: WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
      this.webpageUrl = webpageUrl
    }
    return share(context, shareInfo, miniProgram)
  }

  /** Hands an intent from WeChat to the SDK, which answers through onResp. */
  fun handleIntent(context: Context, intent: Intent): Boolean = api(context)?.handleIntent(intent, this) == true

  /**
   * Requests started from WeChat are ignored; only responses complete pending calls.
   */
  override fun onReq(req: BaseReq) = Unit

  override fun onResp(resp: BaseResp) {
    val status = when (resp.errCode) {
      BaseResp.ErrCode.ERR_OK -> "success"
      BaseResp.ErrCode.ERR_USER_CANCEL -> "cancel"
      else -> "fail"
    }
    // Only codes other than OK and user cancel get errorCode wechat_error; every answer also gets
    // the raw SDK code as errCode.
    val bundle = if (status == "fail") {
      failure("wechat_error", resp.errStr ?: "微信返回错误：${resp.errCode}")
    } else {
      result(status)
    }
    bundle.putInt("errCode", resp.errCode)
    when (resp) {
      is SendAuth.Resp -> {
        resp.code?.let { bundle.putString("code", it) }
        resp.state?.let { bundle.putString("state", it) }
      }
      is PayResp -> resp.prepayId?.let { bundle.putString("prepayId", it) }
    }
    // A response without a transaction, or whose transaction is no longer pending, is dropped.
    resp.transaction?.let { pending.remove(it) }?.complete(bundle)
  }

  private suspend fun share(context: Context, shareInfo: Map<String, Any?>, media: WXMediaMessage.IMediaObject): Bundle {
    val req = SendMessageToWX.Req().apply {
      message = WXMediaMessage(media).apply {
        title = text(shareInfo, "title")
        description = text(shareInfo, "description")
        text(shareInfo, "thumbnail")?.let { thumbData = readBytes(context, it) }
      }
      // Any scene other than timeline or favorite, a missing one included, sends to a chat
      // session.
      scene = when (text(shareInfo, "scene")) {
        "timeline" -> SendMessageToWX.Req.WXSceneTimeline
        "favorite" -> SendMessageToWX.Req.WXSceneFavorite
        else -> SendMessageToWX.Req.WXSceneSession
      }
    }
    return send(context, req)
  }

  // Sends the request and suspends until WeChat's answer for its transaction, or fails at once.
  private suspend fun send(context: Context, req: BaseReq, transaction: String = UUID.randomUUID().toString()): Bundle {
    val wxApi = api(context) ?: return failure("not_configured", "缺少微信 AppID（pinecone.wechat.APP_ID）。")
    if (!wxApi.isWXAppInstalled) {
      return failure("not_supported", "微信未安装。")
    }
    // The transaction goes on the request so that onResp can match WeChat's answer to this call.
    req.transaction = transaction
    val answer = CompletableDeferred<Bundle>()
    // Registered before sendReq, so an answer that arrives quickly still finds its deferred.
    pending[transaction] = answer
    if (!wxApi.sendReq(req)) {
      pending.remove(transaction)
      return failure("send_failed", "微信请求发送失败。")
    }
    return try {
      // Suspends with no timeout; only onResp or cancelPendingAuth completes it, and the finally
      // also removes the entry if the coroutine is cancelled.
      answer.await()
    } finally {
      pending.remove(transaction)
    }
  }

  @Synchronized
  private fun api(context: Context): IWXAPI? {
    val appId = readAppId(context) ?: return null
    // The cached client is reused only for the same app id; a changed id creates and caches a new
    // one.
    val wxApi = api.takeIf { apiAppId == appId } ?: WXAPIFactory.createWXAPI(context.applicationContext, appId).also {
      api = it
      apiAppId = appId
    }
    // If registerApp returns false, registeredAppId stays unchanged, so registration is tried
    // again on the next call.
    if (registeredAppId != appId && wxApi.registerApp(appId)) {
      registeredAppId = appId
    }
    return wxApi
  }

  private fun readAppId(context: Context): String? {
    // API 33 added the flags overload; older versions use the deprecated int form.
    val app = if (Build.VERSION.SDK_INT >= 33) {
      context.packageManager.getApplicationInfo(
        context.packageName,
        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
      )
    } else {
      @Suppress("DEPRECATION")
      context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    }
    // Whitespace is trimmed, and an empty value counts as not configured.
    return app.metaData?.getString("pinecone.wechat.APP_ID")?.trim()?.takeIf { it.isNotEmpty() }
  }

  private fun readBytes(context: Context, uri: String): ByteArray =
    context.contentResolver.openInputStream(Uri.parse(uri))?.use { it.readBytes() } ?: ByteArray(0)

  // A string field; whole numbers from JavaScript without a decimal part.
  private fun text(map: Map<String, Any?>, key: String): String? = when (val value = map[key]) {
    is Double -> if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
    else -> value?.toString()
  }?.takeIf { it.isNotBlank() }

  private fun missing(key: String) = failure("invalid_params", "缺少参数 $key。")

  /**
   * Every failure is status fail plus an errorCode and errorMessage, so callers check status
   * first.
   */
  private fun failure(errorCode: String, errorMessage: String) = result("fail").apply {
    putString("errorCode", errorCode)
    putString("errorMessage", errorMessage)
  }

  private fun result(status: String) = Bundle().apply { putString("status", status) }
}
