/*
 * Builds a bottom-sheet form for creating a travel album task in one of two modes, plus a
 * money-input cleaner. Mode 0 collects a free count and prices, and mode 1 picks an order from a
 * dropdown. Form state lives in remembered values here, and the private composables below only
 * render it and report clicks. The auto-retouch section is driven entirely by caller-supplied
 * configuration and callbacks. Confirm packs the current state into onConfirm, which the caller
 * handles together with submitting and dismissal.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.entity.TravelAlbumAvailableOrderEntity
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.view.TextInputBorderView

/**
 * 新建相册任务弹窗。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateTravelAlbumModal(
    show: Boolean,
    orders: List<TravelAlbumAvailableOrderEntity>,
    retouchConfiguration: TravelAlbumAutoRetouchConfiguration = TravelAlbumAutoRetouchConfiguration(),
    retouchTemplateName: String = "",
    submitting: Boolean = false,
    onRetouchOptionsClick: () -> Unit = {},
    onSelectTemplateClick: () -> Unit = {},
    onDismiss: () -> Unit,
    onConfirm: (albumMode: Int, freeMediaCount: String, singleMediaPrice: String, packagePrice: String, standardType: String, order: TravelAlbumAvailableOrderEntity?) -> Unit
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, so the scrollable form
    // is not shown half-hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // These states are remembered outside BottomModal's content, so they are not reset when show
    // toggles; entered values survive closing and reopening while this composable stays in
    // composition. albumMode is 0 for the pricing mode and 1 for the bind-order mode.
    val albumMode = remember { mutableStateOf(0) }
    val freeCount = remember { mutableStateOf("") }
    val singleMediaPrice = remember { mutableStateOf("") }
    val standardType = remember { mutableStateOf("") }
    val packagePrice = remember { mutableStateOf("") }
    // Stays null until the user taps an order in the dropdown, and nothing here clears it again.
    val selectedOrder = remember { mutableStateOf<TravelAlbumAvailableOrderEntity?>(null) }

    BottomModal(
        visible = show,
        title = "新建相册任务",
        onDismiss = onDismiss,
        sheetState = sheetState,
        false,
        Color.White,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 6.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            ModeOptionCard(
                title = "先拍再买",
                description = "拍完后分享给用户，用户在小程序上选择性购买",
                selected = albumMode.value == 0,
                onClick = { albumMode.value = 0 }
            )
            Spacer(Modifier.height(10.dp))
            ModeOptionCard(
                title = "绑定订单",
                description = "选择已有订单，为该订单创建相册",
                selected = albumMode.value == 1,
                onClick = { albumMode.value = 1 }
            )
            Spacer(Modifier.height(18.dp))
            // Switching mode only swaps which fields are shown. The hidden mode's values are kept
            // and still passed to onConfirm.
            if (albumMode.value == 0) {
                FieldLabel("免费张数")
                TextInputBorderView(
                    value = freeCount.value,
                    onValueChange = { freeCount.value = it },
                    placeholder = "请输入免费张数",
                    keyboardType = KeyboardType.Number
                )
                Spacer(Modifier.height(14.dp))
                // Only the single-photo price is marked required, which matches confirmAvailable
                // below. An empty free count or package price still enables confirm in mode 0.
                FieldLabel("单张照片价格（元）", required = true)
                TextInputBorderView(
                    value = singleMediaPrice.value,
                    onValueChange = { singleMediaPrice.value = it },
                    placeholder = "请输入单张照片价格",
                    keyboardType = KeyboardType.Number,
                    isDecimal = true
                )
                Spacer(Modifier.height(14.dp))
                FieldLabel("打包价格（元）")
                TextInputBorderView(
                    value = packagePrice.value,
                    onValueChange = { packagePrice.value = it },
                    placeholder = "请输入打包价格",
                    keyboardType = KeyboardType.Number,
                    isDecimal = true
                )
            } else {
                // OrderDropdownField emits its header and, when open, its list as siblings in this
                // Column, so the open list pushes the content below it down instead of overlaying
                // it.
                FieldLabel("绑定订单")
                OrderDropdownField(
                    orders = orders,
                    selectedOrder = selectedOrder.value,
                    onSelect = { selectedOrder.value = it }
                )
            }

            Spacer(Modifier.height(22.dp))
            // Retouch state is owned by the caller. This composable reads retouchConfiguration and
            // forwards clicks through onRetouchOptionsClick and onSelectTemplateClick, so any
            // change must come back in as new parameters.
            AutoRetouchOptions(
                configuration = retouchConfiguration,
                enabled = !submitting,
                onDisabled = onRetouchOptionsClick,
                onAI = onSelectTemplateClick
            )
            // With retouch enabled, a blank template name shows a prompt and a non-blank one shows
            // the chosen name. The whole line reopens template selection, and it is disabled while
            // submitting.
            if (retouchConfiguration.enabled) {
                Text(
                    text = if (retouchTemplateName.isBlank()) {
                        "请选择精修模板"
                    } else {
                        "已选择：$retouchTemplateName（点击更换）"
                    },
                    color = Primary,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !submitting, onClick = onSelectTemplateClick)
                        .padding(vertical = 12.dp)
                )
            } else {
                Text(
                    text = "将保留原图，不进行 AI 修图",
                    color = TextColor666,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp)
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                AppButton(
                    text = "取消",
                    onClick = onDismiss,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    containerColor = Color(0xfff4f4f4),
                    contentColor = TextColor666,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Mode 0 needs a non-blank single price and mode 1 needs a selected order. Other
                // fields are not checked here.
                val confirmAvailable = if (albumMode.value == 0) {
                    singleMediaPrice.value.isNotBlank()
                } else {
                    selectedOrder.value != null
                }
                // Confirm also requires retouchConfiguration.isValid() to return true and no
                // submission in progress, so it cannot fire twice during a submit.
                AppButton(
                    text = "确定",
                    onClick = {
                        val order = selectedOrder.value
                        onConfirm(
                            albumMode.value,
                            if (albumMode.value == 1) order?.chargeNumber.orEmpty() else freeCount.value,
                            singleMediaPrice.value,
                            packagePrice.value,
                            standardType.value,
                            order
                        )
                    },
                    enabled = confirmAvailable && retouchConfiguration.isValid() && !submitting,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * Renders a field caption, with a red asterisk appended when required is true.
 */
