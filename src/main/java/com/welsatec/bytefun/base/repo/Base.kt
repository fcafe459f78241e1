/*
 * Generic response wrapper; data can be read from outside but only set inside the class.
 */
package com.welsatec.bytefun.base.repo

class Base<T> {
    val code: Int = -1
    val message: String = ""
    var data: T? = null
        private set
}
