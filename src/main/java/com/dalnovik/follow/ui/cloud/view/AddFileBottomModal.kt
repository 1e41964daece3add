/*
 * Shows a bottom sheet that offers three upload choices and a cancel button. AddFileBottomModal
 * places AddFileBottomModalContent inside BottomModal with a sheet state that opens fully
 * expanded. A tap on a choice row first calls onDismiss and then passes that row's code to
 * onChoose. Cancel calls only onDismiss. The content has empty default handlers so the preview can
 * draw it on its own.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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

/**
 * 选择上传文件的底部弹窗
 * @param visible 是否显示
 * @param onDismiss 关闭弹窗
 * @param onChoose 选择某个按钮
 * */
@Composable
fun AddFileBottomModal(
    visible: Boolean,
    onDismiss: () -> Unit,
    onChoose: (Int) -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open fully instead of stopping at a half-height
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The last two arguments are passed by position, so they must stay in the same order as
    // BottomModal's parameters.
    BottomModal(
        visible = visible,
        title = "选择上传类型",
        onDismiss = onDismiss,
        sheetState = sheetState,
        false,
        Color.White
    ) {
        // onDismiss goes to the cancel button, and the trailing lambda receives the code of
        // whichever row was tapped.
        AddFileBottomModalContent(
            onDismiss
        ) {
            // The sheet is dismissed before the code is forwarded. For example, tapping the video
            // row calls onDismiss() and then onChoose(2).
            onDismiss()
            onChoose(it)
        }
    }
}

/**
 * Builds one tappable row from an icon resource id and a title. The whole row, padding included,
 * is the touch target.
 */
@Composable
fun AddFileBottomContentItem(title: String, icon: Int, onClick: () -> Unit) {
    // clip comes before clickable, so the press ripple stays inside the 8dp rounded corners.
    // padding comes after clickable, so taps in the padded edge still count.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(width = 1.dp, Color(0xfff4f4f4), shape = RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(vertical = 12.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription means screen readers skip the icon, and the title text alone
        // describes the row.
        Image(painter = painterResource(icon), contentDescription = null, Modifier.size(32.dp))
        Spacer(Modifier.width(12.dp))
        // Because the row uses top alignment, the title lines up with the top of the 32dp icon
        // rather than its centre.
        Text(title, color = Color(0xff000000), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}


/**
 * Builds a padded column of the three choice rows, then a divider, then a full-width cancel
 * button.
 */
@Composable
fun AddFileBottomModalContent(
    onDismiss: () -> Unit = {},
    onChoose: (Int) -> Unit = {}
) {
    /*
     * 1. 上传图片
     * 2. 上传视频
     * 3. 新建文件夹
     * 4. 取消
     * */
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp, horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row reports a fixed code: 1 for image, 2 for video, 3 for new folder, the codes
            // the list's handler and checkIsCanUpload read. Cancel reports no code.
            AddFileBottomContentItem(
                title = "上传图片",
                icon = R.mipmap.icon_cloud_storage_add_photo,
                onClick = {
                    onChoose(1)
                }
            )
            // A 12dp gap separates each pair of adjacent choice rows.
            Spacer(Modifier.height(12.dp))
            AddFileBottomContentItem(
                title = "上传视频",
                icon = R.mipmap.icon_cloud_storage_add_video,
                onClick = {
                    onChoose(2)
                }
            )
            Spacer(Modifier.height(12.dp))
            AddFileBottomContentItem(
                title = "新建文件夹",
                icon = R.mipmap.icon_cloud_storage_add_folder,
                onClick = {
                    onChoose(3)
                }
            )
        }
        // The thin divider visually separates the choices from the cancel action.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = BorderLight
        )
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Cancel calls onDismiss directly and never reaches onChoose.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                bgColor = Color(0xfff4f4f4),
                radius = 12.dp,
                label = "取消",
                labelSize = 16.sp,
                labelColor = Color(0xff4b5563),
                labelWeight = FontWeight.Medium,
                onClick = onDismiss
            )
        }
    }
}

/**
 * Renders the content with its empty default handlers, so taps in the preview do nothing.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
@Composable
fun AddFileBottomModalContentPreview() {
    AddFileBottomModalContent()
}
