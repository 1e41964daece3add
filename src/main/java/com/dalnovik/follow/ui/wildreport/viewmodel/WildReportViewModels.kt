/*
 * Helpers for the wild-report screens. They unwrap NetworkResponse flows, get one AMap location
 * fix through a suspend call, and turn picked strings into attachments. They also map the submit
 * UI state to a request and a local record, run a WeChat mini-program share, and trim leading
 * region names from addresses. Each network helper turns a failed response into an
 * IllegalStateException that carries the server message, so callers only need to catch that one
 * type. The only state outside the call arguments is the application resources read for the share
 * cover.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import android.content.Context
import android.net.Uri
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dalnovik.follow.App
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.request.WildReportEvidenceRequest
import com.dalnovik.follow.network.model.request.WildReportSubmitRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.WildReportShareResponse
import com.dalnovik.follow.network.model.response.WildReportSubmitResponse
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.share.wechat.WechatSharePayload
import com.dalnovik.follow.share.wechat.WechatShareResult
import com.dalnovik.follow.share.wechat.WechatShareTarget
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachmentKind
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord
import com.dalnovik.follow.ui.wildreport.model.WildReportStatus
import com.dalnovik.follow.ui.wildreport.model.WildReportSubmitResult
import com.dalnovik.follow.ui.wildreport.model.WildReportType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Only the first emission of the flow is read. A succeeded response whose data is null also counts
 * as a failure, so callers always get a non-null T.
 */
internal suspend fun <T> Flow<NetworkResponse<T>>.awaitData(): T {
    val response = first()
    if (!response.isSucceeded || response.data == null) {
        throw IllegalStateException(response.message ?: "请求失败")
    }
    return response.data
}

/**
 * The JvmName keeps this function and the extension above from compiling to the same static JVM
 * signature in this file's class.
 */
@JvmName("awaitDataOf")
internal suspend fun <T> awaitData(flow: Flow<NetworkResponse<T>>): T = flow.awaitData()

/**
 * Unlike awaitData, a success with null data is not an error here: defaultValue is returned
 * instead. A failed response still throws.
 */
internal suspend fun <T> awaitDataOrDefault(
    flow: Flow<NetworkResponse<T>>,
    defaultValue: T,
): T {
    val response = flow.first()
    if (!response.isSucceeded) {
        throw IllegalStateException(response.message ?: "请求失败")
    }
    return response.data ?: defaultValue
}

/**
 * Only the success flag is checked and any data is dropped, which suits calls that have no
 * payload.
 */
internal suspend fun <T> Flow<NetworkResponse<T>>.awaitUnit() {
    val response = first()
    if (!response.isSucceeded) {
        throw IllegalStateException(response.message ?: "请求失败")
    }
}

/**
 * Privacy display and consent are reported to the SDK before the client is built. The coroutine
 * then suspends until the listener fires once.
 */
internal suspend fun requestLocation(context: Context): WildReportLocationSnapshot {
    AMapLocationClient.updatePrivacyShow(context, true, true)
    AMapLocationClient.updatePrivacyAgree(context, true)

    // The deferred holds a Result so that success and failure pass through a single await.
    // complete has no effect after the first call, so only the first outcome counts.
    val deferred = CompletableDeferred<Result<WildReportLocationSnapshot>>()
    // The application context is used, so the client keeps no reference to the Context passed in.
    val client = AMapLocationClient(context.applicationContext)
    val option = AMapLocationClientOption().apply {
        setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // With once-location set, a single callback is expected, which matches the release done
        // inside the listener.
        setOnceLocation(true)
        setNeedAddress(true)
        setHttpTimeOut(30_000L)
    }
    client.setLocationOption(option)
    client.setLocationListener(object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            // An errorCode of 0 is taken as success. A null address becomes an empty string.
            if (location != null && location.errorCode == 0) {
                deferred.complete(
                    Result.success(
                        WildReportLocationSnapshot(
                            latitude = location.latitude,
                            longitude = location.longitude,
                            address = location.address.orEmpty(),
                        ),
                    ),
                )
            } else {
                // The failure carries the SDK's errorInfo, or a fixed message when the location
                // itself is null. getOrThrow rethrows it below.
                deferred.complete(
                    Result.failure(IllegalStateException(location?.errorInfo ?: "未获取到位置信息")),
                )
            }
            // One-shot request: release the client after the first callback
            client.stopLocation()
            client.onDestroy()
        }
    })
    // Starting only after the listener is set means the first callback cannot be missed.
    client.startLocation()
    return deferred.await().getOrThrow()
}

