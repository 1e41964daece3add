/*
 * Puts many small callbacks into one (Any?) -> Any? class, where classId picks the branch and
 * every branch works on the same two MutableState holders. Most branches cast the argument, store
 * it in firstState, put a flag or number in secondState and return Unit. Other branches turn a
 * loaded image into a bitmap, build a WebView, fill semantics for a progress control, or apply
 * scale and offset to a graphics layer. If the argument does not match the type that classId
 * expects, the cast throws ClassCastException.
 */
package com.dalnovik.follow.ui.task.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.webkit.WebView

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.setProgress

import coil.compose.AsyncImagePainter

import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.AlbumNumberEntity
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.network.model.response.StoreOrderItem
import com.dalnovik.follow.ui.setting.view.AgreementWebViewClient
import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem
import com.dalnovik.follow.ui.travelalbum.view.beforeAfterComparisonDialogProgress
import com.dalnovik.follow.ui.travelalbum.view.setBeforeAfterComparisonProgress

import kotlin.Unit

class AddTaskModalLambda14(
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val classId: Int,
) : (Any?) -> Any? {
    /**
     * Only branch 8, which returns the WebView, and branch 15, which returns true, give back
     * something other than Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            // Branches 0 and 9 store the chosen entity and set secondState to false. Branches 1,
            // 2, 10, 11, 12 and 13 store their argument and set secondState to true.
            0 -> {
                val it = p1 as OrderNumberEntity
                firstState.value = it
                secondState.value = false
                return Unit
            }
            1 -> {
                val item = p1 as AlbumFileEntity
                firstState.value = item
                val it = true
                secondState.value = it
                return Unit
            }
            2 -> {
                val item = p1 as AliveAlbumFolderEntity
                firstState.value = item
                val it = true
                secondState.value = it
                return Unit
            }
            // Branches 3 and 4 both store a StoreOrderItem and differ only in the number written
            // to secondState: 1 here and 3 in branch 4.
            3 -> {
                val item = p1 as StoreOrderItem
                firstState.value = item
                val it = 1
                secondState.value = it
                return Unit
            }
            4 -> {
                val item = p1 as StoreOrderItem
                firstState.value = item
                val it = 3
                secondState.value = it
                return Unit
            }
            5 -> {
                // firstState is set to false before the bitmap work, so it stays false even if
                // that work throws.
                val it = p1 as AsyncImagePainter.State.Success
                firstState.value = false
                // The result of either path is copied as an immutable ARGB_8888 bitmap, so
                // secondState holds a new bitmap rather than the drawable's own.
                val d = it.result.drawable
                val w = d.intrinsicWidth
                val h = d.intrinsicHeight
                // Render the loaded drawable into a bitmap of its intrinsic size
                secondState.value = when (d) {
                    is BitmapDrawable -> {
                        val bd = d
                        requireNotNull(bd.bitmap) { "bitmap is null" }
                        // For example, a drawable reporting 200x100 over a 400x200 bitmap yields a
                        // filtered 200x100 copy, while equal sizes reuse the bitmap unchanged.
                        if (w != bd.bitmap.width || h != bd.bitmap.height) {
                            Bitmap.createScaledBitmap(bd.bitmap, w, h, true)
                        } else {
                            bd.bitmap
                        }
                    }
                    else -> {
                        val b = d.bounds
                        // The bounds are copied field by field because the Rect returned by bounds
                        // may be the drawable's own object, which setBounds below overwrites.
                        // Restoring them afterwards leaves the drawable as it was before drawing.
                        val oldBounds = Rect(
                            b.left, b.top,
                            b.right, b.bottom
                        )
                        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        d.setBounds(0, 0, canvas.width, canvas.height)
                        d.draw(canvas)
                        d.setBounds(
                            oldBounds.left, oldBounds.top,
                            oldBounds.right, oldBounds.bottom,
                        )

                        bitmap
                    }
                }.copy(Bitmap.Config.ARGB_8888, false)
                return Unit
            }
            // Branch 6 (Error) and branch 7 (Success) write the same values. The cast only checks
            // which painter state arrived.
            6 -> {
                p1 as AsyncImagePainter.State.Error
                firstState.value = true
                secondState.value = null
                return Unit
            }
            7 -> {
                p1 as AsyncImagePainter.State.Success
                firstState.value = true
                secondState.value = null
                return Unit
            }
            8 -> {
                val ctx = p1 as Context
                // JavaScript and DOM storage are switched on, and both states go to
                // AgreementWebViewClient. The configured view itself is the return value.
                return WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = AgreementWebViewClient(firstState, secondState)
                }
            }
            9 -> {
                val item = p1 as AlbumNumberEntity
                firstState.value = item
                secondState.value = false
                return Unit
            }
            10 -> {
                val f = p1 as TaskFileItem
                firstState.value = f
                val it = true
                secondState.value = it
                return Unit
            }
            11 -> {
                val media = p1 as TaskFileItem
                firstState.value = media
                val it = true
                secondState.value = it
                return Unit
            }
            12 -> {
                val i = p1 as Int
                firstState.value = i
                val it = true
                secondState.value = it
                return Unit
            }
            13 -> {
                val frame = p1 as Int
                firstState.value = frame
                val it = true
                secondState.value = it
                return Unit
            }
            14 -> {
                val r = p1 as SemanticsPropertyReceiver
                r.contentDescription = "\u524d\u540e\u5bf9\u6bd4\u5206\u9694\u7ebf"
                // The reported progress is read from firstState through
                // beforeAfterComparisonDialogProgress and is stated to lie in 0..1.
                r.progressBarRangeInfo = ProgressBarRangeInfo(
                    beforeAfterComparisonDialogProgress(firstState),
                    0f..1f,
                )
                // The action is a new instance built with the two states swapped and classId 15,
                // so in branch 15 firstState is this branch's secondState. The unchecked cast
                // relies on branch 15 taking a Float and returning a Boolean.
                @Suppress("UNCHECKED_CAST")
                r.setProgress(null, AddTaskModalLambda14(secondState, firstState, 15) as (Float) -> Boolean)
                return Unit
            }
            15 -> {
                // The requested value is clamped first: 0.99 becomes 0.95 and 0.0 becomes 0.05.
                // Returning true reports the action as handled.
                val v = (p1 as Float).coerceIn(0.05f, 0.95f)
                val it = true
                firstState.value = it
                setBeforeAfterComparisonProgress(v, secondState)
                return it
            }
            else -> {
                // firstState must hold a Number, which is used for both scale factors, and
                // secondState must hold an Offset, which is used as the translation. For example,
                // 2 and Offset(10f, -5f) give a 2x scale and a shift of 10 right and 5 up.
                val s = p1 as GraphicsLayerScope
                s.scaleX = (firstState.value as Number).toFloat()
                s.scaleY = (firstState.value as Number).toFloat()
                val o = secondState.value as Offset
                s.translationX = o.x
                s.translationY = o.y
                return Unit
            }
        }
    }
}
