/*
 * Moves input focus to the component bound to the given requester.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.ui.focus.FocusRequester

fun requestOfflineCollectionRegisterFocus(focusRequester: FocusRequester) = focusRequester.requestFocus()
