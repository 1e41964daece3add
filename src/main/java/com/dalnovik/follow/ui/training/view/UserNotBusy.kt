/*
 * True when the state reports the user is not busy.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState

suspend fun userNotBusy(state: TrainingReadingState): Boolean = !state.userBusy
