/*
 * Shows a dialog with a picture loaded from a Drive's popimg. Tapping the picture opens a WeChat
 * mini program from the Drive's appid and jumpurl and logs a click event, while the close button
 * dismisses the dialog. The Drive travels through the fragment arguments: newInstance stores it
 * under "drive" and onCreate reads it back before the view is built.
 */
package com.welsatec.bytefun.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.welsatec.bytefun.base.dialog.AbsDialog
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.config.onSingleClick
import com.welsatec.bytefun.databinding.MiniDialogBinding
import com.welsatec.bytefun.http.Drive
import com.welsatec.bytefun.utils.WechatUtils

class MiniDialog: AbsDialog() {

    companion object {

        /**
         * The Drive is put in the arguments rather than a constructor, so a fragment the system
         * recreates still gets it back.
         */
        fun newInstance(drive: Drive): MiniDialog {
            return MiniDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable("drive", drive)
                arguments = bundle
            }
        }
    }

    private lateinit var binding: MiniDialogBinding
    private lateinit var drive: Drive

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads drive for both the image and the jump.
        drive = arguments?.get("drive") as Drive
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MiniDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(mContext)
            .load(drive.popimg)
            .into(binding.ivPop)

        binding.btnClose.onSingleClick {
            // Dismisses even after the state has been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        binding.ivPop.onSingleClick {
            navigateMiniApp()
            Mob.click(mContext, "user_channel_picture")
        }
    }

    private fun navigateMiniApp() {
        WechatUtils.jumpOtherApplet(drive.appid, drive.jumpurl)
    }
}