internal fun String.toAttachment(kind: WildReportAttachmentKind): WildReportAttachment {
    // For a content string, only its path part is used to derive the file name. When parsing gives
    // no path, the raw string is used.
    val path = Uri.parse(this).path ?: this
    // A name without a dot gets a generated one. For example, a path ending in "/images/123" gives
    // "report_<millis>.jpg" for IMAGE or PAYMENT and ".mp4" for VIDEO. The uri field keeps the
    // original string.
    val name = File(path).name.takeIf { it.isNotBlank() && "." in it } ?: run {
        val extension = when (kind) {
            WildReportAttachmentKind.IMAGE -> "jpg"
            WildReportAttachmentKind.VIDEO -> "mp4"
            WildReportAttachmentKind.PAYMENT -> "jpg"
        }
        "report_${System.currentTimeMillis()}.$extension"
    }
    // A new random id is made on each call, so converting the same string twice gives two distinct
    // attachments.
    return WildReportAttachment(
        id = UUID.randomUUID().toString(),
        path = this,
        fileName = name,
        kind = kind,
    )
}

/**
 * The location name falls back from the given text to the located address, then to null. A missing
 * type sends 0, and missing coordinates send 0.0.
 */
internal fun WildReportSubmitUiState.toSubmitRequest(
    scenicId: Int,
    addressText: String,
    evidences: List<WildReportEvidenceRequest>,
    paymentScreenshots: List<WildReportEvidenceRequest>,
): WildReportSubmitRequest =
    WildReportSubmitRequest(
        scenicId = scenicId,
        reportType = selectedReportType?.value ?: 0,
        desc = description.trim(),
        contactPhone = contact.trim().ifBlank { null },
        locationName = addressText.trim().ifBlank { locationAddress }.ifBlank { null },
        locationAddress = locationAddress.ifBlank { null },
        lng = longitude ?: 0.0,
        lat = latitude ?: 0.0,
        evidences = evidences,
        paymentScreenshots = paymentScreenshots,
    )

/**
 * The record is always built locally as pending, and its submit time comes from the device clock.
 * A server id of 0 or less is stored as null, and a missing type becomes WildReportType(0, "").
 */
internal fun WildReportSubmitUiState.toSubmitResult(
    response: WildReportSubmitResponse,
    imageCount: Int,
    videoCount: Int,
): WildReportSubmitResult {
    val status = WildReportStatus.PENDING
    return WildReportSubmitResult(
        WildReportRecord(
            serverId = response.id.takeIf { it > 0 },
            complaintNo = response.complaintNo,
            title = "摄影师举报",
            reportType = selectedReportType ?: WildReportType(0, ""),
            status = status,
            statusText = status.label,
            location = locationAddress,
            submitTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
            description = description.trim(),
            phoneNumber = contact.trim(),
            imageCount = imageCount,
            videoCount = videoCount,
        ),
        imageCount,
        videoCount,
    )
}

/**
 * The share data is fetched first, so a failing request throws before the cover is read or WeChat
 * is called.
 */
