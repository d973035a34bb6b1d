/* Stand-in: SolarEngine's settings (the maker's SDK, not served): values the host sets, read by the plugin. */
package com.reyun.solar.engine.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    private final Map<String, Object> settings = new ConcurrentHashMap<>();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        settings.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = settings.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = settings.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
