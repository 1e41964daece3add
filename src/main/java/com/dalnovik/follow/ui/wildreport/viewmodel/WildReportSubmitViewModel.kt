/*
 * Backs the wild-report form screen. It loads report types at creation and keeps all form input,
 * attachment lists, location and flags in one immutable UI state. Every change copies the current
 * value and writes it back. refreshLocation fills the coordinates and a shortened area label.
 * submit validates the form, uploads evidence and then payment screenshots one at a time, sends
 * the report, resets the form and navigates to a success route built from the response.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.amap.api.location.AMapLocationClient
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.WildReportEvidenceRequest
import com.dalnovik.follow.network.model.response.WildReportSubmitResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.wildreport.data.WildReportAttachmentUploader
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachmentKind
import com.dalnovik.follow.ui.wildreport.model.WildReportType
import com.dalnovik.follow.ui.wildreport.model.encodeForRoute
import com.dalnovik.follow.ui.wildreport.model.toUniqueReportTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.CancellationException

class WildReportSubmitViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context,
    private val uploader: WildReportAttachmentUploader,
) : BaseViewModel(
    navigator = navigator,
    appState = appState,
) {
    /**
     * Single source of truth for the screen; each method replaces the whole state through copy, so
     * the UI only needs to observe uiState.
     */
    private val _uiState = MutableStateFlow(WildReportSubmitUiState())
    val uiState: StateFlow<WildReportSubmitUiState> = _uiState.asStateFlow()
    private var locationClient: AMapLocationClient? = null

    init {
        // Runs on construction so the type picker has data and a default selection without an
        // explicit call from the screen.
        loadReportTypes()
    }

    override fun onCleared() {
        super.onCleared()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    fun loadReportTypes() {
        viewModelScope.launch {
            // Both outcomes below reset isLoadingTypes, so the flag cannot stay stuck after a
            // normal success or failure.
            _uiState.value = _uiState.value.copy(isLoadingTypes = true)
            runCatching {
                // The response list is converted with toUniqueReportTypes; on success the first
                // type becomes the selection, or null when the list is empty.
                awaitData(repository.getWildReportTypes().flowOn(Dispatchers.IO)).list.toUniqueReportTypes()
            }
                .onSuccess { types ->
                    _uiState.value = _uiState.value.copy(
                        isLoadingTypes = false,
                        reportTypes = types,
                        selectedReportType = types.firstOrNull(),
                    )
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // Failure clears types and selection, so validateSubmit rejects submission
                    // until a later reload succeeds.
                    _uiState.value = _uiState.value.copy(
                        isLoadingTypes = false,
                        reportTypes = emptyList(),
                        selectedReportType = null,
                    )
                    Toaster.show(throwable.message ?: "获取举报类型失败")
                }
        }
    }

    //选择类型
    fun selectType(type: WildReportType) {
        _uiState.value = _uiState.value.copy(selectedReportType = type)
    }

    fun updateDescription(value: String) {
        // Longer input is cut, not rejected: pasting 520 characters keeps the first 500.
        _uiState.value = _uiState.value.copy(description = value.take(500))
    }

    fun updateContact(value: String) {
        // Same silent truncation, capped at 80 characters.
        _uiState.value = _uiState.value.copy(contact = value.take(80))
    }

    fun addImages(paths: List<String>) {
        val currentState = _uiState.value
        // Images and videos share one pool of 9. With 4 images and 2 videos, 3 slots remain, so
        // picking 5 paths adds the first 3 and drops the rest without a toast.
        val remaining = (9 - currentState.images.size - currentState.videos.size).coerceAtLeast(0)
        if (remaining <= 0) {
            Toaster.show("现场证据最多上传9项")
            return
        }
        _uiState.value = currentState.copy(images = currentState.images + paths.take(remaining).map { it.toAttachment(WildReportAttachmentKind.IMAGE) })
    }

    fun addVideos(paths: List<String>) {
        val currentState = _uiState.value
        // Videos have their own cap of 3 inside the shared pool of 9. With 1 video and 7 images,
        // remaining is 2 and totalRemaining is 1, so only 1 is accepted. The toast names whichever
        // limit is exhausted.
        val remaining = (3 - currentState.videos.size).coerceAtLeast(0)
        val totalRemaining = (9 - currentState.images.size - currentState.videos.size).coerceAtLeast(0)
        val acceptedCount = minOf(remaining, totalRemaining)
        if (acceptedCount <= 0) {
            Toaster.show(if (remaining <= 0) "现场视频最多上传3段" else "现场证据最多上传9项")
            return
        }
        _uiState.value = currentState.copy(videos = currentState.videos + paths.take(acceptedCount).map { it.toAttachment(WildReportAttachmentKind.VIDEO) })
    }

    fun addPaymentImages(paths: List<String>) {
        val currentState = _uiState.value
        // Payment screenshots have a separate cap of 3 and are not counted in the pool of 9.
        val remaining = (3 - currentState.paymentImages.size).coerceAtLeast(0)
        if (remaining <= 0) {
            Toaster.show("支付截图最多上传3张")
            return
        }
        _uiState.value = currentState.copy(paymentImages = currentState.paymentImages + paths.take(remaining).map { it.toAttachment(WildReportAttachmentKind.PAYMENT) })
    }

    /**
     * The id is filtered out of all three lists, so callers need not know the kind; an unknown id
     * leaves the lists unchanged.
     */
    fun removeAttachment(id: String) {
        val currentState = _uiState.value
        _uiState.value = currentState.copy(
            images = currentState.images.filterNot { it.id == id },
            videos = currentState.videos.filterNot { it.id == id },
            paymentImages = currentState.paymentImages.filterNot { it.id == id },
        )
    }

    fun refreshLocation() {
        viewModelScope.launch {
            // Placeholder text is shown while locating; validateSubmit blocks submission as long
            // as isLocating is true.
            _uiState.value = _uiState.value.copy(isLocating = true, locationAddress = "正在获取当前位置...")
            runCatching { requestLocation(context) }
                .onSuccess { snapshot ->
                    val rawAddress = snapshot.address.ifBlank { "${snapshot.latitude}, ${snapshot.longitude}" }
                    // When the address is blank, a "latitude, longitude" string is used as the
                    // label instead.
                    val displayArea = toDisplayArea(rawAddress)
                    _uiState.value = _uiState.value.copy(
                        isLocating = false,
                        locationAddress = displayArea,
                        latitude = snapshot.latitude,
                        longitude = snapshot.longitude,
                    )
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // Failure clears both coordinates and the address, so a successful refresh is
                    // required before validation passes.
                    _uiState.value = _uiState.value.copy(
                        isLocating = false,
                        locationAddress = "",
                        latitude = null,
                        longitude = null,
                    )
                    Toaster.show(throwable.message ?: "定位失败")
                }
        }
    }

    fun submit() {
        viewModelScope.launch {
            val currentState = _uiState.value
            // Stops a second tap from starting another submission while the flag is set.
            if (currentState.isSubmitting) return@launch

            // A missing or non-numeric scenic id becomes 0, which validateSubmit turns into the
            // select-scenic-area error.
            val scenicId = appStore.getCurrentScenicId()?.toIntOrNull() ?: 0
            val scenicName = appStore.getCurrentScenicName()
            val validateError = validateSubmit(currentState, scenicId)
            if (validateError != null) {
                Toaster.show(validateError)
                return@launch
            }

            _uiState.value = currentState.copy(isSubmitting = true)
            this@WildReportSubmitViewModel.showLoading()
            try {
                // Images then videos form one evidence list, uploaded before the payment
                // screenshots. Any upload exception jumps to the catch block, so no partial report
                // is sent.
                val uploadedEvidence = uploadAttachments(currentState.images + currentState.videos, scenicId)
                val uploadedPayments = uploadAttachments(currentState.paymentImages, scenicId)
                val request = currentState.toSubmitRequest(scenicId, scenicName, uploadedEvidence, uploadedPayments)
                // A default WildReportSubmitResponse is passed as the fallback value for the
                // submit call.
                val response = awaitDataOrDefault(
                    flow = repository.submitWildReport(request),
                    defaultValue = WildReportSubmitResponse(),
                )
                val successArgs = currentState.toSubmitResult(
                    response = response,
                    imageCount = currentState.images.size,
                    videoCount = currentState.videos.size,
                )
                // Rebuilds a fresh state, which clears input, attachments and location but keeps
                // the loaded types and selection so the next report needs no reload.
                _uiState.value = WildReportSubmitUiState(reportTypes = currentState.reportTypes, selectedReportType = currentState.selectedReportType)
                toPage("wild_report/success/${successArgs.encodeForRoute()}")
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                // Reads the latest state rather than the snapshot, so only the flag is cleared and
                // the form stays filled for a retry.
                _uiState.value = _uiState.value.copy(isSubmitting = false)
                Toaster.show(throwable.message ?: "提交举报失败")
            } finally {
                // Runs on success, failure and cancellation, so the loading indicator is always
                // dismissed.
                this@WildReportSubmitViewModel.hideLoading()
            }
        }
    }

    // Uploads each attachment in order and maps the returned file URL to an evidence entry.
    private suspend fun uploadAttachments(
        attachments: List<WildReportAttachment>,
        scenicId: Int,
    ): List<WildReportEvidenceRequest> =
        attachments.map { attachment ->
            val url = uploader.upload(attachment, scenicId) {}
            // Each entry pairs the returned URL with the kind's fileType and the attachment's file
            // name; an empty list yields an empty result with no uploads.
            WildReportEvidenceRequest(url, attachment.kind.fileType, attachment.fileName)
        }

    /**
     * Checks run in a fixed order and the first failing message is returned; null means the form
     * can be submitted.
     */
    private fun validateSubmit(state: WildReportSubmitUiState, scenicId: Int): String? {
        val evidenceCount = state.images.size + state.videos.size
        return when {
            scenicId <= 0 -> "请先选择景区后再提交举报。"
            state.selectedReportType == null -> "请先选择举报类型。"
            evidenceCount <= 0 -> "请至少上传一项现场证据。"
            state.description.trim().isEmpty() -> "请填写举报说明。"
            state.isLocating -> "正在获取定位，请稍后再提交。"
            // Passes only when both coordinates and a non-blank address are all present.
            state.latitude != null && state.longitude != null && !state.locationAddress.isBlank() -> null
            else -> "请先更新举报位置后再提交举报。"
        }
    }

    //处理多余行政区域
    private fun toDisplayArea(address: String): String {
        val trimmed = address.trim()
        // Blank input returns an empty string.
        if (trimmed.isEmpty()) return trimmed
        // Splits on " · ". With two or more parts, the second becomes the area, so "A · B · C"
        // gives "B"; otherwise the whole trimmed string is used.
        val parts = trimmed
            .split(" · ")
            .map { part -> part.trim() }
            .filter { part -> part.isNotEmpty() }
        val (_, area) = if (parts.size >= 2) parts[0] to parts[1] else trimmed to trimmed
        val regionPrefixes = listOf(
            "北京市", "天津市", "上海市", "重庆市",
            "内蒙古自治区", "广西壮族自治区", "西藏自治区", "宁夏回族自治区", "新疆维吾尔自治区",
        )
        // At most one matching prefix from this list is removed, before the suffix-based passes
        // run.
        val regionPrefix = regionPrefixes.firstOrNull { prefix -> area.startsWith(prefix) }
        val withoutRegion = if (regionPrefix != null) area.removePrefix(regionPrefix) else area
        // Three passes run innermost first: suffix 省, then 自治州/地区/盟/市, then 自治县/新区/区/县/旗/市.
        val withoutDistrict = removeLeadingRegion(
            12,
            removeLeadingRegion(
                12,
                removeLeadingRegion(8, withoutRegion, listOf("省")),
                listOf("自治州", "地区", "盟", "市"),
            ),
            listOf("自治县", "新区", "区", "县", "旗", "市"),
        ).trim()
        // If stripping leaves nothing, the full trimmed address is shown instead of an empty
        // label.
        return withoutDistrict.ifBlank { trimmed }
    }

}
