@file:JvmName("ConstantsKt")

package com.welsatec.bytefun.config

/**
 * Because of the file's JvmName, Java sees this as ConstantsKt.TAG_MAO_SWITCH, not ConstantsKtKt.
 */
const val TAG_MAO_SWITCH = "猫头鹰开关"
