/*
 * Uploads one camera file received over OTG into a travel album and records it locally. `upload`
 * first validates the album, the file and the photo id, then asks the auto-retouch coordinator to
 * prepare the photo. It then uploads the bytes through the upload manager, whose callbacks capture
 * the URL or error into locals, and registers that URL as album material. Last, it saves a local
 * record and notifies the coordinator. The prepared account key is compared with the current
 * account before registration and again before saving, so an account switch mid-upload stops the
 * later steps. Failures come back as `kotlin.Result`, while cancellation is rethrown.
 */
package com.dalnovik.follow.ui.travelalbum.otg

import android.content.Context
import android.net.Uri
import android.util.Log
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.TravelAlbumUploadMaterialRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.otgcamera.OtgCameraFile
import com.dalnovik.follow.otgcamera.OtgPhotoFormatMatcher
import com.dalnovik.follow.otgcamera.OtgUploadResult
import com.dalnovik.follow.otgcamera.OtgUploadSink
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoRecord
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable fields, so each `upload` call works only on its own local variables.
 */
internal class TravelAlbumOtgUploader(
    context: Context,
    private val uploadManager: UploadManager,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val autoRetouch: AutoRetouchCoordinator,
    private val photoStore: WiredTransferPhotoStore
) : OtgUploadSink {

    /**
     * Collects the repository flow and turns its outcome into a material id. Success needs both
     * `isSucceeded()` and an id above zero.
     */
    private suspend fun registerTravelAlbumMaterial(
        albumId: Int,
        fileName: String,
        remoteUrl: String,
        clientPhotoId: String
    ): kotlin.Result<Int> {
        // Each Success or Error emission overwrites this, so the last one decides the result.
        // Other emission kinds fall to the `else` branch and leave it unchanged.
        var finalResult: kotlin.Result<Int>? = null
        repository.travelAlbumUploadMaterial(
            TravelAlbumUploadMaterialRequest(
                albumId,
                fileName,
                remoteUrl,
                clientPhotoId
            )
        ).flowOn(Dispatchers.IO).asResult().collect { result ->
            when (result) {
                is Result.Success -> {
                    val response = result.data
                    val material = response.data
                    Log.i(
                        "OtgUploadTrace",
                        "register response code=${response.code} message=${response.message} albumId=$albumId clientPhotoId=$clientPhotoId materialId=${material?.id} name=${material?.fileName ?: fileName} remoteKey=${material?.fileUrl.orEmpty().substringBefore('?').substringAfterLast('/')} urlHash=${material?.fileUrl.orEmpty().substringBefore('?').hashCode()}"
                    )
                    // A missing `data` maps to 0 so it fails the check below. For example, a
                    // succeeded response with null data yields a failure carrying the server
                    // message.
                    val registeredMaterialId = response.data?.id ?: 0
                    finalResult = if (response.isSucceeded() && registeredMaterialId > 0) {
                        kotlin.Result.success(registeredMaterialId)
                    } else {
                        kotlin.Result.failure(
                            IllegalStateException(
                                response.message?.takeIf { it.isNotBlank() } ?: "相册素材登记未返回有效素材 ID"
                            )
                        )
                    }
                }

                is Result.Error -> {
                    Log.e(
                        "OtgUploadTrace",
                        "register exception albumId=$albumId clientPhotoId=$clientPhotoId name=$fileName message=${result.exception.message}",
                        result.exception
                    )
                    finalResult = kotlin.Result.failure(result.exception)
                }

                else -> Unit
            }
        }
        // Null here means the flow completed without any Success or Error emission.
        return finalResult ?: kotlin.Result.failure(IllegalStateException("相册素材登记失败"))
    }

    override suspend fun upload(
        file: OtgCameraFile,
        localFile: File,
        progress: (Long, Long) -> Unit
    ): kotlin.Result<OtgUploadResult> = withContext(Dispatchers.IO) {
        // A null, zero or negative target id all become 0, which the next check rejects.
        val albumId = file.targetAlbumId?.takeIf { it > 0 } ?: 0
        if (albumId <= 0) {
            return@withContext kotlin.Result.failure(IllegalStateException("请先选择有效的相册"))
        }
        // Rejects a missing file and an empty one before any network work starts.
        if (!localFile.exists() || localFile.length() == 0L) {
            return@withContext kotlin.Result.failure(IllegalStateException("相机文件读取失败"))
        }
        if (!OtgPhotoFormatMatcher.isUploadableImageFile(file.name, file.isVideo)) {
            // "DSC01.ARW" gives "ARW". A name with no dot gives the fallback text.
            val extension = file.name.substringAfterLast('.', "未知").uppercase()
            return@withContext kotlin.Result.failure(
                IllegalArgumentException("暂不支持上传 $extension 格式")
            )
        }
        // " AB12 " becomes "ab12". This normalized value is the one logged, registered and stored,
        // so all three match.
        val normalizedClientPhotoId = file.clientPhotoId.trim().lowercase(Locale.US)
        if (normalizedClientPhotoId.isEmpty()) {
            return@withContext kotlin.Result.failure(IllegalStateException("照片标识缺失，请重新导入后重试"))
        }

        // Read before the upload and registration steps, so the saved record keeps the user from
        // the start of the call.
        val scopedUserId = appStore.userId
        val prepared = try {
            autoRetouch.preparePhoto(albumId, file.id)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still cancels. Any other preparation error
            // becomes a failed result.
            if (e is CancellationException) throw e
            return@withContext kotlin.Result.failure(e)
        }
        // A photo that already has a material id and URL skips upload and registration entirely.
        // It reports no progress and saves no new record.
        if (prepared.materialId > 0 && prepared.remoteUrl.isNotBlank()) {
            return@withContext kotlin.Result.success(OtgUploadResult(prepared.remoteUrl))
        }
        Log.i(
            "OtgUploadTrace",
            "uploader received fileId=${file.id} sourceId=${file.sourceId} clientPhotoId=$normalizedClientPhotoId name=${file.name} bytes=${localFile.length()} albumId=$albumId path=${localFile.absolutePath}"
        )
        // Only the upload callbacks assign these two values. They are read after `uploadOnlyTask`
        // returns.
        var ossRemoteUrl: String? = null
        var ossError: String? = null
        // The task id is a random UUID with dashes removed. Type is 1 for video and 2 otherwise,
        // and size is the local file length at this moment.
        val taskEntity = UploadTaskEntity(
            UUID.randomUUID().toString().replace("-", ""),
            file.name,
            if (file.isVideo) 1 else 2,
            localFile.length(),
            Uri.fromFile(localFile).toString(),
            appStore.currentScenicId,
            albumId,
            "",
            UploadStatus.PENDING,
            0,
            0L,
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            "album",
            ""
        )
        Log.i(
            "OtgUploadTrace",
            "oss begin taskId=${taskEntity.id} fileId=${file.id} clientPhotoId=$normalizedClientPhotoId name=${file.name} bytes=${taskEntity.fileSize} albumId=$albumId"
        )

        // The manager reports a percentage, which is passed on as (percent, 100), e.g. 40 becomes
        // (40, 100).
        val uploaded = uploadManager.uploadOnlyTask(
            taskEntity,
            onProgress = { percent -> progress(percent.toLong(), 100L) },
            onSuccess = { _, url ->
                ossRemoteUrl = url
                Log.i(
                    "OtgUploadTrace",
                    "oss callback success taskId=${taskEntity.id} fileId=${file.id} clientPhotoId=$normalizedClientPhotoId remoteKey=${url.substringBefore('?').substringAfterLast('/')} urlHash=${url.substringBefore('?').hashCode()}"
                )
            },
            onError = {
                ossError = it
                Log.e(
                    "OtgUploadTrace",
                    "oss callback failure taskId=${taskEntity.id} fileId=${file.id} clientPhotoId=$normalizedClientPhotoId message=$it"
                )
            }
        )
        // A false return fails with the error-callback message, or with fallback text if no
        // callback gave one.
        if (!uploaded) {
            Log.e(
                "OtgUploadTrace",
                "oss returned failure taskId=${taskEntity.id} fileId=${file.id} clientPhotoId=$normalizedClientPhotoId message=$ossError"
            )
            return@withContext kotlin.Result.failure(IllegalStateException(ossError ?: "OSS上传失败"))
        }

        // An upload reported as successful with no URL, or a blank one, still counts as a failure.
        val remoteUrl = ossRemoteUrl?.takeIf { it.isNotBlank() }
            ?: return@withContext kotlin.Result.failure(IllegalStateException(ossError ?: "OSS上传未返回文件地址"))
        Log.i(
            "OtgUploadTrace",
            "register dispatch fileId=${file.id} clientPhotoId=$normalizedClientPhotoId name=${file.name} albumId=$albumId remoteKey=${remoteUrl.substringBefore('?').substringAfterLast('/')} urlHash=${remoteUrl.substringBefore('?').hashCode()}"
        )
        // At this point the file is already uploaded. If the account changed since preparation,
        // the file is not registered under the new account.
        if (prepared.accountKey != appStore.accountCachePrefix) {
            return@withContext kotlin.Result.failure(IllegalStateException("账号已切换，请重新进入相册"))
        }

        // `onFailure` is inline, so the labeled return exits `upload` with the failure.
        // `getOrThrow` is reached only on success.
        val materialId = registerTravelAlbumMaterial(
            albumId = albumId,
            fileName = file.name,
            remoteUrl = remoteUrl,
            clientPhotoId = normalizedClientPhotoId
        ).onFailure {
            Log.e(
                "OtgUploadTrace",
                "register final failure fileId=${file.id} clientPhotoId=$normalizedClientPhotoId albumId=$albumId message=${it.message}",
                it
            )
            return@withContext kotlin.Result.failure(it)
        }.getOrThrow()
        // The material is already registered by now. Any failure in saving or notifying is
        // therefore reported as an error message and does not turn the result into a failure.
        runCatching {
            // Second account check. A switch during registration skips the local record and the
            // retouch notification.
            if (prepared.accountKey != appStore.accountCachePrefix) {
                throw IllegalStateException("账号已切换")
            }
            photoStore.saveRegistered(
                WiredTransferPhotoRecord(
                    id = file.id,
                    sourceId = file.sourceId,
                    clientPhotoId = normalizedClientPhotoId,
                    fileName = file.name,
                    localPath = localFile.absolutePath,
                    thumbnailPath = file.thumbnailFile?.absolutePath.orEmpty(),
                    capturedAt = LocalDateTime.ofInstant(
                        Instant.ofEpochSecond(file.dateModifiedSeconds.coerceAtLeast(0L)),
                        ZoneId.systemDefault()
                    ).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    fileSizeBytes = file.size,
                    status = "UPLOADED",
                    progress = 100,
                    albumId = albumId,
                    userId = scopedUserId,
                    remoteUrl = remoteUrl,
                    autoRetouch = prepared.copy(
                        materialId = materialId,
                        remoteUrl = remoteUrl
                    )
                )
            )
            // Runs only after the record is saved, and is skipped if saving throws.
            autoRetouch.originalRegistered(prepared, materialId, remoteUrl)
        }.onFailure {
            // `tryEmit` does not suspend, so reporting stays inside this non-suspending
            // `onFailure` block.
            autoRetouch._errors.tryEmit("原图已上传，自动修图记录保存失败，请返回页面同步")
            Log.e("OtgUploadTrace", "原图已上传，自动修图记录保存失败，请返回页面同步", it)
        }
        // Returns the uploaded URL even when the local record or notification step failed.
        kotlin.Result.success(OtgUploadResult(remoteUrl))
    }
}
