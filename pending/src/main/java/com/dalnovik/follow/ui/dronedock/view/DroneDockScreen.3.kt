package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val DockText = Color(0xFF172033)

@Composable
fun DockCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Caller modifiers are applied first, so their size or offset rules wrap the card. The
    // background is drawn before the padding, so the white rounded fill also covers the 16dp
    // inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

@Composable
private fun DockHeader(
    title: String,
    onBack: () -> Unit,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // The background comes before the padding, so the white strip also covers the 8dp side insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .heightIn(min = 56.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack, modifier = Modifier.testTag("drone.back")) {
            Icon(DockIcons.back(), contentDescription = "Back", tint = DockText, modifier = Modifier.size(24.dp))
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = DockText,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The 48dp minimum roughly matches the back button's touch target, so the title stays near
        // centre even when the trailing slot is empty.
        Row(
            modifier = Modifier.widthIn(min = 48.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            content = trailing,
        )
    }
}

@Composable
private fun DockPrimary(
    text: String,
    icon: ImageVector,
    enabled: Boolean,
    testTag: String,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp).testTag(testTag),
        enabled = enabled,
        shape = shape,
    ) {
        // The label text already describes the button, so the icon carries no description of its
        // own.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp))
        // The leading spaces keep the label apart from the icon.
        Text("  $text", fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}
