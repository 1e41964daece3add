/*
 * Picks which training destination composable to render for a back-stack entry, based on an
 * integer fixed at construction. The captured callbacks and controller pass through unchanged,
 * along with the animation scope and entry given at call time.
 */
package com.dalnovik.follow.ui.training.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class TrainingDestinationLambda(
    private val onInvalidNow: () -> Unit,
    private val controller: NavHostController,
    private val onBack: () -> Unit,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // 0 selects reading, 1 selects result, and any other value, including the 2 used for the
        // exam route, falls through to the exam destination.
        when(classId) {
            0 -> readingDestination(
                onInvalidNow = onInvalidNow,
                controller = controller,
                onBack = onBack,
                scope = scope,
                entry = entry
            )
            1 -> resultDestination(
                onInvalidNow = onInvalidNow,
                controller = controller,
                onBack = onBack,
                scope = scope,
                entry = entry
            )
            else -> examDestination(
                onInvalidNow = onInvalidNow,
                controller = controller,
                onBack = onBack,
                scope = scope,
                entry = entry
            )
        }
    }
}
