/* Stand-in: the Expo module API's exception with a code (Expo isn't served here). */
package expo.modules.kotlin.exception

open class CodedException(code: String?, message: String?, cause: Throwable?) : Exception(message, cause) {
  constructor(message: String?, cause: Throwable? = null) : this(null, message, cause)

  val code: String = code ?: javaClass.simpleName
}
