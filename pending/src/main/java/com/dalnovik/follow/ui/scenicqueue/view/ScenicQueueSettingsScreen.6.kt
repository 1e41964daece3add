/*
 * Builds the queue settings entry screen and the small composables it is made from. The entry
 * screen lays out a scrollable column of rounded cards: one fixed connection card, then one card
 * for each entry of ScenicQueueRoute, picked by a when over the entry type. Shared helpers render
 * a titled card, a row with title, value, optional hint and optional button, a one-line read-only
 * text box, and the preset voice list. Selection state for the preset list lives in a MutableState
 * owned by the caller, so every row reads and writes the same value.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueuePunchSpotOption
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography

/**
 * The order of this list sets the order of the cards on the entry screen. Any entry added here
 * that the when does not match falls to the else branch as a plain notice row.
 */
private val ScenicQueueRoute = listOf(
    ScenicQueueSettingsEntry.ListeningConfig,
    ScenicQueueSettingsEntry.PresetVoices,
    ScenicQueueSettingsEntry.PunchSpotInfo,
)

/**
 * Kept apart from ScenicQueueRoute, so the loop on the entry screen draws no card for these two
 * entries.
 */
private val ScenicQueueLegacySubRoute = listOf(
    ScenicQueueSettingsEntry.ScenicId,
    ScenicQueueSettingsEntry.ListeningStartAndIpRemark,
)

/**
 * Public, unlike the other values here, so code outside this file can use it as an outline color.
 */
val ScenicQueueValidationErrorOutline = Color(0xFFE53935)

/**
 * Hint text for the state where a local play mode is already chosen.
 */
private val LocalPlaySelectedSpecHint = "已选定播放方式，按上方提示填写"
/**
 * Hint text for the state where no local play mode is chosen yet.
 */
private val LocalPlayNeedSpecHint = "选定本地喇叭或 USB 喇叭后，此处为对应配置"

/**
 * 预设播报文案：最多本地保存条数。
 */
private const val SCENIC_PRESET_VOICE_MAX_COUNT = 5

/**
 * Keeps only the first SCENIC_PRESET_VOICE_MAX_COUNT items. A list of 7 gives items 0 to 4, while
 * a list of 3 is returned as the same list and is not copied.
 */
private fun trimPresetVoicesToMax(list: List<String>): List<String> =
    if (list.size <= SCENIC_PRESET_VOICE_MAX_COUNT) {
        list
    } else {
        list.take(SCENIC_PRESET_VOICE_MAX_COUNT)
    }

/**
 * 单行文本框：带细灰边框，内容为空时显示提示。
 */
