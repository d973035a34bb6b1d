/*
 * Builds an attribution info record in one static call from click data, visibility data and
 * several attribution maps, copying each argument into its matching field. The private constructor
 * and single instance keep other code from creating the factory, and create is static, so callers
 * need no instance. Maps and objects are stored by reference, so later changes to them show
 * through the record.
 */
package attribution;

import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;

import attributiondata.AttributionData;

import java.util.Map;

public final class AttributionInfoFactory {
    public static final AttributionInfoFactory instance = new AttributionInfoFactory();

    private AttributionInfoFactory() {
    }

    public static final AttributionData.Info create(Map componentAttribution, Map shortcutAttribution, Map sharedAttribution, Map ownerAttribution, Rect visibleRect, String markedClickPosition, PointF clickPosition, Map pageMarkedClickPosition, Object overrideParams, boolean visibleExpected, Uri overrideUrl) {
        AttributionData.Info attributionInfo = new AttributionData.Info();
        // A null rect leaves visibleWidth and visibleHeight at their defaults. Otherwise only the
        // size is kept: a rect from (10,20) to (110,70) gives width 100 and height 50, and its
        // position is dropped.
        if (visibleRect != null) {
            attributionInfo.visibleWidth = visibleRect.width();
            attributionInfo.visibleHeight = visibleRect.height();
        }
        attributionInfo.markedClickPosition = markedClickPosition;
        // A null point leaves clickX and clickY unset, while markedClickPosition above is copied
        // even when it is null.
        if (clickPosition != null) {
            attributionInfo.clickX = clickPosition.x;
            attributionInfo.clickY = clickPosition.y;
        }
        attributionInfo.overrideParams = overrideParams;
        attributionInfo.visibleExpected = visibleExpected;
        attributionInfo.overrideUrl = overrideUrl;
        attributionInfo.sharedAttribution = sharedAttribution;
        attributionInfo.pageMarkedClickPosition = pageMarkedClickPosition;
        attributionInfo.shortcutAttribution = shortcutAttribution;
        attributionInfo.componentAttribution = componentAttribution;
        attributionInfo.ownerAttribution = ownerAttribution;
        return attributionInfo;
    }
}
