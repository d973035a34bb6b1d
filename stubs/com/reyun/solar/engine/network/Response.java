/* Stand-in: SolarEngine's parsed answer (the maker's SDK, not served): a result or an error. */
package com.reyun.solar.engine.network;

import com.reyun.solar.engine.network.toolbox.HttpHeaderParser;

public class Response<T> {
    public final T result;
    public final NetworkError error;

    private Response(T result, NetworkError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result, HttpHeaderParser.CacheEntry cacheEntry) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(NetworkError error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface Listener<T> {
        void onResponse(T response, Request<T> request);
    }

    public interface ErrorListener {
        void onErrorResponse(NetworkError error);
    }
}
