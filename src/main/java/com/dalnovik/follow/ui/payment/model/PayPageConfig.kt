/*
 * Describes the pay page's background, logo, title texts and image cache revision, and is
 * serializable so it can be stored as JSON. The companion supplies two preset title and subtitle
 * pairs and filters image URLs down to https ones.
 */
package com.dalnovik.follow.ui.payment.model

import java.net.URI

import kotlinx.serialization.Serializable

@Serializable
data class PayPageConfig(
    val background: String = "",
    val logo: String = "",
    val title: String = "那拉提旅拍管理收费平台",
    val subtitle: String = "那拉提景区",
    val imageCacheRevision: Long = 0,
) {
    /**
     * A new URL or a bumped imageCacheRevision gives a new key, so raising the revision forces the
     * same URL to reload.
     */
    fun backgroundImageCacheKey(): String = "pay-page-background-$background-$imageCacheRevision"

    fun logoImageCacheKey(): String = "pay-page-logo-$logo-$imageCacheRevision"

    companion object {
        val NalatiDefault = PayPageConfig()
        val SailimuDefault = PayPageConfig(
            title = "赛里木湖旅拍管理\n收费平台",
            subtitle = "赛里木湖景区",
        )

        // Accepts only https URLs with a non-blank host; anything else yields null.
        fun validRemoteImageUrl(value: String): String? {
            val url = value.trim()
            return runCatching {
                val uri = URI(url)
                url.takeIf { uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrBlank() }
            }.getOrNull()
        }
    }
}
