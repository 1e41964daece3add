package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val ScenicInk = Color(0xFF151515)
val ScenicSecondary = Color(0xFF8490A5)
val ScenicBorder = Color(0xFFE7E9EF)
val ScenicFilterBackground = Color(0xFFF7F8FA)

// Filter row with a label and a down arrow; it only reacts to clicks while selected.
@Composable
private fun RemoteFilter(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(11.dp)
    // The same shape goes to clip and border so the fill, the ripple and the outline share one
    // rounded outline.
    Row(
        modifier = modifier
            .height(40.dp)
            .clip(shape)
            .background(ScenicFilterBackground)
            .border(1.dp, ScenicBorder, shape)
            .clickable(enabled = selected, onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight gives the label all the width the arrow leaves, so the arrow stays at the right
        // edge and long labels end in an ellipsis.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            color = if (selected) ScenicInk else ScenicSecondary.copy(alpha = 0.55f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // With a null description, screen readers skip the arrow and read only the label.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = ScenicSecondary,
        )
    }
}
