/*
 * Exercises SeDbManager's SQLite store for remote-config values and shunt records. Each test first
 * gives SolarEngine the application context and calls initDatabase, and the shared singleton then
 * answers inserts, lookups and removals through its seDbHelper. The config helper builds a fully
 * filled RemoteConfigInfo, and fields flattens one into a list so that rows read back can be
 * compared value by value.
 */
package com.reyun.remote.config

import com.reyun.remote.config.db.SeDbHelper
import com.reyun.remote.config.db.SeDbManager
import com.reyun.remote.config.info.RemoteConfigInfo
import com.reyun.solar.engine.core.SolarEngine
import com.reyun.solar.engine.utils.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SeDbManagerTest {
  private val app = RuntimeEnvironment.getApplication()
  private val manager = SeDbManager.getInstance()

  @Before
  fun start() {
    SolarEngine.getInstance().setContext(app)
    manager.initDatabase(app)
  }

  /**
   * Group and entity IDs follow the name, so config("b", ...) gets g-b and e-b; the source
   * defaults to FROM_SERVER.
   */
  private fun config(name: String, value: Any, source: Int = RemoteConfigInfo.FROM_SERVER) = RemoteConfigInfo().apply {
    this.name = name
    this.value = value
    type = 1
    data_status = 2
    this.source = source
    group_id = "g-$name"
    entity_id = "e-$name"
    subject_name = "user"
    subject_value = "u-1"
    status = 1
  }

  private fun RemoteConfigInfo.fields() = listOf(name, type, data_status, value, source, group_id, entity_id, subject_name, subject_value, status)

  @Test
  fun configCacheKeepsOneRowPerNameOldestFirst() {
    manager.rcServerInsert(config("b", "1"))
    manager.rcServerInsert(config("a", "true", RemoteConfigInfo.FROM_DEFAULT))
    assertEquals(config("a", "true", RemoteConfigInfo.FROM_DEFAULT).fields(), manager.findOne("a").fields())
    // Rows come back in insertion order, b before a.
    assertEquals(listOf(config("b", "1").fields(), config("a", "true", 1).fields()), manager.findRemoteConfigInfos().map { it.fields() })

    // Inserting b again replaces its row instead of adding a second one. The new row now sorts
    // after a, so the list reads a, then b with value 2.
    manager.rcServerInsert(config("b", "2"))
    assertEquals(listOf("a" to "true", "b" to "2"), manager.findRemoteConfigInfos().map { it.name to it.value })
    // An unknown or empty name gives null rather than an empty record.
    assertNull(manager.findOne("missing"))
    assertNull(manager.findOne(""))
  }

  @Test
  fun removeAllEmptiesOnlyThisProcesssRows() {
    manager.rcServerInsert(config("a", "1"))
    // This row is written directly under another process name, and the manager's own queries do
    // not return it.
    manager.seDbHelper.writableDatabase.execSQL("insert into se_remote_config(name, value, process) values ('other', 'x', 'app:remote')")
    manager.rcRemoveAll()
    assertTrue(manager.findRemoteConfigInfos().isEmpty())
    // The raw count still finds the other process's row, so rcRemoveAll deleted only this
    // process's rows.
    manager.seDbHelper.readableDatabase.rawQuery("select count(*) from se_remote_config", null).use {
      it.moveToFirst()
      assertEquals(1, it.getInt(0))
    }
  }

  @Test
  fun shuntIsReportedOnlyForTheInsertedRecord() {
    // A shunt is reported only when all four values match the stored record; changing the group or
    // the key alone gives false.
    assertFalse(manager.isReportShuntEvent("s-1", "g-1", "e-1", "key"))
    manager.insertShunt("s-1", "g-1", "e-1", "key")
    assertTrue(manager.isReportShuntEvent("s-1", "g-1", "e-1", "key"))
    assertFalse(manager.isReportShuntEvent("s-1", "g-2", "e-1", "key"))
    assertFalse(manager.isReportShuntEvent("s-1", "g-1", "e-1", "other-key"))
  }

  @Test
  fun upgradeRecreatesTheTablesAndClearsTheCombinationId() {
    manager.rcServerInsert(config("a", "1"))
    manager.insertShunt("s-1", "g-1", "e-1", "key")
    SharedPreferenceManager.getInstance().putString("combination_id", "c-9")
    // Upgrading from version 3 empties both tables and resets combination_id to an empty string.
    SeDbHelper(app).onUpgrade(manager.seDbHelper.writableDatabase, 3, SeDbHelper.SE_DATABASE_VERSION)
    assertTrue(manager.findRemoteConfigInfos().isEmpty())
    assertFalse(manager.isReportShuntEvent("s-1", "g-1", "e-1", "key"))
    assertEquals("", SharedPreferenceManager.getInstance().getString("combination_id", null))
  }

  @Test
  fun beforeInitDatabaseEachCallGivesItsEmptyAnswer() {
    // Clearing context and helper puts the manager back in its state before initDatabase. Each
    // call must then return its empty result without throwing.
    manager.context = null
    manager.seDbHelper = null
    manager.rcServerInsert(config("a", "1"))
    manager.insertShunt("s-1", "g-1", "e-1", "key")
    manager.rcRemoveAll()
    assertNull(manager.findOne("a"))
    assertTrue(manager.findRemoteConfigInfos().isEmpty())
    assertFalse(manager.isReportShuntEvent("s-1", "g-1", "e-1", "key"))
  }
}
