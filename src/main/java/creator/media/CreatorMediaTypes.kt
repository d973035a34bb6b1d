package creator.media

import androidx.exifinterface.media.ExifInterface
import expo.modules.kotlin.exception.CodedException

class CreatorMediaException(message: String, cause: Throwable? = null) : CodedException(message, cause)

/** One try of compressToLimit: the bitmap scaled by [scale], encoded at JPEG [quality]. */
data class CompressionStep(val scale: Float, val quality: Int)

/** The output JPEG after the EXIF policy, and whether the AIGC user comment was rewritten into it. */
class ExifPolicyResult(val bytes: ByteArray, val metadataWritten: Boolean)

/**
 * EXIF tags copied from the original photo into the output. Orientation and pixel dimensions are left out: the
 * bitmap is already turned upright and rescaled.
 */
val PRESERVED_EXIF_TAGS = listOf(
  ExifInterface.TAG_DATETIME,
  ExifInterface.TAG_DATETIME_ORIGINAL,
  ExifInterface.TAG_DATETIME_DIGITIZED,
  ExifInterface.TAG_OFFSET_TIME,
  ExifInterface.TAG_OFFSET_TIME_ORIGINAL,
  ExifInterface.TAG_OFFSET_TIME_DIGITIZED,
  ExifInterface.TAG_SUBSEC_TIME,
  ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
  ExifInterface.TAG_SUBSEC_TIME_DIGITIZED,
  ExifInterface.TAG_MAKE,
  ExifInterface.TAG_MODEL,
  ExifInterface.TAG_SOFTWARE,
  ExifInterface.TAG_ARTIST,
  ExifInterface.TAG_COPYRIGHT,
  ExifInterface.TAG_IMAGE_DESCRIPTION,
  ExifInterface.TAG_EXPOSURE_TIME,
  ExifInterface.TAG_F_NUMBER,
  ExifInterface.TAG_EXPOSURE_PROGRAM,
  ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
  ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
  ExifInterface.TAG_APERTURE_VALUE,
  ExifInterface.TAG_SHUTTER_SPEED_VALUE,
  ExifInterface.TAG_METERING_MODE,
  ExifInterface.TAG_FLASH,
  ExifInterface.TAG_WHITE_BALANCE,
  ExifInterface.TAG_FOCAL_LENGTH,
  ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
  ExifInterface.TAG_LENS_MAKE,
  ExifInterface.TAG_LENS_MODEL,
  ExifInterface.TAG_USER_COMMENT,
)

/** The GPS tags, copied unless exif.stripGps asks for them to be stripped. */
val GPS_EXIF_TAGS = listOf(
  ExifInterface.TAG_GPS_LATITUDE,
  ExifInterface.TAG_GPS_LATITUDE_REF,
  ExifInterface.TAG_GPS_LONGITUDE,
  ExifInterface.TAG_GPS_LONGITUDE_REF,
  ExifInterface.TAG_GPS_ALTITUDE,
  ExifInterface.TAG_GPS_ALTITUDE_REF,
  ExifInterface.TAG_GPS_TIMESTAMP,
  ExifInterface.TAG_GPS_DATESTAMP,
  ExifInterface.TAG_GPS_PROCESSING_METHOD,
)
