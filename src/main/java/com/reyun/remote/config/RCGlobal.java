/*
 * Process-wide holder of the remote-config plugin's settings: one eagerly created instance keeps
 * the app key and five JSON property objects, each behind a plain getter and setter, and all are
 * null until set. The fields are volatile, so a value set on one thread is seen by readers on
 * others. Each field is still independent, so a reader may see a new appKey beside older
 * properties. Setters keep the given JSONObject reference as is, so later changes the caller makes
 * to that object show through the getter.
 */
package com.reyun.remote.config;

import org.json.JSONObject;

/**
 * 远程配置插件的全局状态：宿主设置，请求体读取
 */
public final class RCGlobal {
    private static final RCGlobal INSTANCE = new RCGlobal();

    private volatile String appKey;
    private volatile JSONObject customIDProperties;
    private volatile JSONObject customIDEventProperties;
    private volatile JSONObject customIDUserProperties;
    private volatile JSONObject eventProperties;
    private volatile JSONObject userProperties;

    private RCGlobal() {
    }

    public static RCGlobal getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public JSONObject getCustomIDProperties() {
        return customIDProperties;
    }

    public void setCustomIDProperties(JSONObject customIDProperties) {
        this.customIDProperties = customIDProperties;
    }

    public JSONObject getCustomIDEventProperties() {
        return customIDEventProperties;
    }

    public void setCustomIDEventProperties(JSONObject customIDEventProperties) {
        this.customIDEventProperties = customIDEventProperties;
    }

    public JSONObject getCustomIDUserProperties() {
        return customIDUserProperties;
    }

    public void setCustomIDUserProperties(JSONObject customIDUserProperties) {
        this.customIDUserProperties = customIDUserProperties;
    }

    public JSONObject getEventProperties() {
        return eventProperties;
    }

    public void setEventProperties(JSONObject eventProperties) {
        this.eventProperties = eventProperties;
    }

    public JSONObject getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(JSONObject userProperties) {
        this.userProperties = userProperties;
    }
}
