/*
 * Holds Compose UI fragments as top-level lambda values, each typed by the scope it must run in:
 * LazyItemScope ones go inside lazy list items, RowScope ones go into Row-scoped content slots,
 * and the receiverless ones go into plain composable slots. Most are single Text labels or
 * fixed-height Spacers. The one composite piece is the card value, which takes the security-note
 * row as its content, so that row only ever appears inside the white card.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R

/**
 * One-dp spacer item, the same as lambda1614529344 further down.
 */
val lambda1619760432: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(1.dp))
}

// Security note shown inside the white card: shield icon followed by the explanation text.
val lambda1416420677: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 72.dp).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 72 dp minimum height wraps outside the 14 dp vertical padding, leaving a 44 dp
        // content area that this 44 dp icon fills exactly, so the row only grows when the text
        // wraps taller than that.
        Image(
            painter = painterResource(R.drawable.ic_offline_security_shield_generated),
            contentDescription = "安全说明",
            modifier = Modifier.size(44.dp)
        )
        // The 1f weight gives the text all width left after the icon and its 14 dp start gap, so
        // long text wraps instead of pushing the row wider.
        Text(
            "登记后计入今日待补缴，不生成订单",
            modifier = Modifier.weight(1.0f).padding(start = 14.dp),
            color = Color(4280430669L),
            fontSize = 15.sp
        )
    }
}

/**
 * The shadow modifier uses the same 12 dp rounded shape as the card, so its outline follows the
 * corners; card elevation is 0 so only this one shadow is drawn.
 */
val lambda774518025: @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth().shadow(elevation = 8.dp, shape = RoundedCornerShape(12.dp), clip = false),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        content = lambda1416420677
    )
}

val lambda1627764661: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
}

val lambda1141511828: @Composable RowScope.() -> Unit = {
    Text("继续登记")
}

val lambda1614747478: @Composable RowScope.() -> Unit = {
    Text("查看今日明细")
}

/**
 * Receiverless, so it fits a slot not scoped to a Row, unlike the RowScope labels around it.
 */
val lambda270775739: @Composable () -> Unit = {
    Text("登记成功")
}

val lambda1865103009: @Composable RowScope.() -> Unit = {
    Text("确定")
}

val lambda604221736: @Composable () -> Unit = {
    Text("提示")
}

val lambda1614529344: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(1.dp))
}

/**
 * The payment-details header, 8 dp inset from the start and 2 dp down from the top.
 */
val lambda1318456487: @Composable LazyItemScope.() -> Unit = {
    Text(
        "收款明细",
        modifier = Modifier.padding(start = 8.dp, top = 2.dp),
        color = OfflineV2Ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Empty-day message, centred across the full width with 36 dp of padding on every side.
 */
val lambda554457920: @Composable LazyItemScope.() -> Unit = {
    Text(
        "本日暂无线下收款记录",
        modifier = Modifier.fillMaxWidth().padding(36.dp),
        color = OfflineV2Muted,
        textAlign = TextAlign.Center
    )
}

val lambda880675258: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}

val lambda1626826460: @Composable RowScope.() -> Unit = {
    Text("确认补缴")
}

val lambda1144378214: @Composable RowScope.() -> Unit = {
    Text("取消")
}

/**
 * Same "confirm back-payment" text as lambda1626826460, but with no receiver so it fits a
 * receiverless slot.
 */
val lambda369729141: @Composable () -> Unit = {
    Text("确认补缴")
}

val lambda591094483: @Composable RowScope.() -> Unit = {
    Text("确定")
}

val lambda1168048140: @Composable () -> Unit = {
    Text("提示")
}
