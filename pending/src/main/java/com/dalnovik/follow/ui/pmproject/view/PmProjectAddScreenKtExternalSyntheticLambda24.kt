/*
 * Runs one of several one-argument callbacks that write their result into the held view model's
 * state fields, with classId choosing the callback. The argument type differs by branch, and the
 * cast fails if the caller passes the wrong type. The branches cover the film package dialog,
 * scenic area and spot lists, save success, and the result of a cover upload.
 */
package com.dalnovik.follow.ui.pmproject.view

import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.ScenicSpotListResponse
import com.dalnovik.follow.network.model.response.StoreManagerScenicItem
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import kotlinx.serialization.json.JsonElement

// classId picks which of the merged lambda bodies runs.
class PmProjectAddScreenKtExternalSyntheticLambda24(val model: PmProjectAddViewModel, val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(classId) {
            0 -> {
                (p1 as Int)
                model.showFilmPackageDialog(p1)
                return Unit
            }
            1 -> {
                (p1 as ListResponse<StoreManagerScenicItem>?)
                // A null response or a null list stores an empty list. The selection dialog is
                // still opened in that case.
                model._scenicList.value = p1?.list?.map(StoreManagerScenicItem::toScenicInfo) ?: emptyList()
                model._scenicSelectDialogVisible.value = true
                return Unit
            }
            2 -> {
                (p1 as JsonElement)
                model.hideLoading()
                Toaster.show("保存成功")
                // Shows a toast and then navigates back with refresh set to true. Branch 3 does
                // exactly the same.
                model.navigateBack(mapOf("refresh" to true))
                return Unit
            }
            3 -> {
                (p1 as JsonElement)
                model.hideLoading()
                Toaster.show("保存成功")
                model.navigateBack(mapOf("refresh" to true))
                return Unit
            }
            4 -> {
                (p1 as ScenicSpotListResponse)
                val list = p1.list
                // When the list is empty, only a toast is shown. The stored spot list and the
                // dropdown state are left unchanged.
                if (list.isEmpty()) {
                    Toaster.show("该景区暂无打卡点")
                } else {
                    model._scenicSpotList.value = list
                    model._scenicSpotDropdownExpanded.value = true
                }
                return Unit
            }
            5 -> {
                (p1 as String)
                // On success, the url is set, loading is cleared and progress is set to 100. If no
                // cover is stored, it stays null, and the upload dialog is closed either way.
                model._coverImage.value = model._coverImage.value?.copy(url = p1, isLoading = false, progress = 100)
                model._uploadDialogState.value = null
                return Unit
            }
            else -> {
                (p1 as String?)
                Toaster.show("封面上传失败: $p1")
                // On failure, progress is reset to 0 and the url is kept. The argument may be
                // null, in which case the text "null" appears in the toast.
                model._coverImage.value = model._coverImage.value?.copy(isLoading = false, progress = 0)
                model._uploadDialogState.value = null
                return Unit
            }
        }
    }
}
