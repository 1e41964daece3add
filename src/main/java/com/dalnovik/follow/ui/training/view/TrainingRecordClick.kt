/*
 * Click handler for an attempt row that passes the attempt id to onResult unless busy is true.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.data.TrainingAttemptSummary

internal class TrainingRecordClick(
  private val busy: Boolean,
  private val onResult: (String) -> Unit,
  private val record: TrainingAttemptSummary,
) : () -> Unit {
  override fun invoke() {
    if (!busy) onResult(record.id)
  }
}
