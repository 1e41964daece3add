/*
 * Two composables draw the same tab chip: a 16dp outer margin, a 32dp-high coloured box and
 * centred 14sp text, with Primary and white when selected and greys otherwise. A click calls
 * onChange only on an unselected chip, so the caller holds the selection and must pass the new
 * isSelected back. maskPhoneNumber keeps the first three and last four characters of a number
 * around four asterisks.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.Primary

/**
 * 二级选项卡组件
 */
@Composable
fun RefinementTabViewItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    text: String,
    onChange: () -> Unit
) {
    // Padding comes before background and clickable, so the 16dp margin is neither coloured nor
    // tappable.
    Box(
        modifier = modifier
            .padding(16.dp)
            .background(
                if (isSelected) Primary else Color(0xFFF3F4F6)
            )
            .height(32.dp)
            // Only an unselected tab reports a change
            .clickable { if (!isSelected) onChange() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (isSelected) Color.White else Color(0xFF4B5563),
            fontSize = 14.sp
        )
    }
}

@Composable
fun TabViewItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    text: String,
    onChange: () -> Unit
) {
    Box(
        modifier = modifier
            .padding(16.dp)
            .background(
                if (isSelected) Primary else Color(0xFFF3F4F6)
            )
            .height(32.dp)
            // Only an unselected tab reports a change
            .clickable { if (!isSelected) onChange() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (isSelected) Color.White else Color(0xFF4B5563),
            fontSize = 14.sp
        )
    }
}

/**
 * 格式化号码为 xxx****xxxx
 */
fun maskPhoneNumber(phone: String): String {
    return when {
        // For "13812345678", characters 3 to 6 are replaced, giving "138****5678".
        phone.length == 11 -> {
            val prefix = phone.substring(0, 3)
            val suffix = phone.substring(7)
            "$prefix****$suffix"
        }
        // Lengths 7 to 10 also yield 11 characters, e.g. "123456789" gives "123****6789"; shorter
        // input, including empty, is returned unchanged.
        phone.length >= 7 -> {
            val prefix = phone.substring(0, 3)
            val suffix = phone.substring(phone.length - 4)
            "$prefix****$suffix"
        }
        else -> phone
    }
}
