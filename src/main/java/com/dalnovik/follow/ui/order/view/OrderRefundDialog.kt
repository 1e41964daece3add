/*
 * Shows a modal dialog for refunding an order, either in full or in part, with a reason. Three
 * remembered state holders (the refund mode, the typed amount and the remark) are written by the
 * mode buttons and the text fields, and the confirm button reads them. Confirming passes the
 * remark, the amount (empty for a full refund) and a mode code of 1 or 2 to onConfirm, then calls
 * onCancel. A dismissal also calls onCancel, so the caller can close the dialog in that one place.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.ui.common.view.TextAreaBorderView
import com.dalnovik.follow.ui.common.view.TextInputBorderView

/**
 * 订单退款弹窗
 *
 * @param order 当前订单实体，用于展示订单编号
 * @param onConfirm 确认时的回调
 * @param onCancel 取消时的回调
 */
@Composable
fun OrderRefundDialog(
    order: OrderEntity,
    onConfirm: (String, String, Int) -> Unit = { _, _, _ -> },
    onCancel: () -> Unit = {}
) {
    // 是否全额退款
    val isFullRefund = remember { mutableStateOf(true) }
    // 退款金额（用户可输入）
    val refundAmount = remember { mutableStateOf("") }
    // 退款备注
    val remark = remember { mutableStateOf("") }

    // 初始化状态
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once, when the dialog enters composition, so this re-applies
        // full-refund mode and an empty remark only at that point. Later recompositions do not
        // reset them, and refundAmount is left untouched here.
        isFullRefund.value = true
        remark.value = ""
    }

    // A back press or an outside tap reaches onDismissRequest, which is the same onCancel the
    // cancel button calls. With usePlatformDefaultWidth true, the platform decides the dialog
    // width, and the column fills it.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = true
        )
    ) {
        // The white rounded background is applied before the padding, so the 16dp/12dp inset sits
        // inside the white card rather than around it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White, shape = RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Text(
                text = "订单退款",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(12.dp))

            // 分割线
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(color = Color(0xFFF4F4F4))
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 订单号
            Text(
                text = "订单号",
                color = Color(0xFF4B5563),
                fontSize = 16.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Only the order number is read from the entity here; the full-refund button also
            // reads actualPayAmount.
            Text(
                text = order.orderNumber,
                color = Color.Black,
                fontSize = 16.sp
            )

            Spacer(modifier = Modifier.height(32.dp))

            // 退款方式
            Text(
                text = "退款方式",
                color = Color(0xFF4B5563),
                fontSize = 16.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Both mode buttons take weight(1f), so they split the row evenly after the 16dp gap.
            // Their colours mirror each other on isFullRefund: the selected one gets a Primary
            // fill, white text and no border, and the other gets a white fill, grey text and a
            // grey border.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 全额退款按钮
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp),
                    containerColor = if (isFullRefund.value) Primary else Color.White,
                    cornerRadius = 8.dp,
                    text = "全额退款",
                    textSize = 14.sp,
                    textColor = if (isFullRefund.value) Color.White else TextColor563,
                    border = if (isFullRefund.value) null else BorderStroke(
                        1.dp,
                        Color(0xFFB6BECA)
                    ),
                    onClick = remember(order) {
                        {
                            // Keyed on order so the lambda reads the amount from the current order
                            // rather than a stale one. The full refund is the amount actually paid.
                            isFullRefund.value = true
                            refundAmount.value = order.actualPayAmount
                        }
                    }
                )

                // 部分退款按钮
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp),
                    containerColor = if (isFullRefund.value) Color.White else Primary,
                    cornerRadius = 8.dp,
                    text = "部分退款",
                    textSize = 14.sp,
                    textColor = if (isFullRefund.value) TextColor563 else Color.White,
                    border = if (isFullRefund.value) BorderStroke(1.dp, Color(0xFFB6BECA)) else null,
                    onClick = remember {
                        {
                            // Switching to partial mode clears any earlier amount, so the input
                            // field below always appears empty at first.
                            isFullRefund.value = false
                            refundAmount.value = ""
                        }
                    }
                )
            }

            // 退款金额输入框（仅当选择部分退款时显示）
            if (!isFullRefund.value) {
                // The spacer is inside the condition so the 32dp gap above the amount field
                // appears and disappears with the field, and the layout does not keep an empty gap
                // in full-refund mode.
                Spacer(modifier = Modifier.height(32.dp))

                Text(
                    text = "退款金额",
                    color = Color(0xFF4B5563),
                    fontSize = 16.sp
                )

                Spacer(modifier = Modifier.height(8.dp))

                // A decimal keyboard and a maxLength of 10 are requested. The text is stored as
                // typed, and nothing in this dialog parses it as a number before passing it to
                // onConfirm.
                TextInputBorderView(
                    value = refundAmount.value,
                    onValueChange = { refundAmount.value = it },
                    placeholder = "请输入退款金额",
                    imeAction = ImeAction.Next,
                    keyboardType = KeyboardType.Decimal,
                    textSize = 14.sp,
                    maxLength = 10,
                    singleLine = true
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            // 退款备注
            Text(
                text = "退款备注",
                color = Color(0xFF4B5563),
                fontSize = 16.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Whatever is typed here is passed to onConfirm unchanged, even if it is empty; the
            // "required" wording exists only in the placeholder.
            TextAreaBorderView(
                value = remark.value,
                onValueChange = { remark.value = it },
                placeholder = "请输入退款原因(必填)",
                imeAction = ImeAction.Done,
                textSize = 14.sp,
                maxLength = 255
            )

            Spacer(modifier = Modifier.height(20.dp))

            // 底部按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The lambda is remembered with onCancel as its key, so it is rebuilt only when
                // the caller passes a different cancel callback.
                AppButton(
                    modifier = Modifier
                        .width(84.dp)
                        .height(38.dp),
                    containerColor = Color(0xFFEFF6FF),
                    text = "取消",
                    textSize = 16.sp,
                    textColor = Primary,
                    fontWeight = FontWeight.Medium,
                    onClick = remember(onCancel) {
                        { onCancel() }
                    }
                )

                Spacer(modifier = Modifier.width(8.dp))

                // The end padding comes after width(84.dp), so the button still measures 84dp and
                // its content area shrinks to 76dp. No gap is added after the button.
                AppButton(
                    modifier = Modifier
                        .width(84.dp)
                        .height(38.dp)
                        .padding(end = 8.dp),
                    containerColor = Primary,
                    text = "确认",
                    textSize = 16.sp,
                    textColor = Color.White,
                    fontWeight = FontWeight.Medium,
                    onClick = remember(onConfirm, onCancel) {
                        {
                            // The arguments are the remark, then the amount, then the mode. For
                            // example, partial mode with "12.5" and the remark "damaged" gives
                            // ("damaged", "12.5", 2), while full mode gives ("damaged", "", 1)
                            // whatever refundAmount holds.
                            onConfirm(
                                remark.value,
                                if (isFullRefund.value) "" else refundAmount.value,
                                if (isFullRefund.value) 1 else 2
                            )
                            // Runs right after onConfirm in the same click, so confirming also
                            // goes through the caller's close path.
                            onCancel()
                        }
                    }
                )
            }
        }
    }
}

/**
 * The preview builds an order with only orderNumber set and keeps the default no-op callbacks, so
 * clicking the buttons here only changes the local mode and text state.
 */
@Preview
@Composable
private fun OrderRefundDialogPreview() {
    OrderRefundDialog(
        order = OrderEntity(
            orderNumber = "123456789012345678901"
        )
    )
}
