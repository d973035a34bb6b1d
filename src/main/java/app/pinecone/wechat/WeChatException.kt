/*
 * Wraps a message and optional cause as an Expo coded exception.
 */
package app.pinecone.wechat

import expo.modules.kotlin.exception.CodedException

private class WeChatException(
  private val errorCode: String,
  message: String,
  cause: Throwable? = null,
) : CodedException(message, cause)
