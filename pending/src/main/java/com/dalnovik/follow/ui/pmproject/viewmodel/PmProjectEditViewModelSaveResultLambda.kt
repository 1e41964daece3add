/*
 * Serves as a shared callback for the edit view model's requests, with behavior chosen by classId.
 * Ids 0 to 2 show a toast for a failed request, and any other id applies cover upload progress to
 * the cover image and the upload dialog.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.hjq.toast.Toaster
import kotlinx.coroutines.flow.update
import kotlin.ranges.coerceIn

// Cases 0..2 receive (message, error); the default case receives (progress, bytes) for the cover upload
class PmProjectEditViewModelSaveResultLambda(
    private val model: PmProjectEditViewModel,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when {
            classId == 0 -> {
                // Both submit failures (ids 0 and 2) go through hideLoading, while detail loading
                // (id 1) clears _loading directly.
                model.hideLoading()
                Toaster.show("提交失败: ${p1 as String}")
            }

            classId == 1 -> {
                Toaster.show("加载详情失败: ${p1 as String}")
                model._loading.value = false
            }

            classId == 2 -> {
                model.hideLoading()
                Toaster.show("提交失败: ${p1 as String}")
            }

            else -> {
                // For example, progress 100 gives isUploading false, and 150 is stored as is on
                // the cover but clamped to 100 in the dialog.
                val progress = p1 as Int
                model._coverImage.update { currentItem ->
                    currentItem?.copy(
                        isUploading = progress < 100,
                        uploadProgress = progress
                    )
                }
                model._uploadDialogState.update { currentState ->
                    currentState?.copy(
                        progress = progress.coerceIn(0, 100)
                    )
                }
            }
        }
    }
}
