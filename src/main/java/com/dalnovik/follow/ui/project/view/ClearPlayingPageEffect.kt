/*
 * Clears the shared currently-playing page once, when the composable first enters composition.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * 清除当前播放页面的 LaunchedEffect
 */
@Composable
private fun ClearPlayingPageEffect(
    currentPlayingPage: MutableState<Pair<String, String>?>
) {
    // Keying on Unit runs this only on entry, not on recomposition.
    LaunchedEffect(Unit) {
        // 清除当前播放的页面
        currentPlayingPage.value = null
    }
}
