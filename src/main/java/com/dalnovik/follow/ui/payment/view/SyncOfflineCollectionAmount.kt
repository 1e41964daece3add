/*
 * Copies the register state's amount into the field's text value when they differ, with the caret
 * after the last character.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterState

internal suspend fun syncOfflineCollectionAmount(
    amountValue: MutableState<TextFieldValue>,
    state: State<OfflineCollectionRegisterState>,
) {
    // Skipping equal text leaves the user's current cursor and selection untouched.
    if (amountValue.value.text != state.value.amount) {
        // For an amount of "1500", the selection is TextRange(4), a caret after the last digit.
        amountValue.value = TextFieldValue(
            text = state.value.amount,
            selection = TextRange(state.value.amount.length),
        )
    }
}
