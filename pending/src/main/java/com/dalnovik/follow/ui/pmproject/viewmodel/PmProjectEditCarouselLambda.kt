/*
 * Handles the results of carousel uploads and of scenic spot and store list loads by writing them
 * into the view model's state. Carousel files upload one at a time. Each success or failure
 * callback updates its item, adds one to carouselBatchCompleted and updates _uploadDialogState. It
 * then starts the next item after it that has no ossUrl, or clears the dialog once the count
 * reaches carouselBatchTotal. The list cases replace the shown list and pick a selection from it.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.ScenicSpotListResponse
import com.dalnovik.follow.network.model.response.StoreItem

// Shared callback: 0 = carousel upload success, 1 = scenic spot list loaded,
// 2 = store list loaded, anything else = carousel upload failure.
// indexOrId is the carousel index for upload callbacks, otherwise the id to match.
internal class PmProjectEditCarouselLambda(
    private val viewModel: PmProjectEditViewModel,
    private val indexOrId: Int,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p0: Any?): Unit {
        when (kind) {
            0 -> {
                val fileUrl = p0 as String
                // A new list is built and assigned rather than edited in place, so observers of
                // _carouselMedia receive a new value.
                val updated = viewModel._carouselMedia.value.toMutableList()
                // If the index is out of range, the item is skipped, but the file still counts
                // toward the batch below.
                if (indexOrId in updated.indices) {
                    updated[indexOrId] = updated[indexOrId].copy(
                        ossUrl = fileUrl,
                        isUploading = false,
                        uploadProgress = 100
                    )
                }
                viewModel._carouselMedia.value = updated
                viewModel.carouselBatchCompleted++
                viewModel._uploadDialogState.value = viewModel._uploadDialogState.value?.copy(
                    progress = 100,
                    message = "正在上传素材(${viewModel.carouselBatchCompleted}/${viewModel.carouselBatchTotal})"
                )
                // Example: with a total of 3, the first success makes the count 1 and the message
                // "(1/3)". Because 1 < 3, the search starts at index 1.
                if (viewModel.carouselBatchCompleted < viewModel.carouselBatchTotal) {
                    // The next file is the first item after this one with no ossUrl yet.
                    val nextIndex = (indexOrId + 1 until updated.size)
                        .firstOrNull { updated[it].ossUrl.isEmpty() } ?: -1
                    // Only items after this index are searched, so earlier items are not
                    // revisited.
                    if (nextIndex >= 0) viewModel.uploadCarouselFile(updated[nextIndex], nextIndex)
                } else {
                    viewModel._uploadDialogState.value = null
                }
            }

            1 -> {
                val spotList = p0 as ScenicSpotListResponse
                viewModel._scenicSpotList.value = spotList.list
                // The selection becomes null when no spot in the loaded list has the id indexOrId.
                val selected = spotList.list.firstOrNull { it.id == indexOrId }
                viewModel._selectedScenicSpot.value = selected
            }

            2 -> {
                // A null response gives an empty list. Only stores whose scenicId equals indexOrId
                // are kept.
                val list = (p0 as ListResponse<StoreItem>?)?.list
                    ?.filter { it.scenicId == indexOrId } ?: emptyList()
                viewModel._storeList.value = list
                // The first matching store is selected automatically, or null when none match.
                viewModel._selectedStore.value = list.firstOrNull()
            }

            else -> {
                val error = p0 as String
                Toaster.show("上传失败: $error")
                // On failure the item's ossUrl stays as it was, and its progress is reset to 0.
                val updated = viewModel._carouselMedia.value.toMutableList()
                if (indexOrId in updated.indices) {
                    updated[indexOrId] = updated[indexOrId].copy(isUploading = false, uploadProgress = 0)
                }
                viewModel._carouselMedia.value = updated
                // A failed file still counts as done, so the batch moves on instead of stopping at
                // this file.
                viewModel.carouselBatchCompleted++
                if (viewModel.carouselBatchCompleted < viewModel.carouselBatchTotal) {
                    val nextIndex = (indexOrId + 1 until updated.size)
                        .firstOrNull { updated[it].ossUrl.isEmpty() } ?: -1
                    if (nextIndex >= 0) viewModel.uploadCarouselFile(updated[nextIndex], nextIndex)
                } else {
                    viewModel._uploadDialogState.value = null
                }
            }
        }
        return Unit
    }
}
