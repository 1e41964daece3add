/*
 * Shows an agreement page in a WebView. AgreementRoute collects the view model's url and title
 * flows as Compose state and passes them to AgreementScreen, whose title bar back action calls
 * navigateBack. AgreementScreen shares two remembered states with AgreementWebViewClient, which
 * clears the loading flag when a page finishes so the centered spinner disappears.
 */
package com.dalnovik.follow.ui.setting.view

import android.webkit.WebView

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.setting.viewmodel.AgreementViewModel

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AgreementRoute(
    viewModel: AgreementViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // Collecting as state recomposes AgreementScreen with each new url, so the AndroidView update
    // block can load it.
    val url by viewModel.url.collectAsState()
    val title by viewModel.title.collectAsState()

    AgreementScreen(
        onBackClick = viewModel::navigateBack,
        title = title,
        url = url,
        viewModel = viewModel,
    )
}

@Composable
fun AgreementScreen(
    onBackClick: () -> Unit = {},
    title: String = "",
    url: String = "",
    viewModel: AgreementViewModel,
) {
    // Starts true so the spinner shows until the first onPageFinished sets it false.
    val isLoading = remember { mutableStateOf(true) }
    val webTitle = remember { mutableStateOf("") }
    Scaffold(
        topBar = {
            AppTitleBar(
                title = title,
                onBackClick = onBackClick,
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        ) {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // The client gets these same MutableState objects, so its writes reach
                        // this composable and trigger recomposition.
                        webViewClient = AgreementWebViewClient(
                            isLoading = isLoading,
                            webTitle = webTitle,
                        )
                        // JavaScript and DOM storage are enabled for the loaded page, and every
                        // zoom option is turned off.
                        settings.run {
                            javaScriptEnabled = true
                            domStorageEnabled = true
                            builtInZoomControls = false
                            displayZoomControls = false
                            setSupportZoom(false)
                        }
                        background = null
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { webView ->
                    webView.loadUrl(url)
                },
            )

            // Declared after the AndroidView in the Box, so the indicator is drawn on top of the
            // web content.
            if (isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).padding(16.dp),
                )
            }
        }
    }
}
