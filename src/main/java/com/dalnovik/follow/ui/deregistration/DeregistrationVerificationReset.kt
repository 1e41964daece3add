/*
 * Clears the reason-blurred flag once a reason exists, and a missing reason leaves the flag
 * unchanged.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.MutableState

internal fun resetReasonWasBlurred(
    reasonMissing: Boolean,
    reasonWasBlurred: MutableState<Boolean>,
) {
    if (reasonMissing.not()) {
        reasonWasBlurred.value = false
    }
}
