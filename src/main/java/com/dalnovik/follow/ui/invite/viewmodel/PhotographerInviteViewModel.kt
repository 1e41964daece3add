/*
 * Holds the invite screen state: the invite info, the QR bitmap built from its link and a loading
 * flag, all exposed as read-only StateFlows. A request starts at construction and can be repeated
 * with loadInviteInfo, and the QR bitmap is replaced only when a request succeeds. The copy and
 * share actions take their strings from the caller and report the outcome with a toast.
 */
package com.dalnovik.follow.ui.invite.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.InviteInfoData
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.share.wechat.WechatSharePayload
import com.dalnovik.follow.share.wechat.WechatShareResult
import com.dalnovik.follow.share.wechat.WechatShareTarget
import com.dalnovik.follow.utils.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 摄影师邀请 ViewModel
 *
 * 承载邀请码二维码与邀请信息请求状态。
 */
class PhotographerInviteViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val context: Context,
    private val wechatShareClient: WechatShareClient,
) : BaseViewModel(navigator, appState) {

    /**
     * Stays null until the first request succeeds, and keeps the last good value after a failed
     * request.
     */
    private val _inviteInfo = MutableStateFlow<InviteInfoData?>(null)
    val inviteInfo: StateFlow<InviteInfoData?> = _inviteInfo.asStateFlow()

    private val _qrCodeBitmap = MutableStateFlow<Bitmap?>(null)
    val qrCodeBitmap: StateFlow<Bitmap?> = _qrCodeBitmap.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Starts the first request as soon as the ViewModel is created.
     */
    init {
        loadInviteInfo()
    }


    /**
     * 生成二维码图片。
     *
     * 固定尺寸和颜色。
     */
    fun generateQrCode(qrContent: String): Bitmap {
        // The size is always 480 and the other arguments are fixed, so only the content varies.
        return ToastUtils.generateStyledQrBitmap(qrContent, 480, -1, 0f)
    }


    /** 复制邀请码到剪切板。 */
    fun copyInviteCode(inviteCode: String) {
        // If the service is missing or is not a ClipboardManager, the method returns with no copy
        // and no toast.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("邀请码", inviteCode))
        Toaster.show("已复制成功")
    }

    /** 复制邀请链接到剪切板。 */
    fun copyLink(inviteUrl: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("邀请链接", inviteUrl))
        Toaster.show("已复制成功")
    }

    /**
     * 加载邀请信息（重新获取）。
     */
    fun loadInviteInfo() {
        viewModelScope.launch {
            // Set before the request starts; each call launches its own coroutine, so overlapping
            // calls each clear the flag when they finish.
            _isLoading.value = true
            // flowOn moves the repository flow upstream to the IO dispatcher. On success the info
            // is stored and a QR code is built from its inviteUrl. Errors are ignored, leaving the
            // old values in place, and the onComplete lambda clears the loading flag.
            handleResultWithData(
                result = repository.getInviteInfo().flowOn(Dispatchers.IO).asResult(),
                onSuccess = { info ->
                    _inviteInfo.value = info
                    _qrCodeBitmap.value = generateQrCode(info.inviteUrl)
                },
                onError = { _, _ -> },
                onComplete = { _isLoading.value = false },
            )
        }
    }


    /**
     * 分享到微信（会话）。
     */
    fun shareToWeChat(inviteUrl: String) {
        // The link is always sent as a webpage to a chat session.
        val payload = WechatSharePayload.Webpage(webpageUrl = inviteUrl)
        val result = wechatShareClient.share(
            payload = payload,
            target = WechatShareTarget.Session,
        )
        // Success only means WeChat was opened, so the toast asks the user to finish there.
        // SendFailed and Unknown fall back to a generic failure text when they carry no message.
        when (result) {
            is WechatShareResult.Success -> Toaster.show("已打开微信，请在微信内完成分享")
            WechatShareResult.NotInstalled -> Toaster.show("请先安装微信")
            WechatShareResult.MissingAppId -> Toaster.show("微信分享配置缺失")
            WechatShareResult.UnsupportedVersion -> Toaster.show("当前微信版本不支持该分享")
            WechatShareResult.Cancelled -> Toaster.show("已取消分享")
            WechatShareResult.Denied -> Toaster.show("微信拒绝分享")
            is WechatShareResult.InvalidPayload -> Toaster.show(result.reason)
            is WechatShareResult.SendFailed -> Toaster.show(result.reason ?: "分享失败")
            is WechatShareResult.Unknown -> Toaster.show(result.message ?: "分享失败")
        }
    }
}
