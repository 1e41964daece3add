package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockText = Color(0xFF172033)
val DockSecondary = Color(0xFF8992A3)

@Composable
private fun EmptyCard(title: String, body: String) {
    DockCard(modifier = Modifier.padding(horizontal = 16.dp)) {
        Icon(
            imageVector = Icons.Default.Inbox,
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(8.dp).size(30.dp),
            tint = DockSecondary,
        )
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = DockText,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        Text(
            text = body,
            modifier = Modifier.fillMaxWidth().padding(top = 7.dp),
            color = DockSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun Metric(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = DockText, fontSize = 21.sp, fontWeight = FontWeight.Bold)
        Text(label, modifier = Modifier.padding(top = 7.dp), color = DockSecondary, fontSize = 11.sp)
    }
}

@Composable
private fun OrderCard(order: DroneDockOrder, busy: Boolean, viewModel: DroneDockViewModel) {
    // Tags carry order.id so tests can target one card and its button. Ids must be unique within
    // the list.
    DockCard(modifier = Modifier.padding(horizontal = 16.dp).testTag("drone.order.${order.id}")) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the text take the leftover width so the button keeps its natural
            // size.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "${order.customerName} / ${order.receiverPhone}",
                    color = DockText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Null fields are dropped, then blank ones, so no stray " / " appears. For
                // example, orderNo "A1", statusLabel null and scheduledAt "" give "A1". If nothing
                // is left, the placeholder is shown.
                Text(
                    text = listOfNotNull(order.orderNo, order.statusLabel, order.scheduledAt)
                        .filter { it.isNotBlank() }
                        .joinToString(" / ")
                        .ifBlank { "待确认订单" },
                    modifier = Modifier.padding(top = 5.dp),
                    color = DockSecondary,
                    fontSize = 12.sp,
                )
            }
            // Disabled while busy, so taps cannot stack up during a pending change. The label
            // still reflects isCurrent when the button is disabled.
            Button(
                modifier = Modifier.testTag("drone.order.setCurrent.${order.id}"),
                enabled = order.canSetCurrent && !busy,
                onClick = { viewModel.setCurrentOrder(order) },
            ) { Text(if (order.isCurrent) "当前" else "设为当前") }
        }
        Text(
            text = order.address.ifBlank { "暂无地址" },
            modifier = Modifier.fillMaxWidth().padding(top = 9.dp).border(1.dp, DockStroke, RoundedCornerShape(8.dp)).padding(10.dp),
            color = DockText,
            fontSize = 13.sp,
        )
        // The fee entry is never blank because of its fixed prefix, so only an empty
        // commissionHint gets dropped. For example, fee 12 with no hint shows just the fee part.
        Text(
            text = listOf("配送费 ${order.fee}", order.commissionHint).filter { it.isNotBlank() }.joinToString(" / "),
            modifier = Modifier.padding(top = 10.dp),
            color = DockText,
            fontSize = 13.sp,
        )
        // Shown whenever non-null, so an empty reason still adds an empty line.
        order.blockedReason?.let {
            Text(it, modifier = Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        }
    }
}
