/*
 * Draws one row of a project list: a cropped cover image beside the name, type with status, and
 * price, with the whole row opening the project on tap. ProjectItemCard supplies the white
 * rounded, clickable row. ProjectCardContent supplies the inner content, which can be reused
 * inside another card.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.theme.BgContentLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999

/** 项目列表的一项：封面、名称、类型与状态、价格；点击打开详情。 */
@Composable
fun ProjectItemCard(item: ProjectItem, onClick: () -> Unit) {
    // Clip comes before background so the white fill takes the rounded shape. Clickable comes
    // before padding so the padding also reacts to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image, spacer and text column lay out side by side only because they are emitted
        // inside this Row.
        ProjectCardContent(item)
    }
}

/** 封面与文字部分，两种项目卡片共用。 */
@Composable
fun ProjectCardContent(item: ProjectItem) {
    // The cover fills a 72.dp rounded square, and BgContentLight shows there until Coil has drawn
    // the image.
    AsyncImage(
        model = item.coverProject,
        contentDescription = item.name,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(BgContentLight)
    )
    Spacer(Modifier.width(12.dp))
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(item.name, fontSize = 15.sp, color = TextColor333, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text("${item.typeName}  ${item.statusName}", fontSize = 12.sp, color = TextColor999)
        Row(verticalAlignment = Alignment.Bottom) {
            Text("¥${item.price}", fontSize = 15.sp, color = Primary)
            // The original price is shown only when otPrice is a non-empty string, so "" hides it.
            if (item.otPrice.isNotEmpty()) Text("  ¥${item.otPrice}", fontSize = 12.sp, color = TextColor999)
        }
    }
}
