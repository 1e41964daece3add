package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.MutableState

/**
 * 重置当前播放页，对应 CarouselSection 中 LaunchedEffect 内的 `currentPlayingPage.value = null`。
 */
internal fun <T> carouselSectionResetPage(currentPlayingPage: MutableState<T?>) {
    // Null means no page counts as the playing one, so all pages stop.
    currentPlayingPage.value = null
}
