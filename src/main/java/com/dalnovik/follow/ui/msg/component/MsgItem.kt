/*
 * Renders a single message as a white rounded card whose whole area calls onClick. Its content is
 * laid out from the entity's type, read flag, time and text.
 */
package com.dalnovik.follow.ui.msg.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.entity.MsgEntity
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999

/**
 * One row of the message list: type icon, type name with an unread dot, time and the first lines
 * of the content. Icons follow the detail page (type 7 shares type 1's, unknown types ic_msg999).
 */
@Composable
fun MsgItem(msg: MsgEntity, onClick: () -> Unit) {
    val icon = when (msg.type) {
        1, 7 -> R.mipmap.ic_msg1
        2 -> R.mipmap.ic_msg2
        3 -> R.mipmap.ic_msg3
        4 -> R.mipmap.ic_msg4
        5 -> R.mipmap.ic_msg5
        else -> R.mipmap.ic_msg999
    }
    // clip comes before background and clickable, so the white fill and the ripple both keep the
    // rounded corners. clickable comes before padding, so the padded edge is tappable as well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The type name doubles as the icon's description for accessibility services.
        Image(painter = painterResource(icon), contentDescription = msg.type_name, modifier = Modifier.size(40.dp))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the 40 dp icon and the 12 dp
        // gap.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(msg.type_name, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = TextColor333)
                // The red dot shows only for unread messages, so it disappears once the list
                // reloads after a mark-read.
                if (!msg.is_read) {
                    Box(Modifier.padding(start = 6.dp).size(8.dp).clip(CircleShape).background(Color(0xFFEF4444)))
                }
                // The spacer takes the free width, pushing the time to the right edge.
                Spacer(Modifier.weight(1f))
                Text(msg.created_at, fontSize = 12.sp, color = TextColor999)
            }
            // Long content is cut after two lines with an ellipsis; the full text is left to the
            // detail page.
            Text(
                msg.content,
                fontSize = 14.sp,
                color = TextColor666,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
}