@Composable
private fun FieldLabel(text: String, required: Boolean = false) {
    Row(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = TextColor333,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        if (required) {
            Text(
                text = " *",
                color = Color(0xffff0000),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Renders one selectable mode card. selected controls the tinted background, the border colour,
 * the title colour and the dot, while onClick only reports the tap, so the caller decides the
 * selection.
 */
@Composable
private fun ModeOptionCard(title: String, description: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) Primary.copy(alpha = 0.06f) else Color.White)
            .border(1.dp, if (selected) Primary else BorderLight, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The dot reflects the same selected flag as the card, so the two stay in step.
        SelectDot(selected = selected)
        Spacer(Modifier.size(10.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = if (selected) Primary else TextColor333,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = description,
                color = TextColor666,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }
}

/**
 * Renders a tap-to-toggle order picker. The open/closed flag is local to this composable, while
 * the chosen order comes from the caller and is reported back through onSelect.
 */
@Composable
private fun OrderDropdownField(
    orders: List<TravelAlbumAvailableOrderEntity>,
    selectedOrder: TravelAlbumAvailableOrderEntity?,
    onSelect: (TravelAlbumAvailableOrderEntity) -> Unit
) {
    // Local expansion flag. Tapping the header toggles it, and picking an item closes it.
    val expanded = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, BorderLight, RoundedCornerShape(8.dp))
                .clickable(onClick = { expanded.value = !expanded.value })
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With no selection the header shows a grey placeholder. Otherwise it shows the
                // project name, falling back when the name is blank, followed by phone and order
                // number, each cut to one line with an ellipsis.
                if (selectedOrder == null) {
                    Text(text = "请选择订单", color = TextColor999, fontSize = 14.sp)
                } else {
                    Text(
                        text = selectedOrder.projectName.ifBlank { "未命名项目" },
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(text = "手机号：${selectedOrder.userPhone}", color = TextColor999, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Spacer(Modifier.height(2.dp))
                    Text(text = "订单号：${selectedOrder.orderNumber}", color = TextColor999, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = TextColor999,
                modifier = Modifier.size(20.dp)
            )
        }
        if (expanded.value) {
            Spacer(Modifier.height(6.dp))
        }
    }
    // The list is placed below the Box, not inside it, so it takes up space in the parent layout
    // rather than floating over later fields.
    if (expanded.value) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, BorderLight, RoundedCornerShape(8.dp))
                .background(Color.White)
        ) {
            // An empty order list still opens the panel, but it shows a notice instead of rows, so
            // nothing can be selected and confirm stays disabled in mode 1.
            if (orders.isEmpty()) {
                Text(
                    text = "暂无可绑定订单",
                    color = TextColor999,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(16.dp)
                )
            } else {
                // The height cap of 220dp makes long order lists scroll inside the panel rather
                // than stretching the sheet.
                LazyColumn(
                    modifier = Modifier.heightIn(max = 220.dp)
                ) {
                    items(orders) { order ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The selection is reported before the panel is closed. The
                                    // header then shows the new order on the next recomposition.
                                    onSelect(order)
                                    expanded.value = false
                                }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = order.projectName.ifBlank { "未命名项目" },
                                color = TextColor333,
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Spacer(Modifier.height(2.dp))
                            Text(text = "手机号：${order.userPhone}", color = TextColor999, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Spacer(Modifier.height(2.dp))
                            Text(text = "订单号：${order.orderNumber}", color = TextColor999, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders a 20dp radio-style dot. When selected it is filled with Primary and has a white centre,
 * and when not selected it is an outlined ring.
 */
@Composable
private fun SelectDot(selected: Boolean) {
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(CircleShape)
            .then(
                if (selected) Modifier.background(Primary)
                else Modifier.border(2.dp, BorderLight, CircleShape)
            ),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(Color.White)
            )
        }
    }
}

/**
 * Cleans a typed amount into digits with at most one dot and at most two decimals, and strips
 * leading zeros from the integer part. For example, "a0012.3.45" keeps "0012.345", the integer
 * part becomes "12", the decimals are cut to "34", and the result is "12.34".
 */
fun sanitizeMoneyInput(input: String): String {
    val filtered = StringBuilder()
    var hasDot = false
    // Any character other than a digit is dropped, and only the first dot is kept, so later dots
    // vanish while their digits still count toward the decimals.
    input.forEach { char ->
        when {
            char.isDigit() -> filtered.append(char)
            char == '.' && !hasDot -> {
                filtered.append(char)
                hasDot = true
            }
        }
    }
    val raw = filtered.toString()
    // Input with no digits or dot, such as "abc", returns "".
    if (raw.isBlank()) return ""
    // A leading dot gets a zero prefix, so ".5" becomes "0.5".
    val normalized = if (raw.startsWith(".")) "0$raw" else raw
    val dotIndex = normalized.indexOf('.')
    val integerPart = if (dotIndex >= 0) normalized.substring(0, dotIndex) else normalized
    // An integer part made only of zeros, or an empty one, collapses to "0", so "000" returns "0"
    // and "00.5" returns "0.5".
    val integerNormalized = integerPart.trimStart('0').ifBlank { "0" }
    // Input without a dot returns here, so a whole number never gains a decimal point.
    if (dotIndex < 0) return integerNormalized

    // Only the first two decimal digits are kept. A trailing dot survives, so "." gives "0." and
    // "3." stays "3.", which lets the user keep typing decimals.
    val decimalPart = normalized.substring(dotIndex + 1)
        .take(2)
    return "$integerNormalized.$decimalPart"
}
