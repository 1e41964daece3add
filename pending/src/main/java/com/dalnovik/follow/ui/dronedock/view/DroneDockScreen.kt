package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Colors are ARGB longs; the leading FF makes each one fully opaque.
 */
val DockBlue = Color(0xFF3164FF)

val DockBackground = Color(0xFFF5F6FA)

val DockText = Color(0xFF172033)

val DockSecondary = Color(0xFF8992A3)

val DockBorder = Color(0xFFE8ECF3)

/**
 * AdmissionTag uses green for a met condition and orange for an unmet one.
 */
val DockGreen = Color(0xFF169B6B)

val DockOrange = Color(0xFFD68A28)

val DockRed = Color(0xFFD46B62)

// Label with a check icon when the condition is met, otherwise an info icon.
@Composable
private fun AdmissionTag(label: String, ok: Boolean) = Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
) { Icon(if (ok) Icons.Filled.CheckCircle else Icons.Filled.Info, null, Modifier.size(16.dp), if (ok) DockGreen else DockOrange); Text(" $label", fontSize = 12.sp, color = DockText) }

/**
 * The background is the text color at 9% alpha, so each badge's tint always matches its label.
 * maxLines = 1 keeps long text from growing the badge taller.
 */
@Composable
private fun Badge(text: String, color: Color) = Text(text, color = color, fontSize = 10.sp, maxLines = 1, modifier = Modifier.background(color.copy(.09f), RoundedCornerShape(6.dp)).padding(horizontal = 7.dp, vertical = 4.dp))
