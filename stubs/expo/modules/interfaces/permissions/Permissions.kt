/* Stand-in: the Expo permissions interfaces (Expo isn't served here); the host registers a Permissions module. */
package expo.modules.interfaces.permissions

interface Permissions {
  fun getPermissions(responseListener: PermissionsResponseListener, vararg permissions: String)

  fun askForPermissions(responseListener: PermissionsResponseListener, vararg permissions: String)
}

fun interface PermissionsResponseListener {
  fun onResult(result: Map<String, PermissionsResponse>)
}

class PermissionsResponse(val status: PermissionsStatus, val canAskAgain: Boolean = true)

enum class PermissionsStatus(val status: String) {
  GRANTED("granted"),
  UNDETERMINED("undetermined"),
}
