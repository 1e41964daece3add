/*
 * Downloads a QR code image from the given URL and saves it under a file name built from the
 * scenic and spot ids. It then shows a success or failure toast on the main dispatcher.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.net.Uri
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScenicQueueSettingsViewModel.saveShootQueueQrCodeNow(
        url: String,
        scenicId: Long?,
        scenicSpotId: Long?,
        legacyDestinationUri: Uri?,
    ) {
        // Null ids appear as the text "null", so ids 5 and null give shoot_queue_qr_5_null.
        val fileName = "shoot_queue_qr_${scenicId}_${scenicSpotId}"
        val pathHint =
            saveShootQueueQrCodeBitmapFromUrl(
                appContext,
                url,
                fileName,
                legacyDestinationUri,
            )
        withContext(Dispatchers.Main) {
            // A null path hint counts as failure, whether the download or the save failed.
            if (pathHint != null) {
                Toaster.show("保存成功")
            } else {
                Toaster.show("下载或保存二维码失败，请检查网络后重试")
            }
        }
    }
