/*
 * Wraps an error code, a message and an optional cause as an Expo CodedException.
 */
package alipay.bridge

import expo.modules.kotlin.exception.CodedException

class BridgeException(
  code: String,
  message: String,
  cause: Throwable? = null,
) : CodedException(code, message, cause)
