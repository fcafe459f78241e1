/*
 * Holds one activity's category id, banner URL, jump type and jump targets. Its text fields
 * default to empty strings.
 */
package com.welsatec.bytefun.http

data class ActivitiesResult(
    var cateId: String? = "",
    var jumpType: Int = 0,
    var bannerUrl: String? = "",
    var jumpUrl: String? = "",
    var miniproId: String? = "",
    var appPackageName: String? = ""
)
