package com.welsatec.bytefun.http.bean;

/**
 * The device triple a union id was requested with; FzPref keeps the last one as JSON.
 */
public class DeviceParamDto {

    private String imei = "";
    private String oaid = "";
    private String androidId = "";

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
