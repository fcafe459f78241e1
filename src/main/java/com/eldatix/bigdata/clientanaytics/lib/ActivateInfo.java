package com.eldatix.bigdata.clientanaytics.lib;

/**
 * The body of active/deviceinfo; the field names are the JSON keys.
 */
class ActivateInfo {
    String channel;
    String coid;
    String ncoid;
    String firstLinkTime;
    String verName;
    String vercode;
    String versionRelease;
    String wifi;
    String density;
    String ua;
    String utdid;
    String currentChannel;
    String installChannel;
    String zToken;
    String regID;
    String unionId;
    String union_id;
    String gaid;
    String osType;
    String imei;
    String oaid;
    String androidId;
    String deviceModel;
    String manufacture;
    String resolution;
    String sdk_ver;
    String systemVer;
    String brand;
    boolean isForceDeviceInfo;
    String activeType;
    String activeFrom;
    /** "yyyy-MM-dd HH:mm:ss" of the original request; only replays carry it. */
    String clientTime;
}
