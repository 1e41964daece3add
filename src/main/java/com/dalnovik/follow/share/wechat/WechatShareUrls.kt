package com.dalnovik.follow.share.wechat

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** An http(s) URL with a host. */
internal fun String.isHttpUrl(): Boolean = toHttpUrlOrNull() != null
