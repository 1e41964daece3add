/*
 * Runs the load-more check as a suspend block, calling onLoadMoreProjects only when the list is at
 * the bottom and more projects can be loaded.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

/**
 * 项目下拉触底加载包装类。
 */
class ProjectDropdownLoadMoreTrigger(
    @JvmField val projectCanLoadMore: Boolean,
    @JvmField val onLoadMoreProjects: Function0<*>,
    @JvmField val isAtBottom: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // isAtBottom is read on each call, while projectCanLoadMore keeps the value it had at
        // construction.
        if (isAtBottom.value && projectCanLoadMore) {
            onLoadMoreProjects.invoke()
        }
    }
}
