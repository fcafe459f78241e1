/*
 * Registry of ClickEvent objects; add stores each under its eventDesc, so adding an existing
 * eventDesc replaces the earlier entry.
 */
package com.welsatec.bytefun.utils

class DefinedEvents {
    // events keyed by their description code
    val map: HashMap<String, ClickEvent> = hashMapOf()


    fun add(category: String, region: String, eventDesc: String, code: String) {
        map[eventDesc] = ClickEvent(category,region,eventDesc,code)
    }

    operator fun invoke(block: (DefinedEvents.() -> Unit)) {
        block.invoke(this)
    }
}
