/*
 * Scans QR codes with the back camera. When the camera provider is ready, a preview and a frame
 * analyzer are bound to the lifecycle. ZXing decodes each frame on one background thread, and the
 * first text found is posted to the main thread. Leaving the composition, or a new lifecycle
 * owner, unbinds the camera and shuts the thread down.
 */
package com.dalnovik.follow.ui.camera.view

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Executors

/**
 * Camera preview bound to [lifecycleOwner] that decodes QR codes from the preview frames with ZXing
 * and hands the first decoded text to [onScanResult].
 */
@Composable
fun QrCodeScanCameraView(
    lifecycleOwner: LifecycleOwner,
    onScanResult: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val previewView = remember { PreviewView(context) }
    val executor = remember { Executors.newSingleThreadExecutor() }
    DisposableEffect(lifecycleOwner) {
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // Both flags belong to one run of the effect. delivered stops a second report after a hit,
        // and disposed keeps a provider that arrives late from binding the camera.
        var delivered = false
        var disposed = false
        providerFuture.addListener({
            if (disposed) return@addListener
            val provider = providerFuture.get()
            val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
            // With KEEP_ONLY_LATEST, frames that arrive while one is being decoded are dropped, so
            // the analyzer works on the newest frame.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            analysis.setAnalyzer(executor) { image ->
                val text = image.use { decodeQrCode(it) }
                if (text != null && !delivered) {
                    delivered = true
                    ContextCompat.getMainExecutor(context).execute { onScanResult(text) }
                }
            }
            // Earlier use cases are unbound first so that binding the back camera again does not
            // clash with them.
            provider.unbindAll()
            provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            disposed = true
            if (providerFuture.isDone) providerFuture.get().unbindAll()
            executor.shutdown()
        }
    }
    AndroidView(factory = { previewView }, modifier = modifier)
}

private fun decodeQrCode(image: ImageProxy): String? {
    val plane = image.planes[0]
    val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
    // Only the luminance plane is read. The row stride is given as the data width and the crop
    // uses the image width, so padding bytes at row ends are skipped.
    val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
    // A frame without a readable code makes decode throw. That becomes null, and the analyzer
    // waits for the next frame.
    return runCatching { MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()
}
