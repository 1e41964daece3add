/*
 * Renders one cloud-storage entry as a card for picking files in a task. Types 1 and 2 get a wide
 * image preview, type 99 gets a folder tile, and every type gets a name, type-label and details
 * row. The isInSelectMode and isSelected flags together set the card border, the round check mark
 * in the top corner and the "已选择" badge. Card taps reach onClick only while the item is
 * unselected. The details button calls onDetailsClick through debounced, with a handler kept by
 * remember.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.utils.DebounceClickHandler

// Draws one cloud file entry in the task list,
// with its preview, selection marks, name, type label and details button.
@Composable
fun CloudFileItemForTask(
    item: CloudFileEntity,
    isInSelectMode: Boolean,
    isSelected: Boolean = false, // 是否选中
    onDetailsClick: (CloudFileEntity) -> Unit = {},
    onClick: (CloudFileEntity) -> Unit = {}
){
    // remember keeps one DebounceClickHandler for as long as this item stays in composition, so
    // the details button does not get a fresh handler on every recomposition caused by a selection
    // change.
    val debounceHandler = remember { DebounceClickHandler() }
    // Being selected or being in select mode both give a 2dp Primary border, so the two states
    // look alike at the edge. Only the idle card gets the 1dp light-gray border. Clip comes before
    // clickable, so the press ripple stays inside the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .border(
                width = if (isInSelectMode || isSelected) 2.dp else 1.dp,
                color = if (isSelected) Primary else if (isInSelectMode) Primary else Color(0xFFF4F4F4),
                shape = RoundedCornerShape(12.dp)
            )
            .then(if (isSelected) {
                // A selected card gets no click modifier, so tapping it again does nothing here
                // and onClick fires only for unselected cards.
                Modifier
            } else {
                Modifier.clickable {
                    onClick(item)
                }
            })
    ) {
        // Only types 1 and 2 share this media preview. Any type other than 1, 2 or 99 draws no
        // preview at all and shows just the text row below.
        if (item.type == 1 || item.type == 2) {
            Box(
                modifier = Modifier.aspectRatio(1.77f),
                contentAlignment = Alignment.TopStart
            ) {
                // For a video (type 1) the model is coverUrl, and for an image (type 2) it is
                // fileUrl itself. Crop fills the 1.77 box and trims whatever overflows.
                AsyncImage(
                    model = if (item.type == 1) item.coverUrl else item.fileUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    placeholder = painterResource(R.mipmap.img_square_loading_big),
                    error = painterResource(R.mipmap.img_square_error_big),
                    contentScale = ContentScale.Crop
                )

                // The play mark is drawn only over video covers, centered above the image.
                if (item.type == 1) {
                    Icon(
                        painter = painterResource(R.mipmap.icon_cloud_storage_file_play),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center)
                    )
                }

                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                ) {
                    // The 20dp circle is filled with Primary and shows the white check when the
                    // item is selected or the screen is in select mode. Otherwise it is
                    // translucent white with a 1dp white ring and stays empty.
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .background(
                                color = if (isSelected) Primary
                                else if (isInSelectMode) Primary
                                else Color.White.copy(alpha = 0.7f),
                                shape = CircleShape
                            )
                            // 增加白色描边
                            .border(
                                width = if (isInSelectMode || isSelected) 0.dp else 1.dp,
                                color = Color.White,
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        if (isInSelectMode || isSelected) {
                            Icon(
                                painter = painterResource(R.drawable.ic_checked),
                                contentDescription = if (isSelected) "已选择" else "selected",
                                modifier = Modifier.size(12.dp),
                                tint = Color.White
                            )
                        }
                    }
                }

                // 添加"已选择"标签
                if (isSelected) {
                    // The badge sits at the bottom-left only for selected items, on a
                    // semi-transparent black chip so it stays readable over any image.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(8.dp)
                            .background(Color(0x80000000), RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            "已选择",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }

                // The extension is whatever follows the last dot in fileUrl, uppercased. For
                // example, ".../clip.mp4" gives "MP4". A URL ending in a dot, or with no dot,
                // gives "". lastIndexOf scans the whole URL string, so any text after its final
                // dot is used.
                val extension = run {
                    val url = item.fileUrl
                    val lastDot = url.lastIndexOf('.')
                    if (lastDot != -1 && lastDot < url.length - 1) {
                        url.substring(lastDot + 1)
                            .uppercase()
                    } else ""
                }
                // This Text has no align modifier, so the Box places it at its TopStart. An empty
                // extension still draws the padded dark background as a small empty chip.
                Text(
                    extension,
                    modifier = Modifier
                        .padding(8.dp)
                        .background(Color(0x80000000), RoundedCornerShape(4.dp))
                        .padding(4.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        } else if (item.type == 99) {
            // Folders reuse the 1.77 aspect ratio, so folder cards line up with media cards in the
            // same grid or list.
            Box(
                modifier = Modifier
                    .aspectRatio(1.77f)
                    .background(Color(0xFFFFF0E2)),
                contentAlignment = Alignment.Center
            ) {
                // A fixed 48dp folder icon sits centered on the light orange tile, and no image is
                // loaded for folders.
                Image(
                    painterResource(R.mipmap.icon_cloud_storage_folder_type),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                )
            }
        }
        // The start padding is 12dp and the end padding 10dp, so the details button sits a little
        // closer to the card edge than the text does.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 10.dp,
                    bottom = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the button does not need, so a long
            // name ellipsizes on one line instead of pushing the button off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = item.name,
                    modifier = Modifier.fillMaxWidth(),
                    color = TextColor333,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Type 1 shows "视频" and type 2 shows "图片". Every other value falls to the else
                // branch and shows "文件夹", including 99 and any unknown type.
                Text(
                    text = when (item.type) {
                        1 -> {
                            "视频"
                        }

                        2 -> {
                            "图片"
                        }

                        else -> {
                            "文件夹"
                        }
                    },
                    color = Color(0xFF4B5563),
                    fontSize = 12.sp,
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            // The details button has its own onClick, wrapped by debounced with the remembered
            // handler and the key "file_details". It stays active even when the card itself is
            // selected and its own click is removed.
            IconButton(
                onClick = debounced({
                    onDetailsClick(item)
                }, handler = debounceHandler, key = "file_details"),
                modifier = Modifier.size(20.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "详情",
                    tint = TextColor333
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun CloudStorageListForTaskScreenPreview() {
}
