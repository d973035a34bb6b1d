/*
 * Checks that AttributionInfoFactory.create derives the visible size and the click coordinates
 * from the rectangle and point it is given. It carries the attribution maps, marked position,
 * params, visibility flag and URL into the result as given. A second call with only nulls and
 * false shows the zero and null values the factory falls back to.
 */
package attribution

import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttributionInfoFactoryTest {
  @Test
  fun createGathersTheClickAndItsAttributions() {
    val component = mapOf("c" to 1)
    val url = Uri.parse("https://example.com/a")
    val info = AttributionInfoFactory.create(component, mapOf("s" to 2), mapOf("sh" to 3), mapOf("o" to 4), Rect(10, 20, 110, 70), "top", PointF(5f, 6f), mapOf("p" to 5), "params", true, url)
    // The rectangle spans 10..110 across and 20..70 down, so the width is 110 - 10 = 100 and the
    // height is 70 - 20 = 50.
    assertEquals(100, info.visibleWidth)
    assertEquals(50, info.visibleHeight)
    assertEquals(5f, info.clickX, 0f)
    assertEquals(6f, info.clickY, 0f)
    assertEquals("top", info.markedClickPosition)
    assertSame(component, info.componentAttribution)
    assertEquals(mapOf("s" to 2), info.shortcutAttribution)
    assertEquals(mapOf("sh" to 3), info.sharedAttribution)
    assertEquals(mapOf("o" to 4), info.ownerAttribution)
    assertEquals(mapOf("p" to 5), info.pageMarkedClickPosition)
    assertEquals("params", info.overrideParams)
    assertEquals(true, info.visibleExpected)
    assertSame(url, info.overrideUrl)

    val bare = AttributionInfoFactory.create(null, null, null, null, null, null, null, null, null, false, null)
    assertEquals(0, bare.visibleWidth)
    assertEquals(0f, bare.clickX, 0f)
    assertNull(bare.componentAttribution)
  }
}
