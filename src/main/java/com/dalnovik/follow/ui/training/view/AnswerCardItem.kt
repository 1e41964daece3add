/*
 * Draws one numbered cell of the answer-card grid. It looks up the question for a grid position,
 * tints the cell when that question is answered, outlines it when it is the current question, and
 * passes a tap to onSelect. The semantics and click lambdas are remembered against their inputs,
 * so a recomposition with the same values reuses them.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun LazyGridItemScope.AnswerCardItem(
    index: Int,
    items: List<Int>,
    answeredOrders: Set<Int>,
    currentIndex: Int,
    onSelect: (Int) -> Unit,
) {
    // items maps a grid position to a zero-based question index, and index must be within items;
    // for example, items[3] = 7 shows the label 8.
    val questionIndex = items[index]
    // answeredOrders holds one-based orders, so question index 7 counts as answered when 8 is in
    // the set.
    val isAnswered = answeredOrders.contains(questionIndex + 1)
    val backgroundColor = if (isAnswered) TrainingColors.Primary.copy(alpha = 0.09f) else TrainingColors.Background
    val cardShape = RoundedCornerShape(10.dp)
    // Only the cell whose question index equals currentIndex gets the 2 dp outline; every other
    // cell has no border.
    val borderStroke = if (questionIndex == currentIndex) {
        BorderStroke(2.dp, TrainingColors.Primary)
    } else {
        null
    }
    val cardModifier = Modifier
        .height(52.dp)
        .testTag("training.exam.card.$questionIndex")
    val cardSemantics = remember(questionIndex, isAnswered, currentIndex) {
        TrainingAnswerCardSemanticsLambda(questionIndex, isAnswered, currentIndex)
    }
    val semanticsCardModifier = cardModifier.semantics(
        mergeDescendants = false,
        properties = cardSemantics,
    )
    val cardOnClick = remember(onSelect, questionIndex) {
        TrainingAnswerCardSelectLambda(onSelect, questionIndex, 0)
    }

    Surface(
        onClick = cardOnClick,
        modifier = semanticsCardModifier,
        shape = cardShape,
        color = backgroundColor,
        border = borderStroke,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = (questionIndex + 1).toString(),
                color = if (isAnswered) TrainingColors.Primary else TrainingColors.Muted,
            )
        }
    }
}
