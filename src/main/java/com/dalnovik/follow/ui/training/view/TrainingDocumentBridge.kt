/*
 * Exposes a JavaScript-callable method that parses page messages as JSON and hands accepted ones
 * to the receive callback.
 */
package com.dalnovik.follow.ui.training.view

import android.webkit.JavascriptInterface
import org.json.JSONObject

internal class TrainingDocumentBridge(
    private val requestId: String,
    private val receive: (JSONObject) -> Unit
) {
    @JavascriptInterface
    fun postMessage(payload: String) {
        // Payloads over 8192 characters, unparsable JSON, another requestId or an unlisted type
        // are dropped silently.
        if (payload.length <= 8192) receive(runCatching { JSONObject(payload) }.getOrNull()?.takeIf {
            it.optString("requestId") == requestId && it.optString("type") in setOf("ready", "error", "link", "layout", "scroll")
        } ?: return)
    }
}
