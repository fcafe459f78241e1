package com.eldatix.bigdata.clientanaytics.lib;

/**
 * One activation request; failed ones are stored under id and sent again later.
 */
public class RequestInfo {
    public String id;
    /** Creation time in ms; a replay sends it as clientTime. */
    public long time;
    public String activeFrom;
    public String activeType;
    public String deeplinkChannel;
    public boolean isForceDeviceInfo;
    /** True when the request is a replay of a stored one. */
    public boolean isRemedy;
    /** 0 normal, 1 failed and waiting to be sent, 2 sent after a failure. */
    public int failRetryStatus;

    @Override
    public String toString() {
        return "RequestInfo{" +
                "id='" + id + '\'' +
                ", time=" + time +
                ", activeFrom='" + activeFrom + '\'' +
                ", activeType='" + activeType + '\'' +
                ", deeplinkChannel='" + deeplinkChannel + '\'' +
                ", isForceDeviceInfo=" + isForceDeviceInfo +
                ", isRemedy=" + isRemedy +
                ", failRetryStatus=" + failRetryStatus +
                '}';
    }
}
