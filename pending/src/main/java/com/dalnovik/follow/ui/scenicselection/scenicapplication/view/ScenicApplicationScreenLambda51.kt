/*
 * Composes either the content (classId 0) or the footer (any other value) for the captured UI
 * state, passing on the caller's composer. The second argument is cast to Int before the branch,
 * so a non-Int value fails on both paths.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.ScenicApplicationUiState

internal class ScenicApplicationScreenLambda51(
    private val state: ScenicApplicationUiState,
    private val classId: Int
) : Function2<Composer, Any?, Unit> {
    override fun invoke(p1: Composer, p2: Any?) {
        val changed = p2 as Int
        when (classId) {
            0 -> {
                val composer2 = p1
                ScenicApplicationStateContent(state, composer2, changed)
            }
            else -> {
                val composer2 = p1
                ScenicApplicationStateFooter(state, composer2, changed)
            }
        }
    }
}
