/*
 * Gives a Predicate for RxJava filter chains. Codes 802 and 803 call tokenInvalid and 807 calls
 * tokenForbidden, and each of these drops the reply. All other codes pass.
 */
package com.welsatec.bytefun.http

import com.welsatec.bytefun.FzApp
import io.reactivex.functions.Predicate

object UserFilter {

    val filter = Predicate<BaseBean> {

        when (it.errorCode) {


            802, 803 -> {
                FzApp.instance.tokenInvalid()
                false
            }


            807 -> {
                FzApp.instance.tokenForbidden()
                false

            }

            else -> {
                true
            }

        }
    }
}
