/*
 * Shows the outcome of an order write-off in a dialog. writeOffOrderOf turns the response's data
 * into one WriteOffOrderResponse, taking it as-is when already typed or decoding it when it is
 * still a JsonElement, and gives null otherwise. The dialog derives a single verified flag from
 * that result, and this flag picks the icon, title, message, colour and button label. The order
 * detail rows appear only when an order could be read.
 */
package com.dalnovik.follow.ui.writeoff.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.R
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.WriteOffOrderResponse
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.order.view.InfoRow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Unknown server fields are skipped, and coerceInputValues lets a null in a non-null field that
 * has a default take that default. Any decode error that remains is caught in writeOffOrderOf,
 * which then returns null.
 */
private val writeOffJson = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

/** The write-off answer as the dialog shows it: the store verify answers typed, the scan check-in as JSON. */
fun writeOffOrderOf(response: NetworkResponse<*>?): WriteOffOrderResponse? = when (val data = response?.data) {
    is WriteOffOrderResponse -> data
    is JsonElement -> runCatching { writeOffJson.decodeFromJsonElement(WriteOffOrderResponse.serializer(), data) }.getOrNull()
    else -> null
}

/**
 * Shows the result of a write-off (verification). Like the sign-in dialog it never closes itself:
 * the button calls onSuccess, back press calls onDismiss.
 */
@Composable
fun WriteOffOrderDialog(
    orderSignEntity: NetworkResponse<*>,
    onSuccess: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    val order = writeOffOrderOf(orderSignEntity)
    // This is true only when an order was read and orderVerify is exactly true, so a null order
    // counts as a failure.
    val verified = order?.orderVerify == true
    // Taps outside the dialog are ignored, so a back press, through onDismiss, and the button are
    // the only exits.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnClickOutside = false)) {
        // Padding comes before background, so the outer 16/24dp margin stays transparent around
        // the white card.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp)
                .background(Color.White, RoundedCornerShape(10.dp))
        ) {
            Icon(
                painter = painterResource(if (verified) R.drawable.ic_order_successful else R.drawable.ic_order_failed),
                contentDescription = if (verified) "核销成功" else "核销失败",
                modifier = Modifier.size(90.dp).align(Alignment.CenterHorizontally).padding(top = 24.dp, bottom = 12.dp),
                tint = Color.Unspecified
            )
            Text(
                text = if (verified) "核销成功" else "核销失败",
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 16.dp),
                fontSize = 20.sp
            )
            // On failure the server message is shown if it is not blank, otherwise the fixed
            // fallback. For example, a message of "" makes takeIf give null, so the fallback text
            // appears.
            Text(
                text = if (verified) "订单已完成核销" else orderSignEntity.message?.takeIf { it.isNotBlank() } ?: "订单无法完成核销",
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                color = if (verified) Color(0xFF6B7280) else Color(0xFFEF4444),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp)) {
                // With a null order no rows are drawn, but the failure text above still shows.
                order?.let {
                    InfoRow(label = "订单编号", value = it.orderNumber)
                    InfoRow(label = "项目名称", value = it.projectName)
                    InfoRow(label = "景区", value = it.scenicName)
                    // orderAmount is shown exactly as received, with only the ￥ prefix added.
                    InfoRow(label = "项目价格", value = "￥${it.orderAmount}", valueColor = Primary)
                    // Empty payTime and verifyTime hide their rows, while the other fields show
                    // even when they are empty.
                    if (it.payTime.isNotEmpty()) InfoRow(label = "支付时间", value = it.payTime)
                    InfoRow(label = "用户手机", value = it.userPhone)
                    if (it.verifyTime.isNotEmpty()) InfoRow(label = "核销时间", value = it.verifyTime)
                }
            }
            // Both outcomes call the same onSuccess, and only the label differs.
            AppButton(
                modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 24.dp),
                backgroundColor = Primary,
                onClick = onSuccess,
                text = if (verified) "确认" else "关闭",
                textSize = 14.sp,
                textColor = Color.White,
                borderRadius = 8.dp
            )
            // The Column's padding lies outside the white background, so this spacer supplies the
            // card's bottom inner space.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
