/*
 * Requests focus through the given requester from a suspending function.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestRegisterFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
