/*
 * Shows a bottom sheet with four file actions (delete, download, move, details) in one row and a
 * full-width Cancel button below. The public composable supplies a fully expanding sheet state and
 * hands title, visibility and dismissal to BottomModal, which hosts the private content. Each
 * action tile reports its integer code through onControl and then calls onDismiss, so the caller
 * learns the chosen action before the sheet is asked to close.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.R
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.theme.BorderLight

@Composable
fun CloudStorageFileControlBottomModal(
    visible: Boolean,
    onDismiss: () -> Unit,
    onControl: (int: Int) -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its full height instead of
    // stopping halfway; remember keeps the same state object across recompositions.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    BottomModal(
        visible = visible,
        title = "请选择",
        onDismiss = onDismiss,
        sheetState = sheetState,
        showDragHandle = false,
        backgroundColor = Color.White,
    ) {
        // The same onDismiss goes to the content, so an action tap, Cancel and the modal's own
        // dismissal all close the sheet through one callback.
        CloudStorageFileControlBottomModalContent(onDismiss = onDismiss, onControl = onControl)
    }
}

/**
 * The empty-lambda defaults let the preview call this without wiring any callbacks.
 */
@Composable
private fun CloudStorageFileControlBottomModalContent(
    onDismiss: () -> Unit = {},
    onControl: (int: Int) -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every tile gets weight 1f, so the four tiles split the row width into equal quarters.
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // Action codes passed to onControl are 0 delete, 1 download, 2 move and 3 details;
            // callers branch on these numbers, so renumbering or reordering the items changes what
            // each tap does.
            FileControlItem(
                modifier = Modifier.weight(1f),
                iconRes = R.mipmap.icon_cloud_storage_file_delete,
                text = "删除",
                onClick = {
                    onControl(0)
                    onDismiss()
                },
            )
            // In each tile's handler onControl runs before onDismiss, so the code is delivered
            // before the close request is made.
            FileControlItem(
                modifier = Modifier.weight(1f),
                iconRes = R.mipmap.icon_cloud_storage_file_download,
                text = "下载",
                onClick = {
                    onControl(1)
                    onDismiss()
                },
            )
            FileControlItem(
                modifier = Modifier.weight(1f),
                iconRes = R.mipmap.icon_cloud_storage_file_move,
                text = "移动",
                onClick = {
                    onControl(2)
                    onDismiss()
                },
            )
            FileControlItem(
                modifier = Modifier.weight(1f),
                iconRes = R.mipmap.icon_cloud_storage_file_details,
                text = "详情",
                onClick = {
                    onControl(3)
                    onDismiss()
                },
            )
        }
        // A 0.5dp divider separates the action row from the Cancel area.
        HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Cancel calls only onDismiss, so a cancelled sheet produces no onControl code at all.
            AppButton(
                text = "取消",
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                backgroundColor = Color(0xffF4F4F4),
                cornerRadius = 12.dp,
                fontSize = 16.sp,
                textColor = Color(0xff4B5563),
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * The preview renders the content alone, without BottomModal or a sheet state, so it shows the
 * layout without a sheet.
 */
@Preview(showBackground = true)
@Composable
fun CloudStorageFileControlBottomModalPreview() {
    CloudStorageFileControlBottomModalContent()
}

@Composable
private fun FileControlItem(
    modifier: Modifier = Modifier,
    iconRes: Int,
    text: String,
    onClick: () -> Unit,
) {
    // padding comes before clickable in the chain, so the 28dp vertical padding lies outside the
    // touch target and only the icon-and-label area responds to taps.
    Column(
        modifier = modifier
            .padding(vertical = 28.dp)
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label below names the action, so the icon is given no content description.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // An 8dp gap separates the 24dp icon from its label.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = text,
            fontSize = 14.sp,
            color = Color(0xff4B5563)
        )
    }
}
