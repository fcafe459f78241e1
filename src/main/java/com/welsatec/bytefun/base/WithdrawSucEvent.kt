/*
 * Holds a single money value as a String, set at construction and read-only afterwards.
 */
package com.welsatec.bytefun.base

class WithdrawSucEvent(val money: String)
