/*
 * Fetches STS credentials for the "vipsky" bucket from the repository's first emission, saves
 * them, and builds an NLS token from them.
 */
package com.dalnovik.follow.voice.tts

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

internal suspend fun AliyunNlsTtsManager.refreshStsAndNlsTokenLocked(): Boolean {
    return try {
        val res = repository.aliyunOSSBucket("vipsky").first()
        if (res.isSucceeded() && res.data != null) {
            val creds = res.data.credentials
            // The three credential fields are saved before token creation, so they stay set even
            // if no usable token results.
            lastStsAccessKeyId = creds.access_key_id
            lastStsAccessKeySecret = creds.access_key_secret
            lastStsSecurityToken = creds.security_token
            createNlsToken(creds.security_token, creds.access_key_id, creds.access_key_secret)
            // Success depends on createNlsToken leaving a non-blank nlsToken, not on the fetch; a
            // null or blank token returns false.
            !nlsToken.isNullOrBlank()
        } else {
            KLog.e("AliyunNlsTtsManager", "aliyunOSSBucket failed code=${res.code}")
            false
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops; any other exception is
        // logged and returns false.
        if (e is CancellationException) throw e
        KLog.e("AliyunNlsTtsManager", e.message ?: "refreshStsAndNlsTokenLocked")
        false
    }
}
