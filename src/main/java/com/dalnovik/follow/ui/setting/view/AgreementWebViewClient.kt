/*
 * Reports page completion to Compose: when a page finishes loading, it clears the loading flag and
 * stores the page title.
 */
package com.dalnovik.follow.ui.setting.view

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

internal class AgreementWebViewClient(
    private val isLoading: MutableState<Boolean>,
    private val webTitle: MutableState<String>,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        isLoading.value = false
        // A null view or title stores an empty string.
        webTitle.value = view?.title.orEmpty()
    }
}
