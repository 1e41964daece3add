/*
 * Sets state to true only when readOnly is false. Both classId branches do the same thing, so
 * classId does not change the outcome.
 */
package com.dalnovik.follow.ui.realnameauth.view

import androidx.compose.runtime.MutableState

class RealNameAuthAuditStatusScreenKtExternalSyntheticLambda28(
    val readOnly: Boolean,
    val state: MutableState<Boolean>,
    val classId: Int
) : () -> Unit {

    override fun invoke() {
        if (classId == 0) {
            if (!readOnly) {
                state.value = true
            }
        } else if (!readOnly) {
            state.value = true
        }
    }
}
