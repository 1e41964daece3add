/*
 * Completion callback for one carousel upload, with classId 0 for success and any other id for
 * failure. Each call updates the item at index and counts one more finished file in the shared
 * carouselBatchCompleted. It then either starts the next upload or closes the upload dialog once
 * the count reaches carouselBatchTotal. Because each call starts at most one new upload, files in
 * a batch go up one after another.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.hjq.toast.Toaster

internal class PmProjectAddViewModelUploadCarouselFile1Lambda1 (private val model: PmProjectAddViewModel, private val index: Int,private val classId: Int) : (String) -> Unit {

    override fun invoke(it: String) {
        when (classId){
            0->{
                // The list is copied, edited and reassigned so that observers of _carouselMedia
                // receive a new list value.
                val list = model._carouselMedia.value.toMutableList()
                // An out-of-range index skips the edit, but the list is still reassigned and the
                // counter still advances.
                if (index >= 0 && index < list.size) {
                    list[index] = list[index].copy(
                        ossUrl = it,
                        isLoading = false,
                        uploadProgress = 100
                    )
                }
                model._carouselMedia.value = list
                // With a batch of 3 started at index 2, success at index 2 makes the count 1 of 3,
                // so index 3 is uploaded next. After index 4 finishes, the count is 3 and the
                // dialog closes.
                model.carouselBatchCompleted++
                // 检查是否还有待上传的文件
                if (model.carouselBatchCompleted < model.carouselBatchTotal) {
                    // 找到下一个未上传的文件继续上传
                    val nextIndex = model._carouselMedia.value.withIndex()
                        .firstOrNull { (i, m) -> i > index && m.ossUrl.isEmpty() }?.index ?: -1
                    // Uploads run one at a time. The next one is the first item after this one
                    // without an ossUrl, so an item that failed is not picked again.
                    if (nextIndex >= 0) {
                        model.uploadCarouselFile(model._carouselMedia.value.get(nextIndex), nextIndex)
                    }
                } else {
                    // 所有轮播图上传完成，关闭弹窗
                    model._uploadDialogState.value = null
                }
            }

            else->{
                // On failure the error text is shown, and the item is reset to not loading with
                // progress 0. Its ossUrl stays as it was.
                Toaster.show("上传失败: $it")
                val list = model._carouselMedia.value.toMutableList()
                if (index >= 0 && index < list.size) {
                    list[index] = list[index].copy(
                        isLoading = false,
                        uploadProgress = 0
                    )
                }
                model._carouselMedia.value = list

                // A failed file still counts toward the batch total, so the batch can finish and
                // close the dialog even when some uploads failed.
                model.carouselBatchCompleted++
                // 检查是否还有待上传的文件
                if (model.carouselBatchCompleted < model.carouselBatchTotal) {
                    // 找到下一个未上传的文件继续上传
                    val nextIndex = model._carouselMedia.value.withIndex()
                        .firstOrNull { (i, m) -> i > index && m.ossUrl.isEmpty() }?.index ?: -1
                    if (nextIndex >= 0) {
                        model.uploadCarouselFile(model._carouselMedia.value.get(nextIndex), nextIndex)
                    }
                } else {

                    model._uploadDialogState.value = null
                }

            }
        }

    }
}
