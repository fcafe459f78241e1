/*
 * Activity list response that also carries the shared BaseBean status fields.
 */
package com.welsatec.bytefun.base.repo

data class ActivitiesBean(var result: ArrayList<ActivitiesResult>? = null) : BaseBean()
