/*
 * Holds fixed pieces of Compose UI for offline payment collection as top-level lambda values, so
 * each is built once and the same instance is returned every time it is read. The pieces are
 * button labels, spacers, icons, an info card and a warning banner. Each one is typed by the scope
 * it must be called in: RowScope, LazyItemScope, ColumnScope, or no receiver. Of these, only
 * lambdaMinus1471376363 uses another, passing lambdaMinus1682046365 as its card body. The JvmName
 * sets the name of the JVM class that holds these values.
 */
@file:JvmName("ComposableSingletons\$OfflineCollectionScreensKt")

package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.Primary

/**
 * Button label in larger, semi-bold text, while the other labels keep the default styling.
 */
@JvmField
val lambdaMinus217881457: @Composable RowScope.() -> Unit = {
    Text(
        text = "确认登记",
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@JvmField
val lambdaMinus1058011666: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Gray clear icon at 18dp, whose content description gives screen readers the clear-amount action.
 */
@JvmField
val lambdaMinus180700999: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Cancel,
        contentDescription = "清空收款金额",
        modifier = Modifier.size(18.dp),
        tint = Color(0xFF999999),
    )
}

/**
 * Card body: an icon beside explanatory text, top-aligned so the icon stays level with the first
 * line when the text wraps.
 */
@JvmField
val lambdaMinus1682046365: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = "说明",
            modifier = Modifier.size(20.dp),
            tint = Primary,
        )
        // weight(1F) gives the text all the width left after the 20dp icon, so long text wraps
        // instead of overflowing, and the padding applied after weight sits inside that share.
        val modifier = Modifier.weight(1F)
            .padding(start = 12.dp)
        val fontSize = 14.sp
        val text = "登记后将计入今日待补缴，不生成订单。"
        val color = Color(0xFF666666)
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
        )
    }
}

/**
 * White card with 12dp corners and zero elevation, so it sits flat, and lambdaMinus1682046365 is
 * read as its body only when the item composes.
 */
@JvmField
val lambdaMinus1471376363: @Composable LazyItemScope.() -> Unit = {
    val shape = RoundedCornerShape(12.dp)
    val colors = CardDefaults.cardColors(containerColor = Color.White)
    val elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    Card(
        shape = shape,
        colors = colors,
        elevation = elevation,
        content = lambdaMinus1682046365,
    )
}

@JvmField
val lambda1220132051: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

@JvmField
val lambda1964653706: @Composable RowScope.() -> Unit = {
    Text(text = "继续登记")
}

@JvmField
val lambda1134000072: @Composable RowScope.() -> Unit = {
    Text(text = "查看今日明细")
}

/**
 * Has no receiver, so it fits plain slots such as a dialog title, unlike the RowScope labels that
 * match Material3 button content.
 */
@JvmField
val lambdaMinus710447261: @Composable () -> Unit = {
    Text(text = "登记成功")
}

@JvmField
val lambdaMinus357395521: @Composable RowScope.() -> Unit = {
    Text(text = "确定")
}

@JvmField
val lambdaMinus1144587194: @Composable () -> Unit = {
    Text(text = "提示")
}

@JvmField
val lambdaMinus342864032: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(4.dp))
}

/**
 * Warning banner where clip comes before background so the tint follows the 10dp rounded corners,
 * and padding comes last so the 14dp lies inside the tinted area.
 */
@JvmField
val lambdaMinus119906331: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFFFF1F0)).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null because the Text beside the icon already carries the message.
        Icon(
            imageVector = Icons.Default.WarningAmber,
            contentDescription = null,
            tint = OfflineDanger,
        )
        Text(
            text = "该营业日存在逾期未补缴，请尽快完成补缴",
            modifier = Modifier.padding(start = 8.dp),
            color = OfflineDanger,
        )
    }
}

/**
 * Empty-state list item, centered in the full width with 36dp padding on all sides.
 */
@JvmField
val lambdaMinus795809952: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "本日暂无线下收款记录",
        modifier = Modifier.fillMaxWidth().padding(36.dp),
        color = Color(0xFF94A3B8),
        textAlign = TextAlign.Center,
    )
}

@JvmField
val lambdaMinus27244857: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Same text as lambdaMinus1092703492 but without a receiver, so it fits slots that do not provide
 * RowScope.
 */
@JvmField
val lambdaMinus1835191147: @Composable () -> Unit = {
    Text(text = "确认补缴")
}

@JvmField
val lambdaMinus1782534982: @Composable RowScope.() -> Unit = {
    Text(text = "取消")
}

@JvmField
val lambdaMinus1092703492: @Composable RowScope.() -> Unit = {
    Text(text = "确认补缴")
}

@JvmField
val lambdaMinus1076059315: @Composable RowScope.() -> Unit = {
    Text(text = "确定")
}

@JvmField
val lambda1158509588: @Composable () -> Unit = {
    Text(text = "提示")
}
