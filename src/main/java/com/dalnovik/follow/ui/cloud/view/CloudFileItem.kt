/*
 * Draws one cloud-storage entry from a CloudFileEntity in two layouts: a card with a wide preview
 * area above the name, and a compact row with a type icon beside the name and a description. Both
 * layouts only read the entity, mainly item.type, item.name and its URLs, and report taps upward
 * through onItemClick and onDetailsClick with the same item. Each layout remembers one
 * DebounceClickHandler and hands it, under a named key, to the click paths it debounces. The four
 * previews build sample entities for the folder, image and video cases.
 */
package com.dalnovik.follow.ui.cloud.view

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
import androidx.compose.foundation.shape.RoundedCornerShape
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.common.view.MiddleEllipsisTextView
import com.dalnovik.follow.utils.DebounceClickHandler
import com.dalnovik.follow.utils.cloud.CloudFileUtils

/**
 * 云空间文件 Item
 */
@Composable
fun CloudFileItem(
    item: CloudFileEntity,
    onDetailsClick: (CloudFileEntity) -> Unit = {},
    onItemClick: (CloudFileEntity) -> Unit = {},
) {
    // remember keeps one handler across recompositions, so the card tap under key "file_click" and
    // the details button under key "file_details" share one instance rather than getting a new one
    // on each recomposition.
    val decousedHandler = remember { DebounceClickHandler() }
    Column(modifier = Modifier.fillMaxWidth()
        .run {
            // Clipping comes before the border and click modifiers so the press ripple is cut to
            // the same 12dp rounded shape that the border draws.
            clip(RoundedCornerShape(12.dp))
                .border(1.dp, Color(0xFFF4F4F4), RoundedCornerShape(12.dp))
                .debounceClickable(key = "file_click", debounceHandler = decousedHandler) {
                    onItemClick.invoke(item)
                }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // 1: 视频, 2: 图片, 99: 文件夹
        if (item.type == 1
            || item.type == 2) {
            // The preview area is 1.77 times as wide as it is tall, so a card 177dp wide gets a
            // 100dp high preview. Only types 1 and 2 reach this branch; type 99 gets the folder
            // box below, and any other type gets no preview area, only the info row.
            Box(modifier = Modifier.aspectRatio(1.77f),
                contentAlignment = Alignment.TopStart) {
                // A video shows its coverUrl as a still, while an image loads fileUrl itself; Coil
                // shows the loading mipmap until the request ends and the error mipmap if it
                // fails.
                AsyncImage(model = when (item.type) {
                    1 -> {
                        item.coverUrl
                    }
                    2 -> {
                        item.fileUrl
                    }
                    else -> {
                        null
                    }
                }, contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = painterResource(R.mipmap.img_square_loading_big),
                    error = painterResource(R.mipmap.img_square_error_big),
                    contentScale = ContentScale.Crop)
                // The play icon is centered over video covers only; later children of a Box draw
                // on top, so it sits above the image.
                if (item.type == 1) {
                    Icon(painter = painterResource(R.mipmap.icon_cloud_storage_file_play),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).align(Alignment.Center))
                }

                // 显示文件后缀
                val fileExtension = item.fileUrl.substringAfterLast('.', "").uppercase()
                // The badge text is whatever follows the last dot of fileUrl, upper-cased, so
                // ".../9630631164.mp4" gives "MP4". It sits at the Box's top-start corner with 8dp
                // outer and 4dp inner padding around a translucent rounded background.
                Text(text = fileExtension,
                    modifier = Modifier.padding(8.dp)
                        .background(Color(0x80000000), RoundedCornerShape(4.dp))
                        .padding(4.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold)
            }
        } else if (item.type == 99) {
            // 文件夹显示图标
            Box(modifier = Modifier.aspectRatio(1.77f)
                .background(Color(0xFFFFF0E2)),
                contentAlignment = Alignment.Center) {
                Image(painter = painterResource(R.mipmap.icon_cloud_storage_folder_type),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp))
            }
        }
        // 文件信息
        Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp,
            top = 8.dp,
            end = 10.dp,
            bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            // weight(1f) gives the name column all width left after the spacer and the 20dp
            // button, so the button stays at the right edge and a long name is cut to one line
            // with an ellipsis.
            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // 文件名称
                Text(item.name,
                    modifier = Modifier.fillMaxWidth(),
                    color = TextColor333,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1)

                // 文件类型描述
                Text(when (item.type) {
                    // Any type other than 1 or 2, including unknown codes, is labeled as a folder
                    // here, although the card above draws the folder box only for 99.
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
                    fontSize = 12.sp)
            }
            // The details button wraps its lambda with debounced on the same handler as the card
            // tap, but passes the key "file_details" instead of "file_click".
            Spacer(Modifier.size(4.dp))

            // 详情按钮
            IconButton(onClick = {
                onDetailsClick.invoke(item)
            }.debounced(decousedHandler, "file_details"), modifier = Modifier.size(20.dp)) {
                // Color.Unspecified leaves the drawable's own colors instead of tinting it with
                // the content color.
                Icon(painter = painterResource(R.mipmap.icon_cloud_storage_file_detail_more),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified)
            }
        }
    }
}

