package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.theme.Primary

// ─── Private sub-composables ──────────────────────────────────────────────────

/** 线下收款方式选择项（微信 / 支付宝 / 现金）。 */
@Composable
private fun RowScope.OfflinePaymentMethodOption(
    type: Int,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The clip and the border share this shape, so the selection outline follows the same rounded
    // corners.
    val shape = RoundedCornerShape(10.dp)
    // Clip comes before background and selectable, so the fill and the touch ripple both stay
    // inside the rounded shape. weight(1f) makes the options split the row width equally.
    Column(
        modifier = Modifier
            .weight(1f)
            .height(64.dp)
            .clip(shape)
            .background(if (selected) Color(0xFFEEF5FF) else Color(0xFFF4F4F4))
            .then(
                if (selected) {
                    Modifier.border(1.5.dp, Primary, shape)
                } else {
                    // An empty Modifier leaves the chain unchanged, so unselected options get no
                    // border.
                    Modifier
                },
            )
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.RadioButton,
            )
            .semantics {
                // The label becomes the accessibility text for the whole selectable option.
                contentDescription = label
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null so screen readers do not read the label twice. Tint
        // Unspecified keeps the drawable's own brand colours.
        Icon(
            painter = painterResource(
                when (type) {
                    // Type 1 shows the Alipay icon and 3 the cash icon. Every other value,
                    // including unknown ones, falls back to the WeChat icon.
                    1 -> R.drawable.ic_offline_payment_alipay_official
                    3 -> R.drawable.ic_offline_payment_cash
                    else -> R.drawable.ic_offline_payment_wechat_official
                },
            ),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = label,
            fontSize = 14.sp,
            color = if (selected) Primary else Color(0xFF666666),
            fontWeight = FontWeight.Medium,
        )
    }
}

/** 线下收款登记的卡片容器。 */
@Composable
private fun OfflineRegisterCard(
    verticalSpacing: Dp = 12.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        // spacedBy puts the gap only between children, with none before the first or after the
        // last.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

/** 汇总区的数值展示（数值在上，标题在下）。 */
@Composable
private fun SummaryValue(
    title: String,
    value: String,
    valueColor: Color = Color(0xFF111827),
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = value,
            color = valueColor,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = title,
            color = Color(0xFF64748B),
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 3.dp),
        )
    }
}
