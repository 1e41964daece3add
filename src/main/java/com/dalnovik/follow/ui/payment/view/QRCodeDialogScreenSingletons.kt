/*
 * Renders the bold close-button label in the theme's labelLarge style; the RowScope receiver lets
 * it sit inside a button's Row content.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * 关闭按钮文案。
 */
@Composable
fun RowScope.CloseButtonLabel() {
    Text(
        text = "关闭",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
}
