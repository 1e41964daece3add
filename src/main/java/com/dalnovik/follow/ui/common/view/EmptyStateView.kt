/*
 * Shows an empty-state column with an optional image, a message taken from a string resource and
 * an optional action button. Several parameters are aliases chained by their defaults: message
 * falls back to messageRes, actionText to buttonText, and onActionClick to onAction, which falls
 * back to onButtonClick. A caller may use either name, and when both are given the later alias
 * wins.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.Primary

/**
 * 空状态视图
 */
@Composable
fun EmptyStateView(
    modifier: Modifier = Modifier,
    imageRes: Int? = null,
    messageRes: Int = 0,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null,
    // The names the screens pass for the same settings.
    message: Int = messageRes,
    actionText: String? = buttonText,
    onAction: (() -> Unit)? = onButtonClick,
    onActionClick: (() -> Unit)? = onAction,
) {
    // Because spacedBy puts 16dp only between children that are actually emitted, leaving out the
    // image or the button leaves no extra gap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (imageRes != null) {
            // The null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier.size(160.dp),
            )
        }

        // The message is always shown, drawn at 60% alpha of onBackground.
        Text(
            text = stringResource(message),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            fontSize = 14.sp,
        )

        // The button appears only when both a label and a handler resolve to non-null. If either
        // is missing, nothing is drawn.
        if (actionText != null && onActionClick != null) {
            Button(
                onClick = onActionClick,
                colors = ButtonDefaults.buttonColors(containerColor = Primary),
            ) {
                Text(actionText, color = MaterialTheme.colorScheme.onPrimary)
            }
        }
    }
}
