/*
 * Holds one remote configuration parameter and the experiment assignment it came from, as plain
 * public mutable fields that can be serialized. The source field takes FROM_DEFAULT or
 * FROM_SERVER, and RemoteConfigDataUtils.getJsonArray reports only FROM_SERVER entries back as
 * experiment history.
 */
package com.reyun.remote.config.info;

import java.io.Serializable;

public final class RemoteConfigInfo implements Serializable {
    /*默认值*/
    public static final int FROM_DEFAULT =1;
    /*服务获取值*/
    public static final int FROM_SERVER =2;
    public int id;
    // 状态：1代表默认值获取 2：表示服务端配置获取 3：内存缓存获取 4：本地缓存获取 5：网络请求获取
    public int data_status = 1;
    // key
    public String name;
    // 参数类型:1: String 2:Boolean 3:Integer 4:Float 5:Long
    public int type;
    // 参数值
    public Object value;
    // 实验组id
    public String group_id;
    // 受试对象id
    public String entity_id;
    // 抽样受试对象key
    public String subject_name;
    // 抽样受试对象value
    public String subject_value;
    // 抽样状态:0抽样中1已抽样
    public int status;
    // 来源（1:默认 2:服务获取）
    public int source;

    /**
     * Builds the text by string concatenation, so null fields such as value or name print as
     * "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "RemoteConfigInfo{" +
                "id=" + id +
                ", data_status=" + data_status +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", value=" + value +
                ", group_id='" + group_id + '\'' +
                ", entity_id='" + entity_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", subject_value='" + subject_value + '\'' +
                ", status=" + status +
                ", source=" +source +
                '}';
    }
}