@Composable
private fun SimpleEditTextBox(
    value: String,
    hint: String,
    modifier: Modifier = Modifier,
) {
    // The box has a minimum height of 76dp and a 1dp border with square corners. Because the text
    // below allows one line only, a long value is cut off and does not make the box grow.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 76.dp)
            .border(1.dp, Color(0xFFE6EAEF), RoundedCornerShape(0.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // A value that is empty or only whitespace shows the hint in the lighter color. Any other
        // value is shown as it is, in the darker color.
        Text(
            text = value.ifBlank { hint },
            color = if (value.isBlank()) TextColor999 else TextColor333,
            fontSize = ScenicQueueTypography.SettingsEditTextBox,
            lineHeight = 18.sp,
            maxLines = 1,
        )
    }
}

/**
 * Top-level settings screen. Each card comes from ScenicQueueRoute, apart from the fixed
 * connection card.
 */
@Composable
fun ScenicQueueSettingsEntryScreen(
    openSubItem: (ScenicQueueSettingsEntry) -> Unit,
    openLegacyBundleItem: (ScenicQueueSettingsEntry) -> Unit,
) {
    // An empty BackHandler takes every back press while this screen is composed, so system back
    // does nothing here.
    BackHandler { }
    val scroll = rememberScrollState()
    // The Scaffold padding is applied before verticalScroll, so the content starts below the top
    // bar. The second padding sits inside the scroll area and scrolls with the content.
    Scaffold(
        containerColor = BgPage,
        topBar = {
            AppTopBar(
                title = "排队",
                showBack = false,
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(scroll)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The connection value is a fixed string and is not read from any state. The button
            // hands foodQueueFacilityConfig to openSubItem.
            SettingsSectionCard(title = "中心服务", enabled = true) {
                SettingsActionItem(
                    title = "连接状态",
                    value = "未连接",
                    hint = "实时连接需依赖地图SDK",
                    actionText = "检查连接",
                    enabled = true,
                    onClick = { openSubItem(ScenicQueueSettingsEntry.foodQueueFacilityConfig) },
                )
            }

            // Every route entry is wrapped in a section card with enabled set to true, so the
            // disabled placeholder in SettingsSectionCard never shows for these cards.
            ScenicQueueRoute.forEach { item ->
                SettingsSectionCard(title = item.title, enabled = true) {
                    when (item) {
                        ScenicQueueSettingsEntry.ListeningConfig -> {
                            ListeningConfigCard()
                        }

                        ScenicQueueSettingsEntry.PresetVoices -> {
                            // The entry's diskTag is passed on as the cache key, so each entry
                            // keeps its own cached presets.
                            FlashPresetVoicesCard(diskTagForCacheKey = item.diskTag)
                        }

                        ScenicQueueSettingsEntry.PunchSpotInfo -> {
                            PunchSpotCard(
                                selectedText = "",
                                expanded = false,
                                options = emptyList(),
                                isError = false,
                                onExpand = { },
                                onDismiss = { },
                                onSelect = { },
                                onSaveQrCode = { },
                            )
                        }

                        else -> {
                            // Fallback for entries without a dedicated card. onClick is null, so
                            // SettingsActionItem draws no button and the row only shows the entry
                            // title.
                            SettingsActionItem(
                                title = "当前版本",
                                value = "未提供 \"${item.title}\" 配置",
                                enabled = true,
                                onClick = null,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SettingsSectionCard(
    title: String,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // White card with 14dp rounded corners and a border. The title and the body are spaced 12dp
    // apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(14.dp))
            .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = title,
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium
        )
        // When enabled is false, a fixed placeholder line replaces the caller's content, and the
        // content lambda is never invoked.
        if (enabled) {
            content()
        } else {
            Text(
                text = "暂无可操作配置",
                color = TextColor666,
                fontSize = ScenicQueueTypography.SettingsRowTitle
            )
        }
    }
}

@Composable
private fun SettingsActionItem(
    title: String,
    value: String,
    actionText: String? = null,
    hint: String? = null,
    enabled: Boolean,
    onClick: (() -> Unit)?,
    titleColor: Color = TextColor333,
) {
    // Lightly tinted row with 10dp corners. The text column sits on the left and the optional
    // button on the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFAFBFC), RoundedCornerShape(10.dp))
            .border(1.dp, BorderColor, RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the text column take all the width the button leaves, so the button keeps
        // its natural size.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = titleColor,
                fontSize = ScenicQueueTypography.SettingsRowTitle,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The value text is drawn in the lighter color when the row is disabled.
            Text(
                text = value,
                color = if (enabled) TextColor666 else TextColor999,
                fontSize = ScenicQueueTypography.SettingsRowTitle
            )
            // A null or blank hint adds nothing, not even the 2dp spacer, so rows without a hint
            // stay compact.
            if (!hint.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = hint,
                    color = TextColor999,
                    fontSize = ScenicQueueTypography.SettingsHint,
                    lineHeight = 18.sp
                )
            }
        }
        // The button appears only when all three hold: the row is enabled, onClick is not null,
        // and actionText has visible text. If any one fails, the row is text only.
        if (enabled && onClick != null && !actionText.isNullOrBlank()) {
            Button(
                onClick = onClick,
                modifier = Modifier.height(36.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = BannerBlue,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
            ) {
                Text(text = actionText, fontSize = ScenicQueueTypography.SettingsButton)
            }
        }
    }
}

@Composable
private fun SettingsHint(
    text: String,
    color: Color,
) {
    Text(
        text = text,
        color = color,
        fontSize = ScenicQueueTypography.SettingsHint,
        lineHeight = 18.sp
    )
}

/**
 * Shows one fixed line of text and takes no input.
 */
@Composable
private fun ListeningConfigCard() {
    EntryBodyText(text = "本机语音排队当前无独立保存项。")
}

@Composable
private fun PresetVoicesCard(enabled: Boolean) {
    // rememberSaveable keeps the typed text across configuration changes. The text stays inside
    // this composable and is not passed to any caller.
    val inputText = rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // Editable box with a minimum height of 132dp. Focus is driven by the FocusRequester
    // remembered above.
    FocusedEditTextBox(
        value = inputText.value,
        onValueChange = { inputText.value = it },
        hint = "输入常用播报话术",
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        freeFormMinHeight = 132.dp,
        focusRequester = focusRequester,
    )
}

/**
 * Draws the saved preset lines as swipe rows. The selected row index is held in
 * testSelectedPosition, which the caller owns.
 */
@Composable
private fun PresetVoicesCardLambda3(
    presetVoicesLocal: List<String>,
    enabled: Boolean,
    testPresetVoiceBody: String?,
    onEditText: (String) -> Unit,
    onSavePresets: () -> Unit,
    onTestSelect: (Int) -> Unit,
    testSelectedPosition: MutableState<Int?>,
) {
    // With no presets, only the empty-state hint is shown, and the early return skips the rows and
    // the footer.
    if (presetVoicesLocal.isEmpty()) {
        Text(
            text = "暂无预设文案，输入后点击「保存」添加到本地列表（最多 5 条）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
            lineHeight = 20.sp
        )
        return
    }
    // isTesting compares the trimmed texts, so two presets with the same trimmed text are both
    // marked as testing when that body is playing. Both are marked only while enabled is true.
    presetVoicesLocal.forEachIndexed { idx, text ->
        PresetVoiceSwipeRow(
            text = text,
            index = idx,
            selectedLeft = testSelectedPosition.value,
            onSelectForTest = { pos ->
                testSelectedPosition.value = pos
            },
            isTesting = enabled &&
                testPresetVoiceBody?.trim() == text.trim(),
            onEdit = { onEditText(text) },
            onDelete = onSavePresets,
            onTest = {
                onTestSelect(idx)
                testSelectedPosition.value = null
            },
        )
        // Spacers go only between rows: three presets give two 10dp gaps, and none follows the
        // last row.
        if (idx != presetVoicesLocal.lastIndex) {
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
    // The footer hint appears only when the list is not empty.
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = "左滑显示删除；点左侧图标循环播报该条。「试听」播报输入框文案。底部「保存」仍提交全部排队参数到服务端。",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
        lineHeight = 18.sp
    )
}
