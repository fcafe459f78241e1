/*
 * Serializable category entry; wallType has no default, so callers must supply it.
 */
package com.welsatec.bytefun.http

import java.io.Serializable

data class CategoryData(
    var id: String? = "",
    var wallType: Int,
    var category: String? = "",
    var displayOrder: Int? = 0
) : Serializable
