/* Stand-in: the Expo module API's async function bodies (Expo isn't served here). */
package expo.modules.kotlin.functions

class AsyncFunctionBuilder(private val register: (suspend (Array<out Any?>) -> Any?) -> Unit) {
  infix fun <R> Coroutine(block: suspend () -> R) = register { block() }

  /** The body of one argument (ModuleDefinitionBuilder's Coroutine resolves to this after the member form). */
  @Suppress("UNCHECKED_CAST")
  fun <P0, R> coroutineOf(block: suspend (P0) -> R) = register { args -> block(args[0] as P0) }
}

/** The imported form of the same builder call. */
infix fun <R> AsyncFunctionBuilder.Coroutine(block: suspend () -> R) = this.Coroutine(block)
