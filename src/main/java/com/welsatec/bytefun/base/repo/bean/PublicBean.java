/*
 * Holds the parameter names that the interceptors attach to requests, so the form, JSON and query
 * branches all use one spelling for each key.
 */
package com.welsatec.bytefun.base.repo.bean;

public class PublicBean {

    public static final String coid = "coid";
    public static final String ncoid = "ncoid";
    public static final String channel = "channel";//渠道
    public static final String verName = "verName";
    public static final String verCode = "verCode";
    public static final String installChannel = "installChannel";//安装渠道
    public static final String union_id = "union_id";
    public static final String FirstLinkTime = "FirstLinkTime";
    public static final String _tid = "_tid";
    public static final String _sign = "_sign";

}
