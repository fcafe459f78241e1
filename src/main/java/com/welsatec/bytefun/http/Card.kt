/*
 * Card value: strings, integer id, sort and status, a Long timestamp and a mutable locked flag,
 * all defaulted.
 */
package com.welsatec.bytefun.http

data class Card(
    val characters: String = "",
    val bopomofo: String = "",
    val pic: String = "",
    val name: String = "",
    val englishWord: String = "",
    val chinesePronUrl: String = "",
    val englishPronUrl: String = "",
    val id: Int = 0,
    val sort: Int = 0,
    val status: Int = 0,
    val updateTimeDto: Long = 0,
    var locked: Boolean = false
)
