/*
 * Builds the QR scan page: the route gets the view model from Koin and hands two of its methods to
 * the screen as callbacks. The screen draws a title bar with a back action and fills the padded
 * body with the camera scan view, which reports decoded text through onScanResult.
 */
package com.dalnovik.follow.ui.camera.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.camera.viewmodel.QrCodeScanViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun QrCodeScanRoute(
    model: QrCodeScanViewModel = koinViewModel()
) {
    // Keying remember on model reuses the same reference object across recompositions and creates
    // a new one only when the model instance changes.
    val onBack: () -> Unit = remember(model) { model::navigateBack }
    val onScanResult = remember(model) { model::onScanResult }
    QrCodeScanScreen(onBack = onBack, onScanResult = onScanResult)
}

/**
 * The empty default callbacks let the screen be composed without a view model; back presses and
 * scan results then do nothing.
 */
@Composable
fun QrCodeScanScreen(
    onBack: () -> Unit = {},
    onScanResult: (String) -> Unit = {}
) {
    val context = LocalContext.current
    // The unchecked cast throws ClassCastException unless the composition's context itself
    // implements LifecycleOwner, such as a ComponentActivity; a wrapped context fails here.
    val lifecycleOwner = context as LifecycleOwner
    Scaffold(
        topBar = {
            AppTitleBar(title = "扫码", onBack = onBack, showDivider = false)
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(top = 15.dp, start = 15.dp, end = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // 扫码预览
            QrCodeScanCameraView(
                lifecycleOwner = lifecycleOwner,
                onScanResult = onScanResult,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
