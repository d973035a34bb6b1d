/* Stand-in: SolarEngine SDK core (the maker's SDK, not served): only what the remote-config plugin calls. */
package com.reyun.solar.engine.core;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.UUID;

public final class SolarEngine {
    private static final SolarEngine INSTANCE = new SolarEngine();

    private final String sessionID = UUID.randomUUID().toString();
    private final DistinctIDManager distinctIDManager = new DistinctIDManager();
    private Context context;
    private boolean canReportIDs = true;

    private SolarEngine() {
    }

    public static SolarEngine getInstance() {
        return INSTANCE;
    }

    /** The host app hands in its application context before using the plugin. */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getProcessName() {
        return Application.getProcessName();
    }

    public RemoteConfigSDKRoute getRemoteConfigSDKRoute() {
        return RemoteConfigSDKRoute.INSTANCE;
    }

    public DistinctIDManager getDistinctIDManager() {
        return distinctIDManager;
    }

    /** No account has logged in through this stand-in. */
    public String getAccountID() {
        return "";
    }

    /** The host has set no visitor ID through this stand-in. */
    public String getVisitorID() {
        return "";
    }

    public String getSessionID() {
        return sessionID;
    }

    /** This install's ID, made once and kept. */
    public synchronized String getUUID() {
        String uuid = SharedPreferenceManager.getInstance().getString("_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceManager.getInstance().putString("_uuid", uuid);
        }
        return uuid;
    }

    /** No channel was configured at init here, so the manifest's channel serves. */
    public String getChannel() {
        return "";
    }

    public boolean isCanReportIDs() {
        return canReportIDs;
    }

    public void setCanReportIDs(boolean canReportIDs) {
        this.canReportIDs = canReportIDs;
    }

    public GaidManager getGaidManager() {
        return GaidManager.INSTANCE;
    }

    public DeviceInfoManager getDeviceInfoManager() {
        return DeviceInfoManager.INSTANCE;
    }

    public static final class RemoteConfigSDKRoute {
        static final RemoteConfigSDKRoute INSTANCE = new RemoteConfigSDKRoute();

        /** True when the remote-config plugin's classes are present. */
        public boolean isSupportRemoteConfigSDK() {
            try {
                Class.forName("com.reyun.remote.config.RCGlobal");
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    /** The distinct ID: this install's UUID (type 0). */
    public final class DistinctIDManager {
        public String getDistinctID() {
            return getUUID();
        }

        public int getDistinctIDType() {
            return 0;
        }
    }

    /** Google's advertising ID is an ad service, not rebuilt here: there is none. */
    public static final class GaidManager {
        static final GaidManager INSTANCE = new GaidManager();

        public String getGaid() {
            return null;
        }
    }

    public static final class DeviceInfoManager {
        static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

        public String getAndroidID(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public String getUserAgent() {
            return System.getProperty("http.agent", "");
        }
    }
}
