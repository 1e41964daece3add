package com.dalnovik.follow.share.wechat

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** 微信分享：把网页或小程序卡片发到 [target] 对应的微信场景。 */
interface WechatShareClient {
    fun share(payload: WechatSharePayload, target: WechatShareTarget = WechatShareTarget.Session): WechatShareResult
}

/** 微信分享场景：会话、朋友圈、收藏。 */
enum class WechatShareTarget { Session, Timeline, Favorite }

/** An http(s) URL with a host. */
internal fun String.isHttpUrl(): Boolean = toHttpUrlOrNull() != null
