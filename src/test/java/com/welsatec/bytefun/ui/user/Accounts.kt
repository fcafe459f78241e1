package com.welsatec.bytefun.ui.user

import com.google.gson.Gson
import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.http.PayRepo
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.UserRepo
import stubserver.StubServer

/** Guest, user and member states made on the stand-in server through the app's repos, cached as the app does. */
object Accounts {
    const val PHONE = "13812345678"

    fun guest(): UserInfoResult {
        FzPref.reportInfoUnionId = "union-test-1"
        login("", "", 0)
        return info()
    }

    /** A phone user; a member after paying the VIP product (paid only through the server's test hook). */
    fun user(server: StubServer, member: Boolean = false): UserInfoResult {
        guest()
        var sent = false
        UserRepo.getVerCode(PHONE, 1).subscribe({ sent = true }, {})
        TestKit.idleUntil(what = "sms code") { sent }
        login(PHONE, server.smsCode(PHONE)!!, 1)
        if (!member) return info()
        var paid = false
        PayRepo.pay(101, 1, FzPref.reportInfoUnionId, "ALIPAY").subscribe({ paid = true }, {})
        TestKit.idleUntil(what = "vip order") { paid }
        server.markOrderPaid(server.lastOrderId())
        return info()
    }

    private fun login(phone: String, code: String, type: Int) {
        var token: String? = null
        UserRepo.login(phone, code, "", type).subscribe({ token = it.result }, {})
        TestKit.idleUntil(what = "login") { token != null }
        FzPref.token = token!!
    }

    private fun info(): UserInfoResult {
        var user: UserInfoResult? = null
        UserRepo.getUserInfo().subscribe({ user = it.result }, {})
        TestKit.idleUntil(what = "user info") { user != null }
        FzPref.userInfo = Gson().toJson(user)
        return user!!
    }
}
