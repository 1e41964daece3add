/*
 * Draws a two-state switch whose track colour and knob offset animate between the checked and
 * unchecked values.
 */
package com.dalnovik.follow.component.checkbox

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.ColorSuccess

/** An iOS-style switch: a pill track that turns green with a white knob sliding to the end. */
@Composable
fun IosSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The colour animates from grey to ColorSuccess, so a change in checked fades the track and
    // does not jump.
    val track by animateColorAsState(if (checked) ColorSuccess else Color(0xFFE5E7EB), label = "track")
    // The 51 dp track minus 2 dp padding on each side leaves 47 dp, and 47 - 27 dp knob = 20 dp of
    // travel.
    val knobOffset by animateDpAsState(if (checked) 20.dp else 0.dp, label = "knob")
    // Padding follows background and toggleable, so the colour and the touch area cover the whole
    // 51×31 dp pill while the knob sits 2 dp inside. The knob is 27 dp because 31 - 2×2 = 27.
    Box(
        modifier
            .size(width = 51.dp, height = 31.dp)
            .background(track, CircleShape)
            .toggleable(checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(2.dp)
    ) {
        Box(Modifier.offset(x = knobOffset).size(27.dp).background(Color.White, CircleShape))
    }
}
