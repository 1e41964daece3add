/*
 * Opens a PDF file, reads every page size up front, and renders single pages into bitmaps sized
 * for the screen. rememberTrainingPdfPages opens the file on IO and keeps the TrainingPdfPages
 * open until its keys change or it leaves composition. TrainingPdfPage then renders one page for
 * the width it is laid out at. A shared lock keeps rendering and closing from overlapping on the
 * one renderer, and the closed and failed flags let closing and failure reporting happen once.
 */
package com.dalnovik.follow.ui.training.view

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrainingPdfPages(
    private val descriptor: ParcelFileDescriptor,
    private val renderer: PdfRenderer,
    val pageSizes: ArrayList<TrainingPdfPageSize>,
) {
    /**
     * renderPage holds this lock for the whole render and close takes it before closing, so the
     * renderer is never closed in the middle of a render.
     */
    private val lock = Any()

    internal val closed = AtomicBoolean(false)

    /**
     * TrainingPdfPage sets this on the first render failure, so onFailed is raised only once per
     * document.
     */
    internal val failed = AtomicBoolean(false)

    suspend fun renderPage(index: Int, requestedWidth: Int): Bitmap = withContext(Dispatchers.IO) {
        val context = coroutineContext
        context.ensureActive()
        // Activity and closed are checked again inside the lock, because close may have run while
        // this call was waiting.
        synchronized(lock) {
            context.ensureActive()
            if (closed.get()) throw CancellationException("PDF \u9875\u9762\u5df2\u7ecf\u5173\u95ed")
            val size = pageSizes[index]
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
            // Any failure or cancellation after allocation recycles the bitmap, so only a returned
            // bitmap reaches the caller.
            try {
                bitmap.eraseColor(android.graphics.Color.WHITE)
                renderer.openPage(index).use { page ->
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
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
        // compareAndSet means only the first call schedules cleanup, so the close in onDispose and
        // the one in finally can both run without harm.
        if (!closed.compareAndSet(false, true)) return
        // Cleanup runs on the IO scope, so a caller on the main thread does not block while a
        // render still holds the lock.
        pdfCleanupScope.launch {
            synchronized(lock) {
                runCatching { renderer.close() }
                runCatching { descriptor.close() }
            }
        }
    }
}

/**
 * This scope is not tied to any composition, so cleanup still runs after the screen leaves; the
 * SupervisorJob keeps one failing task from cancelling the others.
 */
internal val pdfCleanupScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

@Composable
internal fun rememberTrainingPdfPages(
  document: TrainingPreviewDocument,
  onFailed: (String) -> Unit,
  key: Int = 0,
): TrainingPdfPages? {
  val currentOnFailed by rememberUpdatedState(onFailed)
  // The state and the owner are rebuilt when requestId or key changes, which restarts both effects
  // with a fresh load.
  val pagesState = remember(document.requestId, key) { mutableStateOf<TrainingPdfPages?>(null) }
  val owner = remember(document.requestId, key) { TrainingPdfOwner() }
  DisposableEffect(owner) {
    onDispose {
      owner.destroyed.set(true)
      owner.pages?.let { pdfCleanupScope.launch { it.close() } }
    }
  }
  LaunchedEffect(owner) {
    var opened: TrainingPdfPages? = null
    try {
      // A file with no pages, or with a page whose side is zero or negative, is treated as a
      // failure.
      withContext(Dispatchers.IO) {
        val descriptor =
            ParcelFileDescriptor.open(document.file, ParcelFileDescriptor.MODE_READ_ONLY)
        var rendererOpened: PdfRenderer? = null
        try {
          val renderer = PdfRenderer(descriptor)
          rendererOpened = renderer
          if (renderer.pageCount == 0) throw IOException("PDF 没有可显示的页面")
          val sizes = ArrayList<TrainingPdfPageSize>(renderer.pageCount)
          for (index in 0 until renderer.pageCount) {
            currentCoroutineContext().ensureActive()
            renderer.openPage(index).use { page ->
              if (page.width <= 0 || page.height <= 0) throw IOException("PDF 页面尺寸无效")
              sizes.add(TrainingPdfPageSize(page.width, page.height))
            }
          }
          opened = TrainingPdfPages(descriptor, renderer, sizes)
        } catch (failure: Throwable) {
          runCatching { rendererOpened?.close() }
          runCatching { descriptor.close() }
          throw failure
        }
      }
      // This check is repeated so that pages opened after cancellation are closed in finally
      // rather than published.
      currentCoroutineContext().ensureActive()
      owner.pages = opened
      pagesState.value = opened
      // Holds the pages open until the owner changes or leaves; the resulting cancellation then
      // runs finally.
      awaitCancellation()
    } catch (cancellation: CancellationException) {
      throw cancellation
    } catch (failure: Exception) {
      currentOnFailed("PDF 无法预览，请检查文件后重试")
    } finally {
      opened?.close()
    }
  }
  return pagesState.value
}

@Composable
internal fun TrainingPdfPage(
  pages: TrainingPdfPages,
  index: Int,
  onRendered: () -> Unit,
  onFailed: (String) -> Unit,
  modifier: Modifier = Modifier,
) {
  val pageSize = pages.pageSizes[index]
  val currentOnRendered by rememberUpdatedState(onRendered)
  val currentOnFailed by rememberUpdatedState(onFailed)
  val currentView = LocalView.current
  val density = LocalDensity.current
  BoxWithConstraints(
      modifier =
          modifier
              .fillMaxWidth()
              .aspectRatio(pageSize.width.toFloat() / pageSize.height)
              .background(Color.White)
              .testTag("training.reading.pdfPage.$index"),
  ) {
    // A change in the laid-out pixel width drops the old bitmap and renders the page again.
    val targetWidth = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)
    val bitmapState = remember(pages, index, targetWidth) { mutableStateOf<Bitmap?>(null) }
    val lifecycle = remember(pages, index, targetWidth) { TrainingPdfPageLifecycle() }
    DisposableEffect(lifecycle) { onDispose { lifecycle.active.set(false) } }
    LaunchedEffect(pages, index, targetWidth) {
      bitmapState.value = null
      try {
        bitmapState.value = pages.renderPage(index, targetWidth)
      } catch (cancellation: CancellationException) {
        throw cancellation
      } catch (failure: Exception) {
        // Errors after close are ignored, and failed lets only the first failing page of a
        // document call onFailed.
        if (!pages.closed.get() && pages.failed.compareAndSet(false, true)) {
          currentOnFailed("PDF 无法预览，请检查文件后重试")
        }
      }
    }
    val bitmap = bitmapState.value
    if (bitmap == null) {
      Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    } else {
      // onRendered is posted at most once per lifecycle, and the active check inside the post
      // drops it if the page has left composition before it runs.
      val drawPage =
          remember(lifecycle, currentView, pages) {
            { scope: ContentDrawScope ->
              scope.drawContent()
              // Report the drawn page on the view's thread while it is still shown.
              if (lifecycle.active.get() && !pages.closed.get() && lifecycle.posted.compareAndSet(false, true)) {
                currentView.post { if (lifecycle.active.get()) currentOnRendered() }
              }
            }
          }
      Image(
          bitmap = bitmap.asImageBitmap(),
          contentDescription = "PDF 第 ${index + 1} 页",
          modifier = Modifier.fillMaxSize().drawWithContent(drawPage),
          contentScale = ContentScale.FillBounds,
      )
    }
  }
}
