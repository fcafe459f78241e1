/*
 * Holds a nullable list of ActivitiesResult, plus the error and success fields from BaseBean.
 */
package com.welsatec.bytefun.http

import java.util.ArrayList

data class ActivitiesBean(
    var result: ArrayList<ActivitiesResult>? = null
) : BaseBean()
