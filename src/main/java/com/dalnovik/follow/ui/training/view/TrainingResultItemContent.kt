/*
 * Renders one answered question from the shared review list as a card: a header with order,
 * question type and verdict, then the stem, the lettered options, the chosen and correct answers
 * as letters, and the explanation.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.ui.training.data.TrainingQuestionType
import com.dalnovik.follow.ui.training.data.TrainingReviewItem

/** 单项答题解析卡片内容。 */
class TrainingResultItemContent(
    private val items: List<TrainingReviewItem>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, otherwise the lookup throws.
        val item = items[i]
        TrainingCard {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // Any type other than SINGLE is labeled as multiple choice.
                Text("第 ${item.order} 题 · ${if (item.type == TrainingQuestionType.SINGLE) "单选题" else "多选题"}", color = TrainingColors.Muted, fontSize = 13.sp)
                Text(
                    if (item.isCorrect) "回答正确" else "回答错误",
                    color = if (item.isCorrect) TrainingColors.Success else Color.Red,
                    fontSize = 13.sp,
                )
            }
            Text(item.stem, color = TrainingColors.Text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // Letters follow list position, so the first option is A and the third is C.
            item.options.forEachIndexed { index, option ->
                Text("${('A' + index)}. ${option.text}", color = TrainingColors.Muted, fontSize = 14.sp)
            }
            Text(
                "你的答案：${letters(item, item.selectedOptionIds)} · 正确答案：${letters(item, item.correctOptionIds)}",
                color = TrainingColors.Muted,
                fontSize = 13.sp,
            )
            // A blank explanation falls back to a no-explanation placeholder.
            TrainingNotice(item.explanation.ifBlank { "暂无解析" })
        }
    }

    /**
     * Turns ids into the letters of matching options in option order, so ids [o3, o1] give "A、C"
     * when o1 is first and o3 third; ids with no matching option are dropped.
     */
    private fun letters(item: TrainingReviewItem, ids: List<String>): String {
        val result = item.options.mapIndexedNotNull { index, option ->
            if (ids.contains(option.id)) (('A' + index)).toString() else null
        }.joinToString("、")
        // No match, including an empty id list, shows the not-answered label.
        return result.ifEmpty { "未作答" }
    }
}
