package com.dalnovik.follow.share.wechat

/** Shares a payload to WeChat; implemented by AndroidWechatShareClient. */
interface WechatShareClient {
    fun share(payload: WechatSharePayload): WechatShareResult

    /** The form the view models call; the client shares to its own fixed target (the chat session). */
    fun share(payload: WechatSharePayload, target: WechatShareTarget): WechatShareResult = share(payload)
}
