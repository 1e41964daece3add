/*
 * Hosts a web view in a clipping container and moves it over whatever part of the container is on
 * screen. The child is measured to the container width and at most the display height, then
 * repositioned on layout and before every draw while attached. Each pass also tells the web view
 * which top offset is shown, and invalidates both views when anything changed.
 */
package com.dalnovik.follow.ui.training.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver

internal class TrainingDocumentViewport(
    context: Context,
    val webView: TrainingWholeDocumentWebView
) : ViewGroup(context) {
    private val visibleDocument = Rect()
    private var observing = false

    init {
        addView(webView)
        clipChildren = true
        setBackgroundColor(Color.WHITE)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag keeps the pre-draw listener from being registered twice.
        if (!observing) {
            observing = true
            viewTreeObserver.addOnPreDrawListener(positionListener)
        }
    }

    override fun onDetachedFromWindow() {
        if (observing && viewTreeObserver.isAlive) viewTreeObserver.removeOnPreDrawListener(positionListener)
        observing = false
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        // Capping the child at the screen height keeps the web view to one screen even inside a
        // much taller container.
        val maximumHeight = resources.displayMetrics.heightPixels.coerceAtLeast(1)
        webView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height.coerceAtMost(maximumHeight), MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        synchronizeViewport()
    }

    // Keeps the web view positioned over the currently visible part of this viewport.
    fun synchronizeViewport() {
        if (width <= 0 || height <= 0 || webView.measuredHeight <= 0) return
        val intersects = getLocalVisibleRect(visibleDocument)
        val maximumTop = (height - webView.measuredHeight).coerceAtLeast(0)
        val targetTop = when {
            // Example: container height 5000 and child height 2000 give maximumTop 3000, so a
            // visible top of 1200 places the child at 1200; when nothing is visible, the current
            // top is kept within 0..3000.
            intersects -> visibleDocument.top.coerceIn(0, maximumTop)
            else -> webView.top.coerceIn(0, maximumTop)
        }
        // Calling layout only when position, size or a pending request differs keeps the pre-draw
        // listener from forcing a layout each frame.
        val requiresLayout = webView.left != 0 || webView.top != targetTop || webView.width != width ||
            webView.height != webView.measuredHeight || webView.isLayoutRequested
        if (requiresLayout) webView.layout(0, targetTop, width, targetTop + webView.measuredHeight)
        val changedWindow = webView.showDocumentWindow(targetTop)
        if (requiresLayout || changedWindow) {
            webView.postInvalidateOnAnimation()
            postInvalidateOnAnimation()
        }
    }

    private val positionListener = ViewTreeObserver.OnPreDrawListener {
        synchronizeViewport()
        // Returning true lets the current draw proceed.
        true
    }
}
