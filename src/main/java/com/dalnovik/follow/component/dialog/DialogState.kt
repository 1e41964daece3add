/*
 * Holds a dialog's visibility and props, and rememberDialogState keeps one instance across
 * recompositions.
 */
package com.dalnovik.follow.component.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

interface DialogState {
    var visible: Boolean
    var props: DialogProps?

    fun show(props: DialogProps? = this.props) {
        this.props = props
        visible = true
    }

    /**
     * Props stay set after hide, so a later show() reuses them.
     */
    fun hide() {
        visible = false
    }
}

@Composable
fun rememberDialogState(): DialogState = remember { DialogStateImpl() }
