/*
 * Checks DateUtils.calcDuration's countdown text at each unit boundary.
 */
package com.welsatec.bytefun.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The member page's promotion and unpaid-order countdowns show DateUtils.calcDuration. */
class DateUtilsTest {
    @Test
    fun countdownTextRollsOverAtEachUnit() {
        assertEquals("00:59", DateUtils.calcDuration(59))
        assertEquals("01:00", DateUtils.calcDuration(60))
        assertEquals("30:00", DateUtils.calcDuration(1800))
        assertEquals("59:59", DateUtils.calcDuration(3599))
        // From 3600 s the hour field appears; 3665 s is 1 h, 1 min and 5 s.
        assertEquals("01:00:00", DateUtils.calcDuration(3600))
        assertEquals("01:01:05", DateUtils.calcDuration(3665))
    }
}
