/*
 * Gives every UserRepo call the same threading: subscribe on the IO scheduler, deliver on the
 * Android main thread, then apply UserFilter.filter there to each emitted BaseBean.
 */
package com.welsatec.bytefun.http

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserThreadTransformer<T : BaseBean> : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(UserFilter.filter)
    }
}
