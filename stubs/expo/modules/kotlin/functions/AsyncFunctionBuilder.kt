/* Stand-in: the Expo module API's async function bodies (Expo isn't served here). */
package expo.modules.kotlin.functions

class AsyncFunctionBuilder(private val register: (suspend (Array<out Any?>) -> Any?) -> Unit) {
  infix fun <R> Coroutine(block: suspend () -> R) = register { block() }

  @Suppress("UNCHECKED_CAST")
  infix fun <P0, R> Coroutine(block: suspend (P0) -> R) = register { args -> block(args[0] as P0) }
}

/** The imported form of the same builder call. */
infix fun <R> AsyncFunctionBuilder.Coroutine(block: suspend () -> R) = this.Coroutine(block)
