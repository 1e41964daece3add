/*
 * A suspend block holding the list view model; each run asks it to refresh the current tab and
 * does not use the coroutine scope passed in.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationOrderListViewModel

import kotlinx.coroutines.CoroutineScope

class `CooperationOrderListScreenKt$CooperationOrderListRoute$1$1`(
    /* <captures> */
    @JvmField val `$viewModel`: CooperationOrderListViewModel
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    `$viewModel`.refreshCurrentTab()
  }
}
