/*
 * Turns a JavaScript image request into a saved JPEG. The source is loaded from a URL, content
 * URI, file, asset or app resource, decoded and set upright from its EXIF orientation, redrawn at
 * screen width with an optional logo or text watermark, compressed toward a byte limit, given
 * selected EXIF tags from the source, then written to the shared gallery or an app cache folder.
 * processImage runs these stages in that order on the IO dispatcher. Each stage reads its options
 * from the same loosely typed input map through the as* helpers, which fall back to defaults.
 * Before Android Q, gallery writes need WRITE_EXTERNAL_STORAGE from the Expo permissions module.
 */
package creator.media

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.os.bundleOf
import androidx.exifinterface.media.ExifInterface
import expo.modules.interfaces.permissions.Permissions
import expo.modules.interfaces.permissions.PermissionsResponse
import expo.modules.interfaces.permissions.PermissionsResponseListener
import expo.modules.interfaces.permissions.PermissionsStatus
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CreatorMediaModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("PineconeCreatorMedia")

    // Only reads the current status and never shows a prompt; on Q and later the answer is always
    // granted with add-only access.
    AsyncFunction("getMediaSavePermissionAsync") Coroutine { ->
      requestMediaPermission(false)
    }

    // Same result shape as the query above, but shows the system prompt on Android versions before
    // Q.
    AsyncFunction("requestMediaSavePermissionAsync") Coroutine { ->
      requestMediaPermission(true)
    }

    // A failure at any stage is turned into a result bundle with success false instead of
    // rejecting the call, so JavaScript receives a resolved object either way.
    AsyncFunction("saveCreatorImage") Coroutine { input: Map<String, Any?> ->
      try {
        processImage(input, true)
      } catch (error: Throwable) {
        buildSaveFailure(input, error)
      }
    }

    // Images are processed one after another, each inside its own try, so one bad item yields a
    // failure entry while the rest are still saved, and the result list keeps the input order. A
    // missing or non-list images value yields an empty list; a non-map item becomes an empty map,
    // which fails with the source.uri message.
    AsyncFunction("saveCreatorImages") Coroutine { input: Map<String, Any?> ->
      (input["images"] as? List<*>).orEmpty().map { item ->
        val itemInput = asMap(item)
        try {
          processImage(itemInput, true)
        } catch (error: Throwable) {
          buildSaveFailure(itemInput, error)
        }
      }
    }

    // Unlike the save functions, errors are not caught here, so any exception rejects the call.
    AsyncFunction("processCreatorImageToCache") Coroutine { input: Map<String, Any?> ->
      processImage(input, false)
    }
  }

  /**
   * Order matters: the watermark is drawn on the already upright bitmap, and EXIF tags are taken
   * from originalBytes because the re-encoded JPEG comes from a Bitmap and carries none of the
   * source's tags.
   */
  private suspend fun processImage(input: Map<String, Any?>, shouldSaveToMedia: Boolean): Bundle {
    return withContext(Dispatchers.IO) {
      val originalBytes = loadSourceFromInput(input)
      val originalBitmap = decodeImage(originalBytes)
      val watermarkedBitmap = applyWatermark(originalBitmap, input)
      // applyWatermark draws into a new bitmap, so the decoded one is freed here, before the
      // memory-heavy compression steps.
      if (watermarkedBitmap !== originalBitmap) {
        originalBitmap.recycle()
      }

      val outputBytes = compressToLimit(watermarkedBitmap, input)
      // On any EXIF failure this still returns the compressed bytes unchanged, so metadata
      // problems do not fail the save.
      val policyResult = applyExifPolicy(outputBytes, originalBytes, input)
      val fileName = resolveFileName(input)

      // When saving, a denied permission or a MediaStore error throws from here, and the save
      // functions turn it into a failure bundle.
      val uri = if (shouldSaveToMedia) {
        saveToGallery(imageBytes = policyResult.bytes, fileName = fileName, input = input)
      } else {
        writeToCache(imageBytes = policyResult.bytes, fileName = fileName)
      }

      // uri and assetId carry the same string: a content URI for gallery saves, a file URI for
      // cache writes.
      val result = bundleOf(
        "success" to true,
        "saved" to shouldSaveToMedia,
        "metadataWritten" to policyResult.metadataWritten,
        "uri" to uri.toString(),
        "assetId" to uri.toString(),
        "fileName" to fileName,
        "width" to watermarkedBitmap.width,
        "height" to watermarkedBitmap.height,
        "mimeType" to "image/jpeg",
        "bytes" to policyResult.bytes.size
      )
      asString(input["imageId"])?.let { imageId ->
        result.putString("imageId", imageId)
      }
      // Recycled only after its width and height have been read into the bundle above.
      watermarkedBitmap.recycle()
      result
    }
  }

  /**
   * Mirrors the success bundle's keys so JavaScript can read both shapes alike; uri, assetId and
   * fileName are left out, and imageId may be null.
   */
  private fun buildSaveFailure(input: Map<String, Any?>, error: Throwable): Bundle {
    return bundleOf(
      "success" to false,
      "saved" to false,
      "metadataWritten" to false,
      "imageId" to asString(input["imageId"]),
      "width" to 0,
      "height" to 0,
      "mimeType" to "image/jpeg",
      "bytes" to 0,
      "errorCode" to "ERR_CREATOR_MEDIA_SAVE_FAILED",
      "errorMessage" to (error.message ?: "Failed to save image.")
    )
  }

  /**
   * A missing response, for example when the listener map has no entry for the permission, counts
   * as UNDETERMINED with canAskAgain true; only GRANTED gives addOnly access.
   */
  private fun toPermissionBundle(response: PermissionsResponse?): Bundle {
    val status = response?.status ?: PermissionsStatus.UNDETERMINED
    val granted = status == PermissionsStatus.GRANTED
    return permissionStatusBundle(
      status = status.status,
      granted = granted,
      canAskAgain = response?.canAskAgain ?: true,
      accessPrivileges = if (granted) "addOnly" else "none"
    )
  }

  private fun permissionStatusBundle(
    status: String,
    granted: Boolean,
    canAskAgain: Boolean,
    accessPrivileges: String
  ): Bundle = bundleOf(
    "status" to status,
    "granted" to granted,
    "canAskAgain" to canAskAgain,
    "accessPrivileges" to accessPrivileges
  )

  /**
   * On Q and later, MediaStore inserts into shared collections need no storage permission, so a
   * fixed granted bundle is returned. Earlier versions suspend until the permissions module calls
   * the listener, which resumes with the WRITE_EXTERNAL_STORAGE entry; shouldRequest chooses
   * between prompting and a silent status read.
   */
  private suspend fun requestMediaPermission(shouldRequest: Boolean): Bundle {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return permissionStatusBundle(
        status = PermissionsStatus.GRANTED.status,
        granted = true,
        canAskAgain = true,
        accessPrivileges = "addOnly"
      )
    }

    // Resolved before switching threads, so a missing module throws before any request is made.
    val permissions = appContext.legacyModule<Permissions>()
      ?: throw CreatorMediaException("Permissions module is unavailable.")

    // The permissions module is called on the main thread; withContext hands the resumed bundle
    // back to the caller's dispatcher.
    return withContext(Dispatchers.Main) {
      suspendCancellableCoroutine { continuation ->
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val listener = PermissionsResponseListener { responses ->
          continuation.resume(toPermissionBundle(responses[permission]))
        }
        if (shouldRequest) {
          permissions.askForPermissions(listener, permission)
        } else {
          permissions.getPermissions(listener, permission)
        }
      }
    }
  }

  /**
   * Checks without prompting. Before Q, JavaScript must already have called
   * requestMediaSavePermissionAsync, or the save fails with the denied message.
   */
  private suspend fun ensureMediaSavePermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return
    }

    val response = requestMediaPermission(false)
    val granted = response.getBoolean("granted")
    if (!granted) {
      throw CreatorMediaException("Media save permission was denied.")
    }
  }

  /**
   * Non-map values, including null, become an empty map, so nested option lookups simply fall back
   * to defaults.
   */
  private fun asMap(value: Any?): Map<String, Any?> {
    @Suppress("UNCHECKED_CAST")
    return (value as? Map<String, Any?>) ?: emptyMap()
  }

  /**
   * Each value becomes text through toString, so numbers take their decimal form and a null value
   * becomes the text null; used for HTTP headers.
   */
  private fun asStringMap(value: Any?): Map<*, String> {
    val map = value as? Map<*, *> ?: return emptyMap<Any?, String>()
    return map.mapValues { entry -> entry.value.toString() }
  }

  private fun asString(value: Any?): String? = value as? String

  private fun asBoolean(value: Any?, defaultValue: Boolean): Boolean = value as? Boolean ?: defaultValue

  /**
   * Accepts any numeric type the bridge may deliver; strings and other types fall back to
   * defaultValue, so a value of "5" is ignored.
   */
  private fun asDouble(value: Any?, defaultValue: Double): Double {
    if (value is Double) return value
    if (value is Float) return value.toDouble()
    if (value is Int) return value.toDouble()
    if (value is Long) return value.toDouble()
    return defaultValue
  }

  private fun loadSourceFromInput(input: Map<String, Any?>): ByteArray {
    val source = asMap(input["source"])
    return loadSourceBytes(source, true)
  }

  /**
   * Dispatches on the URI scheme. required only changes the error message for a blank uri, which
   * is an error in both cases.
   */
  private fun loadSourceBytes(source: Map<String, Any?>, required: Boolean = false): ByteArray {
    val rawUri = asString(source["uri"]).orEmpty()
    if (rawUri.isBlank()) {
      if (required) {
        throw CreatorMediaException("source.uri is required.")
      }
      throw CreatorMediaException("Image source uri is required.")
    }
    val headers = asStringMap(source["headers"])
    val uri = Uri.parse(rawUri)
    return when (uri.scheme) {
      "http", "https" -> {
        // The connection sends the caller's headers, gives up after 15 s when connecting or 30 s
        // when waiting for data, and is closed in finally even when reading throws.
        val connection = URL(rawUri).openConnection() as HttpURLConnection
        try {
          headers.forEach { (key, value) ->
            connection.setRequestProperty(key as String, value)
          }
          connection.connectTimeout = 15_000
          connection.readTimeout = 30_000
          connection.inputStream.use { input -> input.readBytes() }
        } finally {
          connection.disconnect()
        }
      }

      "content", "android.resource" -> {
        // A null stream from openInputStream becomes an error naming the URI.
        reactContext.contentResolver.openInputStream(uri)?.use { input ->
          input.readBytes()
        } ?: throw CreatorMediaException("Failed to read image content URI: $rawUri")
      }

      "file" -> File(requireNotNull(uri.path)).readBytes()

      "asset" -> {
        openAssetStream(uri)?.use { input ->
          input.readBytes()
        } ?: throw CreatorMediaException("Failed to read image asset URI: $rawUri")
      }

      // A URI without a scheme is treated as a plain file path or as the name of a bundled
      // resource.
      null -> loadLocalBytes(rawUri)

      else -> throw CreatorMediaException("Unsupported image URI: $rawUri")
    }
  }

  /**
   * A real file wins over a resource; "ic_logo" with no such file is looked up as a drawable,
   * mipmap or raw resource.
   */
  private fun loadLocalBytes(uriString: String): ByteArray {
    val file = File(uriString)
    if (file.exists()) {
      return file.readBytes()
    }

    // The return inside use closes the stream before leaving the function.
    openResourceStream(uriString)?.use { input ->
      return input.readBytes()
    }

    throw CreatorMediaException("Failed to read local image URI or Android resource: $uriString")
  }

  private fun openAssetStream(uri: Uri): InputStream? {
    val assetPath = (uri.path ?: uri.schemeSpecificPart)?.removePrefix("/").orEmpty()
    if (assetPath.isBlank()) {
      return null
    }
    return reactContext.assets.open(assetPath)
  }

  /**
   * A null result from BitmapFactory means the bytes are not a decodable image.
   */
  private fun decodeImage(imageBytes: ByteArray): Bitmap {
    val bitmap =
      BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        ?: throw CreatorMediaException("Invalid image data.")
    return rotateByExif(bitmap, imageBytes)
  }

  /**
   * enabled defaults to true and controls the logo, while the AI text also needs isAIGenerated and
   * enabledForAI. With a logo the text sits beside it, without one a boxed text badge is drawn,
   * and with neither the output is just the resized image.
   */
  private fun applyWatermark(bitmap: Bitmap, input: Map<String, Any?>): Bitmap {
    val isAIGenerated = asBoolean(input["isAIGenerated"], false)
    val watermark = asMap(input["watermark"])
    val enabled = asBoolean(watermark["enabled"], true)
    val showText = enabled && isAIGenerated && asBoolean(watermark["enabledForAI"], true)
    val logoBitmap = if (enabled) loadWatermarkLogo(watermark) else null

    // The output is always screen-sized: a 4000x3000 photo on a 1080 px wide portrait screen
    // becomes 1080 wide and 3000 * 1080 / 4000 = 810 high, and smaller images are scaled up the
    // same way.
    val displayWidth = getScreenDimension(bitmap.width)
    val displayHeight = (bitmap.height.toFloat() * (displayWidth.toFloat() / bitmap.width.toFloat())).toInt().coerceAtLeast(1)
    val output = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      isFilterBitmap = true
      isDither = true
    }
    // A null source rect stretches the whole bitmap into the destination, resampling it to the new
    // size.
    canvas.drawBitmap(bitmap, null, RectF(0f, 0f, output.width.toFloat(), output.height.toFloat()), paint)

    if (logoBitmap != null) {
      val nickname = asString(input["nickname"])
      val text = asString(watermark["text"]) ?: "AI 生成"
      drawLogoWatermark(canvas, logoBitmap, nickname, text, showText, output.width, output.height)
    } else if (showText) {
      val text = asString(watermark["text"]) ?: "AI 生成"
      drawPlainWatermark(canvas, text, output.width, output.height)
    }

    // The logo was decoded only for this call, so it is freed once drawn.
    if (logoBitmap != null && !logoBitmap.isRecycled) {
      logoBitmap.recycle()
    }
    return output
  }

  /**
   * Any load or decode failure, including undecodable bytes, yields null, which makes
   * applyWatermark fall back to the plain text badge.
   */
  private fun loadWatermarkLogo(watermark: Map<String, Any?>): Bitmap? {
    val logoSource = asMap(watermark["logoSource"])
    val uri = asString(logoSource["uri"])
    if (uri.isNullOrBlank()) {
      return null
    }

    return try {
      val bytes = loadSourceBytes(logoSource)
      BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (_: Throwable) {
      null
    }
  }

  // Screen width in portrait, screen height otherwise; falls back when the metric is not positive.
  private fun getScreenDimension(fallback: Int): Int {
    val configuration = reactContext.resources.configuration
    val displayMetrics = reactContext.resources.displayMetrics
    val dimension = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      displayMetrics.widthPixels
    } else {
      displayMetrics.heightPixels
    }
    return dimension.takeIf { it > 0 } ?: fallback
  }

  private fun drawLogoWatermark(
    canvas: Canvas,
    logoBitmap: Bitmap,
    nickname: String?,
    aiText: String,
    drawAIText: Boolean,
    imageWidth: Int,
    imageHeight: Int
  ) {
    // For a 1080x810 output: scaleRatio is 1080 / 375 = 2.88 and fontSize is max(810 * 0.032, 22)
    // = 25.92. logoHeight is then 54.43, and logoGap is -5.76, so the nickname slightly overlaps
    // the logo's right edge. The top is y = 810 - 24.48 - 54.43 = 731.09.
    val scaleRatio = imageWidth.toFloat() / 375f
    val fontSize = max(min(imageWidth, imageHeight) * 0.032f, 22f)
    val logoHeight = max(2.1f * fontSize, 1f)
    val logoWidth = (logoBitmap.width * (logoHeight / logoBitmap.height)).coerceAtLeast(1f)
    // 12 density-independent pixels converted to pixels, e.g. 33 px at density 2.75.
    val edgePadding = 12f * reactContext.resources.displayMetrics.density
    val logoGap = -2f * scaleRatio
    val displayNickname = truncateNickname(nickname)
    val nicknameText = if (displayNickname.isNullOrBlank()) "" else "· @${displayNickname}"

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = Color.argb(230, 255, 255, 255)
      textSize = fontSize
      isFakeBoldText = true
      setShadowLayer(fontSize * 0.1f, 0f, 0f, Color.argb(128, 0, 0, 0))
    }
    val aiPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = Color.argb(230, 255, 255, 255)
      textSize = fontSize * 1.12f
      isFakeBoldText = true
      setShadowLayer(fontSize * 0.1f, 0f, 0f, Color.argb(128, 0, 0, 0))
    }

    val nicknameWidth = if (nicknameText.isNotBlank()) textPaint.measureText(nicknameText) else 0f
    val contentWidth = logoWidth + (if (nicknameText.isNotBlank()) logoGap else 0f) + nicknameWidth
    // The logo and nickname are centred as one block but never start closer than edgePadding to
    // the left edge.
    val x = max((imageWidth - contentWidth) / 2f, edgePadding)
    val y = imageHeight - imageWidth.toFloat() / 375f * 8.5f - logoHeight
    val logoRect = RectF(x, y, x + logoWidth, y + logoHeight)
    canvas.drawBitmap(
      logoBitmap,
      null,
      logoRect,
      Paint(Paint.ANTI_ALIAS_FLAG)
    )

    // Both texts are vertically centred on the logo: subtracting half of ascent plus descent
    // shifts the baseline so the glyph box straddles centerY.
    val centerY = logoRect.centerY()
    if (nicknameText.isNotBlank()) {
      val nicknameMetrics = textPaint.fontMetrics
      val textY = centerY - (nicknameMetrics.ascent + nicknameMetrics.descent) / 2f
      canvas.drawText(nicknameText, logoRect.right + logoGap, textY, textPaint)
    }

    if (drawAIText) {
      val aiMetrics = aiPaint.fontMetrics
      val aiY = centerY - (aiMetrics.ascent + aiMetrics.descent) / 2f
      // The AI text is right-aligned edgePadding from the right edge, independent of the centred
      // logo block.
      val textX = imageWidth.toFloat() - aiPaint.measureText(aiText) - edgePadding
      canvas.drawText(aiText, textX, aiY, aiPaint)
    }
  }

  /**
   * Keeps at most eight characters, so "creatorname" becomes "creatorn..."; blank or null yields
   * null, which hides the nickname.
   */
  private fun truncateNickname(nickname: String?): String? {
    val name = nickname?.takeIf { it.isNotBlank() } ?: return null
    return if (name.length > 8) name.take(8) + "..." else name
  }

  /**
   * Draws the text inside a rounded outline in the bottom-right corner. For a 1080x810 output,
   * fontSize is max(810 * 0.03, 24) = 24.3, giving 12.15 px side padding and 7.29 px vertical
   * padding.
   */
  private fun drawPlainWatermark(canvas: Canvas, text: String, imageWidth: Int, imageHeight: Int) {
    val fontSize = max(min(imageWidth, imageHeight).toFloat() * 0.03f, 24f)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = Color.argb(204, 255, 255, 255)
      textSize = fontSize
      setShadowLayer(fontSize * 0.1f, 0f, 0f, Color.argb(128, 0, 0, 0))
    }
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = Color.argb(204, 255, 255, 255)
      style = Paint.Style.STROKE
      strokeWidth = fontSize * 0.08f
      setShadowLayer(fontSize * 0.1f, 0f, 0f, Color.argb(128, 0, 0, 0))
    }

    val textWidth = textPaint.measureText(text)
    val metrics = textPaint.fontMetrics
    val textHeight = metrics.bottom - metrics.top
    val paddingX = fontSize * 0.5f
    val paddingY = fontSize * 0.3f
    val edgePadding = 12f * reactContext.resources.displayMetrics.density
    val right = imageWidth - edgePadding
    val left = right - (textWidth + paddingX * 2)
    val bottom = imageHeight - edgePadding
    val top = bottom - (textHeight + paddingY * 2)
    val rect = RectF(left, top, right, bottom)
    canvas.drawRoundRect(rect, paddingY, paddingY, borderPaint)
    // The baseline sits paddingY plus the font's bottom extent above the box's lower edge, so
    // descenders stay inside the box.
    canvas.drawText(text, rect.left + paddingX, rect.bottom - paddingY - metrics.bottom, textPaint)
  }

  /**
   * Walks the compression steps from best to smallest until one fits. The default 10 MB limit is
   * 10 * 1024 * 1024 = 10,485,760 bytes.
   */
  private fun compressToLimit(bitmap: Bitmap, input: Map<String, Any?>): ByteArray {
    val output = asMap(input["output"])
    val maxSizeMB = asDouble(output["maxSizeMB"], 10.0)
    val maxBytes = (maxSizeMB * 1024 * 1024).toInt()

    val steps = buildCompressionSteps(bitmap)
    val stream = ByteArrayOutputStream()
    var lastResult: ByteArray? = null
    var lastCandidate: Bitmap? = null

    for ((index, step) in steps.withIndex()) {
      stream.reset()
      val candidate = if (step.scale < 1f) {
        val width = (bitmap.width * step.scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * step.scale).toInt().coerceAtLeast(1)
        // A scaled copy is reused while consecutive steps share one size, as with the 0.8 steps at
        // quality 85 and then 80 on large images, and freed when the size changes.
        if (lastCandidate != null && (lastCandidate.width != width || lastCandidate.height != height)) {
          lastCandidate.recycle()
          lastCandidate = null
        }
        if (lastCandidate == null) {
          lastCandidate = Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
        lastCandidate ?: bitmap
      } else {
        bitmap
      }

      // The stream was reset above, so output holds only this step's bytes.
      val compressed = candidate.compress(Bitmap.CompressFormat.JPEG, step.quality, stream)
      val output = stream.toByteArray()
      if (compressed && output.isNotEmpty()) {
        // The last step is returned even when it is still over the limit.
        if (output.size <= maxBytes || index == steps.lastIndex) {
          lastCandidate?.recycle()
          return output
        }
        // Kept only for the fallback after the loop; each later successful step either returns or
        // overwrites it.
        lastResult = output
      }
    }

    lastCandidate?.recycle()

    if (lastResult != null) {
      return lastResult
    }

    // Reached only when no step produced any bytes; a full-size quality 70 encode is the final
    // attempt.
    val fallbackStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fallbackStream)
    return fallbackStream.toByteArray()
  }

  // Scale/quality pairs tried in order until the JPEG fits the size limit.
  private fun buildCompressionSteps(bitmap: Bitmap): List<CompressionStep> {
    // Images above 20 million pixels, such as 6000x4000 = 24,000,000, get two gentle downscales
    // instead of a full-size quality 70 step, making ten steps instead of nine.
    val pixelCount = bitmap.width.toLong() * bitmap.height.toLong()
    return buildList {
      add(CompressionStep(scale = 1f, quality = 100))
      add(CompressionStep(scale = 1f, quality = 95))
      add(CompressionStep(scale = 1f, quality = 90))
      add(CompressionStep(scale = 1f, quality = 80))

      if (pixelCount > 20_000_000L) {
        add(CompressionStep(scale = 0.9f, quality = 85))
        add(CompressionStep(scale = 0.8f, quality = 85))
      } else {
        add(CompressionStep(scale = 1f, quality = 70))
      }

      add(CompressionStep(scale = 0.8f, quality = 80))
      add(CompressionStep(scale = 0.7f, quality = 80))
      add(CompressionStep(scale = 0.6f, quality = 75))
      add(CompressionStep(scale = 0.5f, quality = 70))
    }
  }

  /**
   * Returns the compressed bytes untouched unless preserveOriginal (default true) or stripGps is
   * set. Otherwise both JPEGs go to temp files, because ExifInterface is opened on file paths.
   * Chosen tags are copied from source to new file, GPS tags are cleared when asked, and the
   * rewritten file is read back.
   */
  private fun applyExifPolicy(
    imageBytes: ByteArray,
    originalImageBytes: ByteArray,
    input: Map<String, Any?>
  ): ExifPolicyResult {
    val exif = asMap(input["exif"])
    val preserveOriginal = asBoolean(exif["preserveOriginal"], true)
    val stripGps = asBoolean(exif["stripGps"], false)
    val aigc = asMap(input["aigc"])
    // The user comment is rewritten only when exif.writeAigcUserComment and aigc.enabled are both
    // true or absent.
    val writeUserComment = asBoolean(exif["writeAigcUserComment"], true) && asBoolean(aigc["enabled"], true)

    if (!preserveOriginal && !stripGps) {
      return ExifPolicyResult(bytes = imageBytes, metadataWritten = false)
    }

    val originalFile = File.createTempFile("creator_media_original", ".jpg")
    val newFile = File.createTempFile("creator_media_new", ".jpg")

    return try {
      originalFile.writeBytes(originalImageBytes)
      newFile.writeBytes(imageBytes)

      val originalExif = ExifInterface(originalFile.absolutePath)
      val newExif = ExifInterface(newFile.absolutePath)
      // metadataWritten reports only whether the AIGC user comment changed, not whether other tags
      // were copied.
      var specialCommentModified = false

      if (preserveOriginal) {
        val tagsToStrip = metadataTagsToStrip(stripGps)
        for (tag in tagsToStrip) {
          // Tags missing from the source are skipped rather than written as empty.
          val value = originalExif.getAttribute(tag) ?: continue
          var finalValue = value
          if (tag == ExifInterface.TAG_USER_COMMENT && writeUserComment) {
            finalValue = updateUserComment(value, input)
            if (finalValue != value) {
              specialCommentModified = true
            }
          }
          newExif.setAttribute(tag, finalValue)
        }
      }

      // Setting null removes each GPS tag; when stripGps is set, metadataTagsToStrip has already
      // left them out of the copy.
      if (stripGps) {
        for (tag in GPS_EXIF_TAGS) {
          newExif.setAttribute(tag, null)
        }
      }

      newExif.saveAttributes()
      ExifPolicyResult(bytes = newFile.readBytes(), metadataWritten = specialCommentModified)
    } catch (_: Throwable) {
      ExifPolicyResult(bytes = imageBytes, metadataWritten = false)
    } finally {
      originalFile.delete()
      newFile.delete()
    }
  }

  /**
   * Reads the orientation tag through a temp file. Transpose and transverse orientations reach the
   * else branch and leave the bitmap as it is. The early returns inside try still run finally, so
   * the temp file is deleted.
   */
  private fun rotateByExif(bitmap: Bitmap, imageBytes: ByteArray): Bitmap {
    val tempFile = File.createTempFile("creator_media_original", ".jpg")
    return try {
      tempFile.writeBytes(imageBytes)
      val orientation = ExifInterface(tempFile.absolutePath)
        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
      val matrix = Matrix()
      when (orientation) {
        ExifInterface.ORIENTATION_NORMAL -> return bitmap
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        else -> return bitmap
      }

      // The decoded bitmap is recycled only when createBitmap returned a different instance, so
      // the returned bitmap is never one that was just recycled.
      val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
      if (rotated !== bitmap) {
        bitmap.recycle()
      }
      rotated
    } catch (_: Throwable) {
      bitmap
    } finally {
      tempFile.delete()
    }
  }

  // Adds the platform prefix and missing reserved fields to the AIGC block of the EXIF user comment.
  private fun updateUserComment(userCommentRaw: String, input: Map<String, Any?>): String {
    return try {
      // A comment that is not JSON, or has no AIGC object, comes back unchanged.
      val json = JSONObject(userCommentRaw)
      val aigcJson = json.optJSONObject("AIGC") ?: return userCommentRaw
      val aigcInput = asMap(input["aigc"])
      var modified = false

      val produceId = aigcJson.optString("ProduceID", "")
      // With platformPrefix on, ProduceID abc123 becomes Android_abc123 and PropagateID is set to
      // the same value; an ID already starting with Android_ is left alone, so the prefix is never
      // doubled.
      if (asBoolean(aigcInput["platformPrefix"], true) &&
        produceId.isNotEmpty() &&
        !produceId.startsWith("Android_")
      ) {
        val newId = "Android_$produceId"
        aigcJson.put("ProduceID", newId)
        aigcJson.put("PropagateID", newId)
        modified = true
      }

      if (!aigcJson.has("ReservedCode1")) {
        aigcJson.put("ReservedCode1", "")
        modified = true
      }

      if (!aigcJson.has("ContentPropagator")) {
        aigcJson.put("ContentPropagator", asString(aigcInput["contentPropagator"]) ?: "")
        modified = true
      }

      if (!aigcJson.has("ReservedCode2")) {
        aigcJson.put("ReservedCode2", "")
        modified = true
      }

      // Returning the raw string when nothing changed lets applyExifPolicy tell, by comparison,
      // whether metadata was written.
      if (modified) json.toString() else userCommentRaw
    } catch (_: Throwable) {
      userCommentRaw
    }
  }

  /**
   * Returns the tags copied from the source image: PRESERVED_EXIF_TAGS, plus GPS_EXIF_TAGS only
   * when GPS is kept.
   */
  private fun metadataTagsToStrip(stripGps: Boolean): List<String> {
    return if (stripGps) {
      PRESERVED_EXIF_TAGS
    } else {
      PRESERVED_EXIF_TAGS + GPS_EXIF_TAGS
    }
  }

  /**
   * A given name gains .jpg only when it lacks .jpg or .jpeg, so photo becomes photo.jpg. Without
   * a name, imageId 42 gives CreatorImage_ followed by the current milliseconds and _42.jpg.
   */
  private fun resolveFileName(input: Map<String, Any?>): String {
    val fileName = asString(input["fileName"])
    if (!fileName.isNullOrBlank()) {
      return if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
        fileName
      } else {
        "$fileName.jpg"
      }
    }

    val imageId = asString(input["imageId"])
    val imageIdPart = if (imageId.isNullOrBlank()) "" else "_$imageId"
    return "CreatorImage_${System.currentTimeMillis()}${imageIdPart}.jpg"
  }

  /**
   * Files go to a creator-media folder under the app cache; a file with the same name is
   * overwritten.
   */
  private fun writeToCache(imageBytes: ByteArray, fileName: String): Uri {
    val cacheDir = File(reactContext.cacheDir, "creator-media").apply {
      if (!exists()) mkdirs()
    }
    val file = resolveChildFile(cacheDir, fileName)
    file.writeBytes(imageBytes)
    return Uri.fromFile(file)
  }

  /**
   * Rejects names that leave baseDir after canonicalisation, such as ../x.jpg. Requiring the
   * separator after basePath also rejects sibling folders like creator-media2, and baseDir itself.
   */
  private fun resolveChildFile(baseDir: File, childName: String): File {
    val file = File(baseDir, childName)
    val basePath = baseDir.canonicalPath
    val filePath = file.canonicalPath
    if (!filePath.startsWith(basePath + File.separator)) {
      throw CreatorMediaException("Invalid file name: $childName")
    }
    return file
  }

  /**
   * Permission is checked before any MediaStore row is created, so a denial leaves nothing behind.
   */
  private suspend fun saveToGallery(imageBytes: ByteArray, fileName: String, input: Map<String, Any?>): Uri {
    ensureMediaSavePermission()
    // The album defaults to Camera and becomes a folder under Pictures.
    val albumName = asString(input["albumName"])?.takeIf { it.isNotBlank() } ?: "Camera"
    val contentResolver = reactContext.contentResolver

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        put(
          MediaStore.Images.Media.RELATIVE_PATH,
          "${Environment.DIRECTORY_PICTURES}/$albumName"
        )
        // IS_PENDING 1 keeps the item hidden from other apps until the bytes are written; it is
        // cleared below once the stream closes.
        put(MediaStore.Images.Media.IS_PENDING, 1)
      }

      val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ?: throw CreatorMediaException("Failed to create MediaStore image item.")

      try {
        contentResolver.openOutputStream(uri)?.use { stream ->
          stream.write(imageBytes)
          stream.flush()
        } ?: throw CreatorMediaException("Failed to open MediaStore output stream.")

        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        contentResolver.update(uri, values, null, null)
        return uri
      } catch (error: Throwable) {
        // On any write failure the half-created row is deleted, so no empty entry stays in the
        // gallery.
        contentResolver.delete(uri, null, null)
        throw CreatorMediaException("Failed to save image to gallery.", error)
      }
    } else {
      // albumName also goes through resolveChildFile, so a value like ../Other cannot leave
      // Pictures.
      val directory = resolveChildFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName).apply {
        if (!exists()) mkdirs()
      }
      val file = resolveChildFile(directory, fileName)
      val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        // Before Q, DATA sets the absolute path of the new item under Pictures and the album
        // folder.
        put(MediaStore.Images.Media.DATA, file.absolutePath)
      }

      val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ?: throw CreatorMediaException("Failed to create MediaStore image item.")

      try {
        contentResolver.openOutputStream(uri)?.use { stream ->
          stream.write(imageBytes)
          stream.flush()
        } ?: throw CreatorMediaException("Failed to open MediaStore output stream.")
        return uri
      } catch (error: Throwable) {
        contentResolver.delete(uri, null, null)
        throw CreatorMediaException("Failed to save image to gallery.", error)
      }
    }
  }

  /**
   * Tries drawable, then mipmap, then raw, and stops at the first type with a matching name; if
   * opening that resource fails, the result is null and later types are not tried.
   */
  private fun openResourceStream(uriString: String): InputStream? {
    val resourceName = uriString.toResourceName() ?: return null
    val resources = reactContext.resources
    val packageName = reactContext.packageName

    for (type in listOf("drawable", "mipmap", "raw")) {
      val resourceId = resources.getIdentifier(resourceName, type, packageName)
      if (resourceId != 0) {
        return runCatching { resources.openRawResource(resourceId) }.getOrNull()
      }
    }

    return null
  }

  // File name without query, fragment, directories and extension, if it is a valid resource name.
  private fun String.toResourceName(): String? {
    // For res/img/Logo.png?v=2 the steps give Logo, which fails the lowercase pattern and yields
    // null; ic_logo.png gives ic_logo.
    val cleanValue = substringBefore("?")
      .substringBefore("#")
      .trim()
    val fileName = cleanValue
      .substringAfterLast("/")
      .substringAfterLast("\\")
    val baseName = fileName.substringBeforeLast(".", fileName)
    return baseName
      .takeIf { it.matches(Regex("^[a-z0-9_]+$")) }
  }

  /**
   * Read on each access; it throws when the React context is missing, which fails whichever stage
   * needed resources, files or the content resolver.
   */
  private val reactContext: Context
    get() = appContext.reactContext ?: throw IllegalArgumentException("React application context is null.")
}
