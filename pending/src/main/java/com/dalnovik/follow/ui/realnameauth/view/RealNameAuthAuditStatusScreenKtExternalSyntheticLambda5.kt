/*
 * Handles three form callbacks, chosen by classId. With 0, it toggles long-term validity only when
 * flag is false. With 1, it stores an uploaded image URL. Any other value ends a failed upload and
 * shows a toast. For every case except 0, flag picks the image side: true is the national emblem
 * and false is the portrait. Results are written straight into viewModel._uiState.
 */
package com.dalnovik.follow.ui.realnameauth.view

import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

import kotlinx.coroutines.flow.update

/**
 * classId 0：切换长期有效；1：图片上传成功；其他：图片上传失败
 */
class RealNameAuthAuditStatusScreenKtExternalSyntheticLambda5(
    val classId: Int,
    val viewModel: RealNameAuthViewModel,
    val flag: Boolean
) : (Any) -> Unit {

    /**
     * The two-argument form always builds the classId 0 toggle case.
     */
    constructor(flag: Boolean, viewModel: RealNameAuthViewModel) : this(0, viewModel, flag)

    override fun invoke(value: Any) {
        when (classId) {
            0 -> {
                if (!flag) {
                    viewModel.onLongTermToggle()
                }
            }
            1 -> {
                // The value must be a String, or the cast throws ClassCastException.
                val url = value as String
                viewModel.hideLoading()
                if (flag) {
                    viewModel._uiState.update {
                        it.copy(nationalEmblemImageUrl = url, isNationalEmblemUploading = false)
                    }
                } else {
                    viewModel._uiState.update {
                        it.copy(portraitImageUrl = url, isPortraitUploading = false)
                    }
                }
            }
            else -> {
                val message = value as String
                // The side's uploading flag is cleared even on failure, so the form leaves its
                // upload state.
                viewModel.hideLoading()
                if (flag) {
                    viewModel._uiState.update { it.copy(isNationalEmblemUploading = false) }
                } else {
                    viewModel._uiState.update { it.copy(isPortraitUploading = false) }
                }
                Toaster.show(message)
            }
        }
    }
}
