/*
 * Holds each fixed piece of drone dock screen content as a composable lambda stored once in a
 * static field, so the same instance can be passed on every recomposition instead of a new lambda
 * being built each time. The receiver type decides where each lambda fits: RowScope ones fill
 * button or row slots, LazyItemScope ones become list items, and plain ones fill icon, title or
 * text slots. None reads state; each draws literal text, icons and sizes. One list item embeds
 * another field, so declaration order inside the object matters.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.KeyboardReturn
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsDroneDockScreenKt {
    /**
     * JvmField exposes each lambda as a static field with no getter; every value is created once,
     * when the object is first initialized.
     */
    @JvmField
    val `lambda$1639573852`: @Composable RowScope.() -> Unit =
        @Composable {
            // A null contentDescription marks the icon as decorative, because the "收款码" (payment
            // code) label beside it already names the action.
            Icon(
                imageVector = Icons.Default.QrCode,
                contentDescription = null,
                modifier = Modifier.size(19.dp),
                tint = DockText,
            )
            // The 5.dp gap keeps the 19.dp icon from touching its label.
            Spacer(Modifier.width(5.dp))
            Text("收款码", color = DockText, fontSize = 12.sp)
        }

    /**
     * "Got it" button label; the last field holds the same text as a separate instance.
     */
    @JvmField
    val `_lambda$_1788172600`: @Composable RowScope.() -> Unit = @Composable { Text("知道了") }

    @JvmField
    val `lambda$617342351`: @Composable () -> Unit = @Composable { Text("收款码") }

    @JvmField
    val `lambda$1624265040`: @Composable () -> Unit =
        @Composable {
            // Dialog body saying the dock payment flow is not connected and the page is a local UI
            // demo that creates no real order or payment.
            Text("机巢收款流程尚未接入。当前页面为本地界面演示，不会创建真实订单或发起收款。")
        }

    @JvmField
    val `lambda$1941857469`: @Composable RowScope.() -> Unit = @Composable {}

    @JvmField
    val `lambda$2121995029`: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                tint = DockText,
            )
        }

    @JvmField
    val `_lambda$_1580578569`: @Composable RowScope.() -> Unit = @Composable { Text("查看全部 ›") }

    @JvmField
    val `_lambda$_1250647179`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // Empty state for no pending shoot orders, pointing the user to "View all" for
            // completed ones.
            EmptyCard(
                title = "暂无待拍摄订单",
                subtitle = "已完成订单可在“查看全部”中查看",
            )
        }

    @JvmField
    val `lambda$885878231`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Text(
                text = "今日统计",
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                color = DockText,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }

    @JvmField
    val `_lambda$_1994452203`: @Composable ColumnScope.() -> Unit =
        @Composable {
            // SpaceEvenly splits the spare width equally around the three metrics, and Top
            // alignment lines them up by their top edges if their heights differ.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // The figures are literals, so the statistics shown never change with screen data.
                Metric(value = "12", label = "成交订单")
                Metric(value = "¥3,580", label = "成交金额")
                Metric(value = "28", label = "成功拍摄")
            }
        }

    @JvmField
    val `lambda$1188765622`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // Refers to `_lambda$_1994452203`, which must stay declared above this field: object
            // properties initialize in order, and a field declared later would still be null here.
            DockCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                content = `_lambda$_1994452203`,
            )
        }

    @JvmField
    val `_lambda$_1764327542`: @Composable RowScope.() -> Unit =
        @Composable {
            Text("查看素材 ›", fontSize = 12.sp)
        }

    @JvmField
    val `lambda$1317034772`: @Composable RowScope.() -> Unit =
        @Composable {
            Text("交付成片", fontSize = 12.sp)
        }

    @JvmField
    val `lambda$1795801940`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Text(
                text = "拍摄点",
                modifier = Modifier.padding(16.dp),
                color = DockText,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
            )
        }

    @JvmField
    val `lambda$166298488`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // Empty state shown when no shooting points exist, saying the scenic area has none
            // configured.
            EmptyCard(
                title = "暂无拍摄点",
                subtitle = "当前景区尚未配置可用拍摄点",
            )
        }

    @JvmField
    val `_lambda$_1035661713`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // Empty state for no usable flight routes, suggesting the user switch point or refresh
            // later.
            EmptyCard(
                title = "暂无可用航线",
                subtitle = "请切换拍摄点或稍后刷新",
            )
        }

    @JvmField
    val `lambda$130867722`: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Default.Fullscreen,
                contentDescription = "放大演示画面",
                tint = Color.White,
            )
        }

    @JvmField
    val `lambda$1863747360`: @Composable RowScope.() -> Unit =
        @Composable {
            // The 22.dp icon is decorative; the bold 15.sp title "Emergency pause" and the 10.sp
            // subtitle "Hover and stand by" carry the meaning.
            Icon(
                imageVector = Icons.Default.PauseCircle,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
            )
            // Start padding of 7.dp separates the text column from the icon; this lambda only
            // draws the label and holds no click logic.
            Column(
                modifier = Modifier.padding(start = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("紧急暂停", fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text("悬停待命", fontSize = 10.sp)
    }
        }

    @JvmField
    val `lambda$1711020450`: @Composable RowScope.() -> Unit =
        @Composable {
            // Same layout as the pause label, for "Return now" with the subtitle "Abort task".
            Icon(
                imageVector = Icons.Default.KeyboardReturn,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
            )
            Column(
                modifier = Modifier.padding(start = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("立即返航", fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text("中断任务", fontSize = 10.sp)
    }
        }

    @JvmField
    val `lambda$1168506213`: @Composable RowScope.() -> Unit = @Composable { Text("同步当前任务") }

    @JvmField
    val `lambda$432975494`: @Composable () -> Unit =
        @Composable {
            // The white close icon is labelled "Close enlarged view" for screen readers.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭放大画面",
                tint = Color.White,
            )
        }

    @JvmField
    val `_lambda$_1105827912`: @Composable RowScope.() -> Unit = @Composable { Text("知道了") }
}
