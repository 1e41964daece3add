/*
 * Shows one cloud file as a selectable horizontal row on a task screen: a round check indicator, a
 * type icon, the name with an optional tag, a description line and a details button. Its look
 * comes from two caller-owned flags, isMarked and isSelected. Either flag gives the highlight
 * background, border and check. Only isSelected adds the text tag and turns off the row click. Row
 * taps call onItemClick directly, while the details button goes through a debounce handler that is
 * kept across recompositions.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.R
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.common.view.MiddleEllipsisTextView
import com.dalnovik.follow.utils.DebounceClickHandler
import com.dalnovik.follow.utils.cloud.CloudFileUtils

/**
 * Whichever callback fires receives the same item that was passed in.
 */
@Composable
fun CloudFileItemHorizontalForTask(
    item: CloudFileEntity,
    isMarked: Boolean,
    isSelected: Boolean = false,
    onDetailsClick: (CloudFileEntity) -> Unit = {},
    onItemClick: (CloudFileEntity) -> Unit = {}
) {
    // remember keeps one DebounceClickHandler for the life of this item in the composition, so the
    // details button's debounce state carries over between recompositions instead of starting
    // fresh on each one.
    val debounceHandler = remember { DebounceClickHandler() }
    // Modifier order matters here. The outer 12dp vertical padding stays outside the highlight.
    // clip comes before background, so the tint is rounded to 8dp. The inner 12/8dp padding comes
    // after clickable, so both the highlight and the tap area include it. Both background branches
    // use the same 10% Primary tint, so the result is that tint whenever either flag is true and
    // transparent otherwise.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(if (isSelected) Primary.copy(alpha = 0.1f) else if (isMarked) Primary.copy(alpha = 0.1f) else Color.Transparent)
            .border(
                width = if (isMarked || isSelected) 1.dp else 0.dp,
                color = Primary,
                shape = RoundedCornerShape(8.dp)
            )
            .then(
                // 已选中(isSelected)时不响应点击
                if (!isSelected) {
                    Modifier.clickable { onItemClick(item) }
                } else {
                    // Returning the bare Modifier leaves the chain unchanged, so no click handler
                    // or ripple is attached.
                    Modifier
                }
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The 20dp circle swaps its fill and border. When either flag is set it is filled with
        // Primary and has a 0dp border. Otherwise it is transparent with a 1.5dp grey ring.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(
                    color = if (isSelected || isMarked) Primary else Color.Transparent,
                    shape = CircleShape
                )
                .border(
                    width = if (isMarked || isSelected) 0.dp else 1.5.dp,
                    color = Color(0xFFCCCCCC),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The check appears for either flag, but the accessibility text differs: the Chinese
            // label when isSelected is true, and the English word for a row that is only marked.
            if (isMarked || isSelected) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_checked),
                    contentDescription = if (isSelected) "已选择" else "selected",
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Any type value other than 1 or 2, including unknown ones, falls through to the folder
        // icon.
        Image(
            painter = painterResource(
                id = when (item.type) {
                    1 -> R.mipmap.icon_cloud_storage_file_type_video // 视频类型
                    2 -> R.mipmap.icon_cloud_storage_file_type_photo // 图片类型
                    else -> R.mipmap.icon_cloud_storage_file_type_folder // 文件夹类型
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives this column the width left over after the fixed-size indicator, icon,
        // spacers and 16dp button. A long name therefore shrinks here instead of pushing the
        // button out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The name also takes weight(1f), so the unweighted tag is measured first and the
                // name gets the remaining width on one line.
                MiddleEllipsisTextView(
                    text = item.name,
                    modifier = Modifier.weight(1f),
                    textSize = 15f,
                    maxLines = 1,
                )
                // A row that is only marked gets the highlight and check but no tag.
                if (isSelected) {
                    Box(
                        modifier = Modifier
                            .background(color = Primary, shape = RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = "已选择",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
            Text(
                text = CloudFileUtils.getFileDesc(item),
                color = Color(0xFF7B8EAA),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The lambda is wrapped by debounced with the remembered handler under the key
        // "file_details"; only this button uses the handler, not the row click. The button stays
        // active even when isSelected disables the row click.
        IconButton(onClick = { onDetailsClick(item) }.debounced(debounceHandler, "file_details"), modifier = Modifier.size(16.dp)) {
            Icon(
                painter = painterResource(id = R.drawable.ic_dots),
                contentDescription = "更多操作",
                tint = Color(0xFF9E9E9E),
                modifier = Modifier.size(16.dp)
            )
        }
    }
}
