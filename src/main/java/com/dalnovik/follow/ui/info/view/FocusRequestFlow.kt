/*
 * Requests focus through the given requester only when editing is active.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.ui.focus.FocusRequester

suspend fun focusRequestFlow(
    isEditing: Boolean,
    focusRequester: FocusRequester
) {
    if (isEditing) {
        focusRequester.requestFocus()
    }
}
