/*
 * Handles four one-argument callbacks chosen by classId. 0 toggles the agreement, and 1 hands a
 * pendings response to onPendingsLoaded and returns its result. 2 stores a file list as
 * selectedFiles, and any other value treats a JSON reply as a successful submission.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.ScenicApplicationPendingsResponse
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

internal class ScenicApplicationScreenLambda9(
    private val model: ScenicApplicationViewModel,
    private val classId: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        return when (classId) {
            0 -> {
                // The Boolean is only type-checked, and onAgreementToggle is called without it.
                p1 as Boolean
                model.onAgreementToggle()
                Unit
            }
            1 -> {
                p1 as ScenicApplicationPendingsResponse
                ScenicApplicationViewModel.onPendingsLoaded(model, p1)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val files = p1 as List<Nothing>
                model._uiState.update { it.copy(selectedFiles = files) }
            }
            else -> {
                p1 as JsonElement
                Toaster.show("提交成功")
                // Pending data is reloaded before the screen navigates back.
                model.loadPendingApplication()
                model.navigateBack()
                Unit
            }
        }
    }
}
