/*
 * Shows a full-height modal bottom sheet where the user picks whether uploads get AI retouching
 * and which template to use. Everything it shows comes from an AutoRetouchSettingState, and every
 * choice goes back out through callbacks. The main composable derives a few flags from the state,
 * such as whether dismissal is allowed, whether the template grid appears and what the footer
 * summary says. It ties the sheet's show and hide animation to state.visible and refuses to hide
 * while saving. Its only local state is the grid scroll position and the open before/after
 * preview, and both are reset whenever the sheet becomes hidden.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.ProvideTextStyle
import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState

/**
 * 自动修图设置底部面板：启用开关与模板选择。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoRetouchSettingSheet(
    state: AutoRetouchSettingState,
    onSelect: (Int) -> Unit,
    onEnabled: (Boolean) -> Unit,
    onRetry: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Read here, during composition, because the preview lambda below runs outside composition and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    // Held at this level, not inside the grid, so the scroll position outlives the grid leaving
    // composition during loading, failure or mode switches, and so the hide effect can reset it.
    val templateGridState = rememberLazyGridState()
    // A non-null value means the before/after comparison dialog is open. A card's preview action
    // sets it, and both the dialog's dismiss and the hide effect clear it.
    var beforeAfterContent by remember { mutableStateOf<BeforeAfterComparisonContent?>(null) }

    // Runs on first composition and on every change of visible. On a hide it scrolls back to the
    // first template and drops any open preview, so the next opening starts fresh.
    LaunchedEffect(state.visible) {
        if (!state.visible) {
            templateGridState.scrollToItem(0)
            beforeAfterContent = null
        }
    }

    // The confirmValueChange lambda is captured once when the sheet state is remembered. Wrapping
    // saving this way lets that lambda read the latest value instead of the first one.
    val currentSaving by rememberUpdatedState(state.saving)
    // With skipPartiallyExpanded the sheet only rests expanded or hidden. While saving, any move
    // to Hidden is refused, so a swipe down during a save snaps back; every other change is
    // allowed.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { value -> !(currentSaving && value == SheetValue.Hidden) },
    )

    // A second effect on the same key drives the animation. hide() is only called when the sheet
    // is not already hidden, which skips a needless call on first composition when it starts
    // hidden.
    LaunchedEffect(state.visible) {
        if (state.visible) {
            sheetState.show()
        } else if (sheetState.currentValue != SheetValue.Hidden) {
            sheetState.hide()
        }
    }

    // Besides gating Cancel, back and outside taps, this flag also enables the mode cards,
    // template cards and retry buttons, so nothing can change during a save or once visible has
    // gone false.
    val canDismiss = state.visible && !state.saving
    // Templates appear when AI retouch is on, or always when the mode cannot be turned off. For
    // example, allowsDisabled = true with enabled = false shows the keep-original hint instead.
    val showTemplateSelector = state.enabled || !state.allowsDisabled
    // Resolves to null when nothing is selected or when selectedId matches no loaded template, for
    // example while templates are still loading. The summary then falls back to the
    // pick-a-template prompt.
    val selectedTemplateName = state.templates
        .firstOrNull { state.selectedId != null && it.id == state.selectedId }
        ?.name
    // Order sets priority: the keep-original message wins whenever the selector is hidden, even if
    // an id is still selected; next comes the selected name, and last the prompt.
    val selectionText = when {
        !showTemplateSelector -> "将保留原图，不进行 AI 修图"
        selectedTemplateName != null -> "已选择：$selectedTemplateName"
        else -> "请选择一个修图模板"
    }

    // Keeps the sheet composed while state says visible or while it is still animating out. Once
    // visible is false and hide() finishes, isVisible drops and the sheet leaves composition.
    if (state.visible || sheetState.isVisible) {
        // Outside-tap dismissal is ignored unless canDismiss. Window insets are zeroed because the
        // modifier adds status-bar padding and the footer adds navigation-bar padding itself.
        // Back-press dismissal is turned off so that back goes through the BackHandler below.
        ModalBottomSheet(
            onDismissRequest = { if (canDismiss) onDismiss() },
            modifier = Modifier
                .fillMaxHeight()
                .statusBarsPadding()
                .padding(top = 8.dp),
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            containerColor = Color(AutoRetouchSettingColors.Page.toULong()),
            tonalElevation = 0.dp,
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false),
        ) {
            // Back presses come here with the same canDismiss guard as outside taps, since the
            // sheet's own back handling is disabled.
            BackHandler { if (canDismiss) onDismiss() }

            // Turning off font padding for all text below makes each line occupy exactly its given
            // lineHeight.
            ProvideTextStyle(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))) {
                // Stacks the header, a weighted body taking the leftover height, the optional
                // error line and the footer, which stays pinned at the bottom.
                Column(
                    Modifier
                        .fillMaxSize()
                        .testTag("auto_retouch_sheet_content"),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The title wording depends on whether the mode can be switched off.
                        Text(
                            text = if (state.allowsDisabled) "选择修图方式" else "选择修图模板",
                            modifier = Modifier.testTag("auto_retouch_title"),
                            color = Color(AutoRetouchSettingColors.Text.toULong()),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 27.sp,
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "设置仅对后续上传的照片生效",
                            modifier = Modifier.testTag("auto_retouch_subtitle"),
                            color = Color(AutoRetouchSettingColors.Secondary.toULong()),
                            fontSize = 13.sp,
                            lineHeight = 16.sp,
                        )

                        // The mode picker shows only when retouching can be disabled. Its
                        // configuration is rebuilt from enabled and selectedId on each
                        // composition, and its cards are inert while canDismiss is false.
                        if (state.allowsDisabled) {
                            Spacer(Modifier.height(20.dp))
                            AutoRetouchOptions(
                                configuration = TravelAlbumAutoRetouchConfiguration(state.enabled, state.selectedId),
                                enabled = canDismiss,
                                showLabel = false,
                                onDisabled = { onEnabled(false) },
                                onAI = { onEnabled(true) },
                            )
                        }
                    }

                    // weight(1f) gives this body every pixel not used by the header, error and
                    // footer, so the grid scrolls inside it and the footer stays on screen.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(top = 22.dp, bottom = 8.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        if (showTemplateSelector) {
                            Column(Modifier.fillMaxSize()) {
                                Text(
                                    text = if (state.allowsDisabled) "选择修图模板" else "精修模板",
                                    modifier = Modifier.padding(horizontal = 16.dp).testTag("auto_retouch_template_title"),
                                    color = Color(AutoRetouchSettingColors.Text.toULong()),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 21.sp,
                                )
                                Text(
                                    text = "单选模板 · 点击预览查看前后效果",
                                    modifier = Modifier.padding(start = 16.dp, top = 5.dp, end = 16.dp),
                                    color = Color(AutoRetouchSettingColors.Secondary.toULong()),
                                    fontSize = 12.sp,
                                    lineHeight = 15.sp,
                                )
                                Spacer(Modifier.height(12.dp))
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                ) {
                                    // Branch order is the rule: loading beats loadFailed, failure
                                    // beats an empty list, and the grid only shows when templates
                                    // exist and neither flag is set.
                                    when {
                                        state.loading -> CircularProgressIndicator(
                                            Modifier
                                                .align(Alignment.Center)
                                                .size(28.dp)
                                                .testTag("auto_retouch_templates_loading"),
                                            color = Primary,
                                        )
                                        // A load failure shows only an icon retry button; the
                                        // error text below is hidden in this case.
                                        state.loadFailed -> TextButton(
                                            onClick = onRetry,
                                            modifier = Modifier.align(Alignment.Center),
                                            enabled = canDismiss,
                                        ) { Icon(Icons.Filled.Refresh, "重新加载", tint = Primary) }
                                        // An empty but successful load shows a message plus the
                                        // same retry action, also disabled while canDismiss is
                                        // false.
                                        state.templates.isEmpty() -> Column(
                                            Modifier.align(Alignment.Center),
                                            horizontalAlignment = Alignment.CenterHorizontally,
                                        ) {
                                            Text("暂无可用的精修模板", color = Color(AutoRetouchSettingColors.Secondary.toULong()), fontSize = 14.sp)
                                            TextButton(onClick = onRetry, enabled = canDismiss) {
                                                Icon(Icons.Filled.Refresh, "重新加载", tint = Primary)
                                            }
                                        }
                                        else -> LazyVerticalGrid(
                                            columns = GridCells.Fixed(3),
                                            modifier = Modifier.fillMaxSize().testTag("auto_retouch_template_grid"),
                                            state = templateGridState,
                                            contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp),
                                            verticalArrangement = Arrangement.spacedBy(12.dp),
                                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                                        ) {
                                            // Items are keyed by id, so ids must be unique, as
                                            // lazy grid keys require. Selection is matched by id,
                                            // a tap reports the id through onSelect, and preview
                                            // fills beforeAfterContent, which opens the comparison
                                            // dialog further down.
                                            items(state.templates, key = { it.id }) { template ->
                                                AIRetouchTemplateCard(
                                                    template = template,
                                                    selected = state.selectedId == template.id,
                                                    enabled = canDismiss,
                                                    onClick = { onSelect(template.id) },
                                                    onPreview = {
                                                        beforeAfterContent = buildBeforeAfterComparisonContent(context, template)
                                                    },
                                                    modifier = Modifier.fillMaxWidth(),
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Shown only when the selector is hidden, meaning the mode can be
                            // disabled and is currently off. It is nudged up 12dp from the exact
                            // centre.
                            Column(
                                Modifier
                                    .align(Alignment.Center)
                                    .offset(y = (-12).dp)
                                    .padding(horizontal = 24.dp)
                                    .testTag("auto_retouch_original_hint"),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.Photo,
                                    contentDescription = null,
                                    modifier = Modifier.size(48.dp),
                                    tint = Primary.copy(alpha = 0.6f),
                                )
                                Text(
                                    text = "保留原图，直接上传",
                                    modifier = Modifier.padding(top = 12.dp),
                                    color = Color(AutoRetouchSettingColors.Text.toULong()),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 21.sp,
                                )
                                Text(
                                    text = "选择上方 AI 修图，即可在这里挑选模板",
                                    modifier = Modifier.padding(top = 12.dp),
                                    color = Color(AutoRetouchSettingColors.Secondary.toULong()),
                                    fontSize = 13.sp,
                                    lineHeight = 16.sp,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }

                    // state.error is shown only outside a load failure, so a failed load shows
                    // just the retry button and no text.
                    if (!state.loadFailed) {
                        state.error?.let {
                            Text(
                                text = it,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                color = Color(0xFFB91C1C),
                                fontSize = 13.sp,
                            )
                        }
                    }

                    // The summary is coloured as selected only when the grid is visible and the
                    // selection resolved to a name. Whether Confirm is enabled comes straight from
                    // state.canConfirm and is not derived here.
                    AutoRetouchSettingFooter(
                        selectionText = selectionText,
                        hasSelection = showTemplateSelector && selectedTemplateName != null,
                        canConfirm = state.canConfirm,
                        saving = state.saving,
                        cancelEnabled = canDismiss,
                        onCancel = onDismiss,
                        onConfirm = onConfirm,
                    )
                }
            }
        }
    }

    // The comparison dialog opens only while the sheet is meant to be visible. Dismissing it
    // clears beforeAfterContent, and the visible effect also clears it on hide.
    if (state.visible) {
        val detail = beforeAfterContent
        if (detail != null) {
            BeforeAfterComparisonDialog(detail) { beforeAfterContent = null }
        }
    }
}

/**
 * Draws two radio-style cards side by side and reads only configuration.enabled. A card counts as
 * selected when its value equals enabled, and a tap calls onAI or onDisabled. selectable passes
 * taps through even on the already-selected card, so callers can get the same callback again.
 */
