/* Stand-in: SolarEngine's retry policy (the maker's SDK, not served). */
package com.reyun.solar.engine.network;

public interface RetryPolicy {
    /** Makes ready for another try, or throws the error when no try is left. */
    void retry(NetworkError error) throws NetworkError;
}
