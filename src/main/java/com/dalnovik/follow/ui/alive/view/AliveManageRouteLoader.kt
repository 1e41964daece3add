/*
 * A suspend action that ignores its scope and asks the view model for its first list, passing
 * true.
 */
package com.dalnovik.follow.ui.alive.view

import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import kotlinx.coroutines.CoroutineScope

class AliveManageRouteLoader(
    val viewModel: AliveManageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getFirstList(true)
    }
}
