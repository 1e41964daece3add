/*
 * Stores every argument of an InputView call so that, when invoked with a Composer, InputView can
 * be run again with the same values. The stored changed mask gets its lowest bit set and passes
 * through updateChangedFlags before reuse. flags is passed unchanged and arg2 is ignored.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

internal class UserInfoScreenLambda42(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val textStyle: TextStyle,
    private val hint: String,
    private val maxLength: Int,
    private val onAction: () -> Unit,
    private val readOnly: Boolean,
    private val changed: Int,
    private val flags: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        InputView(
            value,
            onValueChange,
            enabled,
            modifier,
            textStyle,
            hint,
            maxLength,
            onAction,
            readOnly,
            arg1 as Composer,
            updateChangedFlags(this.changed or 1),
            this.flags,
        )
        return Unit
    }
}
