/* Stand-in: SolarEngine's header parsing (the maker's SDK, not served). */
package com.reyun.solar.engine.network.toolbox;

import com.reyun.solar.engine.network.NetworkResponse;

import java.util.Map;

public final class HttpHeaderParser {
    private HttpHeaderParser() {
    }

    /** The charset named by the Content-Type header, else the default. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return defaultCharset;
    }

    /** The answer's cache entry, which Response.success takes; nothing here keeps or reads cache facts. */
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        return new CacheEntry();
    }

    public static final class CacheEntry {
    }
}
