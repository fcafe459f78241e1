/*
 * Subclasses supply adParam, and wrapper_name holds the runtime subclass's simple name in
 * brackets.
 */
package com.welsatec.bytefun.ad.data

import com.welsatec.bytefun.ad.AdParam

abstract class AdWrapper {
    abstract val adParam : AdParam
    val wrapper_name = "["+this::class.java.simpleName+"]"
}
