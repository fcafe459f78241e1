/*
 * Wraps a nullable, serializable list of CategoryData results, extending BaseBean.
 */
package com.welsatec.bytefun.http

import java.io.Serializable

data class CategoryBean(
    var result: ArrayList<CategoryData>? = null
) : BaseBean(), Serializable
