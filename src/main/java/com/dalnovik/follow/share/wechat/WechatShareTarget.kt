package com.dalnovik.follow.share.wechat

/** Where a WeChat share goes: a chat, the moments timeline or favourites. */
enum class WechatShareTarget {
    Session,
    Timeline,
    Favorite,
}
