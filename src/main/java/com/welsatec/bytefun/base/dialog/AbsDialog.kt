/*
 * Base DialogFragment that gives subclasses a transparent window, a shared loading indicator,
 * coroutine requests and cleanup of RxJava subscriptions. fetch runs a suspend request off the
 * main thread in lifecycleScope, hides the loading dialog, reports network failures by toast and a
 * NetworkError event, and passes only non-null results to its callback. showLoading and
 * dismissLoading toggle one lazily created Loading fragment in the host activity. Disposables
 * given to addRequest are collected from onCreate and disposed together in onDestroy.
 */
package com.welsatec.bytefun.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.base.NetworkError
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

abstract class AbsDialog : DialogFragment() {
    lateinit var mContext: Context

    /**
     * Optional callback, invoked after the framework's own dismiss handling has finished.
     */
    var onDismiss: (() -> Unit)? = null
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * 解决Can not perform this action after onSaveInstanceState
     * @param manager FragmentManager
     * @param tag String?
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent window background lets the dialog's own layout define its visible shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * A request that returns null is treated like a failure: result is never called. Because the
     * job belongs to lifecycleScope, it is cancelled when this fragment is destroyed.
     */
    fun <T> fetch(request: suspend () -> T?, result: (result: T) -> Unit): Job {
        return lifecycleScope.launch {
            val res = withContext(Dispatchers.Default) {
                try {
                    request()
                } catch (e: SocketTimeoutException) {
                    // Toasts and fragment dismissal must run on the main thread, so each catch
                    // block launches back into lifecycleScope instead of acting from the Default
                    // dispatcher.
                    lifecycleScope.launch {
                        dismissLoading()
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(NetworkError())
                    }
                    null
                } catch (e: ConnectException) {
                    lifecycleScope.launch {
                        dismissLoading()
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(NetworkError())
                    }
                    null
                } catch (e: Exception) {
                    lifecycleScope.launch {
                        dismissLoading()
                        // Only a build type of "debug" shows the exception text; in every other
                        // build a general failure just returns null without a message.
                        when (BuildConfig.BUILD_TYPE) {
                            "debug" -> {
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    null
                }
            }
            // This also runs after a failure, once the catch block has started its own dismissal;
            // the isAdded check in dismissLoading makes the second call do nothing.
            dismissLoading()
            res?.let { result(it) }
        }
    }

    /**
     * One Loading instance is reused for every show and dismiss, created on first access.
     */
    private val loading: Loading by lazy { Loading() }

    fun showLoading(cancelable: Boolean = false) {
        // The isAdded check stops the same fragment from being added twice. The indicator goes
        // into the activity's fragment manager, and nothing is shown if the fragment is not
        // attached to an activity.
        if (!loading.isAdded) {
            activity?.apply {
                loading.isCancelable = cancelable
                loading.show(this.supportFragmentManager, "loading")
            }
        }
    }

    fun dismissLoading() {
        if (this.loading.isAdded) {
            this.loading.dismissAllowingStateLoss()
        }
    }

    /**
     * Stays null until onCreate, so addRequest drops disposables passed before that. After
     * onDestroy it is disposed, and RxJava disposes anything added later immediately.
     */
    private var reqContainer: CompositeDisposable? = null

    fun addRequest(disposable: Disposable) {
        reqContainer?.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reqContainer = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        reqContainer?.dispose()
    }
}
