/*
 * Holds one analytics event's category, region, description and code strings.
 */
package com.welsatec.bytefun.utils

class ClickEvent(val category: String, val region: String, val eventDesc: String, val code: String)
