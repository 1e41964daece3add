/*
 * Exposes the captured register-screen values as a content function that takes padding, a composer
 * and changed flags. Each call forwards the six captured values, plus the padding and flags it
 * receives, to one generated body.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

class OfflineCollectionRedesignScreensKtExternalSyntheticLambda24(
    private val spacing: Float,
    private val amountValue: MutableState<TextFieldValue>,
    private val state: State<OfflineCollectionRegisterState>,
    private val focusRequester: FocusRequester,
    private val textStyle: TextStyle,
    private val viewModel: OfflineCollectionRegisterViewModel
) : Function3<PaddingValues, Composer, Int, Any?> {
    /**
     * The padding and changed flags come from the caller and the rest from the constructor. The
     * call passes them in a different order from the constructor's (amountValue and viewModel
     * first), so keep that order when editing either.
     */
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int): Any? =
        `$r8$lambda$kuC3_QxMi9X9cdQ1DvCT4Lex57g`(
            amountValue,
            viewModel,
            spacing,
            textStyle,
            state,
            focusRequester,
            paddingValues,
            composer,
            changed
        )
}
