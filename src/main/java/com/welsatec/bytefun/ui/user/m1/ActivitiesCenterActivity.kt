/*
 * Activities center screen with a user header (avatar, nickname, crown flag), shortcuts to
 * PilipalaActivity and MemberCenterActivity, and a list of activity banners. onCreate first paints
 * the header from cached user info, wires the click handlers, and then fetches the banner list.
 * Each onResume fetches fresh user info, stores it as JSON in FzPref.userInfo and repaints the
 * header. Banner taps are routed by jumpType, and taps on the avatar or nickname send only guest
 * users (userType 0) to LoginActivity. activitiesAdapter and emptyView are created in onCreate
 * before getActivities runs, because its callbacks use both.
 */
package com.welsatec.bytefun.ui.user.m1

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.PreventDoubleListener
import com.welsatec.bytefun.config.getCacheUserInfo
import com.welsatec.bytefun.databinding.ActivityActivitiesCenterBinding
import com.welsatec.bytefun.http.ActivitiesResult
import com.welsatec.bytefun.http.CommonRepo
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.http.UserRepo
import com.welsatec.bytefun.ui.user.login.LoginActivity
import com.welsatec.bytefun.ui.user.m0.MemberCenterActivity
import com.welsatec.bytefun.ui.user.m0.PilipalaActivity
import com.welsatec.bytefun.ui.user.other.ExternalWebActivity
import com.welsatec.bytefun.utils.PhoneUtils
import com.welsatec.bytefun.utils.WechatUtils
import com.welsatec.bytefun.utils.loadCircleImage
import com.welsatec.bytefun.widget.EmptyView

class ActivitiesCenterActivity : BaseActivity() {

