/*
 * Runs the remote-config plugin's body building and HTTP request against an in-process HttpServer.
 * Before each test, start gives the SolarEngine singleton the application context, allows ID
 * reporting, mounts an /rc handler and stores that endpoint as the remoteConfigUrl setting. The
 * handler records every request body and replies with the current answer. One test reads
 * RemoteConfigDataUtils.composeBody field by field; the others go through the perform helper,
 * which wires RemoteConfigRequest's two listeners to local results.
 */
package com.reyun.remote.config

import android.os.Bundle
import android.provider.Settings
import com.reyun.remote.config.api.RemoteConfigRequest
import com.reyun.remote.config.util.RemoteConfigDataUtils
import com.reyun.solar.engine.core.SolarEngine
import com.reyun.solar.engine.network.NetworkError
import com.reyun.solar.engine.network.ParseError
import com.reyun.solar.engine.setting.SettingManager
import com.reyun.solar.engine.utils.SharedPreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigRequestTest {
  private val app = RuntimeEnvironment.getApplication()
  private val engine = SolarEngine.getInstance()
  /**
   * Port 0 lets the system pick a free port; start reads the bound port back to build the URL.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
  private val received = mutableListOf<String>()
  /**
   * Status code and body the handler sends for every request, until a test replaces them.
   */
  private var answer = 200 to "{\"data\":[]}"

  @Before
  fun start() {
    engine.setContext(app)
    engine.setCanReportIDs(true)
    // The handler records the request body before replying, so tests can count attempts and
    // compare exact payloads.
    server.createContext("/rc") { exchange ->
      received += exchange.requestBody.readBytes().decodeToString()
      val bytes = answer.second.toByteArray()
      exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
      exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
      exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    // This is set after server.start so that the URL carries the port actually bound.
    SettingManager.getInstance().put("remoteConfigUrl", "http://127.0.0.1:${server.address.port}/rc")
  }

  @After
  fun stop() = server.stop(0)

  @Test
  fun composeBodyCarriesIdsDeviceAppCustomIdsAndServerExperiments() {
    RCGlobal.getInstance().apply {
      appKey = "ak-1"
      customIDProperties = JSONObject("{\"uid\":\"7\"}")
      eventProperties = JSONObject("{\"level\":3}")
    }
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "aid-1")
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle().apply { putString("UMENG_CHANNEL", "store-1") }
    // Two experiments are stored, but the test expects only the first one, which has no source
    // field, in experiment_history; the one with source 1 is left out.
    SharedPreferenceManager.getInstance().putString("reciever_result", """{"data":[
      {"name":"a","value":"1","group_id":"g-1","entity_id":"e-1"},
      {"name":"b","value":"2","group_id":"g-2","entity_id":"e-2","source":1}]}""")

    val body = RemoteConfigDataUtils.composeBody()
    assertEquals("ak-1", body.getString("_appkey"))
    // Both the UUID and the distinct ID fields are expected to hold the engine's UUID.
    assertEquals(engine.uuid, body.getString("_uuid"))
    assertEquals(engine.uuid, body.getString("_distinct_id"))
    assertEquals(engine.sessionID, body.getString("_session_id"))
    assertEquals("aid-1", body.getString("_android_id"))
    assertEquals(app.packageName, body.getString("_package_name"))
    assertTrue(body.getInt("_screen_width") > 0)
    assertEquals("store-1", body.getString("_channel"))
    assertEquals("7", body.getJSONObject("_custom_id").getString("uid"))
    // Only customIDProperties was set, so no event custom ID key appears.
    assertFalse(body.has("_event_custom_id"))
    assertEquals(3, body.getJSONObject("event_properties").getInt("level"))
    val history = body.getJSONArray("experiment_history")
    assertEquals(1, history.length())
    assertEquals(listOf("g-1", "e-1"), listOf(history.getJSONObject(0).getString("group_id"), history.getJSONObject(0).getString("entity_id")))

    // With ID reporting turned off, the Android ID is no longer added to the body.
    engine.setCanReportIDs(false)
    assertFalse(RemoteConfigDataUtils.composeBody().has("_android_id"))
  }

  /**
   * Runs one request and returns whichever listener fired: the first lambda receives errors and
   * the trailing one the JSON response. The network time is checked only when a response arrived.
   */
  private fun perform(): Pair<JSONObject?, NetworkError?> {
    var response: JSONObject? = null
    var error: NetworkError? = null
    RemoteConfigRequest(JSONObject().put("_appkey", "ak-1"), { error = it }) { json, _ -> response = json }
      .also { it.perform() }
      .also { if (response != null) assertTrue(it.networkTimeMs >= 0) }
    return response to error
  }

  @Test
  fun requestPostsTheBodyAndDeliversTheServersJson() {
    answer = 200 to "{\"data\":[{\"name\":\"a\"}]}"
    val (response, error) = perform()
    assertNull(error)
    assertEquals("a", response!!.getJSONArray("data").getJSONObject(0).getString("name"))
    assertEquals(listOf("{\"_appkey\":\"ak-1\"}"), received)
  }

  @Test
  fun failuresReachTheErrorListenerAfterTheRetries() {
    // A 200 reply whose body is not JSON reaches the error listener as a ParseError.
    answer = 200 to "not json"
    assertTrue(perform().second is ParseError)

    received.clear()
    // A 500 reply fails every attempt; the server sees five requests before the error listener
    // gets the status code.
    answer = 500 to "{}"
    val (response, error) = perform()
    assertNull(response)
    assertEquals(500, error!!.networkResponse.statusCode)
    assertEquals(5, received.size)
  }
}
