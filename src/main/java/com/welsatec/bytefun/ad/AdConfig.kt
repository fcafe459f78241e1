/*
 * Holds an ad configuration as plain mutable fields: a status code and text, plus a nested
 * DetailBean describing one ad, which carries a list of CommonSwitchBean entries. toAdParam reads
 * detail and the appId of the first commonSwitch entry to build an AdParam, so both must be
 * non-null and the list non-empty before that conversion.
 */
package com.welsatec.bytefun.ad

class AdConfig {
    /**
     * The private setter lets outside code read but not assign this; toAdParam asserts it is
     * non-null and then dereferences it with !!.
     */
    var detail: DetailBean? = null
        private set
    var status = 0
        private set
    var statusText: String? = null
        private set

    class DetailBean {
        var id = 0
        var adsId = ""
        var adName: String? = null
        var adsCode: String? = null
        var adType = 0
        var bdStyle = 0
        var displayMode = 0
        var displayCount = 0
        var title: String? = null
        var remark: String? = null
        /**
         * Compared against AdResource codes; it decides which SDK version the report functions
         * look up.
         */
        var resource = 0
        var timestamp: String? = null
        var apkPackNames: String? = null
        var packName: String? = null
        var downloadDetail: String? = null
        var detailUrl: String? = null
        var source: String? = null
        var linkType = 0
        var webUrl: String? = null
        var browserType = 0
        var adsImg: String? = null
        var btnName: String? = null
        var isExceptionTimeSwitch = 0
        var adsDetail: String? = null
        var isAdIcon = 0
        var isPreload = 0
        var nowtime: String? = null
        var freemins: String? = null
        var AdCount = 0
        var classCode: String? = null
        var intervalTime: String? = null
        var clickReload = 0
        /**
         * toAdParam uses only element 0's appId, so a null or empty list makes that call throw.
         */
        var commonSwitch: List<CommonSwitchBean>? = null
        var track_id = 0L

        class CommonSwitchBean {
            var switchName: String? = null
            var switchCode: String? = null
            var appId: String? = null
            var adsId: String? = null
            var verName: String? = null
            var sort = 0
            var channel: String? = null
            var status = 0
            var nowtime: String? = null
            var freemins: String? = null
        }
    }
}
