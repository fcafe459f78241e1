/*
 * Reply to getUserInfo, holding BaseBean's fields plus a result that may be null.
 */
package com.welsatec.bytefun.http

data class UserInfoBean(
    var result: UserInfoResult? = null
) : BaseBean() {
}
