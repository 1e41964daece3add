/*
 * Backs a screen for adding extra text and image or video evidence to an existing wild report,
 * with all screen data held in one state flow that each method replaces with a modified copy. The
 * add and remove methods keep attachments within the count limits, and each rejected add shows a
 * toast. Submit checks its preconditions, uploads each attachment in order, and then sends one
 * supplement request. On success it navigates back with a refresh flag.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.WildReportEvidenceRequest
import com.dalnovik.follow.network.model.request.WildReportSupplementRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.wildreport.data.WildReportAttachmentUploader
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachmentKind

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class WildReportSupplementViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val uploader: WildReportAttachmentUploader
) : BaseViewModel(navigator, appState) {

    private val _uiState = MutableStateFlow(
        WildReportSupplementUiState("", emptyList(), emptyList(), false, "")
    )
    val uiState: StateFlow<WildReportSupplementUiState> = _uiState.asStateFlow()

    fun updateText(value: String) {
        // Longer input is silently cut, so pasting 600 characters keeps only the first 500.
        _uiState.value = _uiState.value.copy(text = value.take(500))
    }

    // At most 9 attachments in total, of which at most 3 may be videos.
    fun addImages(paths: List<String>) {
        val state = _uiState.value
        // Videos use up the same slots, so with 4 images and 2 videos only the first 3 of 5 new
        // paths are added, and the extra paths are dropped without a toast.
        val remaining = (9 - state.images.size - state.videos.size).coerceAtLeast(0)
        if (remaining <= 0) {
            Toaster.show("补充证据最多上传9项")
            return
        }
        _uiState.value = state.copy(
            images = state.images + paths.take(remaining).map {
                it.toAttachment(WildReportAttachmentKind.IMAGE)
            }
        )
    }

    fun addVideos(paths: List<String>) {
        val state = _uiState.value
        // Uses whichever limit is tighter, so with 1 video and 7 images this gives min(2, 1) = 1.
        val remaining = minOf(
            (3 - state.videos.size).coerceAtLeast(0),
            (9 - state.images.size - state.videos.size).coerceAtLeast(0)
        )
        if (remaining <= 0) {
            // When both limits are reached, the video message wins.
            Toaster.show(if (state.videos.size >= 3) "补充视频最多上传3段" else "补充证据最多上传9项")
            return
        }
        _uiState.value = state.copy(
            videos = state.videos + paths.take(remaining).map {
                it.toAttachment(WildReportAttachmentKind.VIDEO)
            }
        )
    }

    /**
     * Searches both lists, so any attachment with a matching id is removed whatever its kind. An
     * unknown id leaves the contents unchanged.
     */
    fun removeAttachment(id: String) {
        val state = _uiState.value
        _uiState.value = state.copy(
            images = state.images.filterNot { it.id == id },
            videos = state.videos.filterNot { it.id == id }
        )
    }

    fun submit(reportId: Int) {
        viewModelScope.launch {
            // The snapshot is taken once, so attachments added after submit starts are neither
            // uploaded nor cleared.
            val state = _uiState.value
            // A missing or non-numeric scenic id becomes 0, which blocks attachments but still
            // lets a text-only supplement through.
            val scenicId = appStore.getCurrentScenicId().toIntOrNull() ?: 0
            val text = state.text.trim()
            val attachmentCount = state.images.size + state.videos.size
            // Checks run in order, and the first failing check shows its toast and leaves the
            // state untouched.
            when {
                reportId <= 0 -> {
                    Toaster.show("当前举报暂未同步到服务器，无法补充证据")
                }

                text.isEmpty() && attachmentCount <= 0 -> {
                    Toaster.show("请至少填写补充说明或上传一项证据。")
                }

                attachmentCount > 0 && scenicId <= 0 -> {
                    Toaster.show("请先选择景区后再提交补充证据。")
                }

                else -> {
                    _uiState.value = state.copy(
                        isSubmitting = true,
                        submitProgressText = "正在上传补充证据..."
                    )
                    showLoading()
                    // Uploads run one after another, images before videos, and the counter reads,
                    // for example, 2/5. Any failed upload aborts the whole submit, so the
                    // supplement request is never sent.
                    val result = runCatching {
                        val evidence = (state.images + state.videos).mapIndexed { index, attachment ->
                            _uiState.value = _uiState.value.copy(
                                submitProgressText = "正在上传第 ${index + 1}/${state.images.size + state.videos.size} 个附件"
                            )
                            WildReportEvidenceRequest(
                                uploader.upload(attachment, scenicId, { }),
                                attachment.kind.fileType,
                                attachment.fileName
                            )
                        }
                        // Blank text and an empty evidence list are sent as null rather than as
                        // empty values.
                        repository.supplementWildReport(
                            WildReportSupplementRequest(
                                reportId,
                                text.takeIf { !it.isBlank() },
                                evidence.takeIf(List<WildReportEvidenceRequest>::isNotEmpty)
                            )
                        ).flowOn(Dispatchers.IO).awaitUnit()
                    }
                    // Resets run on success and on failure before the result is handled, so the
                    // screen never stays stuck in the submitting state.
                    hideLoading()
                    _uiState.value = _uiState.value.copy(isSubmitting = false, submitProgressText = "")
                    result.onSuccess {
                        Toaster.show("补充证据已提交")
                        navigateBack(mapOf("wild_report_refresh" to true))
                    }.onFailure {
                        // Rethrowing keeps coroutine cancellation from being shown to the user as
                        // a failed submit.
                        if (it is CancellationException) throw it
                        Toaster.show(it.message ?: "提交补充证据失败")
                    }
                }
            }
        }
    }
}
