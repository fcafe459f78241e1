/*
 * Holds a user's id, nickname, head, money as a Float and share code.
 */
package com.welsatec.bytefun.http

data class UserInfo(

    val id: Int,
    val nickName: String,
    val head: String,
    val money: Float,
    val shareCode: String
) {
}
