/*
 * Gathers integer codes naming ad sources in the companion object of a runtime-retained annotation
 * class; the codes are compared with AdParam.resource.
 */
package com.welsatec.bytefun.ad

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Runtime retention keeps the annotation readable through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class AdResource {
    companion object {

        const val AD_NO_USE = 0 //不适用广告组件

        const val AD_SELF = 1
        /**
         * In the report functions only AD_GDT, AD_GDT_20 and AD_TOUTIAO select an SDK version; any
         * other code skips reporting entirely.
         */
        const val AD_GDT = 2
        const val AD_ZAKER = 3 //扎客
        const val AD_BAIDU = 4

        const val AD_ADMOB = 5
        const val AD_CPM = 6
        const val AD_BAIDU1 = 8
        const val AD_WANKA = 9//玩咖

        const val AD_TOUTIAO = 10
        const val AD_TOUTIAO_EXPRESS = 106
        const val AD_DIANGUAN = 11
        const val AD_360 = 12
        /**
         * AD_XIAOCHENGXU表示 小程序广告
         * AD_SELF_X 表示 本地广告模式
         */
        const val AD_XIAOCHENGXU = 13
        const val AD_SELF_X = 14

        const val AD_GDT_20 = 15
        const val AD_GDT_20P = 16
        const val AD_OPPO = 17
        const val AD_GDT_SSP = 18
        const val AD_GDT_EXPRESS = 26
        const val AD_GDT_CONTENT = 28

    }
}
