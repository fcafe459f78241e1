/*
 * One activity banner: an image URL plus jump target fields, with nullable strings defaulting to
 * empty.
 */
package com.welsatec.bytefun.base.repo

data class ActivitiesResult(
    var cateId: String? = "",
    var jumpType: Int = 0,
    var bannerUrl: String? = "",
    var jumpUrl: String? = "",
    var miniproId: String? = "",
    var appPackageName: String? = ""
)
