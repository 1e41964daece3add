/*
 * Adapts the pager's per-page content slot to mediaPagerPage, capturing the media list and the
 * shared playback state so every page call carries them.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function4

/**
 * 将 Pager 的单页内容转发到轮播页渲染
 */
internal class MaterialDetailNewScreenLambda18(
    private val index: Int,
    private val size: Int,
    private val currentPlayingIndex: MutableState<Any?>,
    private val videoPlayComplete: MutableState<Any?>,
    private val list: List<Any?>,
) : Function4<PagerScope, Int, Composer, Int, Any> {
    /**
     * The pager's scope, page, composer and changed flags follow the captured values unchanged, so
     * this argument order must match mediaPagerPage's parameters.
     */
    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int,
    ): Any {
        return mediaPagerPage(
            index,
            list,
            size,
            currentPlayingIndex,
            videoPlayComplete,
            pagerScope,
            page,
            composer,
            changed
        )
    }
}
