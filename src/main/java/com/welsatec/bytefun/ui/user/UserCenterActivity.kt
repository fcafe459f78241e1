/*
 * Hosts a MemberFragment in R.id.container and turns its callbacks into this activity's result.
 * Back gives RESULT_CANCELED, and a successful payment gives RESULT_OK with an intent that may
 * carry extras. Both callbacks finish the screen, so the caller learns the outcome through its
 * result handling.
 */
package com.welsatec.bytefun.ui.user

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.databinding.UserCenterActivityBinding

/**
 * 描述：个人中心
 */
class UserCenterActivity : BaseActivity() {
    override val binding: UserCenterActivityBinding by lazy{
        UserCenterActivityBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the fragment restored after recreation, or else creates one with argument 1. The
        // callbacks below are then set on whichever instance is shown, since lambdas are not
        // restored with the fragment.
        val memberFragment = supportFragmentManager.findFragmentById(R.id.container) as MemberFragment?
            ?: MemberFragment.newInstance(1)
        memberFragment.onBack = {
            Log.d(TAG, "onBack------------: ")
            setResult(RESULT_CANCELED)
            finish()
        }
        // With type fixed at -1 and path at null, the checks in onPaySucc add neither the "type"
        // nor the "path" extra.
        val type = -1
        val path: String? = null
        memberFragment.onPaySucc = {
            val resultIntent = Intent()
            if (type != -1) {
                resultIntent.putExtra("type", type)
            }
            path?.let { resultIntent.putExtra("path", it) }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        // A recreated activity keeps the restored fragment. This commit still runs if state was
        // already saved, but the added fragment may be lost on restore.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, memberFragment)
            .commitAllowingStateLoss()
    }
}
