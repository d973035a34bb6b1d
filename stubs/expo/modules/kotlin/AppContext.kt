/* Stand-in: the Expo host's AppContext (Expo isn't served here); the host that loads the modules creates it. */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(
  val reactContext: Context?,
  val currentActivity: Activity?,
  val legacyModules: List<Any> = emptyList(),
) {
  inline fun <reified T> legacyModule(): T? = legacyModules.firstOrNull { it is T } as T?
}
