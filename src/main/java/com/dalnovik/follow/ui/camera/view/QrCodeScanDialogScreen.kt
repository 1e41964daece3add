/*
 * Shows a full-screen dialog with a title bar above a camera scan view. A result reported by the
 * camera view goes to onResult, and then onDismiss is called. The back arrow and the system back
 * key close the dialog without a result.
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner

import com.dalnovik.follow.component.appbar.AppTitleBar

/**
 * The composition's context must be a LifecycleOwner, or the cast throws ClassCastException; that
 * owner is passed to the camera view.
 */
@Composable
fun QrCodeScanDialogScreen(
    onDismiss: () -> Unit,
    onResult: (String) -> Unit
) {
    // 获取LifecycleOwner
    val lifecycleOwner = LocalContext.current as LifecycleOwner

    // usePlatformDefaultWidth = false lets the dialog span the screen, and taps outside are
    // ignored, so only back actions close it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnClickOutside = false,
            dismissOnBackPress = true
        )
    ) {
        Scaffold(
            topBar = {
                AppTitleBar(
                    title = "扫码",
                    onBackClick = onDismiss,
                    showDivider = false
                )
            },
            content = { paddingValues ->
                val onResultCallback = remember(onResult, onDismiss) {
                    { result: String ->
                        // 返回结果并关闭弹窗
                        onResult(result)
                        // The result is delivered before dismissal; remember keeps this lambda the
                        // same across recompositions until onResult or onDismiss changes.
                        onDismiss()
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        // 大盒子只设置 paddingValues
                        .padding(paddingValues)
                        // 外层内边距：避免扫描框贴边
                        .padding(
                            start = 15.dp,
                            top = 15.dp,
                            end = 15.dp
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The view fills what is left after the scaffold insets and the 15 dp start,
                    // top and end padding.
                    QrCodeScanCameraView(
                        lifecycleOwner = lifecycleOwner,
                        onScanResult = onResultCallback,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        )
    }
}
