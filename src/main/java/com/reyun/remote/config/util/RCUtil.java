/*
 * Stateless static helper that parses JSON saved from the remote-config server into
 * RemoteConfigInfo objects, one per usable entry.
 */
package com.reyun.remote.config.util;

import com.reyun.remote.config.info.RemoteConfigInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RCUtil {

    /**
     * 解析保存的服务端结果（reciever_result）：data 数组中的每一项，未标明来源的视为服务端下发（FROM_SERVER）
     */
    public static List<RemoteConfigInfo> getReceiverInfos(JSONObject json) {
        List<RemoteConfigInfo> infos = new ArrayList<>();
        // A null json, or data that is missing or not an array, yields an empty list, never null.
        JSONArray data = json == null ? null : json.optJSONArray("data");
        if (data == null) {
            return infos;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than data.
            if (item == null) {
                continue;
            }
            RemoteConfigInfo info = new RemoteConfigInfo();
            info.name = item.optString("name", null);
            // A missing or non-numeric type or status reads as 0.
            info.type = item.optInt("type");
            // value keeps whatever JSON type the server sent, or null when absent.
            info.value = item.opt("value");
            info.group_id = item.optString("group_id", null);
            info.entity_id = item.optString("entity_id", null);
            info.subject_name = item.optString("subject_name", null);
            info.subject_value = item.optString("subject_value", null);
            info.status = item.optInt("status");
            // FROM_SERVER applies only when source is absent or not a number.
            info.source = item.optInt("source", RemoteConfigInfo.FROM_SERVER);
            infos.add(info);
        }
        return infos;
    }
}
