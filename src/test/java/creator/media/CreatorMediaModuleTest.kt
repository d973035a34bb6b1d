/*
 * Drives CreatorMediaModule's exported functions through its module definition. It uses an
 * AppContext built on a Robolectric activity, with native graphics so that JPEG encoding, decoding
 * and EXIF reading are real. photo writes a test JPEG to the cache and returns its file URI; call
 * runs a named function to completion and casts the result to a Bundle. The tests cover permission
 * answers, MediaStore saves singly and in batches, resizing to screen width, EXIF orientation,
 * size-capped compression, the EXIF and AIGC comment policy, and refusal of bad input.
 */
package creator.media

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import expo.modules.kotlin.AppContext
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreatorMediaModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Processed images with no size given come out this many pixels wide.
   */
  private val screenWidth = app.resources.displayMetrics.widthPixels
  private val module = CreatorMediaModule().apply {
    // The app context must be attached before definition() builds the module.
    appContext = AppContext(app, Robolectric.buildActivity(Activity::class.java).setup().get())
  }.definition()

  /** A JPEG photo of [width] x [height] in the cache, with the EXIF tags given. */
  private fun photo(width: Int = 40, height: Int = 20, noisy: Boolean = false, tags: Map<String, String> = emptyMap()): String {
    // A fixed seed makes the noisy pixels, and so the encoded size, the same on each run.
    val random = Random(7)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    for (x in 0 until width) for (y in 0 until height) {
      // Noise ORs in opaque black so every pixel has full alpha. Otherwise the left half is red
      // and the right half blue, e.g. columns 0..19 are red for width 40, which lets the
      // orientation test see which way the image turned.
      bitmap.setPixel(x, y, if (noisy) random.nextInt() or Color.BLACK else if (x < width / 2) Color.RED else Color.BLUE)
    }
    val file = File.createTempFile("photo", ".jpg", app.cacheDir)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    // Tags are written after compressing because Bitmap.compress writes the JPEG without them.
    ExifInterface(file.absolutePath).apply { tags.forEach(::setAttribute) }.saveAttributes()
    return Uri.fromFile(file).toString()
  }

  private fun call(name: String, input: Map<String, Any?>) = runBlocking { module.call(name, input) as Bundle }

  /**
   * Map plus places the extra entries after the default source, so an input can also replace the
   * source.
   */
  private fun toCache(vararg input: Pair<String, Any?>) = call("processCreatorImageToCache", mapOf("source" to mapOf("uri" to photo())) + input)

  private fun exifOf(result: Bundle) = ExifInterface(Uri.parse(result.getString("uri")).path!!)

  @Test
  fun permissionIsGrantedOnThisSdk() = runBlocking {
    // Both the permission query and the permission request answer granted, with add-only access,
    // on this SDK.
    for (name in listOf("getMediaSavePermissionAsync", "requestMediaSavePermissionAsync")) {
      val result = module.call(name) as Bundle
      assertEquals(listOf("granted", true, "addOnly"), listOf(result.getString("status"), result.getBoolean("granted"), result.getString("accessPrivileges")))
    }
  }

  @Test
  fun saveCreatorImageInsertsIntoMediaStore() {
    val result = call("saveCreatorImage", mapOf("source" to mapOf("uri" to photo()), "fileName" to "creation", "albumName" to "Pinecone", "imageId" to "i-1"))
    assertTrue(result.getBoolean("success"))
    assertTrue(result.getBoolean("saved"))
    assertEquals("creation.jpg", result.getString("fileName"))
    assertEquals("i-1", result.getString("imageId"))
    assertTrue(result.getString("uri")!!.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
    // The shadow resolver records the single insert, whose values place the file under Pictures in
    // a folder named after the album.
    val inserted = shadowOf(app.contentResolver).insertStatements.single().contentValues
    assertEquals("creation.jpg", inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    assertEquals("Pictures/Pinecone", inserted.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
  }

  @Test
  fun saveCreatorImagesReportsEachItem() = runBlocking {
    // The second image names a missing file. The batch still returns one Bundle per image, in
    // order, and the failed one carries its imageId and an error code instead of throwing.
    val images = listOf(mapOf("source" to mapOf("uri" to photo()), "imageId" to "good"), mapOf("source" to mapOf("uri" to "file:///missing.jpg"), "imageId" to "bad"))
    val results = module.call("saveCreatorImages", mapOf("images" to images)) as List<*>
    val (good, bad) = results.map { it as Bundle }
    assertTrue(good.getBoolean("success"))
    assertEquals("good", good.getString("imageId"))
    assertFalse(bad.getBoolean("success"))
    assertEquals("bad", bad.getString("imageId"))
    assertEquals("ERR_CREATOR_MEDIA_SAVE_FAILED", bad.getString("errorCode"))
  }

  @Test
  fun processToCacheWritesAJpegAtScreenWidthUnderTheCacheDir() {
    val result = toCache("fileName" to "out.jpg")
    val file = File(Uri.parse(result.getString("uri")).path!!)
    // Canonical paths are compared so that symlinks under the cache dir don't matter.
    assertEquals(File(app.cacheDir, "creator-media/out.jpg").canonicalPath, file.canonicalPath)
    assertFalse(result.getBoolean("saved"))
    val decoded = BitmapFactory.decodeFile(file.path)
    // The 40 x 20 source keeps its 2:1 ratio when scaled to screen width, e.g. 320 x 160 on a
    // 320-pixel screen.
    assertEquals(listOf(screenWidth, screenWidth / 2), listOf(decoded.width, decoded.height))
    assertEquals(file.length().toInt(), result.getInt("bytes"))
  }

  @Test
  fun exifOrientationTurnsTheImageUpright() {
    val source = photo(tags = mapOf(ExifInterface.TAG_ORIENTATION to ExifInterface.ORIENTATION_ROTATE_90.toString()))
    val result = call("processCreatorImageToCache", mapOf("source" to mapOf("uri" to source)))
    // A 90-degree rotation turns 40 x 20 into 20 x 40, so at screen width the height is twice the
    // width. The red left half ends up on top and the blue right half below.
    assertEquals(listOf(screenWidth, screenWidth * 2), listOf(result.getInt("width"), result.getInt("height")))
    val decoded = BitmapFactory.decodeFile(Uri.parse(result.getString("uri")).path)
    assertEquals(Color.RED, nearest(decoded.getPixel(screenWidth / 2, screenWidth / 2)))
    assertEquals(Color.BLUE, nearest(decoded.getPixel(screenWidth / 2, screenWidth * 3 / 2)))
  }

  /**
   * JPEG shifts colors slightly, so a pixel is classed by whichever of its red and blue channels
   * is larger.
   */
  private fun nearest(color: Int) = if (Color.red(color) > Color.blue(color)) Color.RED else Color.BLUE

  @Test
  fun outputIsCompressedUnderMaxSize() {
    // Random pixels compress poorly, which gives an output large enough for the cap to take
    // effect.
    val source = mapOf("uri" to photo(200, 200, noisy = true))
    val full = call("processCreatorImageToCache", mapOf("source" to source))
    // The cap is a third of the uncapped size in megabytes, e.g. 300,000 bytes gives 100,000
    // bytes, about 0.095 MB.
    val limitMB = full.getInt("bytes") / 3 / 1024.0 / 1024.0
    val limited = call("processCreatorImageToCache", mapOf("source" to source, "output" to mapOf("maxSizeMB" to limitMB)))
    assertTrue(limited.getInt("bytes") <= limitMB * 1024 * 1024)
  }

  @Test
  fun exifPolicyCopiesTagsStripsGpsAndRewritesTheAigcComment() {
    val comment = JSONObject().put("AIGC", JSONObject().put("ProduceID", "p-1")).toString()
    val tags = mapOf(ExifInterface.TAG_MAKE to "Pine", ExifInterface.TAG_GPS_LATITUDE_REF to "N", ExifInterface.TAG_USER_COMMENT to comment)
    val source = mapOf("uri" to photo(tags = tags))

    // With the default EXIF policy and an aigc input, the source's tags are copied, GPS included,
    // and the user comment is rewritten.
    val kept = call("processCreatorImageToCache", mapOf("source" to source, "aigc" to mapOf("contentPropagator" to "pinecone")))
    assertTrue(kept.getBoolean("metadataWritten"))
    val keptExif = exifOf(kept)
    assertEquals("Pine", keptExif.getAttribute(ExifInterface.TAG_MAKE))
    assertEquals("N", keptExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))
    val aigc = JSONObject(keptExif.getAttribute(ExifInterface.TAG_USER_COMMENT)!!).getJSONObject("AIGC")
    // ProduceID gains an Android_ prefix and PropagateID repeats it. ContentPropagator comes from
    // the input, and the two reserved codes are empty.
    assertEquals(listOf("Android_p-1", "Android_p-1", "pinecone", "", ""), listOf("ProduceID", "PropagateID", "ContentPropagator", "ReservedCode1", "ReservedCode2").map(aigc::getString))

    // stripGps drops the GPS tag. Turning off the AIGC rewrite leaves the original comment
    // untouched and reports no metadata written.
    val stripped = call("processCreatorImageToCache", mapOf("source" to source, "exif" to mapOf("stripGps" to true, "writeAigcUserComment" to false)))
    assertFalse(stripped.getBoolean("metadataWritten"))
    assertNull(exifOf(stripped).getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))
    assertEquals(comment, exifOf(stripped).getAttribute(ExifInterface.TAG_USER_COMMENT))
  }

  @Test
  fun badInputIsRefused() = runBlocking {
    // A file name that climbs out of the output directory is refused, and so is a source without a
    // uri.
    val escaping = runCatching { module.call("processCreatorImageToCache", mapOf("source" to mapOf("uri" to photo()), "fileName" to "../escape.jpg")) }
    assertEquals("Invalid file name: ../escape.jpg", (escaping.exceptionOrNull() as CreatorMediaException).message)
    val missing = runCatching { module.call("processCreatorImageToCache", mapOf("source" to mapOf<String, Any?>())) }
    assertEquals("source.uri is required.", (missing.exceptionOrNull() as CreatorMediaException).message)
  }
}
