/*
 * A WebView whose vertical position is pinned to a top set by showDocumentWindow: scrollTo always
 * substitutes the stored window top, and canScrollVertically always reports false. onTouchEvent
 * records each gesture's start; once a move passes the touch slop mostly vertically, it cancels
 * the WebView's own gesture and leaves the rest unconsumed for the parent. Other gestures go to
 * the WebView, which blocks parent interception only for clear horizontal moves.
 */
package com.dalnovik.follow.ui.training.view

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.WebView
import kotlin.math.abs

class TrainingWholeDocumentWebView(
    context: Context
) : WebView(context) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var documentWindowTop: Int = 0
    private var startX: Float = 0f
    private var startY: Float = 0f
    private var verticalDrag: Boolean = false

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        isNestedScrollingEnabled = false
    }

    override fun canScrollVertically(direction: Int): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                verticalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!verticalDrag) {
                    val dx = abs(event.x - startX)
                    val dy = abs(event.y - startY)
                    // E.g. with a slop of 8, a move of dx 3, dy 12 starts a vertical drag; dx 12,
                    // dy 12 does not, since dy must exceed dx.
                    if (dy > touchSlop && dy > dx) {
                        verticalDrag = true
                        // Cancel the WebView's own gesture once the drag turns vertical.
                        val cancel = MotionEvent.obtain(event)
                        cancel.action = MotionEvent.ACTION_CANCEL
                        super.onTouchEvent(cancel)
                        cancel.recycle()
                    }
                }
            }
        }

        // For the rest of the gesture, events go unconsumed; the flag resets only on the next
        // ACTION_DOWN.
        if (verticalDrag) {
            parent?.requestDisallowInterceptTouchEvent(false)
            return false
        }

        val handled = super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            val allowTextSelection = abs(event.x - startX) > touchSlop &&
                abs(event.x - startX) > abs(event.y - startY)
            parent?.requestDisallowInterceptTouchEvent(allowTextSelection)
        }
        return handled
    }

    override fun scrollTo(x: Int, y: Int) {
        // The vertical position is always pinned to the document window top.
        super.scrollTo(x, documentWindowTop)
    }

    /**
     * Moves the view to the given document window top (clamped at 0).
     * Returns whether the vertical scroll position actually changed.
     */
    fun showDocumentWindow(y: Int): Boolean {
        documentWindowTop = y.coerceAtLeast(0)
        // Changes of 1 px or less are skipped: scrollY 100 and y 101 returns false, though the new
        // top is still stored.
        if (abs(scrollY - documentWindowTop) <= 1) return false
        val previous = scrollY
        super.scrollTo(scrollX, documentWindowTop)
        return scrollY != previous
    }
}
