/*
 * Renders one training attempt as two rows of a card's column: the task title beside the score,
 * then the submission date and correct-answer tally beside a pass or fail label.
 * TrainingRecordItem passes it to TrainingCard as the card content.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.training.data.TrainingAttemptSummary

internal class TrainingRecordContent(
  private val record: TrainingAttemptSummary,
) : @Composable ColumnScope.() -> Unit {
  @Composable
  override fun invoke(p1: ColumnScope) {
    Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(10.dp),
          verticalAlignment = Alignment.Top,
      ) {
        // Weight 1f gives the title the width left over after the score, so a long title wraps
        // instead of pushing the score out of the row.
        Text(
            record.taskTitle,
            modifier = Modifier.weight(1f),
            color = TrainingColors.Text,
            fontWeight = FontWeight.SemiBold,
        )
        // The score text comes from trainingScore applied to the hundredths field, followed by the
        // points unit.
        Text(
            "${trainingScore(record.scoreHundredths)} 分",
            color = TrainingColors.Primary,
            fontWeight = FontWeight.SemiBold,
        )
      }
      Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.Top,
      ) {
        // Uses the same weighting as the title row, which keeps the status label at the right
        // edge.
        Text(
            "${trainingDate(record.submittedAt)} · 答对 ${record.correctCount} / ${record.questionCount} 题",
            modifier = Modifier.weight(1f),
            color = TrainingColors.Muted,
            fontSize = 12.sp,
        )
        // The passed flag picks both the label and its colour: the success colour when passed, red
        // otherwise.
        Text(
            if (record.passed) "已通过" else "未通过",
            color = if (record.passed) TrainingColors.Success else Color.Red,
            fontSize = 12.sp,
        )
      }
  }
}
