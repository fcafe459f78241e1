/*
 * Carries the fields needed to identify and report one ad; toAdParam fills it from an AdConfig and
 * the report functions read it.
 */
package com.welsatec.bytefun.ad

class AdParam(var id: Int = 0,
              var resource: Int = 0,
              var appId: String? = null,
              var adsId: String = "",
              var adsCode: String? = null,
              var adCount: Int = 1,
              var adType: Int = 0,
              var adRemark: String? = null,
              var track_id: Long = 0)
