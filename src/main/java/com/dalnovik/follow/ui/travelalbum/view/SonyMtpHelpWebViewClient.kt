/*
 * Clears a shared Compose loading flag whenever the WebView reports that a page has finished, so
 * any UI reading that flag recomposes.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

internal class SonyMtpHelpWebViewClient(
    private val pageLoading: MutableState<Boolean>,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        pageLoading.value = false
    }
}
