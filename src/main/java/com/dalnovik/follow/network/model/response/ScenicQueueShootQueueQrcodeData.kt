/*
 * Response model for QR code and mini-program code data; each field defaults to null, so absent
 * keys still decode.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueShootQueueQrcodeData(
    /**
     * 基础二维码
     */
    val qrcode_url: String? = null,
    /**
     * 小程序码 scene 参数
     */
    val scene: String? = null,
    /**
     * 小程序码对应页面
     */
    val page: String? = null,
    val time: String? = null
)
