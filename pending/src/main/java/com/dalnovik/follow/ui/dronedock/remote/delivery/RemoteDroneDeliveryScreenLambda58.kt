/*
 * Builds the delivery screen's lazy list from the current page and delivery state, emitting
 * different item sequences for the task list, the edit form and the confirmation view. All inputs
 * are captured at construction, but the page, the delivery state and the error holders are read on
 * each invoke, so the items follow their current values. The edit-page state objects are only
 * passed through to the form and submit items. The confirmation page combines grouped orders, the
 * per-order upload map and the confirmation state to choose its panels and file rows. Any other
 * page emits nothing.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask

import kotlinx.coroutines.CoroutineScope

/** Fills the delivery screen's lazy list according to the current [page]. */
class RemoteDeliveryListContent(
    val selectedToken: Int?,
    val groupedOrders: List<RemoteDroneMediaTask>,
    val uploadByOrderTaskId: Map<Int, List<RemoteDroneLocalUploadFile>>,
    val page: MutableState<RemoteDeliveryPage>,
    val title: String,
    val state: State<RemoteDroneDeliveryState>,
    val expandedLocalGroups: MutableState<List<Int>>,
    val model: RemoteDroneDeliveryModel,
    val coroutineScope: CoroutineScope,
    val errorState: MutableState<String?>,
    val confirmState: MutableState<List<Pair<String, Boolean>>>,
    val confirmIndex: MutableIntState,
    val context: Context,
    val coverPicker: ManagedActivityResultLauncher<String, Uri?>,
    val confirm: () -> Unit,
    val reason: MutableState<String?>,
    val editing: MutableState<Boolean>,
    val submittedEdits: MutableState<Boolean>,
    val editRemark: MutableState<String>,
    val editLabel: String,
    val editImages: MutableState<List<Uri>>,
    val editVideos: MutableState<List<Uri>>,
    val imagePicker: ManagedActivityResultLauncher<String, Uri?>,
    val videoPicker: ManagedActivityResultLauncher<String, Uri?>,
    val editCover: MutableState<Uri?>,
    val editExpanded: MutableState<Boolean>,
    val editReady: State<Boolean>,
    val editPreview: MutableState<Uri?>,
    val editSubmitting: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    /**
     * Every branch except the fallback starts with the same page header item.
     */
    override fun invoke(listScope: LazyListScope) {
        when (page.value) {
            RemoteDeliveryPage.Tasks -> {
                listScope.item { RemoteDeliveryPageHeaderLazy(title, state) }
                listScope.item { RemoteDeliveryTaskEditorSkeletonLazy() }
                // With a token selected, only the selected task's detail replaces the filters and
                // the task list, and if the state has no selected task yet, nothing is added here.
                if (selectedToken != null) {
                    state.value.selectedTask?.let { task ->
                        listScope.item {
                            RemoteDeliveryOrderDetailLazy(task, expandedLocalGroups)
                        }
                    }
                } else {
                    listScope.item { RemoteDeliveryOrderFilterSkeletonLazy() }
                    listScope.item { RemoteDeliveryOrderCardHeaderSkeletonLazy(state, model) }
                    // The empty state needs loading to have finished and no filtered tasks, so a
                    // load still running with zero tasks shows only the filter and the card
                    // header.
                    if (!state.value.loading && state.value.filteredTasks.isEmpty()) {
                        listScope.item {
                            RemoteDeliveryEmptyStateLazy(coroutineScope, model, state)
                        }
                    }
                    val filteredTasks = state.value.filteredTasks
                    // Tasks are keyed by orderTaskId, so item identity survives reordering, and
                    // duplicate ids would clash as lazy-list keys.
                    listScope.items(filteredTasks, key = { task -> task.orderTaskId }) { task ->
                        RemoteDeliveryOrderEntryLazy(task, model, state, expandedLocalGroups)
                    }
                }
                val currentDetail = state.value.detail
                val isLoading = state.value.loading
                // An error in either the screen-level holder or the delivery state blocks the
                // upload action.
                val hasError = errorState.value != null || state.value.error != null
                // This runs after both the detail branch and the list branch. Example: canUpload
                // true, loading false and both errors null add the action, and any one of these
                // failing hides it.
                if (currentDetail != null && currentDetail.canUpload && !isLoading && !hasError) {
                    listScope.item {
                        RemoteDeliveryOrderUploadActionLazy(coroutineScope, model, errorState, state)
                    }
                }
            }

            RemoteDeliveryPage.Edit -> {
                listScope.item { RemoteDeliveryPageHeaderLazy(title, state) }
                listScope.item { RemoteDeliveryEditHintLazy() }
                listScope.item {
                    RemoteDeliveryEditFormLazy(
                        editRemark,
                        editLabel,
                        editImages,
                        state,
                        editVideos,
                        imagePicker,
                        videoPicker,
                        editCover,
                        editExpanded,
                        editReady,
                        editPreview,
                        editSubmitting
                    )
                }
                listScope.item { RemoteDeliveryEditSubmitLazy(editReady, editSubmitting, errorState) }
            }

            RemoteDeliveryPage.Confirm -> {
                // A missing detail counts as unconfirmed.
                val confirmed = state.value.detail?.confirmed == true
                // A confirmed order no longer shows the pending confirmation
                val confirmation = if (!confirmed) state.value.confirmation else null
                listScope.item { RemoteDeliveryPageHeaderLazy(title, state) }
                (errorState.value ?: state.value.error)?.let { errorText ->
                    listScope.item { RemoteDeliveryConfirmErrorLazy(errorText) }
                }
                // Exactly one of three is emitted: the confirmed view, the confirmation panel or
                // the status flow.
                if (confirmed) {
                    listScope.item { RemoteDeliveryConfirmedLazy(state) }
                } else if (confirmation != null) {
                    listScope.item {
                        RemoteDeliveryConfirmPanelLazy(
                            confirmation,
                            groupedOrders,
                            uploadByOrderTaskId,
                            confirmState,
                            confirmIndex,
                            context,
                            coverPicker,
                            confirm,
                            state,
                            reason,
                            editing
                        )
                    }
                } else {
                    listScope.item { RemoteDeliveryStatusFlowLazy(state) }
                    // The upload summary appears only when no confirmation is pending and the
                    // snapshot is trusted.
                    if (state.value.snapshotTrusted) {
                        listScope.item { RemoteDeliveryOrderUploadSummaryLazy(groupedOrders, uploadByOrderTaskId) }
                    }
                }
                // The upload section shows with a trusted snapshot or at least one grouped order,
                // even after confirmation.
                if (state.value.snapshotTrusted || groupedOrders.isNotEmpty()) {
                    listScope.item { RemoteDeliveryUploadSectionHeaderLazy(confirmation, submittedEdits, confirmed) }
                    // While a confirmation is pending, file rows stay hidden until submittedEdits
                    // is true, and with none pending they always show.
                    if (confirmation == null || submittedEdits.value) {
                        // Iteration follows the map's own order, and each order task id gets a
                        // header keyed "point-<id>" followed by its file rows.
                        for ((pointId, files) in uploadByOrderTaskId) {
                            listScope.item(key = "point-$pointId") { RemoteDeliveryPointHeaderLazy(files, pointId) }
                            // Local files are shown two per row
                            val rows = files.chunked(2)
                            // chunked never yields an empty row, so first() always has an element.
                            // For example, 5 files give rows of 2, 2 and 1, keyed by the ids of
                            // files 1, 3 and 5, and each row also receives the full file list.
                            listScope.items(rows, key = { row -> row.first().id }) { row ->
                                RemoteDeliveryUploadFileRowLazy(row, files, expandedLocalGroups)
                            }
                        }
                        // The footer is left out once the order is confirmed.
                        if (!confirmed) {
                            listScope.item { RemoteDeliveryUploadFooterLazy(groupedOrders) }
                        }
                    }
                }
            }

            // The remaining page has no list content
            else -> Unit
        }
    }
}
