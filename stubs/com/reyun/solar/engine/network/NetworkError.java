/* Stand-in: SolarEngine's network error (the maker's SDK, not served): a failed request, with the HTTP answer if any. */
package com.reyun.solar.engine.network;

public class NetworkError extends Exception {
    public final NetworkResponse networkResponse;

    public NetworkError(String message, NetworkResponse networkResponse) {
        super(message);
        this.networkResponse = networkResponse;
    }

    public NetworkError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
