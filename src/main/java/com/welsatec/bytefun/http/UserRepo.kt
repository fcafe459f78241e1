/*
 * Sends login, user-info and SMS verification-code requests through a lazily created UserApi. Each
 * public method has a private builder that fills a HashMap, which convertMapToRequestBody turns
 * into one application/json body. The resulting Observable is composed with UserThreadTransformer,
 * so the call runs on an IO thread, results arrive on the Android main thread, and
 * UserFilter.filter decides which results reach the subscriber.
 */
package com.welsatec.bytefun.http

import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import com.welsatec.bytefun.utils.AppUtils

object UserRepo {

    /**
     * Created on first use, so AppUtils.getAppContext() must already return a context before any
     * request method runs.
     */
    private val userApi by lazy { UserApi.create(AppUtils.getAppContext()) }

    fun login(phone: String? = "",
              smsVerCode: String? = "",
              code: String? = "",
              loginType: Int): Observable<LoginBean> {
        return userApi.login(buildLogin(phone, smsVerCode, code, loginType)).compose(UserThreadTransformer())
    }

    private fun buildLogin(phone: String? = "",
                           smsVerCode: String? = "",
                           code: String? = "",
                           loginType: Int): RequestBody {
        val paramsMap = HashMap<String, Any>()
        // A null argument leaves its key out, while the empty-string default still sends it:
        // login(code = "abc", loginType = 2) produces
        // {"phone":"","smsVerCode":"","code":"abc","loginType":2}.
        phone?.let { paramsMap["phone"] = it }
        smsVerCode?.let { paramsMap["smsVerCode"] = it }
        code?.let { paramsMap["code"] = it }
        paramsMap["loginType"] = loginType

        return convertMapToRequestBody(paramsMap)
    }

    fun getUserInfo(): Observable<UserInfoBean> {
        return userApi.getUserInfo(buildUserInfo()).compose(UserThreadTransformer())
    }

    private fun buildUserInfo(): RequestBody {
        val paramsMap = HashMap<String, Any>()
        // Keeps the body from being an empty JSON object; it is always {"fake":""}.
        paramsMap["fake"] = ""
        return convertMapToRequestBody(paramsMap)
    }

    fun getVerCode(phone: String, smsType: Int): Observable<BaseBean> {
        return userApi.getVerCode(buildVerCode(phone, smsType)).compose(UserThreadTransformer())
    }

    private fun buildVerCode(phone: String, smsType: Int): RequestBody {
        val paramsMap = HashMap<String, Any>()
        paramsMap["phone"] = phone
        paramsMap["smsType"] = smsType
        return convertMapToRequestBody(paramsMap)
    }

    private fun convertMapToRequestBody(paramsMap: Map<String, Any>): RequestBody {
        val jsonObject = JSONObject()
        // A value that JSONObject rejects is only logged, and the body is still sent without that
        // key.
        paramsMap.forEach { (key, value) ->
            try {
                jsonObject.put(key, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
    }
}
