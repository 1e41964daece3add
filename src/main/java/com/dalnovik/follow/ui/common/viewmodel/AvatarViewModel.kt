/*
 * Uploads a user's avatar image, either straight to the backend as a multipart part or to Alibaba
 * OSS with temporary STS credentials. In the OSS path, the resulting object URL is then pushed to
 * the backend. uploadAvatarFile reads the file, shows the upload dialog and starts an async OSS
 * put. Its progress and completion callbacks write the shared dialog and percentage flows. On
 * success, the put hands off to onPushUrlAliyunByAvatar, which finishes loading, toasts and runs
 * the caller's callback. uploadAvatarFileWithoutOss skips OSS and those flows entirely.
 */
package com.dalnovik.follow.ui.common.viewmodel

import android.content.Context
import android.net.Uri

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.signer.SignVersion
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.AliyunOSSResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.FileUtils
import com.dalnovik.follow.utils.LogUtils

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * context is needed only to build the OSSClient, and appStore only supplies the scenic and user
 * ids used in the object key.
 */
class AvatarViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val context: Context,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    /**
     * Loads the whole file into memory, because PutObjectRequest is built from a byte array; an
     * IOException here propagates out of uploadAvatarFile.
     */
    @Throws(IOException::class)
    fun fileToBytesNio(file: File): ByteArray {
        val path: Path = file.toPath()
        return Files.readAllBytes(path)
    }

    /**
     * Both outcomes close the upload dialog and hide loading; only success shows the toast and runs
     * callback.
     */
    fun onPushUrlAliyunByAvatar(url: String, callback: () -> Unit) {
        showLoading()
        repository.pushUrlAliyunByAvatar(url)
            .asResult()
            .handleResultWithData(
                onSuccess = {
                    _isUploadDialogShow.value = false
                    hideLoading()
                    Toaster.show("上传成功")
                    callback()
                },
                onError = { _: String, _: Throwable? ->
                    hideLoading()
                    _isUploadDialogShow.value = false
                }
            )
    }

    @Throws(IOException::class)
    fun uploadAvatarFile(uri: Uri?, callback: () -> Unit, aliyunOSS: AliyunOSSResponse) {
        // Returns silently with no toast or loading when either the uri or its path is null; only
        // the path component is used, so the path must name a real file for the check below to
        // pass.
        if (uri == null || uri.path == null) {
            return
        }
        //上传头像
        val filePath = uri.path
        val file = File(filePath!!)
        if (!file.exists()) {
            Toaster.show("文件不存在!")
            return
        }
        showLoading()
        val part = FileUtils.getFilePart(file)
        // Set before the put starts; each OSS outcome sets it back to false.
        _isUploadDialogShow.value = true
        // Nullable credential fields are passed to the provider as they are.
        val provider = OSSStsTokenCredentialProvider(
            aliyunOSS.credentials?.access_key_id,
            aliyunOSS.credentials?.access_key_secret,
            aliyunOSS.credentials?.security_token
        )
        val conf = ClientConfiguration()
        // V4 signing needs a region, which is why setRegion follows the client creation.
        conf.setSignVersion(SignVersion.V4)
        val oss = OSSClient(context, aliyunOSS.endpoint, provider, conf)
        oss.setRegion(aliyunOSS.region)
        // No separator follows the prefix, so scenic id 7, user id 42 and file a.jpg give
        // photog_avatar plus the eight-digit yyyyMMdd date, then /7/42/a.jpg.
        val objectName =
            "photog_avatar" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) +
                    "/${appStore.getCurrentScenicId()}/${appStore.getUserId()}/" + file.name
        val put = PutObjectRequest(aliyunOSS.bucket, objectName, fileToBytesNio(file))
        // Percentage is truncated, so 512 of 2048 bytes gives 25.0 and then 25.
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
            _uploadPercentage.value = (currentSize.toDouble() / totalSize * 100.0).toInt()
        }
        val task = oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                // Loading stays shown here; it is hidden only when the backend push that follows
                // completes. The URL is baseUrl and objectName joined with no separator inserted.
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    _uploadPercentage.value = 0
                    _isUploadDialogShow.value = false
                    //上传成功后,执行aliyunOSS.baseUrl拼接url推送数据到后台方法
                    onPushUrlAliyunByAvatar("${aliyunOSS.baseUrl}$objectName", callback)
                }

                // Deletes the local file, resets the flows and hides loading; callback is never
                // run on this path. Service error details are only logged, with no toast.
                override fun onFailure(
                    request: PutObjectRequest,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    if (file.exists()) {
                        file.delete()
                    }
                    _uploadPercentage.value = 0
                    _isUploadDialogShow.value = false
                    clientExcepion?.printStackTrace()
                    if (file.exists()) {
                        file.delete()
                    }
                    _uploadPercentage.value = 0
                    _isUploadDialogShow.value = false
                    hideLoading()
                    if (serviceException != null) {
                        LogUtils.d("ErrorCode", serviceException.errorCode)
                        LogUtils.d("RequestId", serviceException.requestId)
                        LogUtils.d("HostId", serviceException.hostId)
                        LogUtils.d("RawMessage", serviceException.rawMessage)
                    }
                }
            }
        )

        // This multipart upload does not wait for the OSS put and reports nothing: loading, the
        // success toast and callback follow the put and the push after it, so callback runs once.
        repository.uploadPhotographerAvatar(part)
            .asResult()
            .handleResultWithData(showToast = false)

    }

    /**
     * Only one request is made, and the dialog and percentage flows are never touched; callback
     * runs only when the backend reports success.
     */
    fun uploadAvatarFileWithoutOss(uri: Uri?, callback: () -> Unit) {
        if (uri == null || uri.path == null) {
            return
        }
        //上传头像
        val filePath = uri.path
        val file = File(filePath!!)
        if (!file.exists()) {
            Toaster.show("文件不存在!")
            return
        }
        showLoading()
        val part = FileUtils.getFilePart(file)

        repository.uploadPhotographerAvatar(part)
            .asResult()
            .handleResultWithData(
                onSuccess = {
                    hideLoading()
                    Toaster.show("上传成功")
                    callback()
                },
                onError = { _: String, _: Throwable? ->
                    hideLoading()
                }
            )
    }

    /**
     * True only while an OSS put started by uploadAvatarFile is in flight; the UI observes it
     * through isUploadDialogShow.
     */
    private val _isUploadDialogShow = MutableStateFlow(false)
    val isUploadDialogShow: StateFlow<Boolean> = _isUploadDialogShow

    /**
     * Holds 0 to 100 during an OSS put and is reset to 0 after either outcome.
     */
    private val _uploadPercentage = MutableStateFlow(0)
    val uploadPercentage: StateFlow<Int> = _uploadPercentage


}
