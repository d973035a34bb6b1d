/*
 * Contract for a keyed store of extra values: single get and put by string key, bulk copy-in from
 * a map, and a view of all entries as a raw Map.
 */
package attribution;

import java.util.Map;

public interface AttributionExtras {
    Object getExtra(String key);

    Map getExtras();

    void putAllExtras(Map extras);

    void putExtra(String key, Object value);
}
