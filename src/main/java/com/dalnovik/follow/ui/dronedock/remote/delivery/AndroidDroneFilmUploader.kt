package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaApi
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneOrderDetail
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

/** The film reached storage as [submission] but the delivery could not be completed. */
class DeleteFailedException(val submission: DroneFilmSubmission, message: String) : Exception(message)

/** A film stored in OSS, reachable at [accessUrl]. */
data class DroneFilmSubmission(val accessUrl: String)

/** Uploads a local delivery film to OSS and saves it as the film of its shooting task. */
internal class AndroidDroneFilmUploader(
    private val context: Context,
    private val api: RemoteDroneMediaApi,
    private val uploadManager: UploadManager,
) : DroneFilmUploading {

    suspend fun save(
        business: DroneBusinessContext,
        orderNumber: String,
        taskId: Int,
        spotId: Int,
        video: DroneLocalFilm,
        wifiOnly: Boolean,
        expectedOrder: RemoteDroneOrderDetail,
        onProgress: (Int) -> Unit,
    ): String {
        check(expectedOrder.number == orderNumber) { "交付订单已变更" }
        if (wifiOnly) {
            val manager = context.getSystemService(ConnectivityManager::class.java)
            val unmetered = manager?.getNetworkCapabilities(manager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == true
            check(unmetered) { "当前不是 Wi-Fi 网络，请连接 Wi-Fi 后上传" }
        }
        DroneFilmPolicy.validate(video)
        val task = UploadTaskEntity(
            id = UUID.randomUUID().toString().replace("-", ""),
            fileName = video.name,
            fileType = 2,
            fileSize = video.size,
            filePath = video.file.path,
            scenicId = business.scenicId.toString(),
            folderId = spotId,
            status = UploadStatus.PENDING,
            moduleType = "drone_film",
        )
        val result = CompletableDeferred<Result<String>>()
        uploadManager.uploadOnlyTask(
            task = task,
            onSuccess = { _, url -> result.complete(Result.success(url)) },
            onError = { error -> result.complete(Result.failure(IllegalStateException(error))) },
            onProgress = { progress -> onProgress(progress.coerceIn(1, 99)) },
        )
        val url = result.await().getOrThrow()
        api.saveFilm(business, taskId, url, video.name)
        return url
    }
}
