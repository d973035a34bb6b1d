/* Stand-in: SolarEngine's request (the maker's SDK, not served). perform() is the network layer's part: the enabled
   stack sends it, the answer goes through parseNetworkResponse to deliverResponse, and a failure, after the retry
   policy's tries, to the error listener. The URL is the caller's setting "remoteConfigUrl". */
package com.reyun.solar.engine.network;

import com.reyun.solar.engine.network.toolbox.NetworkStackManager;
import com.reyun.solar.engine.setting.SettingManager;

import java.util.Map;

public abstract class Request<T> {
    public enum Priority { LOW, NORMAL, HIGH, IMMEDIATE }

    private final Response.ErrorListener errorListener;

    public Request(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return SettingManager.getInstance().getString("remoteConfigUrl", "");
    }

    public abstract NetworkStackManager getNetworkStackManager();

    public abstract RetryPolicy getRetryPolicy();

    public abstract Map<String, String> getParams();

    public abstract byte[] getBody();

    public abstract Map<String, String> getHeaders();

    public abstract void deliverResponse(T response);

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract Priority getPriority();

    public void deliverError(NetworkError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    public final void perform() {
        RetryPolicy retryPolicy = getRetryPolicy();
        while (true) {
            NetworkError error;
            try {
                Response<T> response = parseNetworkResponse(getNetworkStackManager().performRequest(this));
                if (response.isSuccess()) {
                    deliverResponse(response.result);
                    return;
                }
                error = response.error;
            } catch (NetworkError e) {
                error = e;
            }
            try {
                retryPolicy.retry(error);
            } catch (NetworkError last) {
                deliverError(last);
                return;
            }
        }
    }
}
