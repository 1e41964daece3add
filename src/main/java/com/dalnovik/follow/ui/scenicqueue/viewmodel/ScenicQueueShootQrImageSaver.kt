package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.content.Context
import android.net.Uri
import com.dalnovik.follow.utils.saveShootQueueQrCodeBitmapFromUrl
import java.io.IOException

/** Saves a spot's shoot-queue QR code image to the gallery; the success value is the toast text. */
object ScenicQueueShootQrImageSaver {
    suspend fun saveImageForShootQueueQrCode(
        context: Context,
        imageUrl: String,
        scenicId: Long,
        scenicSpotId: Long,
        legacyDestinationUri: Uri?,
    ): Result<String> {
        val saved = context.saveShootQueueQrCodeBitmapFromUrl(imageUrl, "shoot_queue_${scenicId}_$scenicSpotId", legacyDestinationUri)
        return if (saved != null) Result.success("二维码已保存到相册") else Result.failure(IOException("保存失败"))
    }
}
