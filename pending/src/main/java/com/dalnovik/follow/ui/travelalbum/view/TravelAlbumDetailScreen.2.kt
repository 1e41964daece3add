package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity

/**
 * Header card showing the album cover, name, masked phone and creation time, with a call button at
 * the end.
 */
@Composable
private fun AlbumInfoCard(
    entity: TravelAlbumEntity,
    coverUrl: String,
    onPhoneClick: (String) -> Unit
) {
    // A null user or phone becomes an empty string, which dims and disables the call button below.
    val phone = entity.user?.phone.orEmpty()
    val createdAt = entity.createdAt
    // Show "yyyy/MM/dd HH:mm" when the timestamp is long enough, otherwise the raw value with 'T' replaced
    val createdText = if (createdAt.isBlank()) {
        "--"
    } else {
        // A value such as yyyy-MM-ddTHH:mm:ss becomes "yyyy/MM/dd HH:mm". Only the first 16
        // characters are kept, so seconds and anything after them are dropped.
        val spaced = createdAt.replace('T', ' ')
        if (spaced.length >= 16) spaced.take(16).replace('-', '/') else spaced
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(TravelAlbumDetailDimens.HeaderHeight)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the background to the header's exact size without keeping its
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.travel_album_header_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterStart)
                .width(68.dp)
                .height(76.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFDCEEFF))
        ) {
            AsyncImage(
                model = coverUrl,
                contentDescription = "相册封面",
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(id = R.mipmap.img_square_loading_big),
                error = painterResource(id = R.mipmap.img_square_error_big),
                contentScale = ContentScale.Crop
            )
            // This is declared after AsyncImage, so the badge draws on top of the loaded cover.
            Image(
                painter = painterResource(id = R.drawable.travel_album_cover_photo_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(4.dp)
                    .size(22.dp)
            )
        }
        // Start padding 96dp is the 16dp inset plus the 68dp cover plus a 12dp gap. End padding
        // 70dp is the 16dp inset plus the 44dp phone button plus a 10dp gap, so long text
        // ellipsizes before reaching the button.
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 96.dp, top = 20.dp, end = 70.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = entity.name.ifBlank { "旅拍相册" },
                color = TravelAlbumDetailColors.TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Phones of 7 or more characters keep their first 3 and last 4 characters around four
            // asterisks. Shorter values appear unchanged, and blank shows "--".
            Text(
                text = if (phone.length >= 7) "${phone.take(3)}****${phone.takeLast(4)}" else phone.ifBlank { "--" },
                color = TravelAlbumDetailColors.TextPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "创建于 $createdText",
                color = TravelAlbumDetailColors.TextSecondary,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Shadow comes before clip so the circle's shadow is not cut off. Clicks are disabled for
        // a blank phone, so onPhoneClick never receives an empty number.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .size(44.dp)
                .shadow(6.dp, CircleShape)
                .clip(CircleShape)
                .background(TravelAlbumDetailColors.White.copy(alpha = 0.9f))
                .alpha(if (phone.isBlank()) 0.45f else 1f)
                .clickable(enabled = phone.isNotBlank()) { onPhoneClick(phone) }
                .semantics {
                    contentDescription = "联系婚庆"
                    role = Role.Button
                },
            contentAlignment = Alignment.Center
        ) {
            // The parent's semantics already describe the button, so the icon adds no description.
            Icon(
                imageVector = Icons.Default.Phone,
                contentDescription = null,
                tint = TravelAlbumDetailColors.Primary,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * A tab whose background and text colors swap when selected. The selected state is also exposed to
 * accessibility services.
 */
@Composable
private fun AlbumTabButton(
    modifier: Modifier,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // fillMaxSize applies after the caller's modifier, so the tab fills whatever size the caller
    // constrains it to.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(if (selected) TravelAlbumDetailColors.Primary else TravelAlbumDetailColors.White)
            .clickable(onClick = onClick)
            .semantics {
                contentDescription = label
                this.selected = selected
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (selected) TravelAlbumDetailColors.White else TravelAlbumDetailColors.TextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}
