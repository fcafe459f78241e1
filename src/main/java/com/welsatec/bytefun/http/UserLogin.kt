/*
 * Holds a login record as an immutable value: device and session fields plus an optional nested
 * member, with only the equality, hashing, copy and toString that Kotlin data classes generate.
 */
package com.welsatec.bytefun.http

/**
 * The String fields are nullable but the Int fields are not, so absent text can be null while
 * numbers must be given; a null imsBhStMember means no member.
 */
data class UserLogin(
    val tokenId: String?,
    val account: String?,
    val appType: Int,
    val deviceNo: String?,
    val deviceToken: String?,
    val sysType: Int,
    val phoneModel: String?,
    val appVersion: String?,
    val openId: String?,
    val imsBhStMember: Member?
) {
    /**
     * money and currency are Float while totalMoney, cash and subsidy are String?, so arithmetic
     * across them needs a conversion first.
     */
    data class Member(
        val id: Int,
        val openid: String?,
        val nickname: String?,
        val head: String?,
        val gender: String?,
        val province: String?,
        val city: String?,
        val country: String?,
        val money: Float,
        val totalMoney: String?,
        val addTime: Long,
        val setTime: Int,
        val status: Int,
        val parentId: String?,
        val cash: String?,
        val receiveTime: String?,
        val shopId: String?,
        val uniacid: Int,
        val currency: Float,
        val isFictitious: Int,
        val phone: String?,
        val autograph: String?,
        val parentType: Int,
        val goodsId: String?,
        val alipay: String?,
        val alipayName: String?,
        val wxUniacid: String?,
        val unionid: String?,
        val chl: String?,
        val aldLinkKey: String?,
        val aldMediaId: String?,
        val token: String?,
        val wxUnionid: String?,
        val subsidy: String?,
        val tag: Int,
        val shareCode: String?,
        val ip: String?,
        val appTag: Int,
        val verCode: String?
    )
}
