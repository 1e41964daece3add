/*
 * Draws one 40dp white square that clips to the caller's shape, reacts to taps and centres a 20dp
 * icon tinted TextColor333; the caller picks the icon, the action and the shape.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.TextColor333

/** A square map button (zoom in / out, my location) on the map's edge; [shape] rounds its outer corners. */
@Composable
fun MapControlButton(iconRes: Int, onClick: () -> Unit, modifier: Modifier = Modifier, shape: Shape) {
    // clip comes before background and clickable, so the white fill and the press ripple both
    // follow the shape; placed after them, the corners would paint square.
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(shape)
            .background(Color.White)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(20.dp), tint = TextColor333)
    }
}
