/*
 * Routes one callback value into a captured MutableState, with classId choosing how the value is
 * cast, filtered or derived first. Most variants store the value as is, while others trim or
 * reject text, toggle a Boolean, extract an AMap, clip drawing, or build a WebView.
 */
package com.dalnovik.follow.ui.task.view

import android.content.Context
import android.webkit.WebView

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.dalnovik.follow.network.model.entity.TravelAlbumAvailableOrderEntity
import com.dalnovik.follow.ui.travelalbum.view.comparisonProgress
import com.dalnovik.follow.ui.travelalbum.view.SonyMtpHelpWebViewClient
import com.dalnovik.follow.ui.travelalbum.view.sanitizeMoneyInput

import java.time.LocalDate

// Writes the incoming value (or something derived from it) into the captured state; classId selects the variant.
class MutableStateUpdateLambda(
    val classId: Int,
    val state: MutableState<Any?>
) : Function1<Any, Any> {

    override fun invoke(it: Any): Any {
        when (classId) {
            0 -> state.value = (it as String)
            1 -> state.value = (it as LocalDate)
            2 -> state.value = (it as String)
            3 -> state.value = (it as String)
            4 -> state.value = (it as String)
            5 -> state.value = (it as String)
            6 -> {
                val next = it as TextFieldValue
                // Edits longer than 200 characters are dropped, so a 201-character value leaves
                // the previous state in place.
                if (next.text.length <= 200) {
                    state.value = (next)
                }
            }
            7 -> state.value = (it as Int)
            8 -> {
                val drawScope = (it as ContentDrawScope)
                // Only the left part of the content is drawn: with a width of 400 and a progress
                // of 0.25, the clip ends at 100.
                val progress = comparisonProgress(state)
                val revealWidth = drawScope.size.width * progress
                drawScope.clipRect(left = 0f, top = 0f, right = revealWidth, bottom = drawScope.size.height, clipOp = ClipOp.Intersect) {
                    drawScope.drawContent()
                }
            }
            9 -> {
                val context = it as Context
                // This branch returns the view itself and hands the state to the WebViewClient
                // instead of writing it.
                return WebView(context).apply {
                    settings.javaScriptEnabled = false
                    settings.allowFileAccess = true
                    setBackgroundColor(Color.White.toArgb())
                    webViewClient = SonyMtpHelpWebViewClient(state)
                    loadUrl("file:///android_asset/wired_camera_transfer_help.html")
                }
            }
            10 -> {
                // Keeps only digits, so "a1-2b3" becomes "123", and input with no digits stores an
                // empty string.
                val text = (it as String).filter(Char::isDigit)
                state.value = (text)
            }
            11 -> state.value = (it as String).sanitizeMoneyInput()
            12 -> state.value = (it as String).sanitizeMoneyInput()
            13 -> state.value = (it as TravelAlbumAvailableOrderEntity)
            14 -> state.value = (it as Boolean)
            15 -> state.value = (it as IntSize)
            16 -> {
                // The incoming Boolean is cast but not used; the stored value is flipped instead,
                // so the state must already hold a non-null Boolean.
                it as Boolean
                state.value = !(state.value as Boolean)
            }
            17 -> {
                val map: AMap = (it as MapView).map
                state.value = (map)
            }
            18 -> {
                val map: AMap = (it as MapView).map
                state.value = (map)
            }
            else -> state?.value = (it as FocusState).isFocused
        }
        // Unit is the result of every branch except the WebView one, which returns earlier.
        return Unit
    }

}
