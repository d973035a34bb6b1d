/* Stand-in: the Expo module API (Expo isn't served here): a module, its definition, and the host's call by name. */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.functions.AsyncFunctionBuilder

abstract class Module {
  /** Set by the host before it calls the module's functions. */
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}

class ModuleDefinitionData(val name: String, private val functions: Map<String, suspend (Array<out Any?>) -> Any?>) {
  /** The host's call, as JavaScript makes it: the function by name, with its arguments. */
  suspend fun call(functionName: String, vararg args: Any?): Any? {
    val body = functions[functionName] ?: throw NoSuchElementException("$name has no function $functionName")
    return body(args)
  }
}

class ModuleDefinitionBuilder {
  private var name = ""
  private val functions = mutableMapOf<String, suspend (Array<out Any?>) -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  fun AsyncFunction(name: String) = AsyncFunctionBuilder { body -> functions[name] = body }

  // An extension, so that a body without "->" resolves to the builder's member form of no argument.
  infix fun <P0, R> AsyncFunctionBuilder.Coroutine(block: suspend (P0) -> R) = coroutineOf(block)

  fun build() = ModuleDefinitionData(name, functions.toMap())
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData = ModuleDefinitionBuilder().apply(block).build()
