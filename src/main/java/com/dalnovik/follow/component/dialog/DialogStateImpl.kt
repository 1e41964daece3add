/*
 * Keeps the dialog's visibility and props in Compose state, so readers recompose on change; it
 * starts hidden with no props.
 */
package com.dalnovik.follow.component.dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DialogStateImpl : DialogState {
    override var visible by mutableStateOf(false)
    override var props by mutableStateOf<DialogProps?>(null)
}
