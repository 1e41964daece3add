/*
 * Binds one pending-digits state into a (String) -> Unit callback that forwards each string to
 * openDialChooser.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState

internal open class SecondDialChooserOpener(private val pendingDialDigits: MutableState<String?>) : (String) -> Unit {

    override fun invoke(p1: String) {
        openDialChooser(pendingDialDigits, p1)
    }
}
