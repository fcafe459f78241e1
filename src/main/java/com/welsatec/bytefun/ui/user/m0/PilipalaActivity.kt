/*
 * Shows a list of apps taken from a remote config. Tapping an item launches that app if it is
 * installed, and otherwise downloads and installs its apk. getAppListConfig builds the
 * RecyclerView, wires the click handler and fetches the configs. A click leads either to the
 * installed app or to downloadApk, whose progress callback feeds DownloadDialog and, when
 * finished, hands the file to installApp. If install permission is missing, the unknown-sources
 * settings screen is opened. onActivityResult then retries with the file kept in downloadFile, so
 * downloadApk must set that field before the settings round trip.
 */
package com.welsatec.bytefun.ui.user.m0

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseActivity
import com.welsatec.bytefun.utils.Mob
import com.welsatec.bytefun.databinding.ActivityPilipalaBinding
import com.welsatec.bytefun.http.CommonRepo
import com.welsatec.bytefun.http.ConfigResult
import com.welsatec.bytefun.ui.user.other.DownloadDialog
import com.welsatec.bytefun.utils.AppUtils
import com.welsatec.bytefun.utils.FileUtil
import com.welsatec.bytefun.utils.isValidContextForGlide
import com.welsatec.bytefun.utils.PhoneUtils
import com.welsatec.bytefun.utils.download.HttpDownFileUtils
import java.io.File

class PilipalaActivity : BaseActivity() {

    /**
     * Kept as a field so the download callback can update and dismiss it; each download replaces
     * it with a new dialog.
     */
    private var downloadDialog: DownloadDialog? = null

    override val binding: ActivityPilipalaBinding by lazy {
        ActivityPilipalaBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.ivBack.setOnClickListener {
            finish()
        }

        getAppListConfig()
    }

    private fun getAppListConfig() {
        binding.appListRv.layoutManager = LinearLayoutManager(this)
        val appListAdapter = AppListAdapter(R.layout.item_app_list)
        binding.appListRv.adapter = appListAdapter

        // If remark is null, nothing happens. If the app is not installed and configFields is
        // null, nothing happens either.
        appListAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val result = adapter.data.get(position) as ConfigResult
            // remark holds the package name, configFields the apk url
            result.remark?.let { packageName ->
                if (AppUtils.isInstallApp(this, packageName)) {
                    Mob.click(view.context, "member_start_app")
                    AppUtils.startAppWithPackageName(this, packageName)
                } else {
                    result.configFields?.let { apkUrl ->
                        Mob.click(view.context, "member_download_apk")
                        downloadApk(apkUrl)
                    }
                }
            }
        }

        // The subscription is passed to addRequest. Errors are only logged, and a null result
        // leaves the list untouched.
        val disposable = CommonRepo.getCommonConfigs("53", "58")
            .subscribe({ result ->
                result?.result?.apply {
                    // The list is replaced only when the response has items, so an empty response
                    // keeps whatever is already shown.
                    if (size > 0) {
                        appListAdapter.setList(null)
                        appListAdapter.setList(this)
                    }
                }
            }, { error ->
                Log.d(TAG, "获取公共配置失败: ${error.message}")
            })
        addRequest(disposable)
    }


    private fun downloadApk(apkUrl: String) {
        Log.d(TAG, "apkUrl: $apkUrl")
        downloadDialog = DownloadDialog()
        downloadDialog?.show(supportFragmentManager, "download")

        HttpDownFileUtils.getInstance()
            .downFileFromServiceToPublicDir(apkUrl, this, Environment.DIRECTORY_DOWNLOADS) { status, result, progress, currentDownProgress, totalProgress ->
                runOnUiThread {
                    downloadDialog?.refreshProgress(progress)
                    Log.d(TAG, "downloadApk currentDownProgress: $currentDownProgress totalProgress: $totalProgress status: $status")
                    // Any status other than STATUS_FINISHED only refreshes progress. When it
                    // finishes, a File is installed directly, and a Uri is first resolved to an
                    // absolute path; any other result type closes the dialog without installing.
                    if (status == HttpDownFileUtils.STATUS_FINISHED) {
                        downloadDialog?.dismissAllowingStateLoss()
                        if (result is File) {
                            // Saved so onActivityResult can retry the install after the user
                            // grants permission.
                            downloadFile = result
                            Log.d(TAG, "downloadApk: ${result.absolutePath}")
                            installApp(result)
                        } else if (result is Uri) {
                            val fileAbsolutePath = FileUtil.getFileAbsolutePath(this, result)
                            Log.d(TAG, "filePath: $fileAbsolutePath")
                            val file = File(fileAbsolutePath)
                            downloadFile = file
                            installApp(file)
                        }
                    }
                }
            }
    }


    /**
     * The most recently downloaded apk, read again by onActivityResult.
     */
    private var downloadFile: File? = null
    private fun installApp(file: File) {
        // Without install permission, ask the user to allow unknown sources first
        FileUtil.installProcess(this, file) {
            // The settings screen is opened for this app's own package, and its result returns
            // under REQUEST_UNKNOWN_APP_SOURCES.
            val packageURI = Uri.parse("package:${PhoneUtils.getPackageName(this)}")
            startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
                    , packageURI
                ), REQUEST_UNKNOWN_APP_SOURCES
            )
        }
    }


    /**
     * The request code that onActivityResult matches to tell the unknown-sources round trip apart
     * from other results.
     */
    private val REQUEST_UNKNOWN_APP_SOURCES = 999
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult requestCode: $requestCode resultCode: $resultCode")
        when (requestCode) {
            REQUEST_UNKNOWN_APP_SOURCES -> {
                // A retry happens only when the result is RESULT_OK and a file has been
                // downloaded; other results do nothing.
                if (resultCode == RESULT_OK) {
                    downloadFile?.apply {
                        installApp(this)
                    }
                }
            }
        }
    }

    /**
     * Binds only the item's picture into R.id.iv. The load is skipped when isValidContextForGlide
     * rejects the view's context or when picture is null.
     */
    private class AppListAdapter(@LayoutRes layoutResId: Int) :
        BaseQuickAdapter<ConfigResult, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: ConfigResult) {
            if (isValidContextForGlide(holder.itemView.context)) {
                item.picture?.apply {
                    Log.d("AppListAdapter", "url: $this")
                    Glide.with(holder.itemView.context).load(this).into(holder.getView<ImageView>(R.id.iv))
                }
            }
        }

    }


}