@Composable
fun AutoRetouchOptions(
    configuration: TravelAlbumAutoRetouchConfiguration,
    enabled: Boolean = true,
    showLabel: Boolean = true,
    onDisabled: () -> Unit,
    onAI: () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showLabel) {
            Text("修图方式", fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(8.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // Looping over false, then true puts the keep-original card on the left and the AI
            // card on the right.
            listOf(false, true).forEach { nextEnabled ->
                val selected = configuration.enabled == nextEnabled
                val testTagPrefix = if (nextEnabled) "auto_retouch_mode_ai" else "auto_retouch_mode_original"
                val shape = RoundedCornerShape(16.dp)
                // Clip comes before background and border so both follow the rounded shape, and
                // before selectable so the ripple is clipped too. Padding comes last, so the whole
                // card, padding included, takes taps.
                Column(
                    Modifier
                        .weight(1f)
                        .clip(shape)
                        .background(if (selected) Color(AutoRetouchSettingColors.Selected.toULong()) else Color.White)
                        .border(if (selected) 1.5.dp else 1.dp, if (selected) Primary else Color(AutoRetouchSettingColors.Border.toULong()), shape)
                        .testTag(testTagPrefix)
                        .selectable(
                            selected = selected,
                            enabled = enabled,
                            role = Role.RadioButton,
                            onClick = if (nextEnabled) onAI else onDisabled,
                        )
                        .padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        Box(
                            Modifier
                                .size(32.dp)
                                .testTag("${testTagPrefix}_icon")
                                .background(if (selected) Primary else Color(0xFFEFF2F7), RoundedCornerShape(10.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(if (nextEnabled) Icons.Filled.AutoFixHigh else Icons.Filled.Photo, null, Modifier.size(18.dp), tint = if (selected) Color.White else Color(AutoRetouchSettingColors.Secondary.toULong()))
                        }
                        // The weighted spacer pushes the radio indicator to the card's right edge.
                        Spacer(Modifier.weight(1f))
                        Icon(
                            imageVector = if (selected) Icons.Filled.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = if (selected) Primary else Color(0xFFC7CFDC),
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = if (nextEnabled) "AI 修图" else "不修图",
                        modifier = Modifier.testTag("${testTagPrefix}_title"),
                        color = if (selected) Primary else Color(AutoRetouchSettingColors.Text.toULong()),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 19.sp,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = if (nextEnabled) "上传后自动套用模板" else "保留相机原始照片",
                        color = Color(AutoRetouchSettingColors.Secondary.toULong()),
                        fontSize = 12.sp,
                        lineHeight = 15.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Shows a one-line summary above Cancel and Confirm. The Confirm label switches to a saving text
 * while saving, and disabled buttons fade through alpha copies of their colours.
 */
@Composable
private fun AutoRetouchSettingFooter(
    selectionText: String,
    hasSelection: Boolean,
    canConfirm: Boolean,
    saving: Boolean,
    cancelEnabled: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The shadow is drawn before the white background. navigationBarsPadding comes after the
    // background, so the white fills behind the navigation bar while the content sits above it.
    Column(
        Modifier
            .fillMaxWidth()
            .testTag("auto_retouch_footer")
            .shadow(elevation = 4.dp, ambientColor = Color(0x0A182B49), spotColor = Color(0x0A182B49))
            .background(Color.White)
            .navigationBarsPadding()
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = selectionText,
            modifier = Modifier.testTag("auto_retouch_selection_summary"),
            color = if (hasSelection) Primary else Color(AutoRetouchSettingColors.Secondary.toULong()),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel has a fixed 96dp width, and the weighted Confirm button takes the rest of the
            // row.
            OutlinedButton(
                onClick = onCancel,
                enabled = cancelEnabled,
                modifier = Modifier.width(96.dp).height(50.dp).testTag("auto_retouch_cancel"),
                shape = RoundedCornerShape(14.dp),
                border = BorderStroke(1.dp, Color(AutoRetouchSettingColors.Border.toULong())),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color(AutoRetouchSettingColors.Secondary.toULong()),
                    disabledContentColor = Color(AutoRetouchSettingColors.Secondary.toULong()).copy(alpha = 0.4f),
                ),
            ) { Text("取消", fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp) }
            Button(
                onClick = onConfirm,
                enabled = canConfirm,
                modifier = Modifier.weight(1f).height(50.dp).testTag("auto_retouch_confirm"),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Primary,
                    contentColor = Color.White,
                    disabledContainerColor = Primary.copy(alpha = 0.4f),
                    disabledContentColor = Color.White,
                ),
            ) { Text(if (saving) "保存中…" else "确定", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp) }
        }
    }
}
