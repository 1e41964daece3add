/*
 * Builds each lazy-list row of the attempt history. It looks up the attempt by index, tags the
 * card with the attempt id for tests, and routes clicks through TrainingRecordClick.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.dalnovik.follow.ui.training.data.TrainingAttemptSummary

private class TrainingRecordItem(
  private val items: List<TrainingAttemptSummary>,
  private val busy: Boolean,
  private val onResult: (String) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(p1: LazyItemScope, p2: Int) {
    val record = items[p2]
    TrainingCard(
        modifier = Modifier
            .testTag("training.record.${record.id}")
            .clickable(onClick = remember(busy, onResult, record) {
                TrainingRecordClick(busy, onResult, record)
            }),
        content = TrainingRecordContent(record),
    )
  }
}
