/*
 * Provides the pieces of the write-off table: a compact tappable date box, the column header, and
 * a row for one write-off record. The header and rows share width through Row weights. A row
 * reports a tap on the whole row with its entity, and a tap on the manual-shipping text with its
 * order number. Null fields of the entity are shown as empty text, zero, or the epoch time rather
 * than being hidden.
 */
package com.dalnovik.follow.ui.writeoff.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.TimeUtils

/**
 * 时间选择框
 */
@Composable
internal fun TimeSelector(
    time: String,
    showColon: Boolean = false,
    date: String? = null,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The background is applied before the click and the padding, so the white rounded box and the
    // tap area both include the 4 dp side padding. The height is fixed at 14 dp.
    Row(
        modifier = modifier
            .height(14.dp)
            .backgroundCompat(
                solidColor = Color.White,
                shape = RoundedCornerShape(size = 2.dp),
            )
            .clickableWithoutIndication(onClick = onClick)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The date prefix and its 9 dp gap appear only when date is non-null.
        date?.also {
            Text(
                text = it,
                fontSize = 10.sp,
                color = Grey1,
            )
            HorizontalSpacer(size = 9.dp)
        }
        Text(
            text = time,
            fontSize = 10.sp,
            color = Grey1,
        )
        // With showColon, a colon with 8 dp on each side follows the time.
        if (showColon) {
            HorizontalSpacer(size = 8.dp)
            Text(
                text = ":",
                fontSize = 10.sp,
                color = Grey1,
            )
            HorizontalSpacer(size = 8.dp)
        }
    }
}

/**
 * 表头
 */
@Composable
internal fun WriteOffTableHeader(modifier: Modifier = Modifier) {
    // The weights 0.37, 0.2 and 0.59 sum to 1.16, so the columns take about 32%, 17% and 51% of
    // the width.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "单号",
            modifier = Modifier.weight(0.37f),
            fontSize = 12.sp,
            color = M1,
        )
        Text(
            text = "用户",
            modifier = Modifier.weight(0.2f),
            fontSize = 12.sp,
            color = M1,
        )
        // Inside this group, 8 dp goes to the two spacers and the rest is split 1 : 1 : 0.95,
        // roughly 34%, 34% and 32%.
        Row(
            modifier = Modifier.weight(0.59f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "金额",
                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                color = M1,
            )
            HorizontalSpacer(size = 4.dp)
            Text(
                text = "项目",
                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                color = M1,
            )
            HorizontalSpacer(size = 4.dp)
            Text(
                text = "详情",
                modifier = Modifier.weight(0.95f),
                fontSize = 12.sp,
                color = M1,
            )
        }
    }
}

/**
 * 列表项
 */
@Composable
internal fun WriteOffListItem(
    item: WriteOffEntity,
    onClick: (WriteOffEntity) -> Unit,
    onSendAction: (String) -> Unit = { _ -> },
    modifier: Modifier = Modifier,
) {
    // The row weights 0.25, 0.2 and 0.55 sum to 1, giving 25%, 20% and 55% of the width. A tap on
    // the row passes the whole item to onClick.
    Row(
        modifier = modifier
            .background(color = M5)
            .clickableWithoutIndication { onClick.invoke(item) }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 核销状态
        Column(
            modifier = Modifier
                .weight(0.25f)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.statusText,
                fontSize = 12.sp,
                color = item.statusColor,
            )
            // A null verifyCode still shows the label, with nothing after it.
            Text(
                text = "核销码: ${item.verifyCode ?: ""}",
                fontSize = 12.sp,
                color = M1,
            )
            // A null createTime is formatted as 0 ms, the epoch, instead of leaving the line
            // blank. The pattern gives a two-digit year, month and day plus hours and minutes.
            Text(
                text = TimeUtils.millis2String(item.createTime ?: 0, "yy-MM-dd HH:mm") ?: "",
                fontSize = 12.sp,
                color = M2,
            )
            Text(
                text = "订单编号: ${item.orderNo}",
                fontSize = 12.sp,
                color = M2,
            )
            Text(
                modifier = Modifier.clickableWithoutIndication {
                    // Passes the order number as a string, and in the route this calls
                    // showSendOrderSignDialog.
                    onSendAction.invoke(item.orderNo)
                },
                text = "手动发货",
                fontSize = 12.sp,
                color = M2,
            )
        }

        // 用户昵称
        UAvatar(
            avatar = item.avatar,
            sex = item.sex,
            nickname = item.nickName,
            modifier = Modifier.weight(0.2f),
        )

        // 金额、项目、详情
        Column(
            modifier = Modifier
                .weight(0.55f)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.Start
        ) {
            // A null amount shows as ¥0.
            Text(
                text = "¥${item.orderAmt ?: "0"}",
                fontSize = 12.sp,
                color = M1,
            )
            // A null skuTitle leaves this line empty.
            Text(
                text = item.skuTitle ?: "",
                fontSize = 12.sp,
                color = M1,
            )
            Text(
                text = "详情",
                fontSize = 12.sp,
                color = M1,
            )
        }
    }
}
