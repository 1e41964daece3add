/*
 * Reacts to lifecycle events of the screen's owner, sharing flags with the composable through
 * Compose state and a Ref.BooleanRef. On pause it records that a pause happened, stores the scroll
 * position when a document is loaded, and stops preview rendering. On the next resume it uses that
 * record to force a reload. Other events are ignored.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

import kotlin.jvm.internal.Ref

/** Saves the scroll position on pause and reloads the preview when resuming after a pause. */
class TrainingCourseScreenLifecycleObserver(
    val wasPaused: Ref.BooleanRef,
    val viewModel: TrainingReadingViewModel,
    val listState: LazyListState,
    val previewReady: MutableState<Boolean>,
    val reloadKey: MutableIntState,
    val isResumed: MutableState<Boolean>,
    val restoreApplied: MutableState<Boolean>,
    val savedScrollPosition: MutableState<Pair<Int, Int>?>,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Only a resume after a pause clears previewReady and bumps reloadKey, for example
                // from 3 to 4; the first resume leaves both untouched.
                if (wasPaused.element) {
                    previewReady.value = false
                    reloadKey.intValue = reloadKey.intValue + 1
                }
                wasPaused.element = false
                isResumed.value = true
                // Reset on every resume, including the first.
                restoreApplied.value = false
            }
            Lifecycle.Event.ON_PAUSE -> {
                wasPaused.element = true
                // Without a loaded document, the previous savedScrollPosition is kept.
                if (viewModel.state.value.document != null) {
                    savedScrollPosition.value =
                        listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
                }
                isResumed.value = false
                viewModel.clearPreviewRendering()
                viewModel.onPageHidden()
            }
            else -> Unit
        }
    }
}
