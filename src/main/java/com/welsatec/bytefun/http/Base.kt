/*
 * Generic response envelope: code stays -1, message empty and data null unless Gson sets them.
 */
package com.welsatec.bytefun.http

class Base<T> {
    val code: Int = -1
    val message: String = ""
    val data: T? = null
}
