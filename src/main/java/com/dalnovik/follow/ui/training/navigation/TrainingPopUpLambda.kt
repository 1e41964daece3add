/*
 * Sets the pop-up rule for a navigation: both branches pop through the given entry's destination
 * inclusive, removing that entry as the new route is pushed.
 */
package com.dalnovik.follow.ui.training.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder

internal class TrainingPopUpLambda(
    private val entry: NavBackStackEntry,
    private val classId: Int
) {
    operator fun invoke(builder: NavOptionsBuilder) {
        when(classId) {
            0 -> builder.popUpTo(entry.destination.id) { inclusive = true }
            else -> builder.popUpTo(entry.destination.id) { inclusive = true }
        }
    }
}
