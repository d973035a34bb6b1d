/*
 * Sends a JSON body as a network request and turns the reply into a JSONObject for a listener. The
 * transport is built lazily, once per request: HTTP and socket stacks are created with timeouts
 * read from SettingManager, and a flag picks which one is favoured. A retry policy and the encoded
 * body bytes are also created on first use and reused afterwards. On a reply, parseNetworkResponse
 * decodes it and records the network time, then deliverResponse hands the result and the request
 * itself to the listener. Headers and params are only what the setters stored, and may be null.
 */
package com.reyun.remote.config.api;

import com.reyun.solar.engine.network.DefaultRetryPolicy;
import com.reyun.solar.engine.network.NetworkResponse;
import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.RetryPolicy;
import com.reyun.solar.engine.network.toolbox.HttpHeaderParser;
import com.reyun.solar.engine.network.toolbox.NetworkStackManager;
import com.reyun.solar.engine.setting.SettingManager;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SolarEngineLogger;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.Map;

import org.json.JSONObject;

public class RemoteConfigRequest extends Request<JSONObject> {

    public final Response.Listener<JSONObject> listener;
    public final JSONObject body;
    /**
     * Final, so every request of this type reports NORMAL priority.
     */
    public final Priority priority = Priority.NORMAL;
    public Map<String, String> header;
    public Map<String, String> params;
    private final static String TAG = "SERequestUtil";
    public NetworkStackManager networkStackManager;
    /**
     * Stays -1 until parseNetworkResponse decodes a reply. It is set before the JSON parse, so a
     * reply that decodes but is not valid JSON still updates it.
     */
    public int networkTimeMs = -1;
    public volatile RetryPolicy retryPolicy;
    /**
     * Cache for getBody, filled on its first call.
     */
    public byte[] bodyBytes;

    public int getNetworkTimeMs() {
        return networkTimeMs;
    }

    public RemoteConfigRequest(JSONObject body, Response.ErrorListener errorListener,
                               Response.Listener<JSONObject> listener) {
        super(errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public NetworkStackManager getNetworkStackManager() {
        // The manager is built once and then reused, so setting changes made later do not affect
        // this request.
        if (Objects.isNotNull(networkStackManager)) {
            return networkStackManager;
        }
        boolean enableSocket = SolarEngineUtils.isEnableSocket();
        // Both settings are stored in seconds
        int ruleTimeout = SettingManager.getInstance().getInt("ruleTimeout", 60) * 1000;
        int tcpTimeout = SettingManager.getInstance().getInt("tcpTimeout", 30) * 1000;
        // Non-positive settings fall back to the defaults. For example, a stored ruleTimeout of 0
        // gives 0 * 1000 = 0, which becomes 60000 ms.
        if (ruleTimeout <= 0) {
            ruleTimeout = 60000;
        }

        if (tcpTimeout <= 0) {
            tcpTimeout = 30000;
        }

        NetworkStackManager.Builder stackBuilder = new NetworkStackManager.Builder();

        // Each stack gets the same first argument, 5, and its own timeout in milliseconds.
        NetworkStackManager.SolarEngineStack httpStack = SolarEngineUtils.createHttpStack(
                5, ruleTimeout);
        NetworkStackManager.SolarEngineStack socketStack = SolarEngineUtils.createSocketStack(
                5, tcpTimeout);

        // The socket stack is only used when available; HTTP is the fallback
        if (Objects.isNotNull(socketStack)) {
            // The second argument is true for exactly one stack: the socket stack when
            // isEnableSocket() is true, otherwise the HTTP stack.
            stackBuilder.addNetworkStack(httpStack, !enableSocket);
            stackBuilder.addNetworkStack(socketStack, enableSocket);
        } else {
            // When no socket stack could be created, HTTP is added with true whatever
            // isEnableSocket() returned.
            stackBuilder.addNetworkStack(httpStack, true);
        }

        networkStackManager = stackBuilder.build();
        return networkStackManager;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Double-checked locking. The volatile field makes a policy built by one thread visible to
        // others, and the class-wide monitor stops two threads building one at once. Each instance
        // still gets its own policy.
        if (retryPolicy == null) {
            synchronized (RemoteConfigRequest.class) {
                if (retryPolicy == null) {
                    retryPolicy = new DefaultRetryPolicy(
                            2500,
                            4,
                            1.0f
                    );
                }
            }
        }
        return retryPolicy;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public byte[] getBody() {
        // String.getBytes() uses the platform default charset. A null body yields null, which is
        // not cached, so it is worked out again on each call.
        if (bodyBytes == null) {
            bodyBytes = body == null ? null : body.toString().getBytes();
        }
        return bodyBytes;
    }

    @Override
    public Map<String, String> getHeaders() {
        return header;
    }

    @Override
    public void deliverResponse(JSONObject response) {
        if (listener != null) {
            // The request is passed along so the listener can read getNetworkTimeMs() for this
            // reply.
            listener.onResponse(response, this);
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers, with "utf-8" passed as the fallback.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The long time in milliseconds is narrowed to int.
            networkTimeMs = (int) response.networkTimeMs;
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as an unknown charset or malformed JSON, is logged and turned into
            // a ParseError result rather than thrown.
            SolarEngineLogger.error(TAG, "parseNetworkResponse Exception", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

}
