/*
 * Fetches the progress snapshot for taskId through source cast to TrainingApi, then calls
 * authorize and returns that snapshot.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingProgressSnapshot

private suspend fun TrainingExamViewModel.sendSaveProgress(): TrainingProgressSnapshot =
    (source as TrainingApi).progress(taskId).also {
        authorize()
    }
