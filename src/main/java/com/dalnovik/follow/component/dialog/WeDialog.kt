/*
 * Draws a centred confirm dialog in a Compose Dialog window: an optional title, the message, a
 * divider, then two equal buttons. Each alias parameter defaults to the one before it, so a screen
 * may set any name in a chain. The body reads only the last name in each chain, so msg wins over
 * message, which wins over content. The buttons only run their callbacks, and the dialog stays up
 * until the caller stops composing WeDialog.
 */
package com.dalnovik.follow.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666

/** A confirm dialog: title, message, and a cancel and an ok button side by side. */
@Composable
fun WeDialog(
    title: String = "",
    content: String = "",
    okText: String = "确定",
    cancelText: String = "取消",
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = onDismiss,
    okColor: Color = Primary,
    // The names the screens pass for the same settings.
    message: String = content,
    msg: String = message,
    onPositiveClick: () -> Unit = onConfirm,
    confirmClick: () -> Unit = onPositiveClick,
    onPrimaryButtonClick: () -> Unit = confirmClick,
    onCancelClick: () -> Unit = onCancel,
    cancelClick: () -> Unit = onCancelClick,
    onSecondaryButtonClick: () -> Unit = cancelClick,
    onDismissListener: () -> Unit = onDismiss,
    onDismissRequest: () -> Unit = onDismissListener,
) {
    // Back press or a tap outside calls onDismissRequest, which defaults through onDismissListener
    // to onDismiss. With every default left in place that is an empty lambda, and the dialog stays
    // shown.
    Dialog(onDismissRequest = onDismissRequest) {
        // The white card is as wide as the dialog window allows and has 12dp rounded corners. Its
        // children are centred horizontally.
        Column(
            Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With an empty title, no title Text is composed, and the message becomes the first
            // row with only its own 16dp top padding.
            if (title.isNotEmpty()) {
                Text(title, Modifier.padding(top = 24.dp), TextColor333, fontSize = 17.sp, fontWeight = FontWeight.Medium)
            }
            // The message is always composed; an empty msg still takes its 24dp and 16dp padding.
            Text(
                msg,
                Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                TextColor666,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
            )
            HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
            // The row is fixed at 50dp, and both buttons use weight 1f, so each gets half the
            // width whatever the label lengths.
            Row(Modifier.height(50.dp)) {
                // Cancel sits on the left in the fixed text colour. By default its callback
                // resolves through cancelClick, onCancelClick and onCancel to onDismiss.
                DialogButton(cancelText, TextColor333, onSecondaryButtonClick)
                // Ok sits on the right in okColor. By default its callback resolves through
                // confirmClick and onPositiveClick to onConfirm.
                DialogButton(okText, okColor, onPrimaryButtonClick)
            }
        }
    }
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.DialogButton(text: String, color: Color, onClick: () -> Unit) {
    // The whole 50dp cell is the click target, not just the label. Every tap runs onClick, with no
    // debounce.
    Box(Modifier.weight(1f).fillMaxWidth().height(50.dp).clickable(onClick = onClick), Alignment.Center) {
        Text(text, color = color, fontSize = 16.sp)
    }
}
