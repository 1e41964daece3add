/*
 * Drives a two-step real-name verification screen. Step 1 collects the name, ID number, validity
 * dates and two ID card photos. Step 2 requests an SMS code and submits everything. All screen
 * data lives in one immutable state inside a MutableStateFlow, and every handler replaces it
 * through update with a modified copy. A photo goes from the picker to a Uri, then to file info
 * read from the content resolver or a File, then to an UploadTaskEntity handed to uploadManager,
 * whose callbacks write the returned URL back into state. The code countdown runs in one
 * cancellable job, and submission builds its request from a single snapshot of state.
 */
package com.dalnovik.follow.ui.realnameauth.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.RealNameAuthRequest
import com.dalnovik.follow.network.model.response.RealNameAuthResponse
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import java.io.File
import java.util.UUID

/**
 * Context is kept to reach its contentResolver when a picked photo is a content Uri; uploadManager
 * is public, while the other dependencies stay private.
 */
class RealNameAuthViewModel(
    private val appStore: AppStoreDataSource,
    private val repository: NetWorkRepository,
    private val context: Context,
    val uploadManager: UploadManager,
    navigator: AppNavigator,
    appState: AppState
) : BaseViewModel(navigator, appState) {

    /**
     * Holds the running countdown so a new start or a stop can cancel it, which keeps at most one
     * timer writing otpCountdown.
     */
    private var timerJob: Job? = null

    /**
     * Arguments are positional, so their order must match the RealNameAuthUiState constructor; any
     * change to that constructor has to be mirrored here.
     */
    private val _uiState = MutableStateFlow(
        RealNameAuthUiState(1, "", "", "", "", false, 0, false, null, "", "", false, false, "", "", false)
    )
    val uiState: StateFlow<RealNameAuthUiState> = _uiState

    /**
     * Read from MMKV on every access rather than cached, so it reflects whatever is stored at that
     * moment.
     */
    val userPhone: String
        get() = MMKVUtils.getString("key_in_phone")

    /**
     * Prefills the form from earlier verification data: the back image maps to the national-emblem
     * slot and the front to the portrait slot. Null URLs and dates become empty strings, and the
     * agreement is marked as accepted.
     */
    fun initWithRealNameInfo(info: com.dalnovik.follow.network.model.response.RealNameInfo) {
        _uiState.update {
            it.copy(
                realName = info.realName,
                IdNo = info.idCardNo,
                isAgree = true,
                nationalEmblemImageUrl = info.backUrl ?: "",
                portraitImageUrl = info.frontUrl ?: "",
                startDate = info.startDate ?: "",
                endDate = info.endDate ?: "",
                isLongTerm = info.isLongValid
            )
        }
    }

    fun consumeToast() {
        _uiState.update { it.copy(toast = null) }
    }

    fun onBackToStep1() {
        _uiState.update { it.copy(currentStep = 1) }
    }

    fun onRealNameChange(v: String) {
        _uiState.update { it.copy(realName = v) }
    }

    /**
     * Keeps only digits and X/x, then uppercases, so "11010x-19" becomes "11010X19"; the length is
     * not limited here.
     */
    fun onIDNoChange(v: String) {
        val filtered = buildString {
            v.forEach {
                if (it.isDigit() || it == 'X' || it == 'x') {
                    append(it)
                }
            }
        }.uppercase()

        _uiState.update {
            it.copy(IdNo = filtered)
        }
    }

    fun onStartDateChange(date: String) {
        _uiState.update { it.copy(startDate = date) }
    }

    fun onEndDateChange(date: String) {
        _uiState.update { it.copy(endDate = date) }
    }

    /**
     * Both fields read the old isLongTerm: turning long-term on (false to true) clears endDate,
     * while turning it off keeps the current endDate.
     */
    fun onLongTermToggle() {
        _uiState.update {
            it.copy(
                isLongTerm = !it.isLongTerm,
                endDate = if (!it.isLongTerm) "" else it.endDate
            )
        }
    }

    fun onDeleteNationalEmblemImage() {
        _uiState.update { it.copy(nationalEmblemImageUrl = "") }
    }

    fun onDeletePortraitImage() {
        _uiState.update { it.copy(portraitImageUrl = "") }
    }

    fun onToggleAgree() {
        _uiState.update { it.copy(isAgree = !it.isAgree) }
    }

    fun goPrivacyPolicy() {
        toPage(
            "agreement",
            mapOf(
                "agreement_url" to "https://api.app.example/h5/app/wallet-privacy",
                "agreement_name" to "隐私政策"
            )
        )
    }

    fun goUserAgreement() {
        toPage(
            "agreement",
            mapOf(
                "agreement_url" to "https://api.app.example/h5/app/wallet-user-notice",
                "agreement_name" to "用户协议"
            )
        )
    }

    /**
     * The step-1 completeness rule lives in the state's canGoNextStep; only when it passes does
     * the screen move to step 2.
     */
    fun onNextStep() {
        if (!_uiState.value.canGoNextStep) {
            Toaster.show("请完善信息：上传两张身份证照片并填写姓名和身份证号")
            return
        }
        _uiState.update { it.copy(currentStep = 2) }
    }

    /**
     * Opens the picker for a single image; only the first result's path is used, and a null path
     * or an empty result does nothing.
     */
    fun onSelectNationalEmblemImage(activity: Activity) {
        ToastUtils.launch(
            activity,
            MediaType.IMAGE,
            1,
            false,
            object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    if (result.isNotEmpty()) {
                        // A plain filesystem path parses to a Uri with no scheme, which later
                        // sends it down the File branch instead of the content resolver.
                        val uri = result.get(0).path?.let { Uri.parse(it) }
                        uri?.let { uploadNationalEmblemImage(it) }
                    }
                }

                override fun onCancel() {
                    // 可在此处理取消逻辑
                }
            },
            null
        )
    }

    fun onSelectPortraitImage(activity: Activity) {
        ToastUtils.launch(
            activity,
            MediaType.IMAGE,
            1,
            false,
            object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    if (result.isNotEmpty()) {
                        val uri = result.get(0).path?.let { Uri.parse(it) }
                        uri?.let { uploadPortraitImage(it) }
                    }
                }

                override fun onCancel() {
                    // 可在此处理取消逻辑
                }
            },
            null
        )
    }

    /**
     * The uploading flag is raised before uploadImage runs, and each path through uploadImage
     * lowers it again for the same slot.
     */
    internal fun uploadNationalEmblemImage(file: Uri) {
        _uiState.update { it.copy(nationalEmblemImageUploading = true) }
        uploadImage(file, isNationalEmblem = true)
    }

    internal fun uploadPortraitImage(file: Uri) {
        _uiState.update { it.copy(portraitImageUploading = true) }
        uploadImage(file, isNationalEmblem = false)
    }

    /**
     * isNationalEmblem selects which image slot and uploading flag the result updates; the other
     * slot is copied through unchanged.
     */
    private fun uploadImage(file: Uri, isNationalEmblem: Boolean) {
        val areaId = AppStoreDataSource.getCurrentScenicId()
        // A "content" Uri is measured through the content resolver and never yields null; any
        // other scheme is treated as a file path, which yields null if the path is null or the
        // file does not exist.
        val fallbackFileInfo: (Uri) -> Triple<String, Long, Boolean>? = { uri ->
            when (uri.scheme) {
                "content" -> contentTriple(uri)
                else -> fileTriple(uri.path)
            }
        }
        // The entity id is a random UUID with its dashes removed, and the Uri string is passed as
        // the file reference. Both timestamps come from the current time at creation.
        val uploadEntity = fallbackFileInfo(file)?.let { (fileName, fileSize, isVideo) ->
            UploadTaskEntity(
                UUID.randomUUID().toString().replace("-", ""),
                fileName,
                if (isVideo) 1 else 2, // 1:视频，2:图片
                fileSize,
                file.toString(),
                areaId,
                0,
                "",
                UploadStatus.PENDING,
                0,
                0L,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "real_name_auth",
                ""
            )
        }

        // With no entity there is nothing to upload, so only the uploading flag is reset and no
        // loading indicator is shown.
        if (uploadEntity != null) {
            viewModelScope.launch {
                showLoading()
                // Loading is shown before the call and hidden in both onSuccess and onError.
                // isAgree ends up true only when both image URLs are non-empty after the update,
                // and any upload error sets it to false.
                uploadManager.uploadOnlyTask(
                    uploadEntity,
                    onProgress = { _ -> },
                    onSuccess = { _, url ->
                        _uiState.update { it.copy(
                            nationalEmblemImageUrl = if (isNationalEmblem) url else it.nationalEmblemImageUrl,
                            portraitImageUrl = if (!isNationalEmblem) url else it.portraitImageUrl,
                            nationalEmblemImageUploading = if (isNationalEmblem) false else it.nationalEmblemImageUploading,
                            portraitImageUploading = if (!isNationalEmblem) false else it.portraitImageUploading,
                            isAgree = (if (isNationalEmblem) url else it.nationalEmblemImageUrl).isNotEmpty() && (if (!isNationalEmblem) url else it.portraitImageUrl).isNotEmpty()
                        ) }
                        hideLoading()
                        Toaster.show("图片上传成功")
                    },
                    onError = { _ ->
                        _uiState.update { it.copy(
                            nationalEmblemImageUploading = if (isNationalEmblem) false else it.nationalEmblemImageUploading,
                            portraitImageUploading = if (!isNationalEmblem) false else it.portraitImageUploading,
                            isAgree = false
                        ) }
                        hideLoading()
                    }
                )
            }
        } else {
            if (isNationalEmblem) {
                _uiState.update { it.copy(nationalEmblemImageUploading = false) }
            } else {
                _uiState.update { it.copy(portraitImageUploading = false) }
            }
        }
    }

    /**
     * Returns name, length and a video flag for an existing file. The extension test uses an empty
     * default, so a name without a dot is never treated as video.
     */
    private fun fileTriple(path: String?): Triple<String, Long, Boolean>? {
        if (path == null) return null
        val file = File(path)
        if (!file.exists()) return null
        fun isVideo(fileName: String): Boolean {
            val ext = fileName.substringAfterLast(".", "").lowercase()
            return ext in setOf("mp4", "mov", "mkv", "avi", "3gp")
        }

        return Triple(file.name, file.length(), isVideo(file.name))
    }

    /**
     * Falls back to the name "unknown" when the query returns no row or the column is missing or
     * null.
     */
    private fun contentTriple(file: Uri): Triple<String, Long, Boolean> {
        val contentResolver = context.contentResolver
        var fileName = "unknown"
        var fileSize = -1L

        contentResolver.query(
            file,
            arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    fileName = cursor.getString(nameIndex)
                }
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    fileSize = cursor.getLong(sizeIndex)
                }
            }
        }
        // If the query gave no positive size, the length is read from an asset file descriptor; a
        // failure or a non-positive length ends as 0.
        if (fileSize <= 0L) {
            fileSize = runCatching {
                contentResolver.openAssetFileDescriptor(file, "r")?.use { afd ->
                    afd.length
                }
            }.getOrNull()?.takeIf { it > 0L } ?: 0L
        }
        val mime = contentResolver.getType(file) ?: ""
        // Counts as video by MIME type or by extension. Without a dot, substringAfterLast returns
        // the whole name, so "unknown" is not matched.
        val isVideo = mime.startsWith("video/") ||
                fileName.substringAfterLast(".").lowercase() in setOf(
            "mp4",
            "mov",
            "mkv",
            "avi",
            "3gp"
        )
        return Triple(fileName, fileSize, isVideo)
    }

    /**
     * Cancels any earlier job first, so repeated successful requests restart the count instead of
     * running two timers.
     */
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // Publishes 60 down to 1, holding each value for a second, then writes 0. requestOtp
            // refuses new requests while the value is above 0.
            var count = 60
            while (count > 0) {
                _uiState.update { it.copy(otpCountdown = count) }
                delay(1000)
                count--
            }
            _uiState.update { it.copy(otpCountdown = 0) }
        }
    }

    /**
     * Resets otpCountdown to 0 immediately, because the cancelled job stops before reaching its
     * own final write.
     */
    private fun stopTimer() {
        timerJob?.cancel()
        _uiState.update { it.copy(otpCountdown = 0) }
    }

    fun onPhoneChange(v: String) {
        _uiState.update { it.copy(phone = v) }
    }

    fun onPhoneCodeChange(v: String) {
        // Non-digits are dropped, and at most 11 digits are kept.
        val filtered = v.filter { it.isDigit() }.take(11)
        _uiState.update { it.copy(verifyCode = filtered) }
    }

    /**
     * The countdown guard blocks repeat requests; the timer starts only in the success path, and
     * the error path stops any timer.
     */
    fun requestOtp() {
        if (_uiState.value.otpCountdown > 0) {
            Toaster.show("请稍等")
            return
        }
        showLoading()
        handleResultWithData(
            repository.realNameVerifyCode().asResult(),
            onSuccess = { response ->
                requestOtpSucceeded(response)
            },
            onError = { _, _ ->
                hideLoading()
                stopTimer() // 发送失败则取消倒计时
                Toaster.show("验证码发送失败，请稍后重试")
            }
        )
    }

    /**
     * Validation is delegated to canSubmit. The request is built from the state snapshot taken
     * before isSubmitting is set.
     */
    fun submit() {
        val state = _uiState.value
        if (!state.canSubmit) {
            Toaster.show("请完善信息并勾选协议")
            return
        }
        showLoading()
        _uiState.update { it.copy(isSubmitting = true) }
        // The portrait image is sent as frontUrl and the national-emblem image as backUrl,
        // matching the mapping in initWithRealNameInfo.
        val request = RealNameAuthRequest(
            realName = state.realName,
            idNo = state.IdNo,
            verifyCode = state.verifyCode,
            startDate = state.startDate!!,
            endDate = state.endDate!!,
            isLongValid = if (state.isLongTerm) 1 else 0,
            frontUrl = state.portraitImageUrl,
            backUrl = state.nationalEmblemImageUrl
        )
        handleResultWithData(
            repository.realNameAuth(request).asResult(),
            onSuccess = { response ->
                // 成功回调
                submitSucceeded(response)
            },
            onError = { _, _ ->
                // 失败回调
                _uiState.update { it.copy(isSubmitting = false) }
                hideLoading()
            }
        )
    }

    /**
     * On success, isSubmitting is left as it is, because the screen navigates back.
     */
    private fun submitSucceeded(result: RealNameAuthResponse) {
        hideLoading()
        Toaster.show("认证成功")
        navigateBack()
    }

    /**
     * The response body is ignored; success only starts the countdown and informs the user.
     */
    private fun requestOtpSucceeded(it: JsonElement) {
        startTimer()
        hideLoading()
        Toaster.show("验证码发送成功")
    }
}
