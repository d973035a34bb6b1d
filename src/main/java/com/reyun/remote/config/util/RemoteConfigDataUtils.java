/*
 * Builds the JSON request body for a remote config fetch. It takes the app key and custom ID and
 * property objects from RCGlobal, identity and session values from SolarEngine, and device,
 * network and app facts from OsUtil and NetworkManager. It also adds the experiment history kept
 * in shared preferences. composeBody reads these singletons on every call and caches nothing, so
 * each body reflects the current state. getJsonArray reduces the stored configs to entity and
 * group pairs for that history.
 */
package com.reyun.remote.config.util;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.remote.config.RCGlobal;
import com.reyun.remote.config.info.RemoteConfigInfo;
import com.reyun.solar.engine.core.SolarEngine;
import com.reyun.solar.engine.identifier.oaid.OaidManager;
import com.reyun.solar.engine.utils.NetworkManager;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.OsUtil;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigDataUtils {

    public static JSONObject composeBody(){
        JSONObject obj = new JSONObject();
        // These two reads sit before the try block, so an exception thrown here reaches the caller
        // instead of the logger below.
        String disId = SolarEngine.getInstance().getDistinctIDManager().getDistinctID();
        int disIdType = SolarEngine.getInstance().getDistinctIDManager().getDistinctIDType();

        try {
            obj.put("_appkey",RCGlobal.getInstance().getAppKey());
            obj.put("_source_type", "sdk");
            //accountId
            obj.put("_account_id", SolarEngine.getInstance().getAccountID());
            //visitor_id
            obj.put("_visitor_id", SolarEngine.getInstance().getVisitorID());
            //session_Id
            obj.put("_session_id", SolarEngine.getInstance().getSessionID());
            // An empty distinct ID is left out and a non-empty one is trimmed, but
            // _distinct_id_type is always written.
            if (Objects.isNotEmpty(disId)){
                obj.put("_distinct_id",disId.trim());
            }
            obj.put("_distinct_id_type",disIdType);
            //combination_id
            String cobinationId = SharedPreferenceManager.getInstance().getString("combination_id","");
            obj.put("_combination_id", cobinationId);
            obj.put("_uuid", SolarEngine.getInstance().getUUID());
            Context context = SolarEngine.getInstance().getContext();
            // OAID and Android ID are added only when the SDK allows reporting IDs, and each one
            // only if it is non-empty.
            if (SolarEngine.getInstance().isCanReportIDs()) {
                //gaid
                String gaid = SolarEngine.getInstance().getGaidManager().getGaid();
                if (!TextUtils.isEmpty(gaid)) {
                    obj.put("", gaid);
                }
                //oaid
                String oaid = OaidManager.getInstance().getOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    obj.put("_oaid", oaid);
                }
                String android_id = SolarEngine.getInstance().getDeviceInfoManager().getAndroidID(context);
                if (!TextUtils.isEmpty(android_id)) {
                    obj.put("_android_id", android_id);
                }
            }
            String useragent = SolarEngine.getInstance().getDeviceInfoManager().getUserAgent();
            obj.put("_ua", useragent);
            obj.put("_language", OsUtil.getLocalLanguage());
            obj.put("_manufacturer", OsUtil.getManufacturer());
            obj.put("_platform", 1);
            obj.put("_os_type", OsUtil.getOSType());
            obj.put("_os_version", OsUtil.getOSVersion());
            obj.put("_device_model", OsUtil.getDeviceModel());
            obj.put("_screen_height", OsUtil.getHeight(context));
            obj.put("_screen_width", OsUtil.getWidth(context));
            // A tablet is reported as device type 2; any other device is reported as 1.
            obj.put("_device_type", OsUtil.isTablet(context) ? 2 : 1);
            obj.put("_network_type", NetworkManager.getNetworkConnectionState(context));
            obj.put("_app_version", OsUtil.getAppVersionString(context));
            obj.put("_app_version_code", String.valueOf(OsUtil.getAppVersionCode(context)));
            obj.put("_package_name", OsUtil.getPackageName(context));
            obj.put("_app_name", OsUtil.getAppName(context));
            //渠道号，先取初始化的，取不到再取UMENG_CHANNEL
            String channel = SolarEngine.getInstance().getChannel();
            // The channel set at initialization wins; only when it is empty is the app's
            // UMENG_CHANNEL value used.
            obj.put("_channel", Objects.isEmpty(channel) ? OsUtil.getAppChannel(context, "UMENG_CHANNEL") : channel);
            //自定义ID
            JSONObject customId = RCGlobal.getInstance().getCustomIDProperties();
            // Each custom ID object is put only when it is non-null, so a missing object leaves
            // its key absent rather than null.
            if (Objects.isNotNull(customId)) {
                obj.put("_custom_id", customId);
            }
            JSONObject eventId = RCGlobal.getInstance().getCustomIDEventProperties();
            if (Objects.isNotNull(eventId)) {
                obj.put("_event_custom_id", eventId);
            }
            JSONObject userId = RCGlobal.getInstance().getCustomIDUserProperties();
            if (Objects.isNotNull(userId)) {
                obj.put("_user_custom_id", userId);
            }
            obj.put("event_properties", RCGlobal.getInstance().getEventProperties());
            obj.put("user_properties", RCGlobal.getInstance().getUserProperties());

            // The stored config response is parsed again through RCUtil.getReceiverInfos.
            // experiment_history is added only when at least one server-sourced entry survives. A
            // malformed stored string throws JSONException, which the catch logs; fields already
            // put stay in the returned body.
            String receiver_result = SharedPreferenceManager.getInstance().getString("reciever_result", "");
            if (Objects.isNotEmpty(receiver_result)){
                JSONObject jsonObject = new JSONObject(receiver_result);
                List<RemoteConfigInfo> arrays = RCUtil.getReceiverInfos(jsonObject);
                JSONArray arr = getJsonArray(arrays);
                if (arr.length()>0)
                obj.put("experiment_history", arr);
            }
        } catch (Exception e) {
            // Logging instead of rethrowing means a partly filled body is still returned and sent.
            SolarEngineLogger.error("RemoteConfigDataUtils","composeBody",e);
        }

        return obj;
    }

    /**
     * 将List<RemoteConfigInfo>转成JsonArray格式，并提取数据
     * @param list
     * @return
     * @throws JSONException
     */
    public static JSONArray getJsonArray(List<RemoteConfigInfo> list)throws JSONException{
        JSONArray array = new JSONArray();
        // An empty list returns a new empty array without looping.
        if (list.isEmpty()){
            return array;
        }
        for (RemoteConfigInfo info :list){
            // Null entries and entries whose source is not FROM_SERVER are skipped. For example, a
            // list holding one default entry and one server entry yields an array of one object
            // with only that server entry's entity_id and group_id.
            if (Objects.isNotNull(info)&& info.source == RemoteConfigInfo.FROM_SERVER){
                JSONObject obj = new JSONObject();
                obj.put("entity_id",info.entity_id);
                obj.put("group_id",info.group_id);
                array.put(obj);
            }
        }
        return array;
    }
}
