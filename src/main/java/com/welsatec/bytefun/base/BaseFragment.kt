/*
 * Base fragment that runs suspend requests tied to its lifecycle, shows a shared loading dialog,
 * and collects Rx disposables. fetch runs the request off the main thread and always dismisses the
 * loading dialog when it finishes. On success it passes a non-null value to result; on failure it
 * calls errorHandler and shows a toast. Network failures also post a NetworkError event on the
 * default EventBus. Disposables added through addRequest live from onCreate to onDestroy.
 */
package com.welsatec.bytefun.base

import android.content.Context
import com.welsatec.bytefun.BuildConfig
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.welsatec.bytefun.base.dialog.Loading
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.net.ConnectException
import java.net.SocketTimeoutException

open class BaseFragment : Fragment() {

    /**
     * Created in onCreate and disposed in onDestroy; addRequest before onCreate adds nothing
     * because of the safe call.
     */
    private var reqContainer: CompositeDisposable? = null


    /**
     * One dialog instance per fragment, reused by every showLoading/dismissLoading pair.
     */
    private val loading by lazy { Loading() }

    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Launched on lifecycleScope, so the toast runs on the main thread and is dropped once the
     * fragment is destroyed; a null msg shows nothing.
     */
    fun toast(msg: String?) = lifecycleScope.launch {
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun toast(msg: String?, duration: Int) = lifecycleScope.launch {
        if (msg != null) {
            Toast.makeText(mContext, msg, duration).show()
        }
    }

    /**
     * 发起请求
     */
    fun <T : Any> fetch(
        request: suspend () -> T?,
        errorHandler: (() -> Unit)? = null,
        result: (T) -> Unit
    ): Job {
        return lifecycleScope.launch {
            // The request runs on Dispatchers.Default and every exception becomes null, so the
            // outer coroutine never fails.
            val resp = withContext(Dispatchers.Default) {
                try {
                    request()
                }catch (s:SocketTimeoutException){
                    // This block runs on a background thread, so the dialog, errorHandler and
                    // toast work is sent back through lifecycleScope onto the main thread.
                    lifecycleScope.launch {
                        dismissLoading()
                        errorHandler?.invoke()
                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(NetworkError())
                    }
                    null
                }catch (c:ConnectException){
                    lifecycleScope.launch {
                        dismissLoading()
                        errorHandler?.invoke()
                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(NetworkError())
                    }
                    null
                }catch (e: Exception) {
                    lifecycleScope.launch {
                        dismissLoading()
                        errorHandler?.invoke()
                        // Other exceptions are only shown, as e.toString(), when BUILD_TYPE is
                        // "debug".
                        when (BuildConfig.BUILD_TYPE) {
                            "debug" -> {
                                Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    null
                }
            }
            // A null from request itself is handled like a failure: only the dialog is dismissed,
            // and result is not called.
            if (resp != null) {
                dismissLoading()
                result(resp)
            } else {
                dismissLoading()
            }
        }
    }

    fun showLoading(cancelable: Boolean = false) {
        // The isAdded check stops a second show under the same "loading" tag while the dialog is
        // up.
        if (!loading.isAdded) {
            loading.isCancelable = cancelable
            loading.show(childFragmentManager, "loading")
        }
    }

    fun dismissLoading() {
        // dismissAllowingStateLoss still works after the fragment's state has been saved.
        if (loading.isAdded) loading.dismissAllowingStateLoss()
    }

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
