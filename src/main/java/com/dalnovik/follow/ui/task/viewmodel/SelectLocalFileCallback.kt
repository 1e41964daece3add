/*
 * Receives picked media, turns each path into a Uri and starts one view-model upload per item.
 * Each upload gets the batch size and the item's position so the view model can track the batch. A
 * path that is null, or that throws while being converted, shows a toast instead.
 */
package com.dalnovik.follow.ui.task.viewmodel

import android.net.Uri
import com.hjq.toast.Toaster
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.PickedMedia
import java.io.File

/**
 * 选择图片结果回调
 */
internal class SelectLocalFileCallback (
    private val viewModel: TaskAddViewModel,
    private val type: Int
) : MediaPickerCallback {

    override fun onCancel() {}
    override fun onResult(result: ArrayList<PickedMedia>) {
        if (result.isNotEmpty()) {
            // Every item gets the same totalCount, so three picks give uploads with index 0, 1 and
            // 2 of total 3.
            val batchSize = result.size
            result.forEachIndexed { index, media ->
                val filePath = media.path
                if (filePath != null) {
                    try {
                        val fileUri = if (filePath.startsWith("content://")) {
                            Uri.parse(filePath)
                        } else if (filePath.startsWith("file://")) {
                            Uri.parse(filePath)
                        } else {
                            val file = File(filePath)
                            if (file.exists()) {
                                Uri.fromFile(file)
                            } else {
                                Uri.parse("file://$filePath")
                            }
                        }
                        // isImage is true only when type is 1.
                        viewModel.uploadFile(
                            fileUri,
                            isImage = type == 1,
                            totalCount = batchSize,
                            currentIndex = index
                        )
                    } catch (e: Exception) {
                        Toaster.show("无法获取文件路径")
                    }
                } else {
                    Toaster.show("无法获取文件路径")
                }
            }
        }
    }
}
