package com.dalnovik.follow.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dalnovik.follow.push.PushManager
import com.dalnovik.follow.utils.MMKVUtils

/**
 * 首次启动的隐私政策同意：同意前不初始化第三方 SDK。
 * 同意后保存标记并初始化 SDK，退出则关闭应用。
 */
object PrivacyConsent {
    const val KEY_PRIVACY_AGREED = "key_privacy_policy_agreed"
    private const val TAG = "privacy_policy"

    fun isAgreed(): Boolean = MMKVUtils.getBoolean(KEY_PRIVACY_AGREED, false)

    /** 初始化需要隐私同意的 SDK（推送渠道与注册）。 */
    fun setUpSdks(context: Context) = PushManager.init(context)

    /** 未同意时显示弹窗；重建后的弹窗重新接上监听。 */
    fun showIfNeeded(activity: FragmentActivity) {
        if (isAgreed()) return
        val manager = activity.supportFragmentManager
        val dialog = manager.findFragmentByTag(TAG) as? PrivacyPolicyDialogFragment
            ?: PrivacyPolicyDialogFragment().also { it.show(manager, TAG) }
        dialog.listener = object : PrivacyPolicyDialogFragment.Listener {
            override fun onAgree() {
                MMKVUtils.putBoolean(KEY_PRIVACY_AGREED, true)
                setUpSdks(activity.applicationContext)
            }

            override fun onExit() = activity.finish()

            override fun onOpenPrivacyPolicy(uri: Uri) = open(uri)

            override fun onOpenUserAgreement(uri: Uri) = open(uri)

            // No browser on the device leaves the dialog as it is.
            private fun open(uri: Uri) {
                runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            }
        }
    }
}
