/*
 * Holds a mutable status code and text, defaulting to zero and empty.
 */
package com.welsatec.bytefun.ad.config

class MaoBean(var status: Int=0, var statusText:String = "")
