package com.dalnovik.follow.share.wechat

import android.net.Uri

/** An http or https address with a host, the only links a WeChat share accepts here. */
internal fun String.isHttpUrl(): Boolean {
    val uri = runCatching { Uri.parse(trim()) }.getOrNull() ?: return false
    return uri.scheme?.lowercase() in setOf("http", "https") && !uri.host.isNullOrBlank()
}
