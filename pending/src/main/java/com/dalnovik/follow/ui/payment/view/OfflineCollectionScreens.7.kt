package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.Primary
import java.time.LocalDate

// Colours for days that still have a pending payment.
private val OfflineRisk = Color(0xFFC5341E)
private val OfflineRiskBackground = Color(0xFFFFF0ED)

@Composable
private fun OfflineDayCell(date: LocalDate, isSelected: Boolean, isToday: Boolean, isPending: Boolean, isClickable: Boolean, isOverdue: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // The selected fill replaces the pending tint, so the border added below is what keeps a
    // selected pending day marked.
    val background = when { isSelected -> Primary; isPending -> OfflineRiskBackground; else -> Color.Transparent }
    val contentColor = when {
        isSelected -> Color.White
        // Order matters: selection wins, and only clickable overdue days get a strong colour, so a
        // pending day that is not clickable still draws in the muted grey.
        isClickable && isOverdue && isPending -> OfflineRisk
        isClickable && isOverdue -> Color(0xFF334155)
        else -> Color(0xFFCBD5E1)
    }
    // Spoken label: date, then today / selected / pending markers joined by a full-width comma.
    val a11yLabel = buildList {
        add("${date.monthValue}月${date.dayOfMonth}日")
        if (isToday) add("今天")
        if (isSelected) add("已选中")
        if (isPending) add("待补缴")
    }.joinToString("，")
    // Clip comes before background so the fill is drawn as a circle, and the 44.dp minimum height
    // keeps each day a usable touch target.
    Box(modifier = modifier.heightIn(min = 44.dp).padding(2.dp).clip(CircleShape).background(background)
        .then(if (isSelected && isPending) Modifier.border(2.dp, OfflineRisk, CircleShape) else Modifier)
        .clickable(enabled = isClickable, onClick = onClick)
        .semantics { contentDescription = a11yLabel },
        contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            Text(text = "${date.dayOfMonth}", color = contentColor, fontSize = 14.sp, fontWeight = if (isSelected || isToday) FontWeight.SemiBold else FontWeight.Normal)
            // The dot turns white when selected because an OfflineRisk dot would sit on the
            // Primary fill.
            if (isPending) Box(modifier = Modifier.padding(top = 2.dp).size(4.dp)
                .background(if (isSelected) Color.White else OfflineRisk, CircleShape))
        }
    }
}

@Composable
private fun OfflineHomeCard(
    title: String,
    detail: String,
    caption: String,
    cardColor: Color = Color.White,
    iconColor: Color = Primary,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 86.dp)
            .semantics(mergeDescendants = true) { contentDescription = "$title，$detail，$caption。点击进入对应流程" },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.CalendarMonth, contentDescription = null, modifier = Modifier.size(30.dp), tint = iconColor)
            // weight(1f) lets the text column take the leftover width and pushes the caption and
            // arrow to the trailing edge.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(text = title, color = Color(0xFF111827), fontWeight = FontWeight.SemiBold)
                Text(text = detail, color = Color(0xFF64748B), fontSize = 13.sp)
            }
            Text(text = caption, color = iconColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = iconColor)
        }
    }
}
