/*
 * Groups the data of one attributed click in a nested Info with public, mutable fields and no
 * logic; the outer class has only a private constructor and serves just as a namespace.
 */
package attributiondata;

import android.net.Uri;

import java.util.Map;

public final class AttributionData {
    private AttributionData() {
    }

    /** What AttributionInfoFactory gathers about one attributed click. */
    public static final class Info {
        public int visibleWidth;
        public int visibleHeight;
        public String markedClickPosition;
        public float clickX;
        public float clickY;
        public Object overrideParams;
        public boolean visibleExpected;
        public Uri overrideUrl;
        public Map sharedAttribution;
        public Map pageMarkedClickPosition;
        public Map shortcutAttribution;
        public Map componentAttribution;
        public Map ownerAttribution;
    }
}
