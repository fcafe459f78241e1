package com.welsatec.bytefun.base.switch_

/**
 * Reply of AppKeeper/GetCommonSwitchList: one entry per switch name, status 1 = on.
 */
data class CommonSwitchResult(
    var apkList: List<SwitchItem>? = null
) {
    data class SwitchItem(
        var name: String = "",
        var status: Int = 0
    )
}
