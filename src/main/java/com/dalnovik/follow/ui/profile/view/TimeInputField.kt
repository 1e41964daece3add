/*
 * Shows a time as 24-hour HH:mm inside a tappable rounded grey box; it holds no state, so the
 * caller owns the time and decides what onClick opens.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.TextColor563

import java.time.LocalTime
import java.time.format.DateTimeFormatter

//24小时制时间选择器
@Composable
fun TimeInputField(
    time: LocalTime?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background and clickable so the fill and touch feedback stay inside the
    // rounded corners, and padding comes after clickable so the whole box takes taps.
    Row(
        modifier = modifier
            .height(36.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFF4F4F4))
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A null time shows "00:00"; LocalTime.of(9, 5) gives "09:05" and 21:30 stays "21:30",
        // since HH is zero-padded 24-hour.
        Text(
            text = time?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "00:00",
            fontSize = 14.sp,
            color = TextColor563
        )
    }
}
