/*
 * Shared mutable top-level card lists, one per category, that live for the whole process.
 */
package com.welsatec.bytefun.ui

import com.welsatec.bytefun.http.Card

val wordList = arrayListOf<Card>()
val fruitList = arrayListOf<Card>()
val animalList = arrayListOf<Card>()
