package attribution;

import java.util.Map;

public interface AttributionExtras {
    Object getExtra(String str);

    Map getExtras();

    void putAllExtras(Map map);

    void putExtra(String str, Object obj);
}
