/*
 * Shows a full-screen consent dialog that the user must answer: a notice with two tappable
 * agreement links, two toggle checkboxes, and accept and reject buttons that report back through
 * callbacks the host assigns. The framework calls onCreate first to set the frameless style, then
 * onCreateView to inflate the binding, then onViewCreated to build the text and wire the buttons,
 * and onActivityCreated to size the window. The toggle states live in checks0 and checks1 under
 * key 0. Only the accept handler reads them, to decide what it passes to onRequestPermission.
 */
package com.welsatec.bytefun.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.welsatec.bytefun.R
import com.welsatec.bytefun.config.Urls
import com.welsatec.bytefun.databinding.PermissionNoticeBinding

// 权限弹窗
class PermissionNotice : DialogFragment() {

    /**
     * Assigned in onAttach and used to build the link intents, so the link taps need the fragment
     * to be attached.
     */
    lateinit var mContext: Context
    lateinit var binding: PermissionNoticeBinding

    var onDismiss: (() -> Unit)? = null             // - 弹窗消失后的回调
    var onRequestPermission: ((isPermission: Boolean) -> Unit)? = null     // - 是否同意申请权限
    var onDisagree: (() -> Unit)? = null            // - 不同意回调

    /**
     * Key 0 holds 1 for checked and 0 for unchecked. Because it starts at 1, pressing accept
     * without touching anything reports true.
     */
    private val checks0: SparseIntArray = SparseIntArray().apply { put(0, 1) }   // - 权限 P0 默认选中
    private val checks1: SparseIntArray = SparseIntArray().apply { put(0, 1) }   // - 权限 P1 默认选中
    var checks: SparseIntArray = SparseIntArray().apply { put(0, 1) }   // - 默认选中

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Committing with commitAllowingStateLoss lets the dialog be shown even after the host has
     * saved its state, where a plain commit would throw; both buttons likewise close it with
     * dismissAllowingStateLoss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.also {
            // MATCH_PARENT width and height make the dialog window cover the whole screen behind
            // the consent layout.
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#cc000000")))
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.setDimAmount(0.8f)
            it.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE)
            it.navigationBarColor = Color.parseColor("#FF121212")
        }
        // With cancel turned off, back presses and outside touches do not close the dialog, so
        // only the accept and reject buttons dismiss it.
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.MitoTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is set here and then used by contentSpan and the listeners in onViewCreated,
        // so those must run after this method.
        binding = PermissionNoticeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentSpan()

        binding.btnPermissionP0.setOnClickListener {
            // The first branch flips the stored value, and the second sets the icon from the new
            // value. For example, the first tap turns 1 into 0 and shows check_n.
            if (checks0.get(0) == 0) {
                checks0.put(0, 1)
            } else {
                checks0.put(0, 0)
            }
            if (checks0.get(0) == 0) {  // 未被勾选
                binding.checkP0.setImageResource(R.drawable.permission_notice_check_n)
            } else {
                binding.checkP0.setImageResource(R.drawable.permission_notice_check_y)
            }
        }
        binding.btnPermissionP1.setOnClickListener {
            if (checks1.get(0) == 0) {
                checks1.put(0, 1)
            } else {
                checks1.put(0, 0)
            }
            if (checks1.get(0) == 0) {  // 未被勾选
                binding.checkP1.setImageResource(R.drawable.permission_notice_check_n)
            } else {
                binding.checkP1.setImageResource(R.drawable.permission_notice_check_y)
            }
        }

        binding.btnAccept.setOnClickListener {  // 同意
            // Reports true when at least one of the two boxes is checked, and false only when both
            // are 0. The callback runs before the dialog is dismissed.
            if ((checks0.get(0) == 1) || (checks1.get(0) == 1)) {
                onRequestPermission?.invoke(true)
            } else {
                onRequestPermission?.invoke(false)
            }
            dismissAllowingStateLoss()
        }
        // Rejecting calls only onDisagree, never onRequestPermission.
        binding.btnReject.setOnClickListener {
            onDisagree?.invoke()
            dismissAllowingStateLoss()
        }
    }

    // - 内容信息设置
    private fun contentSpan() {
        val content = SpannableStringBuilder()
        content.append(
            SpannableString(
                "为了更好地保障您的个人权益，在您使用我们的产品前，"
                        + "请务必审慎阅读"
            )
        )
        // - 《用户须知》
        val userNotice = SpannableString("《用户须知》")
        // The span covers the whole bracketed title, so a tap anywhere on it starts WebActivity
        // with the "url" extra that WebActivity reads.
        userNotice.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(mContext, WebActivity::class.java).putExtra("url", Urls.USER_NOTICE))
            }
        }, 0, userNotice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.append(userNotice)
        content.append(SpannableString("与"))
        // - 《隐私协议》
        val privacy = SpannableString("《隐私协议》")
        privacy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(mContext, WebActivity::class.java).putExtra("url", Urls.PRIVACY_NOTICE))
            }
        }, 0, privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.append(privacy)
        content.append(
            SpannableString("内的所有条款。我们非常重视您的个人信息和隐私保护。"
                    + "\n"
                    + "若您同意以上内容，请点击“同意并继续”，开始使用我们的产品服务。"
            )
        )
        binding.tvContent.text = content
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    // - 标题消息
    private fun titleSpan() {
        // Builds a two-line title in a local builder. Each segment gets its own color span, and
        // the middle segment is also sized 18 in density-independent units because the second
        // AbsoluteSizeSpan argument is true.
        val title = SpannableStringBuilder()
        val spanStringFront = SpannableString("想要解锁")
        spanStringFront.setSpan(
            ForegroundColorSpan(-0xbbb2a5),
            0,
            spanStringFront.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        title.append(spanStringFront)
        val spanStringMiddle = SpannableString("全部功能")
        spanStringMiddle.setSpan(
            ForegroundColorSpan(-0x6e9501),
            0,
            spanStringMiddle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStringMiddle.setSpan(
            AbsoluteSizeSpan(18, true),
            0,
            spanStringMiddle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        title.append(spanStringMiddle)
        title.append("\n")
        val spanStringEnd = SpannableString("以下选择可是必备姿势哦！")
        spanStringEnd.setSpan(
            ForegroundColorSpan(-0xbbb2a5),
            0,
            spanStringEnd.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        title.append(spanStringEnd)
    }
}
