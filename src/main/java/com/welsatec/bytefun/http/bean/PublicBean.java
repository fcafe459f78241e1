/*
 * Parameter-name constants that the request interceptor uses as keys in forms, JSON bodies and
 * query strings.
 */
package com.welsatec.bytefun.http.bean;

public class PublicBean {

    /**
     * The interceptor fills both channel and installChannel with the same install-channel value.
     */
    public static final String channel = "channel";

    public static final String _tid = "_tid";

    public static final String _sign = "_sign";

    public static final String coid = "coid";

    public static final String ncoid = "ncoid";

    public static final String installChannel = "installChannel";

    public static final String union_id = "union_id";

    public static final String FirstLinkTime = "FirstLinkTime";


    //版本号
    public static final String verCode = "verCode";

    //版本名字
    public static final String verName = "verName";

}
