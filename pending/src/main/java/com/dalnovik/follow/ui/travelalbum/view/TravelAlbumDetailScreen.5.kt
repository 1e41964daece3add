package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.ui.common.view.MiddleEllipsisTextView
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumMaterialBadgeKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumMaterialBadgePresentation

// One tile of the material grid: thumbnail with status badges and selection mark,
// followed by the file name and size.
@Composable
fun MaterialGridItem(
    entity: TravelAlbumMaterialEntity,
    selectionMode: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    val purchasedBadge = if (entity.isPurchased) {
        TravelAlbumMaterialBadgePresentation(TravelAlbumMaterialBadgeKind.PURCHASED, "已购")
    } else {
        null
    }
    // Trimmed so that a whitespace-only name counts as empty and gets the default label, and so
    // surrounding spaces don't defeat the cover match.
    val statusName = entity.aiRetouchStatusName.trim()
    // AI retouch status: 1 pending, 2 processing, 3 retouched, 4 failed
    val badge = when (entity.aiRetouchStatus) {
        1 -> TravelAlbumMaterialBadgePresentation(
            TravelAlbumMaterialBadgeKind.PENDING,
            statusName.ifEmpty { "待处理" }
        )
        2 -> TravelAlbumMaterialBadgePresentation(
            TravelAlbumMaterialBadgeKind.PROCESSING,
            statusName.ifEmpty { "修图中" }
        )
        // Only the exact trimmed name "AI封面" marks a cover. Any other name, including an empty one
        // shown as "AI已修", is treated as retouched.
        3 -> TravelAlbumMaterialBadgePresentation(
            if (statusName == "AI封面") TravelAlbumMaterialBadgeKind.COVER else TravelAlbumMaterialBadgeKind.RETOUCHED,
            statusName.ifEmpty { "AI已修" }
        )
        // Unknown status codes produce no status badge.
        4 -> TravelAlbumMaterialBadgePresentation(
            TravelAlbumMaterialBadgeKind.FAILED,
            statusName.ifEmpty { "失败" }
        )
        else -> null
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .semantics {
                // Announces the name, then the status, then purchased, then the selection state.
                // This is the same information the badges and icon show.
                contentDescription = buildList {
                    // Uses the same fallback name as the caption below, so the spoken and visible
                    // names match.
                    add(entity.fileName.ifBlank { "未命名照片" })
                    badge?.let { add(it.text) }
                    purchasedBadge?.let { add(it.text) }
                    if (selectionMode) add(if (selected) "已选择" else "未选择")
                }.joinToString(" ")
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFEAF4FF))
        ) {
            // Uses the cover when one is set, otherwise the file itself. No content description is
            // given because the tile's semantics already describe it.
            AsyncImage(
                model = entity.coverUrl.ifBlank { entity.fileUrl },
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.mipmap.img_square_loading_big),
                error = painterResource(R.mipmap.img_square_error_big),
                contentScale = ContentScale.Crop
            )
            if (badge != null) {
                // In selection mode the end padding of 34dp (6 + 22 + 6) keeps the badge text from
                // running under the selection icon.
                MaterialStatusBadge(
                    presentation = badge,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(
                            start = 6.dp,
                            top = 6.dp,
                            end = if (selectionMode) 34.dp else 6.dp
                        )
                )
            }
            // Placed at the bottom so it can appear together with the status badge at the top.
            if (purchasedBadge != null) {
                MaterialStatusBadge(
                    presentation = purchasedBadge,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, end = 6.dp, bottom = 6.dp)
                )
            }
            if (selectionMode) {
                Icon(
                    imageVector = if (selected) Icons.Default.CheckCircle else Icons.Outlined.Circle,
                    contentDescription = if (selected) "已选择" else "未选择",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .size(22.dp)
                        .background(Color(0x59000000), CircleShape),
                    tint = if (selected) TravelAlbumDetailColors.Primary else TravelAlbumDetailColors.White
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))
        MiddleEllipsisTextView(
            text = entity.fileName.ifBlank { "未命名照片" },
            modifier = Modifier.fillMaxWidth(),
            textSize = 12f
        )
        val fileSize = entity.fileSize
        // Zero or negative sizes show "0 B" rather than going through the unit loop.
        val fileSizeText = if (fileSize <= 0L) {
            "0 B"
        } else {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var size = fileSize.toDouble()
            var unitIndex = 0
            // Stops at TB, so very large sizes stay in TB. For example, 1536 bytes gives 1.50 KB,
            // and 1024^5 bytes gives 1024.00 TB.
            while (size >= 1024.0 && unitIndex < units.lastIndex) {
                size /= 1024.0
                unitIndex++
            }
            // String.format uses the default locale, so the decimal separator may be a comma.
            String.format("%.2f %s", size, units[unitIndex])
        }
        Text(
            text = fileSizeText,
            color = TravelAlbumDetailColors.TextSecondary,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun MaterialStatusBadge(
    presentation: TravelAlbumMaterialBadgePresentation,
    modifier: Modifier = Modifier
) {
    Text(
        text = presentation.text,
        modifier = modifier
            .clip(RoundedCornerShape(5.dp))
            .background(
                // Colours follow the declaration order of the badge kinds
                when (presentation.kind.ordinal) {
                    // The colour is picked by ordinal, so reordering the badge kinds silently
                    // swaps colours, and any kind with an ordinal above 5 throws while composing.
                    0 -> Color(0xFF475569)
                    1 -> Color(0xFFB45309)
                    2 -> Color(0xFF1D4ED8)
                    3 -> Color(0xFF047857)
                    4 -> Color(0xFF6D28D9)
                    5 -> Color(0xFFB91C1C)
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            .padding(horizontal = 6.dp, vertical = 3.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
