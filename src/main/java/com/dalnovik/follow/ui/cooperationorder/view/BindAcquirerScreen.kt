/*
 * Shows the screen for accepting an invitation to bind with an acquirer, identified by saleUserId.
 * BindAcquirerRoute hands saleUserId to BindAcquirerViewModel, collects four of its StateFlows and
 * passes their values down to BindAcquirerScreen. BindAcquirerScreen holds no state of its own:
 * every edit to the commission field and every tap on the bottom button goes back to the view
 * model, and the screen only shows what the view model emits.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.SaleUserInviteInfoResponse
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.cooperationorder.viewmodel.BindAcquirerViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 接受邀请（获客员邀请绑定）页面。
 */
@Composable
fun BindAcquirerRoute(
    saleUserId: Int,
    onBack: () -> Unit,
    model: BindAcquirerViewModel = koinViewModel(),
) {
    // Keyed on saleUserId, so initSaleUserId runs when the route enters composition and again only
    // if the id changes, not on every recomposition.
    LaunchedEffect(saleUserId) {
        model.initSaleUserId(saleUserId)
    }

    // collectAsState with no initial value only works on a StateFlow, so each value starts at the
    // flow's current value, and any later emission recomposes the route.
    val inviteInfo by model.inviteInfo.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val isAlreadyBound by model.isAlreadyBound.collectAsState()
    val commissionRateDraft by model.commissionRateDraft.collectAsState()

    // 白底页面需要深色状态栏图标。
    TransparentStatusBar(darkIcons = true, color = Color.White.toArgb())

    // Method references keep the screen stateless. Each keystroke calls updateCommissionRateDraft,
    // and the field shows only the commissionRateDraft the model emits back, so whatever the model
    // stores there is exactly what appears.
    BindAcquirerScreen(
        response = inviteInfo,
        isLoading = isLoading,
        isAlreadyBound = isAlreadyBound,
        commissionRateDraft = commissionRateDraft,
        onBack = onBack,
        onCommissionRateChange = model::updateCommissionRateDraft,
        onAcceptBind = model::acceptBind,
    )
}

/**
 * Draws the page from the given values alone. It shows a spinner until the first response arrives.
 * After that it shows a header card, an invitation card with the editable commission rate, and a
 * footnote, with an accept button docked at the bottom.
 */
@Composable
fun BindAcquirerScreen(
    response: SaleUserInviteInfoResponse?,
    isLoading: Boolean,
    isAlreadyBound: Boolean,
    commissionRateDraft: String,
    onBack: () -> Unit,
    onCommissionRateChange: (String) -> Unit,
    onAcceptBind: () -> Unit,
) {
    // The title falls back to "接受邀请" in two cases: a null response or null title (through the
    // elvis), or an empty or whitespace-only title (through ifBlank).
    Scaffold(
        topBar = {
            AppTitleBar(
                title = response?.title?.ifBlank { "接受邀请" } ?: "接受邀请",
                onBack = onBack,
                showDivider = false,
            )
        },
        bottomBar = {
            if (response != null || isAlreadyBound) {
                // The button bar exists only once a response is loaded or the user is already
                // bound. While the first load runs, or when no response arrived and the user is
                // not bound, there is no button.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                ) {
                    // Once bound, the label changes and the button is disabled, so acceptBind can
                    // only be triggered while isAlreadyBound is false.
                    AppButton(
                        text = if (isAlreadyBound) "已绑定获客员" else "接受邀请",
                        onClick = onAcceptBind,
                        enabled = !isAlreadyBound,
                        cornerRadius = 8.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                    )
                }
            }
        },
        containerColor = Color(0xFFF5F7FA),
    ) { paddingValues ->
        if (isLoading && response == null) {
            // The spinner replaces the content only when loading and no response exists yet. A
            // reload while a response is already shown keeps the current content on screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = Primary)
            }
            // Returning from the Scaffold content lambda skips the Column below, so the spinner
            // and the cards are never drawn together.
            return@Scaffold
        }

        // If loading has finished but response is still null, only the header card, using its
        // fallback texts, and the footnote are shown.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // 顶部卡片：图标 + 标题 + 副标题
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = Primary),
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 半透明白底的图标
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White.copy(alpha = 0.18f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Person,
                            contentDescription = null,
                            modifier = Modifier.size(26.dp),
                            tint = Color.White,
                        )
                    }
                    Column(modifier = Modifier.padding(start = 12.dp)) {
                        // The fallback here, "绑定获客员", differs from the top bar's fallback, so a
                        // missing title produces two different headings.
                        Text(
                            text = response?.title?.ifBlank { "绑定获客员" } ?: "绑定获客员",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White,
                        )
                        Spacer(Modifier.height(4.dp))
                        // Same null-or-blank fallback as the title, applied to subtitle.
                        Text(
                            text = response?.subtitle?.ifBlank { "确认与获客员绑定" } ?: "确认与获客员绑定",
                            fontSize = 13.sp,
                            color = Color.White.copy(alpha = 0.88f),
                        )
                    }
                }
            }

            // The invitation card, including the commission input, appears only when a response
            // exists, and `it` is that response. salerName and salerPhone are read without a safe
            // call, so they are non-null strings. An empty or whitespace-only value shows as "—".
            response?.let {
                // 邀请信息卡片：信息行（标签 + 灰底框 + 值）
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                ) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 14.dp),
                    ) {
                        Text(
                            text = "邀请信息",
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = TextColor333,
                            modifier = Modifier.padding(bottom = 10.dp),
                        )
                        InvitationInfoRow(
                            label = "获客员",
                            value = it.salerName.ifBlank { "—" },
                        )
                        // The phone is shown as received, with no formatting or masking in this
                        // screen.
                        InvitationInfoRow(
                            label = "手机号",
                            value = it.salerPhone.ifBlank { "—" },
                        )
                        // 分账比例（0-100，单位：%）
                        CommissionRateInputRow(
                            commissionRateDraft = commissionRateDraft,
                            onCommissionRateChange = onCommissionRateChange,
                        )
                    }
                }
            }

            // Shown in every state except the initial spinner.
            Text(
                text = "接受邀请后，可与该获客员建立合作关系，便于后续对账。",
                fontSize = 12.sp,
                color = TextColor999,
                modifier = Modifier.padding(horizontal = 2.dp),
            )
        }
    }
}

