package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 【分享数据】野外上报分享响应模型。
 *
 * 字段如下，均可缺省并使用默认值：
 * - `userName`
 * - `path`：分享后跳转页面路径。
 * - `title`：分享标题。
 * - `description`：分享描述。
 * - `imagePath`：分享图片路径。
 * - `webpageUrl`：网页地址。
 * - `withShareTicket`：是否携带 shareTicket。
 * - `miniprogramType`：小程序类型。
 * - `scene`：分享场景值。
 * - `disableForward`：是否禁止转发。
 */
@Serializable
data class WildReportShareResponse(

    @Serializable(with = FlexibleStringSerializer::class)
    val userName: String = "",

    /** 分享跳转的路径。 */
    @Serializable(with = FlexibleStringSerializer::class)
    val path: String = "",

    /** 分享标题。 */
    @Serializable(with = FlexibleStringSerializer::class)
    val title: String = "",

    /** 分享描述。 */
    @Serializable(with = FlexibleStringSerializer::class)
    val description: String = "",

    /** 分享图片路径。 */
    @Serializable(with = FlexibleStringSerializer::class)
    val imagePath: String = "",

    /** 网页地址。 */
    @Serializable(with = FlexibleStringSerializer::class)
    val webpageUrl: String = "",

    /** 是否携带 shareTicket。 */
    @Serializable(with = FlexibleBooleanSerializer::class)
    val withShareTicket: Boolean = false,

    /** 小程序类型。 */
    @Serializable(with = FlexibleIntSerializer::class)
    val miniprogramType: Int = 0,

    /** 分享场景值。 */
    @Serializable(with = FlexibleIntSerializer::class)
    val scene: Int = 0,

    /** 是否禁止转发。 */
    @Serializable(with = FlexibleBooleanSerializer::class)
    val disableForward: Boolean = false
)
