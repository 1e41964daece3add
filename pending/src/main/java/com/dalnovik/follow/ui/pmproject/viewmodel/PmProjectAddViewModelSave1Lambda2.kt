/*
 * Acts as a two-argument callback whose branch is fixed by classId. Variants 0 and 1 are the
 * submit-error handlers for the two save paths. Any other id treats the first argument as a
 * cover-upload percentage and copies it into both the cover state and the upload dialog state.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.hjq.toast.Toaster
import kotlin.ranges.coerceIn

internal class PmProjectAddViewModelSave1Lambda2 (private val model: PmProjectAddViewModel,private val classId: Int) : (Any?, Any?) -> Unit {

    override fun invoke(first: Any?, second: Any?) {
        // Variant 0 is used by PmProjectAddViewModelSave1 and variant 1 by
        // PmProjectAddViewModelSave2. Both bodies are identical.
        when (classId){
            0->{
                model.hideLoading()
                // The cast accepts null, which prints as "null". A non-String first argument
                // throws ClassCastException.
                Toaster.show("提交失败: ${first as String?}")
            }

            1->{
                model.hideLoading()
                Toaster.show("提交失败: ${first as String?}")
            }

            else->{
                // 封面上传进度：同步更新封面状态和上传弹窗进度
                val progress = first as Int
                // If the cover state is null, the safe call skips the copy and the state stays
                // null. For example, progress 40 gives isLoading true, and 100 gives false.
                model._coverImage.value = model._coverImage.value?.copy(
                    isLoading = progress < 100,
                    uploadProgress = progress
                )
                // Only the dialog value is clamped. A progress of 120 is stored as 120 on the
                // cover but as 100 in the dialog.
                model._uploadDialogState.value = model._uploadDialogState.value?.copy(
                    progress = progress.coerceIn(0, 100)
                )
            }
        }

    }
}
