/*
 * Shows the outcome of an order check-in response as a modal dialog. OrderSignInDialog reads a
 * NetworkResponse whose data carries a check_in flag and the order fields. That flag picks the
 * icon, title, status line and button text, and message supplies the red line on failure. Order
 * fields are laid out through InfoRow, one label-value pair per row, only when data is present.
 * The single button passes the response code to onSelect, so the caller decides what follows, and
 * the dialog keeps no state of its own.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dalnovik.follow.R
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.OrderSignlnResponse
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor563

/**
 * Draws one label-value line; valueColor defaults to black and is overridden only for the price
 * row below.
 */
@Composable
fun InfoRow(
    label: String,
    value: String,
    valueColor: Color = Color.Black
) {
    // SpaceBetween pins the label to the left edge and the value to the right, whatever their
    // lengths.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = TextColor563,
            fontWeight = FontWeight.Normal
        )
        // Only the value is limited to one ellipsized line, so a long value is cut off rather than
        // wrapped; the label has no such limit.
        Text(
            text = value,
            fontSize = 14.sp,
            color = valueColor,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * onSelect and onDismiss default to no-ops, so a caller that omits them gets a button and back
 * press that do nothing.
 */
@Composable
fun OrderSignInDialog(
    order: NetworkResponse<OrderSignlnResponse>,
    onSelect: (Int) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // With dismissOnClickOutside false, only back press reaches onDismiss and taps outside the
    // card are ignored; the button itself only calls onSelect.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        /* 弹窗内容 */
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .background(Color.White, RoundedCornerShape(10.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null data is treated like check_in false, so the icon description and title fall
            // back to the failure text.
            val contentDescription = if (order.data?.check_in == true) "核销成功" else "核销失败"
            // Color.Unspecified keeps the drawable's own colors instead of applying a content
            // tint.
            Icon(
                painter = painterResource(
                    if (order.data?.check_in == true) R.drawable.ic_order_successful
                    else {
                        R.drawable.ic_order_failed
                    }
                ),
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(90.dp)
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp, bottom = 12.dp),
                tint = Color.Unspecified
            )

            // This uses the same condition as the icon, so the icon and the title always agree.
            Text(
                text = if (order.data?.check_in == true) "核销成功" else "核销失败",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),  // 与下方的文本间距
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            // The red message appears whenever check_in is not true, including when data is null.
            if (order.data?.check_in != true) {
                // A null message skips the red line entirely, while a blank one is replaced by the
                // default text, so a line appears only when message is non-null.
                order.message?.let { errorMessage ->
                    Text(
                        text = if (errorMessage.isNotBlank()) {
                            errorMessage  // 使用接口返回的错误信息
                        } else {
                            "订单无法完成核销"  // 默认错误信息
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        color = Color(0xFFEF4444),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // On success a fixed grey note is shown and any server message is ignored.
                Text(
                    text = "订单已完成核销",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    color = Color(0xFF6B7280),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }

            /* 分割线 */
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .background(Color(0xFFF4F4F4))
            )

            /* 订单信息区域 */
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With null data this column stays empty, leaving only the divider and the button
                // under the status text.
                order.data?.let { orderData ->
                    InfoRow(label = "订单编号", value = orderData.order_number)
                    InfoRow(label = "项目名称", value = orderData.project_name)
                    InfoRow(label = "摄影师", value = orderData.photog_name)
                    InfoRow(label = "景区", value = orderData.scenic_name)
                    // The amount string is shown as given after the currency sign, in the Primary
                    // color; for example "100.00" becomes "￥100.00".
                    InfoRow(label = "项目价格", value = "￥${orderData.order_amount}", valueColor = Primary)
                    // The deposit time row is hidden when its string is empty, while the other
                    // rows render even when their values are empty.
                    if(orderData.deposit_pay_time.isNotEmpty()){
                        InfoRow(label = "定金支付时间", value = orderData.deposit_pay_time) // 定金支付时间
                    }
                    InfoRow(label = "用户手机", value = orderData.user_phone)
                }
            }

            // Separates the info rows from the button; the divider above is inset 24dp on each
            // side because its background is applied after its padding.
            Spacer(modifier = Modifier.height(8.dp))

            /* 确认按钮 */
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 24.dp),
                backgroundColor = Primary,
                onClick = remember(order, onSelect) { { order?.let { onSelect(it.code) } } },
                text = if (order.data?.check_in == true) "确认" else "关闭",
                fontWeight = FontWeight.Normal,
                textSize = 14.sp,
                textColor = Color.White,
                borderRadius = 8.dp
            )

            /* 底部间距 */
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * check_in is false here, so the preview renders the failure layout, and the non-blank message
 * appears as the red line.
 */
@Preview
@Composable
private fun OrderSignInDialogPreview() {
    val mockOrderSignInData = OrderSignlnResponse(
        check_in = false,
        order_number = "2023101010101010",
        project_name = "项目1",
        photog_name = "摄影师1",
        scenic_name = "景区1",
        order_amount = "100.00",
        deposit_pay_time = "2023-10-10 10:10:10",
        user_phone = "12345678901",
    )
    // onDismiss is left at its no-op default.
    OrderSignInDialog(
        order = NetworkResponse(data = mockOrderSignInData, message = "成功", code = 100000),
        onSelect = {}
    )
}
