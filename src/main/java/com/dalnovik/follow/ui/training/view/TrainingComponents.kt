/*
 * Shared Compose pieces for the training screens, with colours taken from TrainingColors and the
 * outer layout left to the caller's modifier. The button folds many style flags into three looks
 * (filled, light tint, plain) and a grey disabled look. The card, notice and step bar wrap content
 * in fixed padding and shapes. The top-level functions turn instants, scores and attempt summaries
 * into display strings.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.training.data.TrainingAttemptSummary
import com.dalnovik.follow.ui.training.data.TrainingMode
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Each visual flag is merged into a local of the same name before the colours are chosen, so later
 * code reads only selected, plain and filled.
 */
@Composable
fun TrainingButton(
    text: String, onClick: () -> Unit, modifier: Modifier = Modifier, selected: Boolean = false, plain: Boolean = false, filled: Boolean = true, enabled: Boolean = true,
    // The names the screens pass: outlined, secondary and primary = false draw the light style,
    // tertiary the plain one, available = false the disabled one; compact is lower; interactive =
    // false keeps the look and ignores taps.
    outlined: Boolean = false, secondary: Boolean = false, tertiary: Boolean = false, primary: Boolean = true, available: Boolean = true, compact: Boolean = false, interactive: Boolean = true,
) {
    // This turns on the light look if any of these is set, so primary = false gives the tinted
    // background even when selected is false.
    val selected = selected || outlined || secondary || !primary
    val plain = plain || tertiary
    // When available is false, filled becomes false. The Surface then draws Border and Muted
    // instead of bg and fg, and the clickable turns off.
    val filled = filled && available
    // The order sets precedence: plain is checked first, so tertiary = true with outlined = true
    // still gives a transparent background and Primary text.
    val bg = when {
        plain -> Color.Transparent
        selected -> TrainingColors.Primary.copy(alpha = .08f)
        else -> TrainingColors.Primary
    }
    val fg = when {
        plain -> TrainingColors.Primary
        selected -> TrainingColors.Primary
        else -> Color.White
    }
    // A tap is handled only if filled, enabled and interactive are all true. Setting enabled or
    // interactive to false keeps the normal colours and only blocks taps.
    Surface(
        modifier = modifier.heightIn(min = if (compact) 32.dp else 44.dp).clickable(enabled = filled && enabled && interactive, onClick = onClick),
        shape = RoundedCornerShape(11.dp),
        color = if (filled) bg else TrainingColors.Border,
        contentColor = if (filled) fg else TrainingColors.Muted,
        border = null
    ) { Box(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), contentAlignment = Alignment.Center) { Text(text, fontSize = 14.sp, fontWeight = if (plain) FontWeight.Normal else FontWeight.SemiBold) } }
}

/**
 * A full-width white rounded panel with a 1 dp border.
 */
@Composable
fun TrainingCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Surface(modifier.fillMaxWidth(), shape = RoundedCornerShape(11.dp), color = Color.White, border = BorderStroke(1.dp, TrainingColors.Border)) {
        // The caller's content runs in ColumnScope, so each child gets 10 dp of spacing without
        // adding its own.
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = content)
    }
}

/**
 * A full-width strip with the hint background, used for short notices.
 */
@Composable
fun TrainingNotice(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth().background(TrainingColors.HintBackground).padding(10.dp),
        color = TrainingColors.Hint,
        fontSize = 12.sp
    )
}

/**
 * The first label is highlighted only for LEARNING. Any other step highlights the second label,
 * and both labels expose the state through semantics for tests.
 */
@Composable
fun TrainingSteps(currentStep: TrainingStep, modifier: Modifier = Modifier, mode: TrainingMode = TrainingMode.EXAM) {
    Surface(modifier.fillMaxWidth().testTag("training.steps"), shape = RoundedCornerShape(8.dp), color = Color(0xFFEDF1F7)) {
        Row(Modifier.heightIn(min = 44.dp).padding(horizontal = 12.dp, vertical = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            val isLearningStep = currentStep == TrainingStep.LEARNING
            Text("1 课程学习", Modifier.weight(1f).testTag("training.steps.learning").semantics { selected = isLearningStep }, textAlign = TextAlign.Center, color = if (isLearningStep) TrainingColors.Primary else TrainingColors.Muted, fontSize = 13.sp, fontWeight = if (isLearningStep) FontWeight.SemiBold else FontWeight.Normal)
            // Modes other than EXAM have no exam step, so the second label reads as finishing
            // study.
            val nextStepLabel = if (mode == TrainingMode.EXAM) "2 在线考试" else "完成学习"
            Text(nextStepLabel, Modifier.weight(1f).testTag("training.steps.next").semantics { selected = !isLearningStep }, textAlign = TextAlign.Center, color = if (isLearningStep) TrainingColors.Muted else TrainingColors.Primary, fontSize = 13.sp, fontWeight = if (isLearningStep) FontWeight.Normal else FontWeight.SemiBold)
        }
    }
}

/**
 * Month, day and time without the year, in the device zone read at each call. A null instant
 * yields the fixed unset text.
 */
fun trainingDate(v: Instant?) = v?.let { DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(it) } ?: "未设置"

// The score is given in hundredths; trailing zeros are dropped from the shown value.
fun trainingScore(value: Int) = BigDecimal.valueOf(value.toLong(), 2).stripTrailingZeros().toPlainString()

/** Date and time with the year, in the device's zone. */
fun trainingDateTime(v: Instant): String = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(v)

/** The record list's texts for an attempt. */
val TrainingAttemptSummary.resultTitle: String get() = if (passed) "考试通过" else "考试未通过"
/**
 * For an attempt with correctCount 8 and questionCount 10, this gives "答对 8 / 10 题".
 */
val TrainingAttemptSummary.resultDescription: String get() = "答对 $correctCount / $questionCount 题"
/**
 * When reviewAvailable is true, the action opens the answer analysis; otherwise it shows only the
 * score.
 */
val TrainingAttemptSummary.actionTitle: String get() = if (reviewAvailable) "查看解析" else "查看成绩"
