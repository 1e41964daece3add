/*
 * Wraps openDialChooser as a (String) -> Unit callback bound to one pending-digits state.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState

internal open class DialChooserOpener(private val pendingDialDigits: MutableState<String?>) : (String) -> Unit {

    override fun invoke(p1: String) {
        openDialChooser(pendingDialDigits, p1)
    }
}
