/* Stand-in: SolarEngine's network stacks (the maker's SDK, not served): the enabled stack sends a request over
   HttpURLConnection. */
package com.reyun.solar.engine.network.toolbox;

import com.reyun.solar.engine.network.NetworkError;
import com.reyun.solar.engine.network.NetworkResponse;
import com.reyun.solar.engine.network.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;

public final class NetworkStackManager {
    private final List<SolarEngineStack> enabledStacks;

    private NetworkStackManager(List<SolarEngineStack> enabledStacks) {
        this.enabledStacks = enabledStacks;
    }

    public NetworkResponse performRequest(Request<?> request) throws NetworkError {
        if (enabledStacks.isEmpty()) {
            throw new NetworkError("no network stack is enabled", null);
        }
        return enabledStacks.get(0).performRequest(request);
    }

    public static final class Builder {
        private final List<SolarEngineStack> enabledStacks = new ArrayList<>();

        public Builder addNetworkStack(SolarEngineStack stack, boolean enabled) {
            if (stack != null && enabled) {
                enabledStacks.add(stack);
            }
            return this;
        }

        public NetworkStackManager build() {
            return new NetworkStackManager(enabledStacks);
        }
    }

    public static final class SolarEngineStack {
        private final int connectTimeoutMs;
        private final int readTimeoutMs;

        public SolarEngineStack(int connectTimeoutMs, int readTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            this.readTimeoutMs = readTimeoutMs;
        }

        NetworkResponse performRequest(Request<?> request) throws NetworkError {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(connectTimeoutMs);
                connection.setReadTimeout(readTimeoutMs);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (request.getHeaders() != null) {
                    request.getHeaders().forEach(connection::setRequestProperty);
                }
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                connection.getHeaderFields().forEach((name, values) -> {
                    if (name != null && !values.isEmpty()) {
                        headers.put(name, values.get(0));
                    }
                });
                InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (stream != null) {
                    try (InputStream in = stream) {
                        in.transferTo(data);
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data.toByteArray(), headers, System.currentTimeMillis() - start);
                if (status < 200 || status > 299) {
                    throw new NetworkError("HTTP " + status, response);
                }
                return response;
            } catch (IOException e) {
                throw new NetworkError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
