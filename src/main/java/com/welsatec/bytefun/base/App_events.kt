/*
 * Filters a Base response into either the response or null. checkToken, justError and checkError
 * treat code 2 alike: they post a TokenInvalid EventBus event and return null. justError and
 * checkError then show the message as a short toast on the main thread for any other non-zero
 * code. They differ only in whether that failed response is passed on.
 */
package com.welsatec.bytefun.base

import android.widget.Toast
import com.welsatec.bytefun.FzApp
import com.welsatec.bytefun.http.Base
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

fun <T> Base<T>.checkToken(): Base<T>? {
  if (code == 2) {
    EventBus.getDefault().post(TokenInvalid())
    return null
  }
  return this
}

/**
 * Example: code 5 shows a toast and still returns the response, so callers must check code
 * themselves.
 */
fun <T> Base<T>.justError(): Base<T>? {
  if (code == 2) {
    EventBus.getDefault().post(TokenInvalid())
    return null
  }
  if (code != 0) {
    GlobalScope.launch {
      launch(Dispatchers.Main) {
        Toast.makeText(FzApp.instance, message.toString(), Toast.LENGTH_SHORT).show()
      }
    }
    return this
  }
  return this
}

/**
 * Unlike justError, a failed response becomes null after the toast, so only code 0 passes through.
 */
fun <T> Base<T>.checkError(): Base<T>? {
  if (code == 2) {
    EventBus.getDefault().post(TokenInvalid())
    return null
  }
  if (code != 0) {
    GlobalScope.launch {
      launch(Dispatchers.Main) {
        Toast.makeText(FzApp.instance, message.toString(), Toast.LENGTH_SHORT).show()
      }
    }
    return null
  }
  return this
}

/**
 * Gives no event and no toast; code 2 is just another non-zero code and returns null.
 */
fun <T> Base<T>.check(): Base<T>? {
  if (code != 0) {
    return null
  }
  return this
}