    override val binding: ActivityActivitiesCenterBinding by lazy {
        ActivityActivitiesCenterBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cached info paints the header at once, before the network call in onResume; a null
        // cache leaves the layout defaults.
        val cacheUserInfo = getCacheUserInfo()
        cacheUserInfo?.apply {
            refreshUI(this)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        // PreventDoubleListener filters repeated taps. Only userType 0 goes to login; logged-in
        // users get no action here.
        binding.ivAvatar.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                getCacheUserInfo()?.apply {
                    if (userType == 0) {
                        Mob.click(this@ActivitiesCenterActivity, "activities_center_login")
                        gotoLogin()
                    }
                }
            }
        })
        // Same guest-only login behaviour as the avatar, so either header element works.
        binding.tvNickname.setOnClickListener(object : PreventDoubleListener() {
            override fun onPreventDoubleClick(view: View?) {
                getCacheUserInfo()?.apply {
                    if (userType == 0) {
                        Mob.click(this@ActivitiesCenterActivity, "activities_center_login")
                        gotoLogin()
                    }
                }
            }
        })

        binding.ivPilipalaRights.setOnClickListener(object : PreventDoubleListener(){
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(this@ActivitiesCenterActivity, "activities_go_huddle_app_center")
                startActivity(Intent(this@ActivitiesCenterActivity, PilipalaActivity::class.java))
            }
        })

        binding.ivMemberCenter.setOnClickListener(object : PreventDoubleListener(){
            override fun onPreventDoubleClick(view: View?) {
                Mob.click(this@ActivitiesCenterActivity, "activities_go_member_center")
                startActivity(Intent(this@ActivitiesCenterActivity, MemberCenterActivity::class.java))
            }

        })

        // 优惠活动列表
        emptyView = EmptyView(this).apply {
            // One EmptyView is created here and reused in every empty or failed case of
            // getActivities.
            setErrorText("暂无优惠券")
        }
        binding.couponRv.layoutManager = LinearLayoutManager(this)
        activitiesAdapter = ActivitiesAdapter(R.layout.item_activities_list)
        binding.couponRv.adapter = activitiesAdapter
        // The tap is routed by jumpType: 1 opens a mini program by miniproId, 3 opens jumpUrl with
        // ACTION_VIEW, 4 starts a class in this package named by jumpUrl, and 5 loads jumpUrl in
        // ExternalWebActivity. Any other value does nothing.
        activitiesAdapter?.setOnItemClickListener { adapter, view, position ->
            Mob.click(view.context, "activities_coupon_click")
            val item = adapter.data.get(position) as ActivitiesResult
            when (item.jumpType) {
                1 -> { // 跳转小程序
                    WechatUtils.jumpOtherApplet(item.miniproId, null)
                }

                3 -> { // 跳转外部页面
                    item.jumpUrl?.let { openWithSchema(it) }
                }

                4 -> { // 跳转app内页面
                    try {
                        val intent = Intent()
                        // jumpUrl must hold a fully qualified class name, e.g.
                        // "com.welsatec.bytefun.ui.user.m0.PilipalaActivity". A null jumpUrl or an
                        // unknown class throws, and the exception is caught and only printed.
                        intent.component = ComponentName(view.context.packageName, item.jumpUrl!!)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                5 -> {
                    // jumpUrl is passed under the key "url" even when it is null.
                    val intent = Intent(view.context, ExternalWebActivity::class.java).putExtra("url", item.jumpUrl)
                    startActivity(intent)
                }
            }
        }

        getActivities()
    }

    /**
     * The guest check is repeated here, so only userType 0 is ever routed to LoginActivity.
     */
    private fun gotoLogin() {
        getCacheUserInfo()?.apply {
            if (userType == 0) {
                startActivity(Intent(this@ActivitiesCenterActivity, LoginActivity::class.java))
            }
        }
    }

    private fun openWithSchema(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // FLAG_ACTIVITY_NEW_TASK is added to the view intent. If no app can handle the URL,
            // the exception is caught and a toast is shown instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "打开失败，没找到对应程序", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getActivities() {
        // A non-empty list is shown. A null or empty list, a non-zero errorCode or a request error
        // each clear the list and show emptyView.
        val disposable = CommonRepo.getActivitiesConfigs("54")
            .subscribe({ data ->
                if (data.errorCode == 0) {
                    // takeIf yields null for an empty list and apply returns its receiver, so the
                    // run branch runs exactly when the result is null or empty.
                    data.result?.takeIf { it.isNotEmpty() }?.apply {
                        Log.d(TAG, "getActivities: ${this.size}")
                        activitiesAdapter?.setList(this)
                    } ?: run {
                        emptyView?.apply {
                            activitiesAdapter?.setList(null)
                            activitiesAdapter?.setEmptyView(this)
                        }
                    }
                } else {
                    emptyView?.apply {
                        activitiesAdapter?.setList(null)
                        activitiesAdapter?.setEmptyView(this)
                    }
                }
            }, { error ->
                emptyView?.apply {
                    activitiesAdapter?.setList(null)
                    activitiesAdapter?.setEmptyView(this)
                }
            })
        addRequest(disposable)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header updates after returning from the login or member
        // center screens.
        getUserInfo()
    }


    private fun getUserInfo() {
        val disposable = UserRepo.getUserInfo()
            .subscribe({ result ->
                result?.result?.apply {
                    // The fresh info is saved as JSON before repainting. Errors are swallowed, so
                    // the header keeps its previous state.
                    FzPref.userInfo = Gson().toJson(this)
                    refreshUI(this)
                }
            }, {  })
        addRequest(disposable)
    }

    private fun refreshUI(userInfoResult: UserInfoResult) {
        // 判断一下当前会员状态
        if (userInfoResult.isMember) { // 是会员
            binding.ivLevelFlag.setBackgroundResource(R.drawable.ic_gold_crown)
            binding.ivLevelFlag.visibility = View.VISIBLE
        } else {
            binding.ivLevelFlag.setBackgroundResource(R.drawable.ic_gray_crown)

            if (userInfoResult.userType == 0) {
                binding.ivLevelFlag.visibility = View.GONE
            } else {
                binding.ivLevelFlag.visibility = View.VISIBLE
            }
        }

        // 个人信息
        if (userInfoResult.userType == 0) {
            binding.tvNickname.text = "点击登录"
            binding.ivAvatar.loadCircleImage(R.drawable.ic_guest_avatar)
        } else {
            // For userType 1 the nickname goes through PhoneUtils.changPhoneNumber, while other
            // logged-in types show it as is. A null nickname or headimgurl leaves the previous
            // text or image.
            userInfoResult.nickname?.apply {
                if (userInfoResult.userType == 1) {
                    binding.tvNickname.text = PhoneUtils.changPhoneNumber(this)
                } else {
                    binding.tvNickname.text = this
                }
            }
            userInfoResult.headimgurl?.apply {
                binding.ivAvatar.loadCircleImage(this)
            }
        }
    }


    /**
     * Both fields stay null until onCreate assigns them; the safe calls in getActivities rely on
     * this.
     */
    private var activitiesAdapter: ActivitiesAdapter? = null
    private var emptyView: EmptyView? = null
    /**
     * Binds only bannerUrl into R.id.iv; every other field is used only by the click handler.
     */
    private inner class ActivitiesAdapter(@LayoutRes layoutResId: Int) :
        BaseQuickAdapter<ActivitiesResult, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: ActivitiesResult) {
            Glide.with(holder.itemView.context).load(item.bannerUrl).into(holder.getView<ImageView>(R.id.iv))
        }

    }



}
