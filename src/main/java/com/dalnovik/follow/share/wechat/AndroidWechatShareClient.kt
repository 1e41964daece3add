/*
 * Sends WeChat share requests for two kinds of payload, a webpage link and a mini program card,
 * and reports the outcome. share runs its checks in a fixed order: validate checks the app id and
 * payload fields, then the WeChat app must be installed, and mini programs also need a high enough
 * supported API level. It then builds a WXMediaMessage, with prepareThumbData shrinking an
 * oversize mini program thumbnail, and hands a SendMessageToWX request to the SDK. Every outcome
 * is both returned and published through WechatShareEvents, and the private PrepareResult and
 * ThumbResult types carry success or failure between these steps.
 */
package com.dalnovik.follow.share.wechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

class AndroidWechatShareClient(
    context: Context,
) : WechatShareClient {

    /**
     * The application context is kept rather than the caller's, so the SDK API is created with a
     * long-lived context and the passed-in context is not retained.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Created on first use, so building the client does no SDK work until share is called.
     */
    private val api by lazy {
        WXAPIFactory.createWXAPI(
            appContext,
            APP_ID,
            true,
        )
    }

    override fun share(
        payload: WechatSharePayload,
    ): WechatShareResult {
        validate(
            payload = payload,
        )?.let {
            // Validation failures are returned before the installation check, so a bad payload is
            // reported even when WeChat is not installed.
            return it.also(WechatShareEvents::emit)
        }

        if (!api.isWXAppInstalled) {
            return WechatShareResult.NotInstalled
                .also(WechatShareEvents::emit)
        }

        // 小程序分享要求的最低微信 SDK 版本
        if (payload is WechatSharePayload.MiniProgram &&
            api.wxAppSupportAPI < 620756993
        ) {
            return WechatShareResult.UnsupportedVersion
                .also(WechatShareEvents::emit)
        }

        val prepared = when (payload) {
            is WechatSharePayload.Webpage -> {
                // Webpage shares pass no thumbnail, so prepareThumbData always succeeds with null
                // data here, and the message uses the fixed title and description rather than any
                // payload text.
                when (
                    val thumbResult = prepareThumbData(
                        rawData = null,
                    )
                ) {
                    is ThumbResult.Failure ->
                        PrepareResult.Failure(thumbResult.result)

                    is ThumbResult.Success -> {
                        val webpage = WXWebpageObject().apply {
                            webpageUrl = payload.webpageUrl
                        }
                        val message = WXMediaMessage(webpage).apply {
                            title = FIXED_TITLE
                            description = FIXED_DESCRIPTION
                            thumbData = thumbResult.data
                        }
                        PrepareResult.Success(
                            transactionPrefix = "webpage",
                            message = message,
                        )
                    }
                }
            }

            is WechatSharePayload.MiniProgram -> {
                when (
                    val thumbResult = prepareThumbData(
                        rawData = payload.thumbData,
                    )
                ) {
                    is ThumbResult.Failure ->
                        PrepareResult.Failure(thumbResult.result)

                    is ThumbResult.Success -> {
                        val miniProgram = WXMiniProgramObject().apply {
                            webpageUrl = payload.webpageUrl
                            userName = payload.userName
                            path = payload.path
                            miniprogramType = payload.miniProgramType
                            withShareTicket = payload.withShareTicket
                            disableforward = if (payload.disableForward) 1 else 0
                        }
                        val message = WXMediaMessage(miniProgram).apply {
                            title = payload.title
                            description = payload.description
                            thumbData = thumbResult.data
                        }
                        PrepareResult.Success(
                            transactionPrefix = "mini_program",
                            message = message,
                        )
                    }
                }
            }
        }

        when (prepared) {
            is PrepareResult.Failure ->
                return prepared.result.also(WechatShareEvents::emit)

            is PrepareResult.Success -> {
                // The transaction is the type prefix joined by an underscore to the current time
                // in milliseconds, and the Success result hands it back to the caller.
                val transaction = "${prepared.transactionPrefix}_${System.currentTimeMillis()}"
                val request = SendMessageToWX.Req().apply {
                    this.transaction = transaction
                    message = prepared.message
                    // SHARE_TARGET is the constant Session, so this always selects WXSceneSession;
                    // the other branches keep the when exhaustive.
                    scene = when (SHARE_TARGET) {
                        WechatShareTarget.Session -> SendMessageToWX.Req.WXSceneSession
                        WechatShareTarget.Timeline -> SendMessageToWX.Req.WXSceneTimeline
                        WechatShareTarget.Favorite -> SendMessageToWX.Req.WXSceneFavorite
                    }
                }

                // The boolean from sendReq alone decides between Success and SendFailed, and the
                // false case carries a fixed message.
                return if (api.sendReq(request)) {
                    WechatShareResult.Success(transaction)
                        .also(WechatShareEvents::emit)
                } else {
                    WechatShareResult.SendFailed(
                        "微信分享请求发送失败",
                    ).also(WechatShareEvents::emit)
                }
            }
        }
    }

    /**
     * Returns null when the payload may be sent, or else the first failing check as a result. The
     * app id is checked before any payload field, and each when stops at its first match, so each
     * call reports at most one problem.
     */
    private fun validate(
        payload: WechatSharePayload,
    ): WechatShareResult? {
        if (APP_ID.isBlank()) {
            return WechatShareResult.MissingAppId
        }

        return when (payload) {
            is WechatSharePayload.Webpage -> {
                when {
                    payload.webpageUrl.isBlank() || !payload.webpageUrl.isHttpUrl() ->
                        WechatShareResult.InvalidPayload("网页链接无效")

                    // The webpage title is the fixed constant, not a payload field.
                    FIXED_TITLE.isBlank() ->
                        WechatShareResult.InvalidPayload("分享标题不能为空")

                    else -> null
                }
            }

            is WechatSharePayload.MiniProgram -> {
                when {
                    payload.webpageUrl.isBlank() || !payload.webpageUrl.isHttpUrl() ->
                        WechatShareResult.InvalidPayload("小程序备用网页链接无效")

                    payload.userName.isBlank() ->
                        WechatShareResult.InvalidPayload("小程序原始 ID 不能为空")

                    payload.path.isBlank() ->
                        WechatShareResult.InvalidPayload("小程序路径不能为空")

                    payload.title.isBlank() ->
                        WechatShareResult.InvalidPayload("分享标题不能为空")

                    payload.thumbData.isEmpty() ->
                        WechatShareResult.InvalidPayload("小程序封面不能为空")

                    // Only types 0, 1 and 2 pass; a value of 3, for example, is rejected here.
                    payload.miniProgramType !in 0..2 ->
                        WechatShareResult.InvalidPayload("小程序版本类型无效")

                    else -> null
                }
            }
        }
    }

    /**
     * Null input means no thumbnail and succeeds with null data. Input at or under
     * MAX_THUMB_DATA_SIZE bytes is passed through unchanged, and only larger input is decoded and
     * recompressed.
     */
    private fun prepareThumbData(
        rawData: ByteArray?,
    ): ThumbResult {
        if (rawData == null) {
            return ThumbResult.Success(data = null)
        }
        if (rawData.size <= MAX_THUMB_DATA_SIZE) {
            return ThumbResult.Success(data = rawData)
        }

        // Data that cannot be decoded as a bitmap is rejected with the size-limit message, since
        // by this point it is known to be too large.
        var bitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.size)
            ?: return ThumbResult.Failure(
                WechatShareResult.InvalidPayload("缩略图超过微信大小限制"),
            )
        var quality = 85
        var scaledData: ByteArray? = null

        // 逐步降低质量并缩小尺寸，直到满足微信缩略图大小限制
        for (attempt in 0 until 8) {
            val output = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
            val bytes = output.toByteArray()
            if (bytes.size <= MAX_THUMB_DATA_SIZE) {
                scaledData = bytes
                break
            }

            quality = (quality - 10).coerceAtLeast(45)
            // Each side is kept at least one pixel, so createScaledBitmap never gets a zero
            // dimension.
            val nextWidth = (bitmap.width * 0.8f).toInt().coerceAtLeast(1)
            val nextHeight = (bitmap.height * 0.8f).toInt().coerceAtLeast(1)
            bitmap = Bitmap.createScaledBitmap(bitmap, nextWidth, nextHeight, true)
        }

        // If all eight passes stay over the limit, scaledData is still null and compression fails.
        return scaledData
            ?.let { ThumbResult.Success(it) }
            ?: ThumbResult.Failure(
                WechatShareResult.InvalidPayload("缩略图压缩失败"),
            )
    }

    /**
     * Carries either a built message with its transaction prefix or the invalid-payload result
     * from thumbnail preparation.
     */
    private sealed interface PrepareResult {
        data class Success(
            val transactionPrefix: String,
            val message: WXMediaMessage,
        ) : PrepareResult

        data class Failure(
            val result: WechatShareResult.InvalidPayload,
        ) : PrepareResult
    }

    private sealed interface ThumbResult {
        data class Success(
            val data: ByteArray?,
        ) : ThumbResult {
            override fun hashCode(): Int = data?.contentHashCode() ?: 0
        }

        data class Failure(
            val result: WechatShareResult.InvalidPayload,
        ) : ThumbResult
    }

    companion object {
        internal const val APP_ID = "YOUR_WECHAT_APP_ID"
        private const val FIXED_TITLE = "随心瞰商家版"
        private const val FIXED_DESCRIPTION = "邀请你加入随心瞰商家版"
        private const val MAX_THUMB_DATA_SIZE = 32768
        private val SHARE_TARGET = WechatShareTarget.Session
    }
}
