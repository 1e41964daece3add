/*
 * Renders one order as a Compose card, deciding from the numeric status and type codes which
 * badges, buttons and detail rows appear. Most user actions go up through the callback parameters,
 * mostly tagged with the order number, so the caller performs refunds, check-ins, gifts, uploads,
 * edits and cancellations. readOnly hides the refund, verify, upload, call, gift-stepper and
 * cancel controls and is passed on to the edit-option section. The source-picker block is driven
 * by the caller's selection, persons, leads and leadKey and reports its events back through the
 * on* callbacks; only its dial action is handled here.
 */
package com.dalnovik.follow.ui.order.view

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.PhotoTravelEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection

// region 子组件：每个订单项
@Composable
fun OrderView(
    order: OrderEntity,
    readOnly: Boolean = false,
    callPhone: () -> Unit,
    signIn: () -> Unit,
    sendGift: (PhotoTravelEntity, String) -> Unit,
    cancelOrder: (String) -> Unit,
    refund: () -> Unit,
    onExtra: (String, Int) -> Unit = { _, _ -> },
    toTransferTextClick: () -> Unit,
    onUpload: (String) -> Unit = {},
    onHistoryClick: (OrderEntity) -> Unit = {},
    onEditOption: (String, Int) -> Unit = { _, _ -> },
    showSourcePicker: Boolean = false,
    selection: OrderSourceSelection? = null,
    persons: List<OrderSourcePerson> = emptyList(),
    leads: Map<String, List<OrderSourceLead>> = emptyMap(),
    leadKey: String? = null,
    onPickerDismiss: () -> Unit = {},
    onPersonSelected: (OrderSourcePerson) -> Unit = {},
    onSelectionChanged: (OrderSourceSelection) -> Unit = {},
    onKeywordChanged: (String) -> Unit = {},
) {
    // Copied into a local val so the later null checks smart-cast it, letting nested blocks read
    // its fields without repeated safe calls.
    val photoTravel = order.photoTravel
    // Refund needs an editable card, status 18 or 30, and any order type except 19. For example,
    // status 30 with type 19 shows no refund.
    val showRefund = !readOnly && (order.orderStatus == 18 || order.orderStatus == 30) && order.orderType != 19
    // Verify shows when check-in is needed and status is not 30, or for any type-19 order, even if
    // photoTravel is null. Both cases require readOnly to be false.
    val showVerify = !readOnly && ((photoTravel?.needCheckIn == true && order.orderStatus != 30) || order.orderType == 19)
    // Gates the whole action row, so no spacer or empty row is emitted when neither button
    // applies.
    val showActions = showRefund || showVerify

    var editOptionsExpanded by remember { mutableStateOf(false) }

    // Text colour for the status badge, chosen by the status code alone. Any code other than 18,
    // 30 or 50 (for example 40) falls to the else colour.
    val statusColor = when (order.orderStatus) {
        18 -> Color(0xFF0073FF)
        30 -> Color(0xFF10B981)
        50 -> Color(0xFFEF4444)
        else -> Color(0xFFFF7B00)
    }
    // Background paired with statusColor by the same codes, so both branches must be kept in step
    // when a status is added.
    val statusBg = when (order.orderStatus) {
        18 -> Color(0xFFEFF6FF)
        30 -> Color(0xFFF0FDF4)
        50 -> Color(0xFFFFE7E7)
        else -> Color(0xFFFFF0E2)
    }
    // clip comes before background so the white fill takes the rounded corners. padding comes
    // after background so the 16dp inset lies inside the white area.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // 头部：订单编号 + 状态标签
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The order number is shown as received, with no fallback for an empty value.
            Text("订单号：${order.orderNumber}", fontSize = 14.sp, color = Color.Black)
            Box(
                modifier = Modifier
                    .background(statusBg, RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // The badge text comes from the server-supplied name, while its colours come only
                // from the numeric code. The two can disagree if the name changes without the
                // code.
                Text(
                    order.orderStatusName,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    fontSize = 14.sp,
                    color = statusColor
                )
            }
        }
        // An empty creation time shows "--" instead of collapsing the line to zero height.
        Text(
            order.createdAt.ifEmpty { "--" },
            fontSize = 12.sp,
            color = Color(0xFF6B7280)
        )

        // isNotBlank also hides labels made only of whitespace, together with their 4dp spacer.
        if (order.orderTypeLabel.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFEFF6FF))
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    order.orderTypeLabel,
                    fontSize = 12.sp,
                    color = Primary
                )
            }
        }

        if (showSourcePicker) {
            Spacer(Modifier.height(10.dp))
            // The context is read only while the picker is shown, and it is used to launch the
            // dialer from the picker's phone action.
            val context = LocalContext.current
            // leadsForPerson looks up the person's key in leads and gives an empty list for
            // unknown keys. isLeadsLoading is true whenever leadKey is non-null. runCatching
            // swallows any exception from startActivity, such as when no app handles ACTION_DIAL,
            // so the card does not crash.
            OrderSourcePicker(
                selection = selection,
                onSelectionChange = onSelectionChanged,
                callPhone = { phone -> runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) } },
                people = persons,
                leadsForPerson = { leads[it.key].orEmpty() },
                onSheetOpen = onPickerDismiss,
                onPersonClick = onPersonSelected,
                isLeadsLoading = leadKey != null,
            )
        }

        if (showActions) {
            Spacer(Modifier.height(12.dp))
            // The refund button's width fraction. When verify is present because check-in is
            // needed, refund takes 30% of the row and verify's fillMaxWidth takes what remains
            // after the 12dp gap. Otherwise refund is either alone or absent, so 1f makes it full
            // width.
            val weight = if (
                photoTravel?.needCheckIn == true && order.orderStatus != 30
            ) 0.3f else 1f
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Sends no order number; the caller must already know which order the refund
                // callback belongs to.
                if (showRefund) {
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth(weight)
                            .height(48.dp),
                        backgroundColor = Color(0xFFFFE7E7),
                        cornerRadius = 8.dp,
                        text = "退款",
                        textSize = 16.sp,
                        textColor = Color(0xFFEF4444),
                        textWeight = FontWeight.Normal,
                        onClick = refund
                    )
                }
                // Placed after refund so it fills whatever width refund left in the Row.
                if (showVerify) {
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        backgroundColor = Color(0xFF0073FF),
                        cornerRadius = 8.dp,
                        text = "核销订单",
                        textSize = 16.sp,
                        textColor = Color.White,
                        textWeight = FontWeight.Normal,
                        onClick = signIn
                    )
                }
            }
        }

        // Shown for every editable type-19 order regardless of status. Tapping passes the order
        // number to onUpload.
        if (!readOnly && order.orderType == 19) {
            Spacer(Modifier.height(12.dp))
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFEFF6FF))
                    .clickable { onUpload(order.orderNumber) },
                contentAlignment = Alignment.Center
            ) {
                Text("上传任务", fontSize = 16.sp, color = Primary)
            }
        }

        // The edit-option section appears only for status 18 or 30, even in read-only mode;
        // readOnly is passed down for the section itself to handle.
        if (order.orderStatus == 18 || order.orderStatus == 30) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The section's first callback argument is dropped, and the order number is
                // substituted so the caller receives (orderNumber, value).
                OrderEditOptionSection(order, readOnly) { _, value ->
                    onEditOption(order.orderNumber, value)
                }
            }
        }

        // Only refunded-status (50) orders with an amount show this row. The amount is compared as
        // text, so only the exact string "0" is hidden.
        if (
            order.orderStatus == 50 && order.actualRefundAmount.isNotEmpty() && order.actualRefundAmount != "0"
        ) {
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("退款金额", fontSize = 14.sp, color = TextColor563)
                Text(
                    "¥${order.actualRefundAmount}",
                    fontSize = 14.sp,
                    color = Primary,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // Spacing before the fixed detail rows, which always render in this order: amount, pay
        // time, complete time, pay type, UID, phone, project.
        Spacer(Modifier.height(13.dp))
        // 信息行与子区块
        // 付款金额
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("付款金额", fontSize = 14.sp, color = TextColor563)
            Text(
                "¥${order.actualPayAmount}",
                fontSize = 14.sp,
                color = Primary,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(Modifier.height(8.dp))
        // 付款时间
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("付款时间", fontSize = 14.sp, color = TextColor563)
            // Chooses which timestamp to show, falling back to the deposit time when the pay time
            // is unusable.
            Text(
                when {
                    // Conditions are checked top to bottom. For example, "1970-01-01 08:00:00"
                    // fails the first test and matches the second, and "0" passes the take(4) test
                    // and matches the third; each shows depositPayTime. depositPayTime itself is
                    // shown unchecked, so it may be empty.
                    order.payTime.isEmpty() -> order.depositPayTime
                    order.payTime.take(4) == "1970" -> order.depositPayTime
                    order.payTime == "0" -> order.depositPayTime
                    else -> order.payTime
                },
                fontSize = 14.sp,
                color = Color.Black,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("完成时间", fontSize = 14.sp, color = TextColor563)
            // An empty completion time shows "--".
            Text(
                order.completeTime.ifEmpty { "--" },
                fontSize = 14.sp,
                color = Color.Black,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("付款方式", fontSize = 14.sp, color = TextColor563)
            Text(order.payTypeName, fontSize = 14.sp, color = Color.Black, fontWeight = FontWeight.Medium)
        }

        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("用户 UID", fontSize = 14.sp, color = TextColor563)
            // userId is converted to text for display.
            Text(
                order.userId.toString(),
                fontSize = 14.sp,
                color = Color.Black,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("手机号", fontSize = 14.sp, color = TextColor563)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The number is shown through maskPhoneNumber, while dialing uses the callPhone
                // callback, which receives no number.
                Text(
                    maskPhoneNumber(order.phone),
                    fontSize = 14.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.width(7.dp))
                // In read-only mode the call button is omitted entirely, so only the masked number
                // remains.
                if (!readOnly) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFEFF6FF))
                            .clickable {
                                callPhone()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Phone,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = Primary
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("关联项目", fontSize = 14.sp, color = TextColor563)
            Text(
                order.projectName,
                fontSize = 14.sp,
                color = Color.Black,
                fontWeight = FontWeight.Medium
            )
        }

        // 核销时间（如有）
        if (photoTravel != null) {
            // The check-in row exists only when photoTravel is present and its checkInTime is
            // non-empty.
            if (photoTravel.checkInTime.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("核销时间", fontSize = 14.sp, color = TextColor563)
                    Text(
                        photoTravel.checkInTime,
                        fontSize = 14.sp,
                        color = Color.Black,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // 修图张数与视频剪辑（各占一行）
        if (photoTravel != null && order.orderType != 19 && order.orderType != 14) {
            // The retouch and video rows are skipped for types 19 and 14 and whenever photoTravel
            // is null. Both rows always appear together.
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("修图张数", fontSize = 14.sp, color = TextColor563)
                // The stepper appears only when gifting is allowed and the card is editable.
                // Otherwise the same total is shown as plain text.
                if (photoTravel.canGiftRetouch && !readOnly) {
                    // The displayed total is ordered plus gifted. For example, 10 ordered and 2
                    // gifted shows "12 张".
                    val retouchNum = photoTravel.orderPhotoNum + photoTravel.retouchGiftPhotoNum
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 减号
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                                .clickable {
                                    // Minus and plus both call sendGift with the same arguments,
                                    // so the direction is not passed on; the caller decides what a
                                    // tap does.
                                    sendGift.invoke(photoTravel, order.orderNumber)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text("-", fontSize = 16.sp, color = Color(0xFFE5E7EB), fontWeight = FontWeight.Bold)
                        }
                        // 数量
                        Text("$retouchNum 张", fontSize = 14.sp, color = Color.Black, fontWeight = FontWeight.Medium)
                        // 加号
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                                .clickable {
                                    // Same call as the minus button, so both taps reach the caller
                                    // identically.
                                    sendGift.invoke(photoTravel, order.orderNumber)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text("+", fontSize = 16.sp, color = Color(0xFFE5E7EB), fontWeight = FontWeight.Bold)
                        }
                    }
                } else {
                    val retouchNum = photoTravel.orderPhotoNum + photoTravel.retouchGiftPhotoNum
                    Text("$retouchNum 张", fontSize = 14.sp, color = Color.Black, fontWeight = FontWeight.Medium)
                }
            }

            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("视频剪辑", fontSize = 14.sp, color = TextColor563)
                // Mirrors the retouch row, using the video counts and the same sendGift callback.
                if (photoTravel.canGiftRetouch && !readOnly) {
                    // For example, 1 ordered video and 1 gifted video shows "2 条".
                    val videoNum = photoTravel.orderVideoNum + photoTravel.retouchGiftVideoNum
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                                .clickable {
                                    sendGift.invoke(photoTravel, order.orderNumber)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text("-", fontSize = 16.sp, color = Color(0xFFE5E7EB), fontWeight = FontWeight.Bold)
                        }
                        Text("$videoNum 条", fontSize = 14.sp, color = Color.Black, fontWeight = FontWeight.Medium)
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                                .clickable {
                                    sendGift.invoke(photoTravel, order.orderNumber)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text("+", fontSize = 16.sp, color = Color(0xFFE5E7EB), fontWeight = FontWeight.Bold)
                        }
                    }
                } else {
                    val videoNum = photoTravel.orderVideoNum + photoTravel.retouchGiftVideoNum
                    Text("$videoNum 条", fontSize = 14.sp, color = Color.Black, fontWeight = FontWeight.Medium)
                }
            }
        }

        // 备注信息（如有）
        val remarkText = order.remark ?: ""
        // A null remark was already turned into an empty string, so null and empty both hide the
        // whole remark block.
        if (remarkText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(14.dp))
            // A 1dp full-width Spacer with a background acts as the divider line above the remark.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFF4F4F4))
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text("备注信息:", fontSize = 14.sp, color = TextColor563)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = remarkText.ifEmpty { " --" },
                fontSize = 14.sp,
                color = TextColor563
            )
        }

        // 历史拍摄信息（如有）
        val materialList = order.multiTravel?.materialList?.takeIf { it.isNotEmpty() }
        // takeIf makes the list null when it is empty, so a missing multiTravel, a missing list
        // and an empty list all hide this block.
        if (materialList != null) {
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(color = Color(0xFFF4F4F4), thickness = 1.dp, modifier = Modifier.fillMaxWidth())
            Spacer(modifier = Modifier.height(12.dp))
            Text("历史拍摄信息:", fontSize = 14.sp, color = TextColor563)
            Spacer(modifier = Modifier.height(8.dp))
            // The whole thumbnail row is a single tap target that passes the full order to
            // onHistoryClick; individual tiles do not have their own handlers.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onHistoryClick(order) },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // At most three tiles are drawn. Each uses its cover URL, falling back to fileUrl
                // when the cover is empty.
                materialList.take(3).forEachIndexed { idx, m ->
                    val imageUrl = m.coverUrl.ifEmpty { m.fileUrl }
                    // The overlay goes only on the third tile, and only when more than three items
                    // exist. For example, 5 items overlay tile index 2, while exactly 3 items show
                    // no overlay.
                    val isThirdAndMore = materialList.size > 3 && idx == 2
                    // weight(1f) gives each drawn tile an equal share of the row, so one item
                    // spans the full width. The aspect ratio then fixes each tile's height.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1.59f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFF4F4F4)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // With a blank URL no image loads, and only the grey background shows.
                        if (imageUrl.isNotBlank()) {
                            AsyncImage(
                                model = imageUrl,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                        if (isThirdAndMore) {
                            // A half-transparent black layer over the third thumbnail carries the
                            // "查看更多" text.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Black.copy(alpha = 0.5f))
                                    .clip(RoundedCornerShape(8.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "查看更多",
                                    fontSize = 14.sp,
                                    color = Color.White,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }
                }
            }
        }

        // 取消订单按钮（如有权限且非只读）
        if (photoTravel != null && photoTravel.canCancelOrder && !readOnly) {
            Spacer(Modifier.height(12.dp))
            // Shown only when photoTravel allows cancellation and the card is editable. The order
            // number goes to cancelOrder.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                backgroundColor = Color(0xFF0073FF),
                cornerRadius = 8.dp,
                text = "取消订单",
                textSize = 16.sp,
                textColor = Color.White,
                textWeight = FontWeight.Normal,
                onClick = { cancelOrder(order.orderNumber) }
            )
        }
    }
}
