package com.welsatec.bytefun.http.bean

import org.junit.Assert.assertEquals
import org.junit.Test

/** The pay screens treat an Alipay payment as paid only when resultStatus is "9000". */
class AlipayResultTest {
    @Test
    fun readsStatusAndResultFromThePayV2Map() {
        val paid = AlipayResult(mapOf("resultStatus" to "9000", "result" to "{\"ok\":1}", "memo" to ""))
        assertEquals("9000", paid.resultStatus)
        assertEquals("{\"ok\":1}", paid.result)
        assertEquals("6001", AlipayResult(mapOf("resultStatus" to "6001", "memo" to "cancel")).resultStatus)
    }
}
