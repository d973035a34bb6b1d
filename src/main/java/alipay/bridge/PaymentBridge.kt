/*
 * Runs a payment through the Alipay SDK's PayTask and turns every outcome into a flat Bundle. pay
 * reads the order parameters and requires an Activity. It then registers the app ID from manifest
 * meta-data and checks that the package is installed. Finally it calls payV2 inside the IO
 * dispatcher, so the blocking call stays off the caller's thread. handleResult maps the
 * resultStatus to a status string. Both handleResult and failure go through buildBundle, which
 * writes only non-null fields. The only shared state is cachedAppId, which initAlipay uses to
 * avoid repeating registerApp for an unchanged ID.
 */
package alipay.bridge

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object PaymentBridge {
  /**
   * Holds the last app ID passed to registerApp and stays null until one is registered.
   */
  private var cachedAppId: String? = null

  /**
   * Processes an Alipay payment through PayTask.
   * @param context Host context from which payment is initiated
   * @param activity Activity for UI presentation and SDK callbacks
   * @param params Map containing "orderString" and optional "orderId"
   * @return Bundle with status (success/cancel/processing/fail), orderId, and result details
   */
  suspend fun pay(context: Context, activity: Activity?, params: Map<String, Any?>): Bundle = withContext(Dispatchers.IO) {
    val orderString = PayParams.string(params, "orderString")
    // orderId is optional; when it is non-null, every returned Bundle echoes it.
    val orderId = PayParams.text(params["orderId"])
    // A null Activity ends the call with not_supported before any SDK work, because PayTask is
    // constructed from the Activity.
    val currentActivity = activity ?: return@withContext failure(
      orderId = orderId,
      errorCode = "not_supported",
      errorMessage = "当前 Activity 不可用。",
    )

    val appContext = context.applicationContext
    // Runs on every pay, before the install check; it returns early when the manifest has no ID or
    // the ID matches the cached one.
    initAlipay(appContext)
    // A missing package also gives not_supported, so both precondition failures share an errorCode
    // and differ only in errorMessage.
    if (!isAlipayInstalled(appContext)) {
      return@withContext failure(
        orderId = orderId,
        errorCode = "not_supported",
        errorMessage = "支付宝未安装。",
      )
    }

    // Any Throwable from constructing PayTask or from payV2 becomes a bridge_unknown failure,
    // using the throwable's message when it has one.
    val alipayResult = try {
      val payTask = PayTask(currentActivity)
      payTask.payV2(orderString, true)
    } catch (throwable: Throwable) {
      return@withContext failure(
        orderId = orderId,
        errorCode = "bridge_unknown",
        errorMessage = throwable.message ?: "支付宝支付调用失败。",
      )
    }

    handleResult(alipayResult, orderId)
  }

  /**
   * Reads the Alipay app ID from manifest meta-data.
   * @param context Host context from which to query application info
   * @return Trimmed app ID string, or null if not found or empty
   */
  private fun readAppId(context: Context): String? {
    // API 33 and newer take ApplicationInfoFlags; older levels use the int-flag overload, which is
    // deprecated there.
    val app = if (Build.VERSION.SDK_INT >= 33) {
      context.packageManager.getApplicationInfo(
        context.packageName,
        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
      )
    } else {
      @Suppress("DEPRECATION")
      context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    }
    val raw = app.metaData?.getString("pinecone.alipay.APP_ID")
    // Whitespace-only values count as absent: "  " trims to an empty string and yields null, so
    // initAlipay skips registration.
    return raw?.trim()?.takeIf { it.isNotEmpty() }
  }

  /**
   * Constructs a failure response with error details and optional metadata.
   * @return Bundle with status "fail" and error information
   */
  fun failure(
    orderId: String?,
    errorCode: String,
    errorMessage: String,
    resultStatus: String? = null,
    memo: String? = null,
    result: String? = null,
  ): Bundle = buildBundle(
    status = "fail",
    orderId = orderId,
    resultStatus = resultStatus,
    memo = memo,
    result = result,
    errorCode = errorCode,
    errorMessage = errorMessage,
  )

  /**
   * Any exception from the lookup, such as NameNotFoundException for a missing package, makes
   * runCatching report false.
   */
  private fun isPackageInstalled(context: Context, packageName: String): Boolean = runCatching {
    if (Build.VERSION.SDK_INT >= 33) {
      context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
      @Suppress("DEPRECATION")
      context.packageManager.getPackageInfo(packageName, 0)
    }
  }.isSuccess

  // Maps the PayTask result map to a unified response bundle.
  private fun handleResult(payResult: Map<String, String>?, orderId: String?): Bundle {
    // A null or empty map has no resultStatus to classify, so it becomes a bridge_unknown failure.
    if (payResult.isNullOrEmpty()) {
      return failure(
        orderId = orderId,
        errorCode = "bridge_unknown",
        errorMessage = "支付宝未返回支付结果。",
      )
    }

    // Blank entries become null, so buildBundle omits those keys, and a blank resultStatus falls
    // into the else branch.
    val resultStatus = payResult["resultStatus"].takeUnless { it.isNullOrBlank() }
    val memo = payResult["memo"].takeUnless { it.isNullOrBlank() }
    val result = payResult["result"].takeUnless { it.isNullOrBlank() }

    // Example: "8000" or "6004" gives processing with no errorCode, and "6002" gives fail with
    // errorCode network. Any other value, such as "4000", gives fail with bridge_unknown; without
    // a memo, its message ends in that code, or in "unknown" when the code is absent.
    return when (resultStatus) {
      "9000" -> buildBundle(
        status = "success",
        orderId = orderId,
        resultStatus = resultStatus,
        memo = memo,
        result = result,
      )

      "8000", "6004" -> buildBundle(
        status = "processing",
        orderId = orderId,
        resultStatus = resultStatus,
        memo = memo,
        result = result,
      )

      "6001" -> buildBundle(
        status = "cancel",
        orderId = orderId,
        resultStatus = resultStatus,
        memo = memo,
        result = result,
      )

      "6002" -> failure(
        orderId = orderId,
        errorCode = "network",
        errorMessage = memo ?: "支付宝支付网络异常。",
        resultStatus = resultStatus,
        memo = memo,
        result = result,
      )

      else -> failure(
        orderId = orderId,
        errorCode = "bridge_unknown",
        errorMessage = memo ?: "支付宝支付失败：${resultStatus ?: "unknown"}",
        resultStatus = resultStatus,
        memo = memo,
        result = result,
      )
    }
  }

  /**
   * status is always written, and every other key appears only when its value is non-null.
   */
  private fun buildBundle(
    status: String,
    orderId: String?,
    resultStatus: String? = null,
    memo: String? = null,
    result: String? = null,
    errorCode: String? = null,
    errorMessage: String? = null,
  ): Bundle {
    val bundle = Bundle()
    bundle.putString("status", status)
    orderId?.let { bundle.putString("orderId", it) }
    resultStatus?.let { bundle.putString("resultStatus", it) }
    memo?.let { bundle.putString("memo", it) }
    result?.let { bundle.putString("result", it) }
    errorCode?.let { bundle.putString("errorCode", it) }
    errorMessage?.let { bundle.putString("errorMessage", it) }
    return bundle
  }

  private fun initAlipay(context: Context) {
    // With no manifest ID, registerApp is never called and pay still goes on to the install check.
    val appId = readAppId(context) ?: return
    // cachedAppId is set only after registerApp returns, so a registration that throws leaves the
    // cache unchanged and propagates out of pay.
    if (appId == cachedAppId) return

    AlipayApi.registerApp(context.applicationContext, appId)
    cachedAppId = appId
  }

  /**
   * Checks a fixed package name; the module's isInstalled function calls this directly.
   */
  fun isAlipayInstalled(context: Context): Boolean = isPackageInstalled(context.applicationContext, "com.eg.android.AlipayGphone")
}