/**
 * 分账比例输入行（0-100，单位：%）。
 */
@Composable
private fun CommissionRateInputRow(
    commissionRateDraft: String,
    onCommissionRateChange: (String) -> Unit,
) {
    // Uses the same paddings, label style and grey rounded box as InvitationInfoRow, so the
    // editable row lines up with the read-only rows above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 7.dp),
    ) {
        Text(
            text = "分账比例",
            fontSize = 13.sp,
            color = TextColor666,
        )
        // Modifier order matters here. The first padding adds space above, outside the box. clip
        // and background then shape and fill the box, and the last padding insets the text inside
        // the grey area. Moving the background before the first padding would paint that top gap
        // grey.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 7.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF7F8FA))
                .padding(horizontal = 12.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field is fully controlled: value comes from the draft, and onValueChange
            // forwards the raw text. This composable does no digit check and no 0–100 range check.
            // The Number keyboard type only selects the keyboard layout.
            BasicTextField(
                value = commissionRateDraft,
                onValueChange = onCommissionRateChange,
                singleLine = true,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(
                    fontSize = 14.sp,
                    color = TextColor333,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                        // The hint shows while the draft is empty or only whitespace. It sits in
                        // the same Box as innerTextField, which is drawn after it and so on top,
                        // keeping the cursor visible over the hint.
                        if (commissionRateDraft.isBlank()) {
                            Text(
                                text = "请输入0到100",
                                fontSize = 14.sp,
                                color = TextColor999,
                            )
                        }
                        innerTextField()
                    }
                },
            )
            // The percent sign sits outside the text field, so the draft holds only the number.
            // For example, typing 30 gives a draft of "30", not "30%".
            Text(
                text = "%",
                fontSize = 14.sp,
                color = TextColor666,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
    }
}

// 信息行：标签在上，灰底框在下
@Composable
private fun InvitationInfoRow(label: String, value: String) {
    // Draws a read-only counterpart of the commission row: a grey label above a rounded grey box
    // holding the value.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 7.dp),
    ) {
        Text(
            text = label,
            fontSize = 13.sp,
            color = TextColor666,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 7.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF7F8FA))
                .padding(horizontal = 12.dp, vertical = 13.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The value is drawn as a single Text with no line limit, so a long name or number
            // wraps inside the box rather than being cut off.
            Text(
                text = value,
                fontSize = 14.sp,
                color = TextColor333,
            )
        }
    }
}
