/*
 * Backs a payment-collection screen: it loads the payee's profile, keeps the amount and note input
 * within limits, and turns a payment URL plus an amount into a QR code bitmap. The base URL comes
 * from the saved state under "staticPayUrl". showQrDialog appends an amount to it, and
 * getQrCodeBitmap encodes the result, so the image always reflects the amount given to the latest
 * showQrDialog call. Profile data goes from the repository into StateFlows and Compose states that
 * the screen observes.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PayMentViewModel(

    navigator: AppNavigator,
    appState: AppState, savedStateHandle: SavedStateHandle,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {


    /**
     * Read once when the view model is created, so later changes to the saved state never reach
     * the QR content.
     */
    val d_Url = savedStateHandle.get<String>("staticPayUrl") ?: ""

    private var _realName = MutableStateFlow("")
    var realName: StateFlow<String> = _realName

    // 头像留给用户信息接口的头像字段，默认为空字符串
    private val _avatarUrl = MutableStateFlow("")
    var avatarUrl: StateFlow<String> = _avatarUrl

    // 添加电话号码状态
    private val _userPhone = MutableStateFlow("")
    var userPhone: StateFlow<String> = _userPhone

    // 添加动态二维码地址状态
    private var _dynamicsUrl = MutableStateFlow("")
    var dynamicsUrl: StateFlow<String> = _dynamicsUrl

    // 收款人信息（Compose 状态：用户信息返回后页面随之重绘）
    var recipient by mutableStateOf(Recipient("", ""))
    // 收款商户信息（用户信息接口的昵称与姓名）
    var merchantInfo by mutableStateOf(MerchantInfo("", ""))

    // 生成二维码位图
    fun getQrCodeBitmap(): Bitmap? {
        // Encodes whatever dynamicsUrl holds at call time; before showQrDialog runs, that is still
        // its initial empty value.
        return generateQrCodeBitmap(dynamicsUrl.value)
    }

    // 生成二维码位图的实现
    private fun generateQrCodeBitmap(content: String): Bitmap? {
        return try {
            val writer = QRCodeWriter()
            // Asks for 500x500; the size of the returned matrix is read back below instead of
            // being assumed.
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 500, 500)
            val width = bitMatrix.width
            val height = bitMatrix.height

            // RGB_565 has no alpha channel, which is enough for plain black and white modules.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Sets pixels one at a time, which is 250,000 calls for a 500x500 matrix.
                    bmp.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            bmp
        } catch (e: Exception) {
            // Any failure while encoding or building the bitmap yields null, so callers must
            // handle a missing image.
            null
        }
    }

    // 使用 Compose State，
    // 这样 UI 只有在 .value 真的变了时才会重绘
    private val showQrDialogState = mutableStateOf(false)
    /**
     * Read-only for the UI; only showQrDialog and dismissQrDialog change it.
     */
    val showQrDialog: Boolean
        get() = showQrDialogState.value
    private val amountState = mutableStateOf("")
    private val noteState = mutableStateOf("")

    // 提供给 UI 绑定的便捷属性
    var amount: String
        get() = amountState.value
        set(value) {
            amountState.value = value
        }

    var note: String
        get() = noteState.value
        set(value) {
            noteState.value = value
        }
    /** Loads the payee's name, phone and avatar when the page opens. */
    fun loadPayMent() = getUserInfo()

    /** Keeps the amount only when it is empty or has at most two decimals ("1.234" is dropped). */
    fun onAmountChange(value: String) {
        // Accepts partial input while typing: "12.", ".5" and "12.34" pass, while "-1" and "1,5"
        // leave the previous amount unchanged.
        if (value.isEmpty() || value.matches(Regex("^\\d*(\\.\\d{0,2})?$"))) amount = value
    }

    /** Notes over 20 characters are ignored, not truncated. */
    fun onNoteChange(value: String) {
        if (value.length <= 20) note = value
    }

    // 显示最终确认弹框
    fun showQrDialog(amount: String) {
        // Uses the parameter, not the amount field; for "12.50" the URL gains "&amount=12.50". It
        // is set before the flag so the dialog's first bitmap read sees the new URL.
        _dynamicsUrl.value = "$d_Url&amount=$amount"

        showQrDialogState.value = true
    }

    // 关闭二维码弹框
    fun dismissQrDialog() {
        showQrDialogState.value = false
    }

    fun getUserInfo() {
        // Paired with hideLoading in onComplete below.
        showLoading()
        // On success the name and phone flows are written first, and the Recipient is then built
        // by reading them back, so those writes must stay ahead of it. The Recipient's employeeId
        // carries the phone number.
        handleResultWithData(
            repository.photographerUserInfo().asResult(),
            onSuccess = { info ->
                // 处理成功响应
                if (info.avatar.contains("http")) {
                    // An avatar without "http" keeps the previous value, which starts as empty.
                    _avatarUrl.value = info.avatar

                }
                // 更新用户信息
                _realName.value = info.real_name
                _userPhone.value = info.phone
                recipient = Recipient(
                    name = realName.value,
                    employeeId = userPhone.value
                )
                merchantInfo = MerchantInfo(info.nickname, info.real_name)
            }, onComplete = {
                hideLoading()
            })
    }

    /**
     * Filled from the profile, with nickname as shortName and real_name as companyName.
     */
    data class MerchantInfo(
        val shortName: String, val companyName: String
    )
}
