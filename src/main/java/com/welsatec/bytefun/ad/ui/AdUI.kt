package com.welsatec.bytefun.ad.ui

/** Marks a screen that shows ads. */
interface AdUI
