/*
 * Shows a modal dialog that collects a refund for one order and hands the result to `onConfirm`.
 * Three pieces of remembered state drive it: the full/partial mode flag, the amount text and the
 * remark. The two mode buttons always update the flag and the amount together. The amount field
 * appears only in partial mode and cleans each keystroke before storing it. Confirm checks the
 * remark length and, for partial refunds, the amount against the parsed `actualPayAmount`, then
 * calls `onConfirm` followed by `onDismiss`.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.ui.common.view.TextAreaBorderView
import com.dalnovik.follow.ui.common.view.TextInputBorderView

@Composable
fun DepositOrderRefundDialog(
    orderNumber: String,
    actualPayAmount: String,
    initialRefundType: Int,
    onConfirm: (orderNumber: String, refundType: Int, refundAmount: String, refundRemark: String) -> Unit,
    onDismiss: () -> Unit
) {
    // 退款类型 1 表示全额退款
    var isFullRefund by remember(initialRefundType) {
        // Keyed on `initialRefundType`, so a new value from the caller rebuilds this flag instead
        // of keeping the user's earlier choice.
        mutableStateOf(initialRefundType == 1)
    }
    // Not keyed, so the remark survives a change of `initialRefundType` while the mode and amount
    // reset.
    var refundRemark by remember { mutableStateOf("") }
    var inputMoney by remember(initialRefundType) {
        // Full refund preloads the whole paid amount; partial refund starts empty so the user must
        // type a figure.
        mutableStateOf(if (initialRefundType == 1) actualPayAmount else "")
    }

    // 去掉千分位逗号和货币符号后解析金额，解析失败返回 0
    fun parseAmountMax(s: String): Double =
        s.replace(",", "").replace("¥", "").trim().toDoubleOrNull() ?: 0.0

    // Runs on first composition and again whenever `initialRefundType` changes, writing the same
    // values the keyed `remember` calls produce, so mode and amount stay in step with the caller's
    // type.
    LaunchedEffect(initialRefundType) {
        isFullRefund = initialRefundType == 1
        inputMoney = if (initialRefundType == 1) {
            actualPayAmount
        } else {
            ""
        }
    }

    // Back press or an outside tap goes through `onDismissRequest`, so it closes the same way as
    // the Cancel button and never calls `onConfirm`.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = true
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("订单退款", color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            // A 1dp-high full-width Spacer with a light background draws the divider under the
            // title.
            Spacer(
                Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFF4F4F4))
            )
            Spacer(Modifier.height(16.dp))

            // 订单号
            Text("订单号", color = Color(0xFF4B5563), fontSize = 16.sp)
            Spacer(Modifier.height(8.dp))
            Text(orderNumber, color = Color.Black, fontSize = 16.sp)
            Spacer(Modifier.height(32.dp))

            // 退款方式：全额退款 / 部分退款
            Text("退款方式", color = Color(0xFF4B5563), fontSize = 16.sp)
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.spacedBy(16.dp),
                Alignment.CenterVertically
            ) {
                // The two mode buttons mirror each other: the selected one gets a Primary fill,
                // white text and no border, the other a white fill and a grey border. Choosing
                // full refund refills the amount with `actualPayAmount`; choosing partial clears
                // it, so switching modes discards any typed amount.
                AppButton(
                    text = "全额退款",
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp),
                    backgroundColor = if (isFullRefund) Primary else Color.White,
                    textColor = if (isFullRefund) Color.White else TextColor563,
                    shadowElevation = 8.dp,
                    textSize = 14.sp,
                    border = if (isFullRefund) {
                        null
                    } else {
                        BorderStroke(1.dp, Color(0xFFB6BECA))
                    },
                    onClick = {
                        isFullRefund = true
                        inputMoney = actualPayAmount
                    }
                )
                AppButton(
                    text = "部分退款",
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp),
                    backgroundColor = if (isFullRefund) Color.White else Primary,
                    textColor = if (isFullRefund) TextColor563 else Color.White,
                    shadowElevation = 8.dp,
                    textSize = 14.sp,
                    border = if (isFullRefund) {
                        BorderStroke(1.dp, Color(0xFFB6BECA))
                    } else {
                        null
                    },
                    onClick = {
                        isFullRefund = false
                        inputMoney = ""
                    }
                )
            }
            // 退款金额
            if (!isFullRefund) {
                // Composed only in partial mode; in full mode `inputMoney` still holds
                // `actualPayAmount`, but Confirm ignores it there.
                Spacer(Modifier.height(32.dp))
                Text("退款金额", color = Color(0xFF4B5563), fontSize = 16.sp)
                Spacer(Modifier.height(8.dp))
                // Each edit has commas removed and only digits and dots kept before parsing. A
                // value above the parsed maximum is clamped; otherwise the cleaned text is stored,
                // so with a maximum of 5000 typing "1,200" stores "1200".
                TextInputBorderView(
                    value = inputMoney,
                    onValueChange = { newValue ->
                        val numericValue = newValue
                            .replace(",", "")
                            .filter { it.isDigit() || it == '.' }
                        val maxAmount = parseAmountMax(actualPayAmount)
                        val numericAmount = numericValue.toDoubleOrNull()
                        if (newValue.isEmpty() || numericAmount == null) {
                            inputMoney = newValue
                            return@TextInputBorderView
                        }
                        inputMoney = if (numericAmount > maxAmount) {
                            // An entry above the paid amount is replaced by actualPayAmount with
                            // separators and currency sign removed, not by the filtered digits.
                            // For example, with a maximum of 100.00, typing "150" shows "100.00".
                            actualPayAmount.replace(",", "").replace("¥", "").trim()
                        } else {
                            val parts: List<String> = numericValue.split(".")
                            val filteredValue = if (parts.size > 2) {
                                "${parts[0]}.${parts.drop(1).joinToString("")}"
                            } else {
                                numericValue
                            }
                            // A leading dot gets a zero in front, so typing ".5" stores "0.5".
                            if (newValue.startsWith(".")) {
                                "0$filteredValue"
                            } else {
                                filteredValue
                            }
                        }
                    },
                    placeholder = "请输入退款金额",
                    imeAction = ImeAction.Next,
                    keyboardType = KeyboardType.Decimal,
                    fontSize = 14.sp,
                    maxLength = 15,
                    singleLine = true
                )
            }
            // 退款备注
            Spacer(Modifier.height(32.dp))
            Text("退款备注", color = Color(0xFF4B5563), fontSize = 16.sp)
            Spacer(Modifier.height(8.dp))
            TextAreaBorderView(
                value = refundRemark,
                onValueChange = { refundRemark = it.take(255) },
                placeholder = "请输入退款原因(必填，5-255字)",
                imeAction = ImeAction.Done,
                fontSize = 14.sp,
                maxLength = 255
            )
            Spacer(Modifier.height(20.dp))
            // Buttons sit right-aligned with Cancel first; Cancel calls `onDismiss` directly and
            // passes no data.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 取消
                AppButton(
                    text = "取消",
                    modifier = Modifier
                        .width(84.dp)
                        .height(38.dp),
                    backgroundColor = Color(0xFFEFF6FF),
                    textSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textColor = Primary,
                    onClick = onDismiss

                )
                Spacer(Modifier.width(8.dp))
                // 确认
                AppButton(
                    text = "确认",
                    modifier = Modifier
                        .width(84.dp)
                        .height(38.dp),
                    backgroundColor = Primary,
                    textSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textColor = Color.White,
                    onClick = {
                        // 退款原因必填，5-255字
                        if (refundRemark.trim().length < 5) {
                            // A trimmed remark shorter than 5 characters makes Confirm do nothing:
                            // the dialog stays open and no message is shown. For example, "  abcd
                            // " trims to 4 characters and is rejected.
                            return@AppButton
                        }
                        val refundAmount = if (isFullRefund) actualPayAmount else inputMoney.trim()
                        if (!isFullRefund) {
                            // The maximum is parsed with separators and the currency sign
                            // stripped, so "¥1,234.50" gives 1234.5 and a typed "1300" is
                            // rejected. If `actualPayAmount` cannot be parsed, the maximum is 0.0,
                            // and the `maxAmount <= 0` test then blocks every partial refund.
                            val maxAmount = parseAmountMax(actualPayAmount)
                            val numericAmount = refundAmount.toDoubleOrNull()
                            // 退款金额不能大于实付金额
                            if (numericAmount == null || maxAmount <= 0 || numericAmount > maxAmount) {
                                // A full refund skips this block and sends `actualPayAmount`
                                // unchanged, separators and sign included, with refund type 1; a
                                // partial refund sends type 2 and the trimmed input. `onConfirm`
                                // always runs before `onDismiss`, so the caller receives the data
                                // before the close callback.
                                return@AppButton
                            }
                        }
                        onConfirm(
                            orderNumber,
                            if (isFullRefund) 1 else 2,
                            refundAmount,
                            refundRemark.trim()
                        )
                        onDismiss()
                    }
                )
            }
        }
    }
}
