package alipay.bridge

/** Reads the payment parameters that JavaScript hands to PaymentBridge. */
internal object PayParams {
  /** The required, non-blank string under [key]; a BridgeException names the key when it is missing. */
  fun string(params: Map<String, Any?>, key: String): String =
    text(params[key]) ?: throw BridgeException("invalid_params", "缺少参数 $key。")

  /** The value as a string, or null when it is absent or blank. */
  fun text(value: Any?): String? = value?.toString()?.takeIf { it.isNotBlank() }
}
