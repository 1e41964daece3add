/*
 * Shows a bottom modal that lists every WiredTransferMode entry as a button and reports the tapped
 * mode through onSelect. Both the cancel button and the modal's own dismiss go to onDismiss. The
 * caller controls visibility through visible, and the sheet keeps no state of its own. Picking a
 * mode does not call onDismiss, so the caller must hide the sheet itself. Each button is tagged
 * "transfer_mode_" plus the enum name for UI tests.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferMode

@Composable
fun TransferModeSheet(
    visible: Boolean,
    onSelect: (WiredTransferMode) -> Unit,
    onDismiss: () -> Unit,
) {
    // The same onDismiss is passed here and to the cancel button, so closing the sheet either way
    // looks the same to the caller.
    BottomModal(
        visible = visible,
        title = "选择传输模式",
        onDismiss = onDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // One option button per transfer mode
            WiredTransferMode.entries.forEach { mode ->
                OutlinedButton(
                    onClick = { onSelect(mode) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 64.dp)
                        .testTag("transfer_mode_${mode.name}"),
                ) {
                    // Stacks the mode's title above a short description inside one button.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(mode.title)
                        // Only LIVE gets the auto-transfer text, and any other mode, including
                        // future entries, shows the batch-upload text.
                        Text(
                            text = if (mode == WiredTransferMode.LIVE) {
                                "相机拍摄后自动传输并上传"
                            } else {
                                "拍摄完成后，选择照片批量上传"
                            },
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // Cancel only dismisses the sheet and never calls onSelect.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("取消")
            }
        }
    }
}
