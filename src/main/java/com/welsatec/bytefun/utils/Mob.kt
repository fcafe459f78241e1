package com.welsatec.bytefun.utils

/**
 * Built once, when this file's class is first loaded. Entries are keyed by eventDesc.
 */
val events = DefinedEvents().apply {
    invoke {
        add("开屏页","新人引导展示", "new_guide_show","")
    }
}
