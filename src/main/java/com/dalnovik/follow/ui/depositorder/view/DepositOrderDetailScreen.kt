/*
 * Draws a deposit order's detail from the view model's detail flow and hosts the refund dialog.
 * The local refundType decides whether the dialog shows and which kind of refund it opens with.
 * Confirming hands the request to the view model, and the completion callback closes the dialog
 * and reloads the detail.
 */
package com.dalnovik.follow.ui.depositorder.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dalnovik.follow.theme.TextColor333
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderDetailViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * A store deposit order's detail: order and payment rows, packages, the shooting spots (each opens
 * its shooting info) and a refund.
 */
@Composable
fun DepositOrderDetailRoute(
    onBack: () -> Unit,
    orderNumber: String,
    onNavigate: (String) -> Unit,
    model: DepositOrderDetailViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val detail by model.detail.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    // 0 means no dialog, 1 opens it for a full refund and 2 for a partial one. It is held with
    // remember, so it does not survive the activity being recreated.
    var refundType by remember { mutableStateOf(0) }
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
        AppTitleBar(title = "订单详情", onBackClick = onBack)
        // Copied to a local so the null check smart-casts; a delegated property cannot be
        // smart-cast.
        val state = detail
        if (state == null) {
            Text(if (isLoading) "加载中…" else "暂无数据", Modifier.padding(24.dp), color = Color.Gray)
            // With no detail, only the title bar and the loading or empty message are drawn, and
            // no refund dialog can open.
            return@Column
        }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(12.dp)) {
            Card {
                Text(state.statusText, color = state.statusFg, modifier = Modifier.background(state.statusBg, RoundedCornerShape(4.dp)).padding(4.dp))
                LabelValueRow("订单编号", state.orderNumber)
                LabelValueRow("下单时间", state.orderTime)
                LabelValueRow("商品", state.productName)
                LabelValueRow("实付金额", "￥" + state.payAmount)
                LabelValueRow("支付时间", state.payTime)
                LabelValueRow("完成时间", state.deliveryTime)
                LabelValueRow("用户ID", state.userId)
                Text("手机 ${state.phoneMasked}", fontSize = 14.sp, modifier = Modifier.clickable {
                    // Dials the full phone number while the masked one is shown. runCatching stops
                    // startActivity's exception, thrown on a device with no dialer, from crashing
                    // the screen.
                    runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${state.phone}"))) }
                })
            }
            if (state.packTags.isNotEmpty()) Card { LabelValueRow("套餐", state.packTags.joinToString("、")) }
            if (state.projectTotalPackTags.isNotEmpty()) Card { LabelValueRow("总套餐", state.projectTotalPackTags.joinToString("、")) }
            state.shootingList.forEach { spot ->
                Card(Modifier.clickable {
                    // Builds the
                    // deposit_order/shooting_info/{orderNumber}/{scenicSpotId}/{photogUid} route
                    // that depositOrderRouteContent2 reads back.
                    onNavigate("deposit_order/shooting_info/${state.orderNumber}/${spot.scenicSpotId}/${spot.photogUid}")
                }) {
                    LabelValueRow(spot.name, spot.statusLabel, spot.statusColor)
                    LabelValueRow("摄影师", spot.photographer)
                    LabelValueRow("评分", spot.rating.toString())
                }
            }
            Row {
                TextButton(onClick = { refundType = 1 }) { Text("全额退款", color = Color(0xFFEF4444)) }
                TextButton(onClick = { refundType = 2 }) { Text("部分退款", color = Color(0xFFEF4444)) }
            }
        }
        if (refundType != 0) {
            // The button's refund type is only the dialog's starting type. onConfirm passes the
            // dialog's own number, type, amount and remark to requestRefund.
            DepositOrderRefundDialog(
                orderNumber = state.orderNumber,
                actualPayAmount = state.payAmount,
                initialRefundType = refundType,
                onConfirm = { number, type, amount, remark ->
                    model.requestRefund(number, type, amount, remark) { refundType = 0; model.loadDetail() }
                },
                onDismiss = { refundType = 0 },
            )
        }
    }
}

@Composable
private fun Card(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The outer vertical padding sits outside the white background, leaving a gap between cards;
    // the inner padding sits inside it.
    Column(modifier.fillMaxWidth().padding(vertical = 6.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp)) { content() }
}

@Composable
private fun LabelValueRow(label: String, value: String, color: Color = TextColor333) {
    // One line of label, full-width colon and value. The color parameter is used to colour a
    // spot's status.
    Text("$label：$value", fontSize = 14.sp, color = color)
}
