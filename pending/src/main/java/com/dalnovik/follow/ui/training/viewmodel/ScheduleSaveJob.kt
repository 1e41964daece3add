/*
 * Clamps the delay at zero, passes it to saveDelay, then runs and joins writers one at a time
 * while canAutomaticallySave holds.
 */
package com.dalnovik.follow.ui.training.viewmodel

private suspend fun TrainingExamViewModel.scheduleSaveJob(delay: Long) {
    saveDelay(delay.coerceAtLeast(0))
    while (canAutomaticallySave()) {
        startWriter().join()
    }
}
