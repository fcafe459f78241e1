package com.welsatec.bytefun.http.bean;

/**
 * Envelope of the device host's replies: code 0 means success.
 */
public class BaseResult {

    private int code = -1;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
