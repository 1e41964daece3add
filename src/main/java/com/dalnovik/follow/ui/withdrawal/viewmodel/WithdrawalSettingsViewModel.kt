/*
 * Backs a two-step bank card withdrawal form. All form fields live in one
 * WithdrawalSettingsUiState flow, and separate flows hold the bank list, the province/city tree
 * and the open state of each dropdown. Both lists are requested at construction, and the expand
 * methods reuse them or fetch them again if they are still empty. Picking a card photo describes
 * the file as an UploadTaskEntity, uploads it and stores the returned remote URL; a 60-second
 * countdown gates repeat SMS code requests. submit sends a snapshot of the state as an
 * UpdateBankInfoRequest and navigates back on success, while initWithBankCardInfo prefills the
 * form for editing.
 */
package com.dalnovik.follow.ui.withdrawal.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.UpdateBankInfoRequest
import com.dalnovik.follow.network.model.response.AreasResponse
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * context is used only for its contentResolver when describing picked files; navigator and
 * appState go straight to BaseViewModel.
 */
class WithdrawalSettingsViewModel(
    private val appStore: AppStoreDataSource,
    private val repository: NetWorkRepository,
    private val context: Context,
    private val uploadManager: UploadManager,
    navigator: AppNavigator,
    appState: AppState
) : BaseViewModel(navigator, appState) {

    /**
     * Every change goes through update with copy, which is an atomic compare-and-set, so the
     * countdown loop, upload callbacks and input handlers each change only their own fields
     * without overwriting the others.
     */
    private val _uiState = MutableStateFlow(WithdrawalSettingsUiState())
    val uiState: StateFlow<WithdrawalSettingsUiState> = _uiState

    /**
     * Filled by loadBankList or expandBankPop; an empty list is the only sign that it has not been
     * loaded yet.
     */
    private val _bankList = MutableStateFlow<List<String>>(emptyList())
    val bankList: StateFlow<List<String>> = _bankList

    private val _bankPopExpanded = MutableStateFlow(false)
    val bankPopExpanded: StateFlow<Boolean> = _bankPopExpanded

    /**
     * Province entries with their city children; an empty list means "not loaded" both in
     * expandProvincePop and in the polling loop of initWithBankCardInfo.
     */
    private val _areasList = MutableStateFlow<List<AreasResponse>>(emptyList())
    val areasList: StateFlow<List<AreasResponse>> = _areasList

    private val _provincePopExpanded = MutableStateFlow(false)
    val provincePopExpanded: StateFlow<Boolean> = _provincePopExpanded

    private val _cityPopExpanded = MutableStateFlow(false)
    val cityPopExpanded: StateFlow<Boolean> = _cityPopExpanded

    /**
     * Kept so startTimer can cancel an older countdown before starting a new one and stopTimer can
     * halt it.
     */
    private var timerJob: Job? = null

    /**
     * Both requests start as soon as the ViewModel exists, so the dropdowns can usually open
     * without waiting for the network.
     */
    init {
        loadBankList()
        loadAreasList()
    }

    /**
     * A failure only shows a toast and leaves the list empty, so the next expandProvincePop call
     * fetches it again.
     */
    private fun loadAreasList() {
        repository.areas()
            .asResult()
            .handleResultWithData(
                success = { data ->
                    _areasList.value = data
                },
                error = { message, throwable ->
                    Toaster.show("获取省市区列表异常")
                }
            )
    }

    private fun loadBankList() {
        repository.bankList()
            .asResult()
            .handleResultWithData(
                success = { data ->
                    _bankList.value = data.banks
                },
                error = { message, throwable ->
                    Toaster.show("获取提现银行列表异常")
                }
            )
    }

    fun consumeToast() {
        _uiState.update { it.copy(toast = null) }
    }

    fun onHolderNamePicked(v: String) {
        _uiState.update { it.copy(holderName = v) }
    }

    fun onBankNoChange(v: String) {
        // Keeps digits only, e.g. "6222 0201-12" becomes "6222020112"; unlike the verification
        // code there is no length cap.
        _uiState.update { it.copy(bankNo = v.filter { c -> c.isDigit() }) }
    }

    fun onBankNamePicked(v: String) {
        _uiState.update { it.copy(bankName = v) }
    }

    fun onBranchChange(v: String) {
        _uiState.update { it.copy(branchName = v) }
    }

    /**
     * The city is cleared because the old city belongs to the previous province;
     * getCitiesForSelectedProvince then lists the new province's children.
     */
    fun onProvinceSelect(province: AreasResponse) {
        _uiState.update {
            it.copy(
                provinceCode = province.code,
                provinceName = province.name,
                cityCode = "",
                cityName = ""
            )
        }
    }

    fun onCitySelect(city: AreasResponse.City) {
        _uiState.update {
            it.copy(
                cityCode = city.code,
                cityName = city.name
            )
        }
    }

    /**
     * The picker is asked for one image. Only the first result is used, and its path is parsed as
     * a Uri. An empty result or a null path does nothing, and the uploading flag is never set.
     */
    fun onSelectBankCardFrontImage(activity: Activity) {
        ToastUtils.launch(
            activity,
            MediaType.IMAGE,
            1,
            false,
            object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    if (result.isNotEmpty()) {
                        val media = result[0]
                        if (media.path != null) {
                            val uri = Uri.parse(media.path)
                            uploadBankCardFrontImage(uri)
                        }
                    }
                }

                override fun onCancel() {
                }
            },
            null
        )
    }

    fun onSelectBankCardBackImage(activity: Activity) {
        ToastUtils.launch(
            activity,
            MediaType.IMAGE,
            1,
            false,
            object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    if (result.isNotEmpty()) {
                        val media = result[0]
                        if (media.path != null) {
                            val uri = Uri.parse(media.path)
                            uploadBankCardBackImage(uri)
                        }
                    }
                }

                override fun onCancel() {
                }
            },
            null
        )
    }

    /**
     * An empty string is how the state marks "no image", the same value initWithBankCardInfo uses
     * when a URL is null.
     */
    fun onDeleteBankCardFrontImage(){
        _uiState.update { it.copy(bankCardFrontImageUrl = "") }
    }

    fun onDeleteBankCardBackImage(){
        _uiState.update { it.copy(bankCardBackImageUrl = "") }
    }

    fun onPhoneCodeChange(v: String) {
        // Keeps digits and caps the result at 11 characters, e.g. "12a34" becomes "1234".
        _uiState.update { it.copy(verificationCode = v.filter { c -> c.isDigit() }.take(11)) }
    }

    fun onToggleAgree() {
        _uiState.update { it.copy(isAgree = !it.isAgree) }
    }

    /**
     * canGoNextStep is computed inside the state class; when it is false the step stays at 1 and
     * only a toast is shown.
     */
    fun onNextStep() {
        if (!_uiState.value.canGoNextStep) {
            Toaster.show("请完善信息：上传两张银行卡照片并填写持卡人姓名和银行卡号")
            return
        }
        _uiState.update { it.copy(currentStep = 2) }
    }

    fun onBackToStep1() {
        _uiState.update { it.copy(currentStep = 1) }
    }

    /**
     * A cached list opens the dropdown at once. Otherwise the list is fetched, and the dropdown
     * opens only on success. The finally block hides the loading indicator on both outcomes.
     */
    fun expandBankPop() {
        if (_bankList.value.isNotEmpty()) {
            _bankPopExpanded.value = true
            return
        }
        showLoading()
        repository.bankList()
            .asResult()
            .handleResultWithData(
                success = { data ->
                    _bankList.value = data.banks
                    _bankPopExpanded.value = true
                },
                error = { message, throwable ->
                    Toaster.show("获取提现银行列表异常")
                },
                finally = {
                    hideLoading()
                }
            )
    }

    fun onBankPopSelect(bank: String) {
        _uiState.update { it.copy(bankName = bank) }
    }

    /**
     * Closes the bank dropdown opened by expandBankPop.
     */
    fun collapseScenicPop() {
        _bankPopExpanded.value = false
    }

    /**
     * Works like expandBankPop but for the area tree: it opens only after a successful fetch when
     * nothing is cached.
     */
    fun expandProvincePop() {
        if (_areasList.value.isNotEmpty()) {
            _provincePopExpanded.value = true
            return
        }
        showLoading()
        repository.areas()
            .asResult()
            .handleResultWithData(
                success = { data ->
                    _areasList.value = data
                    _provincePopExpanded.value = true
                },
                error = { message, throwable ->
                    Toaster.show("获取省市区列表异常")
                },
                finally = {
                    hideLoading()
                }
            )
    }

    fun collapseProvincePop() {
        _provincePopExpanded.value = false
    }

    /**
     * City options come from the selected province (see getCitiesForSelectedProvince), so the
     * dropdown is refused until a province code is set.
     */
    fun expandCityPop() {
        if (_uiState.value.provinceCode.isBlank()) {
            Toaster.show("请先选择省份")
            return
        }
        _cityPopExpanded.value = true
    }

    fun collapseCityPop() {
        _cityPopExpanded.value = false
    }

    /**
     * A positive otpCountdown means a countdown is still running, so a repeat request is blocked
     * before any network call.
     */
    fun requestOtp() {
        if (_uiState.value.otpCountdown > 0) {
            Toaster.show("请稍等")
            return
        }

        showLoading()
        // The countdown starts only after the code request succeeds. On error stopTimer forces the
        // countdown to 0 so the user can retry at once.
        repository.bankcardVerifyCode()
            .asResult()
            .handleResultWithData(
                success = { data ->
                    startTimer()
                    hideLoading()
                    Toaster.show("验证码发送成功")
                },
                error = { message, throwable ->
                    hideLoading()
                    stopTimer()
                    Toaster.show("验证码发送失败，请稍后重试")
                }
            )
    }

    /**
     * Cancelling first keeps two loops from writing otpCountdown at the same time. The loop emits
     * 60, 59 … 1 one second apart and then 0, about 60 seconds in all.
     */
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            for (i in 60 downTo 1) {
                _uiState.update { it.copy(otpCountdown = i) }
                delay(1000)
            }
            _uiState.update { it.copy(otpCountdown = 0) }
        }
    }

    /**
     * Cancelling the job alone would leave the last emitted number in place, so the countdown is
     * also reset to 0 here.
     */
    private fun stopTimer() {
        timerJob?.cancel()
        _uiState.update { it.copy(otpCountdown = 0) }
    }

    /**
     * Prefills the form from saved card data. Null URLs and codes become empty strings, the form's
     * "not set" value, and agreement is pre-ticked. Province and city names are not copied here;
     * they are looked up from the area list below.
     */
    fun initWithBankCardInfo(info: BankCardInfo) {
        _uiState.update {
            it.copy(
                holderName = info.realName,
                bankNo = info.cardNumber,
                bankCardFrontImageUrl = info.frontUrl ?: "",
                bankCardBackImageUrl = info.backUrl ?: "",
                bankName = info.bankName,
                provinceCode = info.provinceCode ?: "",
                cityCode = info.cityCode ?: "",
                branchName = info.branchName,
                isAgree = true
            )
        }
        // Initialize provinceName and cityName after the area list is loaded
        if (info.provinceCode != null) {
            // The area list may still be loading from init, so this polls up to 20 times at 50 ms,
            // about one second. If the list is still empty, find returns null and the names stay
            // blank.
            viewModelScope.launch {
                var attempts = 0
                while (_areasList.value.isEmpty() && attempts < 20) {
                    delay(50)
                    attempts++
                }
                
                val province = _areasList.value.find { it.code == info.provinceCode }
                if (province != null) {
                    _uiState.update { it.copy(provinceName = province.name) }
                    
                    if (info.cityCode != null) {
                        // The city is searched only among the matched province's children, so a
                        // city code from another province leaves cityName blank.
                        val city = province.children?.find { it.code == info.cityCode }
                        if (city != null) {
                            _uiState.update { it.copy(cityName = city.name) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validation and the request both read the same snapshot s, so edits made after the tap are
     * not sent.
     */
    fun submit() {
        val s = _uiState.value
        if (!s.canSubmit) {
            // The message is both written to the state's toast field (cleared by consumeToast) and
            // shown directly.
            _uiState.update { it.copy(toast = "请完善信息并勾选协议") }
            Toaster.show("请完善信息并勾选协议")
            return
        }
        showLoading()
        // isSubmitting is reset only on error. On success the screen navigates back instead.
        _uiState.update { it.copy(isSubmitting = true) }
        val request = UpdateBankInfoRequest(
            realName = s.holderName,
            cardNumber = s.bankNo,
            bankName = s.bankName,
            branchName = s.branchName,
            frontUrl = s.bankCardFrontImageUrl,
            backUrl = s.bankCardBackImageUrl,
            provinceCode = s.provinceCode,
            cityCode = s.cityCode,
            smsVerifyCode = s.verificationCode
        )

        repository.updateBankInfo(request)
            .asResult()
            .handleResultWithData(
                success = {
                    hideLoading()
                    Toaster.show("提交成功")
                    navigateBack()
                },
                error = { message, throwable ->
                    _uiState.update { it.copy(isSubmitting = false) }
                    hideLoading()
                    Toaster.show("提交失败，请稍后重试")
                }
            )
    }

    /**
     * Sets the front uploading flag before the upload starts; uploadImage clears it on success, on
     * error and when the file cannot be resolved.
     */
    private fun uploadBankCardFrontImage(file: Uri) {
        _uiState.update { it.copy(bankCardFrontImageUploading = true) }
        uploadImage(file, true)
    }

    /**
     * Back-image counterpart of uploadBankCardFrontImage, with isFront false choosing which state
     * fields the callbacks touch.
     */
    private fun uploadBankCardBackImage(file: Uri) {
        _uiState.update { it.copy(bankCardBackImageUploading = true) }
        uploadImage(file, false)
    }

    /**
     * Resolves name, size and media kind for the Uri, builds an upload task from them and hands it
     * to uploadManager. isFront decides which image fields the result writes.
     */
    private fun uploadImage(file: Uri, isFront: Boolean) {
        val contentResolver = context.contentResolver
        val currentScenicId = appStore.getCurrentScenicId()
        val videoExtensions = setOf("mp4", "mov", "mkv", "avi", "3gp")
        // Resolve display name, size and whether the picked file is a video
        val fileInfo: Triple<String, Long, Boolean>? = when (file.scheme) {
            "content" -> {
                // These defaults remain if the provider returns no row or null columns.
                var name = "unknown"
                var size = -1L
                contentResolver.query(file, arrayOf("_display_name", "_size"), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex("_display_name")
                        if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                            name = cursor.getString(nameIndex)
                        }
                        val sizeIndex = cursor.getColumnIndex("_size")
                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                            size = cursor.getLong(sizeIndex)
                        }
                    }
                }
                // If the provider reports no usable size, the file descriptor length is tried;
                // runCatching turns any failure into null so the size stays unknown.
                if (size <= 0L) {
                    val length = runCatching {
                        contentResolver.openAssetFileDescriptor(file, "r")?.use { it.length }
                    }.getOrNull()
                    if (length != null && length > 0L) {
                        size = length
                    }
                }
                val mimeType = contentResolver.getType(file) ?: ""
                // Video if either the MIME type or the extension says so, e.g. "card.JPG" with
                // "image/jpeg" gives false.
                val isVideo = mimeType.startsWith("video/") ||
                    name.substringAfterLast('.', "").lowercase() in videoExtensions
                // An unknown size (-1) is stored as 0.
                Triple(name, if (size > 0L) size else 0L, isVideo)
            }
            else -> {
                // Any non-content scheme is treated as a filesystem path; a null path or a missing
                // file yields null, which ends in the fallback branch below.
                val path = file.path
                val localFile = if (path != null) File(path) else null
                if (localFile == null || !localFile.exists()) {
                    null
                } else {
                    val fileName = localFile.name
                    // Takes the text after the last dot, e.g. "scan.back.png" gives "png"; a name
                    // without a dot gives an empty extension.
                    val extension = if (fileName.contains(".")) {
                        fileName.substring(fileName.lastIndexOf(".") + 1)
                    } else {
                        ""
                    }
                    Triple(localFile.name, localFile.length(), extension.lowercase() in videoExtensions)
                }
            }
        }
        // The task id is a random UUID with its hyphens removed (32 hex characters). The type is 1
        // for video and 2 otherwise, the source is the Uri string, and "bank_card" tags the task.
        val entity = fileInfo?.let { (name, size, isVideo) ->
            UploadTaskEntity(
                UUID.randomUUID().toString().replace("-", ""),
                name,
                if (isVideo) 1 else 2,
                size,
                file.toString(),
                currentScenicId,
                0,
                "",
                UploadStatus.PENDING,
                0,
                0L,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "bank_card",
                ""
            )
        }
        entity?.let { task ->
            viewModelScope.launch {
                showLoading()
                // Progress is ignored. Success stores the remote URL and clears the uploading flag
                // for the chosen side; error clears the flag and shows the uploader's message.
                uploadManager.uploadOnlyTask(
                    task,
                    onProgress = { _ -> },
                    onSuccess = { _, remoteUrl ->
                        hideLoading()
                        if (isFront) {
                            _uiState.update { state ->
                                state.copy(bankCardFrontImageUrl = remoteUrl, bankCardFrontImageUploading = false)
                            }
                        } else {
                            _uiState.update { state ->
                                state.copy(bankCardBackImageUrl = remoteUrl, bankCardBackImageUploading = false)
                            }
                        }
                    },
                    onError = { msg ->
                        hideLoading()
                        if (isFront) {
                            _uiState.update { it.copy(bankCardFrontImageUploading = false) }
                        } else {
                            _uiState.update { it.copy(bankCardBackImageUploading = false) }
                        }
                        Toaster.show(msg)
                    }
                )
            }
        } ?: run {
            // No task was created, so nothing was uploaded; only the uploading flag is cleared,
            // with no toast.
            if (isFront) {
                _uiState.update { it.copy(bankCardFrontImageUploading = false) }
            } else {
                _uiState.update { it.copy(bankCardBackImageUploading = false) }
            }
        }
    }

    /**
     * Opens the shared "agreement" route. The two agreement methods differ only in the URL and
     * title passed as parameters.
     */
    fun goUserAgreement() {
        val params = mapOf(
            "agreement_url" to "https://api.app.example/h5/app/wallet-user-notice",
            "agreement_name" to "用户协议"
        )
        toPage("agreement", params)
    }

    fun goPrivacyPolicy() {
        val params = mapOf(
            "agreement_url" to "https://api.app.example/h5/app/wallet-privacy",
            "agreement_name" to "隐私政策"
        )
        toPage("agreement", params)
    }

    /**
     * Reads the phone stored locally under this key; no network call is made.
     */
    fun getUserPhone(): String = MMKVUtils.getString("key_in_phone")
    
    /**
     * Returns an empty list when no province is chosen, when its code is not in the loaded list,
     * or when it has no children.
     */
    fun getCitiesForSelectedProvince(): List<AreasResponse.City> {
        val state = _uiState.value
        if (state.provinceCode.isBlank()) return emptyList()
        
        return _areasList.value.find { it.code == state.provinceCode }?.children ?: emptyList()
    }
}
