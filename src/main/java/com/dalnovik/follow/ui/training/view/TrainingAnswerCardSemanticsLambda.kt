/*
 * Builds an answer card's accessibility description from its one-based number, where index 0 reads
 * as 1. It adds one of two fixed texts chosen by answered, plus a suffix only when index equals
 * currentIndex.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class TrainingAnswerCardSemanticsLambda(
    val index: Int,
    val answered: Boolean,
    val currentIndex: Int
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        val position = index
        receiver.contentDescription = "\u7b2c " + (position + 1) + " \u9898\uff0c" +
            (if (answered) "\u5df2\u7b54" else "\u672a\u7b54") +
            (if (position == currentIndex) "\uff0c\u5f53\u524d\u9898" else "")
    }
}