suspend fun executeWildReportShare(
    recordId: Int,
    request: suspend (Int) -> WildReportShareResponse,
    client: WechatShareClient,
): WechatShareResult {
    val share = request(recordId)
    // Any failure while reading the raw cover resource is caught here and replaced by the fixed
    // bytes below.
    val cover = runCatching {
        App.instance.resources.openRawResource(R.raw.report_share_cover).use { it.readBytes() }
    }.getOrElse {
        // Minimal 1x1 PNG used when the cover resource can't be read
        byteArrayOf(
            0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(),
            '\r'.code.toByte(), '\n'.code.toByte(), 26, '\n'.code.toByte(), 0, 0, 0, '\r'.code.toByte(),
            'I'.code.toByte(), 'H'.code.toByte(), 'D'.code.toByte(), 'R'.code.toByte(), 0, 0, 0, 1,
            0, 0, 0, 1, 8, 6, 0, 0, 0, 31, 21, 196.toByte(), 137.toByte(), 0, 0, 0, '\r'.code.toByte(),
            'I'.code.toByte(), 'D'.code.toByte(), 'A'.code.toByte(), 'T'.code.toByte(),
            120, 156.toByte(), 99, 96, 248.toByte(), 207.toByte(), 192.toByte(), 0, 0, 4, 1, 1, 0, 112, 32,
            101, 11, 0, 0, 0, 0, 'I'.code.toByte(), 'E'.code.toByte(), 'N'.code.toByte(), 'D'.code.toByte(),
            174.toByte(), 66, 96, 130.toByte(),
        )
    }
    // Every text field is trimmed. miniProgramType is clamped to 0..2, so 5 is sent as 2 and -1 as
    // 0. The share always targets a chat session.
    return client.share(
        WechatSharePayload.MiniProgram(
            webpageUrl = share.webpageUrl.trim(),
            userName = share.userName.trim(),
            path = share.path.trim(),
            title = share.title.trim(),
            description = share.description.trim(),
            thumbData = cover,
            miniProgramType = share.miniprogramType.coerceIn(0, 2),
            withShareTicket = share.withShareTicket,
            disableForward = share.disableForward,
        ),
        WechatShareTarget.Session,
    )
}

/**
 * Success maps to a fixed message whatever it holds. InvalidPayload shows its reason as is.
 * SendFailed and Unknown fall back to fixed text when their text is null.
 */
fun WechatShareResult.toWildReportShareMessage(): String = when (this) {
    is WechatShareResult.Success -> "已打开微信，请在微信内完成分享"
    WechatShareResult.Cancelled -> "已取消分享"
    WechatShareResult.Denied -> "微信拒绝分享"
    WechatShareResult.NotInstalled -> "请先安装微信"
    WechatShareResult.UnsupportedVersion -> "当前微信版本不支持分享"
    WechatShareResult.MissingAppId -> "微信分享配置缺失"
    is WechatShareResult.InvalidPayload -> reason
    is WechatShareResult.SendFailed -> reason ?: "微信分享发送失败"
    is WechatShareResult.Unknown -> message ?: "微信分享失败"
}

/**
 * Drops a leading administrative name that ends in one of [suffixes] within the first [maxLength]
 * characters, e.g. "浙江省杭州市" with ["省"] gives "杭州市". The earliest-ending name wins; text
 * without one is returned as it is.
 */
internal fun removeLeadingRegion(maxLength: Int, text: String, suffixes: List<String>): String {
    // indexOf finds only the first match of each suffix, and a match at index 0 is skipped.
    // Example: with text "浙江省杭州市西湖区", maxLength 6 and suffixes ["省", "市"], "省" at index 2 ends at
    // 3 and "市" at index 5 ends at 6. That is within 6, so the minimum end, 3, gives "杭州市西湖区".
    val end = suffixes.mapNotNull { suffix ->
        text.indexOf(suffix).takeIf { it > 0 && it + suffix.length <= maxLength }?.plus(suffix.length)
    }.minOrNull() ?: return text
    // The result can be empty when the whole text is one matched region name.
    return text.substring(end)
}
