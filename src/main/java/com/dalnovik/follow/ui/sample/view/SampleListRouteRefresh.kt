/*
 * Reloads the sample list when the back stack entry's saved state holds refresh set to true. If
 * the value is false or missing, nothing happens.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import kotlinx.coroutines.CoroutineScope

class SampleListRouteRefresh(
    private val backStackEntry: NavBackStackEntry,
    private val viewModel: SampleListViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (backStackEntry.savedStateHandle.get<Boolean>("refresh") == true) {
                viewModel.getSampleList(true)
                // Removing the key after the load means each request triggers one reload; a
                // throwing load leaves the key in place.
                backStackEntry.savedStateHandle.remove<Any>("refresh")
            }
    }
}
