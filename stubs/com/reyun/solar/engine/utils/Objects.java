/* Stand-in: SolarEngine's null and empty checks (the maker's SDK, not served). */
package com.reyun.solar.engine.utils;

public final class Objects {
    private Objects() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
