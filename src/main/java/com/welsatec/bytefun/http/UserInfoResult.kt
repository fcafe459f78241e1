/*
 * A mutable data class that holds one user's account, profile and device-identifier fields, where
 * every property has a default so it can be built with no arguments and filled in afterwards.
 */
package com.welsatec.bytefun.http

/**
 * Each nullable String starts as an empty string, not null, so null appears only when something
 * assigns it; the data class equality and copy() cover all twenty-two properties.
 */
data class UserInfoResult(var id: Int = 0,
                          var userType: Int = 0,
                          var isMember: Boolean = false,
                          var memberType: Int = 0,
                          var unionId: String? = "",
                          var openId: String? = "",
                          var nickname: String? = "",
                          var headimgurl: String? = "",
                          var sex: Int = 0,
                          var province: String? = "",
                          var city: String? = "",
                          var country: String? = "",
                          var phone: String? = "",
                          var coid: String? = "",
                          var ncoid: String? = "",
                          var oaid: String? = "",
                          var imei: String? = "",
                          var androidId: String? = "",
                          var ybUnionid: String? = "",
                          var version: String? = "",
                          var channel: String? = "",
                          var status: Int = 0)
