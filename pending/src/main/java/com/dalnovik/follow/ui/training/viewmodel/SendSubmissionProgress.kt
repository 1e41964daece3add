/*
 * Fetches the progress snapshot for taskId through source cast to TrainingApi; authorize runs only
 * after progress returns, before the snapshot is returned.
 */
package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingProgressSnapshot

private suspend fun TrainingExamViewModel.sendSubmissionProgress(): TrainingProgressSnapshot =
    (source as TrainingApi).progress(taskId).also {
        authorize()
    }
