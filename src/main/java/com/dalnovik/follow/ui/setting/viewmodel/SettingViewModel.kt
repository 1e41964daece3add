/*
 * Backs the settings screen. Version-update flows are passed straight through from
 * VersionUpdateManager, and the check, dialog and download actions forward to it with
 * viewModelScope. Other actions log out, open agreement or deregistration pages, copy text, or
 * open system settings pages, each falling back to the app details page and swallowing a second
 * failure. The update-dialog action does nothing until latestVersion holds a value.
 */
package com.dalnovik.follow.ui.setting.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import com.dalnovik.follow.voicecall.utils.VoiceCallKeepAliveHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

class SettingViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val context: Context,
    private val appStore:AppStoreDataSource,
    private val versionUpdateManager: VersionUpdateManager,
    private val keepAliveHelper: VoiceCallKeepAliveHelper,
    private val oemPermissionHelper: OemPermissionHelper
) : BaseViewModel(navigator, appState) {

    /** 是否有新版本（供 UI 展示更新入口） */
    val hasNewVersion = versionUpdateManager.hasNewVersion

    /** 更新弹窗控制 */
    val showUpdateDialog = versionUpdateManager.showUpdateDialog

    /** 最新版本信息 */
    val latestVersion = versionUpdateManager.latestVersion

    /** 下载进度 */
    val downloadProgress = versionUpdateManager.downloadProgress

    /** 是否正在下载 */
    val isDownloading = versionUpdateManager.isDownloading

    /**
     * Overwritten in init, so collectors never see this initial value.
     */
    private val _appVersion = MutableStateFlow("v0.0.0")
    val appVersion: StateFlow<String> = _appVersion

    init {
       _appVersion.value = "9.9.1.20261105_164745"
    }



    /**
     * Replaces the current primary clip; the label is only the clip description, and the copied
     * content is the plain text.
     */
    fun copyTextToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

    fun logout(){
        appState.logout()
        closeAllExcept("login")
    }
    /**
     * Types 1 to 3 each pick a URL and title pair, so type 2 gives the second pair; any other type
     * still navigates, with both values empty.
     */
    fun onClickToAgreement(type:Int){
        val (url,name) = when(type){
            1->"https://api.app.example/h5/app/about-us" to "关于我们"
            2-> "https://api.app.example/h5/app/privacy-policy" to "隐私政策"
            3-> "https://api.app.example/h5/app/user-agreement" to "用户协议"
            else ->"" to ""
        }
        // AgreementViewModel reads these same keys from its SavedStateHandle; renaming either side
        // leaves that screen with empty strings.
        toPage("agreement", mapOf("agreement_url" to url, "agreement_name" to name))
    }
    fun openDeregistration(){
        // canDeregister is a getter, so the account type is read from the store on each call; for
        // any other account type this method does nothing.
        if(canDeregister){
            toPage("account_deregistration")
        }
    }

    /**
     * 是否允许注销账号。
     * 仅“商城用户”（store_user）允许自助注销。
     */
    val canDeregister: Boolean
        get() = appStore.getAccountType() == "store_user"

    /**
     * 跳转电池白名单/后台限制设置页，失败时退回应用详情页
     */
    fun openVoiceCallKeepAliveSettings() {
        try {
            // Any Exception from building or starting the intent, such as no activity handling it,
            // drops to the app details fallback.
            val intent = keepAliveHelper.requestIgnoreBatteryOptimizations()
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + keepAliveHelper.context.packageName)
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (ignore: Exception) {
                // 忽略
            }
        }
    }

    /**
     * 跳转悬浮窗权限页，失败时退回应用详情页
     */
    fun openOverlayPermissionSettings() {
        try {
            // Same two-step pattern as above, but the fallback intent comes from the helper
            // instead of being built here.
            context.startActivity(oemPermissionHelper.openOverlayPermissionSettings())
        } catch (e: Exception) {
            try {
                context.startActivity(oemPermissionHelper.openAppInfoSettings())
            } catch (ignore: Exception) { /* 忽略 */ }
        }
    }

    fun checkVersionForSettings() {
        versionUpdateManager.checkVersionUpdate(scope = viewModelScope, showDialog = false)
    }

    fun showUpdateDialog() {
        // Only re-runs the check once a latest version is known, with the dialog shown,
        // unlike checkVersionForSettings.
        if(latestVersion.value != null) {
            versionUpdateManager.checkVersionUpdate(scope = viewModelScope, showDialog = true)
        }
    }

    fun dismissUpdateDialog() {
        // Writes the manager's mutable flag directly rather than calling a method on it.
        versionUpdateManager._showUpdateDialog.value = false
    }

    fun startDownload() {
        // Hands the manager viewModelScope, so coroutines it launches there are cancelled when
        // this model is cleared.
        versionUpdateManager.startDownload(viewModelScope)
    }

    // ==================== 通话相关 OEM 权限辅助 ====================

    /** 华为/荣耀/小米/OPPO/vivo 等机型需要引导开启后台弹出界面权限 */
    fun needsPopupPermissionGuide(): Boolean {
        // Locale.ROOT keeps lowercasing independent of the device locale, so the ASCII substrings
        // below match reliably.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        // Plain substring checks on the lowercased values; the brand is consulted for only one
        // name, the manufacturer for all the rest.
        return manufacturer.contains("huawei") || manufacturer.contains("honor")
                || brand.contains("honor") || manufacturer.contains("xiaomi")
                || manufacturer.contains("redmi") || manufacturer.contains("oppo")
                || manufacturer.contains("vivo") || manufacturer.contains("iqoo")
                || manufacturer.contains("realme")
    }
    fun hasOverlayPermission(): Boolean = Settings.canDrawOverlays(oemPermissionHelper.context)


    /**
     * 跳转通话弹出界面权限设置页，失败时退回应用详情页
     */
    fun openVoiceCallPopupPermissionSettings() {
        try {
            // If the app details page also fails to open, that failure is swallowed, so no
            // Exception reaches the caller.
            context.startActivity(oemPermissionHelper.openPopupPermissionSettings())
        } catch (e: Exception) {
            try {
                context.startActivity(oemPermissionHelper.openAppInfoSettings())
            } catch (ignore: Exception) {
                // 忽略
            }
        }
    }

}
