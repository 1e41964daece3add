/*
 * Marks the sheet mounted once it is visible; the flag is cleared in syncSheetVisibility.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableState

suspend fun MutableState<Boolean>.syncSheetMounted(visible: Boolean) {
    if (visible) value = true
}
