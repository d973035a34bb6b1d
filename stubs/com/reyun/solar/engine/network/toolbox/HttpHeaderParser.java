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

    /** The answer's cache facts: its ETag and until when (Cache-Control max-age) it may be kept. */
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        long maxAgeSeconds = 0;
        String cacheControl = response.headers == null ? null : response.headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        maxAgeSeconds = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                        // not a number: not cacheable
                    }
                }
            }
        }
        String etag = response.headers == null ? null : response.headers.get("ETag");
        return new CacheEntry(response.data, etag, System.currentTimeMillis() + maxAgeSeconds * 1000);
    }

    public static final class CacheEntry {
        public final byte[] data;
        public final String etag;
        public final long ttl;

        CacheEntry(byte[] data, String etag, long ttl) {
            this.data = data;
            this.etag = etag;
            this.ttl = ttl;
        }
    }
}
