package com.dalnovik.follow.ui.statistics.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666

/** A period chip: filled blue when selected, grey otherwise. */
@Composable
internal fun PeriodButton(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text = label,
        modifier = Modifier
            .background(if (selected) Primary else BgGreyLight, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        color = if (selected) Color.White else TextColor666,
        fontSize = 13.sp,
    )
}