/**
 * Compact row variant: a 48dp type icon, then the name and the CloudFileUtils.getFileDesc text,
 * then a 16dp details button at the end.
 */
@Composable
fun CloudFileItemHorizontal(
    item: CloudFileEntity,
    onDetailsClick: (CloudFileEntity) -> Unit = {},
    onItemClick: (CloudFileEntity) -> Unit = {},
) {
    val decousedHandler = remember { DebounceClickHandler() }
    Row(modifier = Modifier.fillMaxWidth().run {
        // Padding comes before clickable, so the 12dp vertical padding is part of the tap target;
        // this row tap calls onItemClick through clickable directly, and only the details button
        // goes through decousedHandler.
        padding(vertical = 12.dp).clickable { onItemClick.invoke(item) }
    },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        // 图标显示
        Image(painter = painterResource(when (item.type) {
            // Types 1 and 2 pick the video and photo icons, and every other type code falls to the
            // folder icon, in line with the card's type label.
            1 -> {
                R.mipmap.icon_cloud_storage_file_type_video
            }
            2 -> {
                R.mipmap.icon_cloud_storage_file_type_photo
            }
            else -> {
                R.mipmap.icon_cloud_storage_file_type_folder
            }
        }),
            contentDescription = null,
            modifier = Modifier.size(48.dp))
        Spacer(Modifier.size(12.dp))

        // 文件信息
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // 文件名称
            MiddleEllipsisTextView(text = item.name,
                modifier = Modifier.fillMaxWidth(),
                textSize = 15f,
                maxLines = 1)

            // 文件描述
            Text(CloudFileUtils.getFileDesc(item),
                color = Color(0xFF7B8EAA),
                fontSize = 12.sp)
        }
        // The 8dp gap keeps the weighted description column from running into the details button.
        Spacer(Modifier.size(8.dp))

        // 详情按钮
        IconButton(onClick = {
            onDetailsClick.invoke(item)
        }.debounced(decousedHandler, "file_details"), modifier = Modifier.size(16.dp)) {
            // The unspecified tint keeps the control icon in its drawable colors.
            Icon(painter = painterResource(R.mipmap.icon_cloud_storage_file_control),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified)
        }
    }
}

/**
 * Folder card preview: type 99 draws the tinted folder box instead of an image, and the
 * description line shows the folder label.
 */
@Preview
@Composable
fun CloudFileItemPreview1() {
    Box(modifier = Modifier.padding(12.dp), contentAlignment = Alignment.TopStart) {
        CloudFileItem(CloudFileEntity(name = "旅行计划",
            type = 99))
    }
}

@Preview
@Composable
fun CloudFileItemHorizontalPreview1() {
    Box(modifier = Modifier.padding(12.dp), contentAlignment = Alignment.TopStart) {
        // The long repeated name shows how MiddleEllipsisTextView fits a name far wider than the
        // row, and childNum is set on the entity that getFileDesc receives.
        CloudFileItemHorizontal(CloudFileEntity(name = "旅行计划旅行计划旅行计划旅行计划旅行计划旅行计划旅行计划旅行计划旅行计划旅行计划",
            childNum = 3,
            type = 99))
    }
}

@Preview
@Composable
fun CloudFileItemPreview2() {
    // Image card preview: type 2 loads fileUrl, so coverUrl is set but not shown, and the badge
    // reads "JPG".
    CloudFileItem(CloudFileEntity(fileUrl = "https://files.example/album/109/199/9630631164.jpg",
        coverUrl = "https://files.example/album/109/199/9630631164_cover.jpg",
        name = "9630631164_cover.jpg",
        type = 2))
}

@Preview
@Composable
fun CloudFileItemPreview3() {
    // Video card preview: type 1 loads coverUrl with the play icon over it, while the badge takes
    // "MP4" from fileUrl.
    CloudFileItem(CloudFileEntity(fileUrl = "https://files.example/album/109/199/9630631164.mp4",
        coverUrl = "https://files.example/album/109/199/9630631164_cover.jpg",
        name = "9630631164.mp4",
        type = 1))
}
