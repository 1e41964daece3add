package com.dalnovik.follow.ui.training.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrainingPdfPages(
    private val descriptor: ParcelFileDescriptor,
    private val renderer: PdfRenderer,
    val pageSizes: ArrayList<TrainingPdfPageSize>,
) {
    private val lock = Any()

    private val closed = AtomicBoolean(false)

    private val failed = AtomicBoolean(false)

    suspend fun renderPage(index: Int, requestedWidth: Int): Bitmap = withContext(Dispatchers.IO) {
        val context = coroutineContext
        context.ensureActive()
        // Renders run one at a time and never alongside cleanup; closed is rechecked once the lock
        // is held.
        synchronized(lock) {
            context.ensureActive()
            if (closed.get()) throw CancellationException("PDF \u9875\u9762\u5df2\u7ecf\u5173\u95ed")
            val size = pageSizes[index]
            // For a 595x842 page the ratio is about 1.415, so width caps at 1188 and height at
            // 1681, about 2.0M pixels.
            val ratio = size.height.toDouble() / size.width
            // 位图每边不超过 2048 像素，总像素约不超过 200 万
            val width = floor(
                min(requestedWidth.toDouble(), min(min(2048.0, 2048 / ratio), sqrt(2_000_000.0 / ratio)))
            ).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(
                width,
                (width * ratio).toInt().coerceIn(1, 2048),
                Bitmap.Config.ARGB_8888,
            )
            try {
                // Transparent parts of the page come out white rather than transparent.
                bitmap.eraseColor(Color.WHITE)
                renderer.openPage(index).use { page ->
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
                // Rechecked after rendering so no bitmap is returned once closed or cancelled; the
                // catch recycles it.
                context.ensureActive()
                if (closed.get()) throw CancellationException("PDF \u9875\u9762\u5df2\u7ecf\u5173\u95ed")
                bitmap
            } catch (e: Throwable) {
                bitmap.recycle()
                throw e
            }
        }
    }

    fun close() {
        if (!closed.compareAndSet(false, true)) return
        // Cleanup waits for the lock, so it runs after any render in progress.
        pdfCleanupScope.launch {
            synchronized(lock) {
                runCatching { renderer.close() }
                runCatching { descriptor.close() }
            }
        }
    }
}
