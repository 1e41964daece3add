/*
 * Loads the sample list only while hasLoaded is false, then sets the flag so that later runs skip
 * the load.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import kotlinx.coroutines.CoroutineScope

class SampleListRouteLoad(
    private val viewModel: SampleListViewModel,
    private val hasLoaded: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!hasLoaded.value) {
                viewModel.getSampleList(true)
                // The flag is set after the load returns; if the load throws, it stays false and
                // the next run tries again.
                hasLoaded.value = true
            }
    }
}
