/* Stand-in: SolarEngine's default retry policy (the maker's SDK, not served): up to maxNumRetries more tries. Here
   the timeouts are the network stack's, so the initial timeout and backoff are not used. */
package com.reyun.solar.engine.network;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int maxNumRetries;
    private int currentRetryCount;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.maxNumRetries = maxNumRetries;
    }

    @Override
    public void retry(NetworkError error) throws NetworkError {
        if (++currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
