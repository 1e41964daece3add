/*
 * Renders the scenic-queue settings page as a scrollable stack of sections, all driven by the
 * incoming ScenicQueueSettings value. The screen keeps no copy of those settings: each edit builds
 * a new object with copy and passes it to onSettingsChange, and the change appears only after the
 * caller passes the updated value back in. Local helpers inside the main composable keep related
 * fields consistent. Toggling business clears its day list, turning off the admin password also
 * blanks it, and picking a start or end time moves the other bound so the start stays before the
 * end. Destructive actions first open a confirmation dialog, each tracked by its own remembered
 * flag. The private composables below draw the info panel, the business status and hours card, and
 * the time buttons that show hours and minutes.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Uses a 24-hour, zero-padded pattern, so 9:05 becomes "09:05" and 21:30 stays "21:30"; seconds
 * are dropped. A new formatter is built on every call.
 */
private fun formatShortTime(date: LocalTime): String =
    date.format(DateTimeFormatter.ofPattern("HH:mm"))

/**
 * 景区取号设置页。
 */
@Composable
fun ScenicQueueSettingsScreen(
    date: LocalDate,
    settings: ScenicQueueSettings,
    onBack: () -> Unit,
    onClearDay: () -> Unit,
    onResetDefaults: () -> Unit,
    onSettingsChange: (ScenicQueueSettings) -> Unit,
    errorMessage: String? = null,
    /** 当天是否有码 / 是否有叫号记录。 */
    canClearDay: Boolean = false,
    hasCalledRecords: Boolean = false,
    onResetQueue: () -> Unit = {},
    onClearRecalled: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Compared with the device's current date on every recomposition. Together with canClearDay,
    // this decides whether the clear-day row in the danger section is enabled, so another day's
    // page can never start that action.
    val isToday = date == LocalDate.now()
    // Each of these flags shows one dialog, drawn after the main Box. remember keeps a flag across
    // recompositions but not across activity recreation, so an open dialog closes on rotation.
    var showClearDayConfirm by remember { mutableStateOf(false) }
    var showResetQueueConfirm by remember { mutableStateOf(false) }
    var showResetDefaultsConfirm by remember { mutableStateOf(false) }
    var showClearRecalledConfirm by remember { mutableStateOf(false) }
    StatusBarEffect()

    /** 无有效号段时关闭自动打印。 */
    fun hideAutoPrintForPackage(pkg: QueuePackage): QueuePackage =
        if (!hasSerialRange(pkg) && pkg.autoPrint) {
            // Turns autoPrint off only when hasSerialRange reports no range and autoPrint is
            // currently on. In every other case the same instance comes back, so untouched
            // packages pass through unchanged. The package cards receive this as a function
            // reference and apply it to their edits.
            pkg.copy(autoPrint = false)
        } else pkg

    // The callers pass the negation of the current enabled value, not the switch's argument, so
    // each call flips the setting.
    fun onBusinessEnabledChange(enabled: Boolean) {
        // days is reset to an empty list on every toggle, in both directions, so the selected days
        // do not survive turning business off and on again.
        val persisted = settings.copy(
            business = settings.business.copy(
                enabled = enabled,
                days = emptyList(),
            ),
        )
        // No saving happens here; the parent decides what to do with the new settings, and the
        // switch moves only once they come back.
        onSettingsChange(persisted)
    }

    // The switch's checked argument is ignored; the current adminPwdEnabled alone decides which
    // branch runs. While it is off, the password field below is disabled but still shows whatever
    // adminPwd holds.
    fun onAdminPwdRowClick() {
        if (settings.adminPwdEnabled) {
            // Disabling also clears the password, so turning the switch back on starts from an
            // empty field rather than restoring the old password.
            onSettingsChange(settings.copy(adminPwdEnabled = false, adminPwd = ""))
        } else {
            // Enabling leaves adminPwd untouched; after a disable through this path it is already
            // empty.
            onSettingsChange(settings.copy(adminPwdEnabled = true))
        }
    }

    // The Box stacks the background behind the content column, which is drawn later and so sits on
    // top.
    Box(modifier = modifier.fillMaxSize()) {
        LoginLikeBackground(maxHeightFraction = 0.2f)
        // imePadding lifts the content above the soft keyboard so the text fields being edited
        // stay visible. navigationBarsPadding keeps the bottom clear of the system bar, and the
        // horizontal padding is applied inside both insets.
        ScreenColumn(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp),
        ) {
            // The header sits outside the scrolling column, so the back action stays reachable
            // while the sections scroll.
            Header(title = "取号设置", onBack = onBack)
            // isNullOrBlank hides the error line for null, empty and whitespace-only messages
            // alike.
            if (!errorMessage.isNullOrBlank()) {
                Text(
                    errorMessage,
                    color = ScenicQueueTokens.Accent,
                    fontSize = ScenicQueueTypography.SettingsHint,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }
            // weight(1f), from ScreenColumn's scope, gives this column the height left under the
            // header and error line. verticalScroll needs that bounded height. The sections inside
            // also add packages: the new package is named after its position, so with two packages
            // the third is "套餐3", and autoPrint starts off.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            ) {
                // The date argument is passed on, but the panel's content does not change with it.
                ReadOnlyPanel(date)
                // The space separates the info panel from the first section.
                Spacer(Modifier.height(10.dp))

                // ① 营业时间 & 状态
                SettingsSection(
                    title = "营业时间 & 状态",
                    sectionFilled = true,
                    content = {
                        BusinessStatusTimeCard(
                            data = settings.business,
                            onEnabledChange = { onBusinessEnabledChange(!settings.business.enabled) },
                            onStartClick = {
                                qmaPickTime(
                                    title = "营业开始",
                                    seedHour = settings.business.startTime.hour,
                                    seedMinute = settings.business.startTime.minute,
                                ) { nh, nm ->
                                    val pickedStart = LocalTime.of(nh, nm)
                                    // The picked start is checked against the current end. At or
                                    // after the end, the end moves one hour later, except when the
                                    // start hour is 23, where plusHours would wrap past midnight,
                                    // so the end becomes 23:59 instead. Example: with the end at
                                    // 18:00, picking 19:30 gives an end of 20:30, and picking
                                    // 23:10 gives 23:59.
                                    val endTt = settings.business.endTime
                                    val endAfterClamp = if (pickedStart >= endTt) {
                                        if (pickedStart.hour >= 23) LocalTime.of(23, 59) else pickedStart.plusHours(1)
                                    } else {
                                        // null means the current end is already after the new
                                        // start and is kept as it is.
                                        null
                                    }
                                    // Both times are written in one copy and one callback, so the
                                    // caller never receives a start that is later than the end.
                                    onSettingsChange(
                                        settings.copy(
                                            business = settings.business.copy(
                                                startTime = pickedStart,
                                                endTime = endAfterClamp ?: endTt,
                                            ),
                                        ),
                                    )
                                }
                            },
                            onEndClick = {
                                qmaPickTime(
                                    title = "营业结束",
                                    seedHour = settings.business.endTime.hour,
                                    seedMinute = settings.business.endTime.minute,
                                ) { nh, nm ->
                                    val pickedEnd = LocalTime.of(nh, nm)
                                    // Mirrors the start picker. When the picked end is at or
                                    // before the start, the start moves one hour earlier, except
                                    // when the end hour is 0, where minusHours would wrap to the
                                    // previous evening, so the start becomes 00:00. Example: with
                                    // the start at 09:00, picking 08:15 gives a start of 07:15,
                                    // and picking 00:40 gives 00:00.
                                    val startTt = settings.business.startTime
                                    val startAfterClamp = if (pickedEnd <= startTt) {
                                        if (pickedEnd.hour < 1) LocalTime.of(0, 0) else pickedEnd.minusHours(1)
                                    } else {
                                        // null keeps the existing start when it already lies
                                        // before the new end.
                                        null
                                    }
                                    // As with the start picker, one callback carries both fields
                                    // so the pair stays ordered.
                                    onSettingsChange(
                                        settings.copy(
                                            business = settings.business.copy(
                                                endTime = pickedEnd,
                                                startTime = startAfterClamp ?: startTt,
                                            ),
                                        ),
                                    )
                                }
                            },
                        )
                    },
                )

                // ② 客服信息
                SettingsSection(
                    title = "客服信息",
                    sectionFilled = true,
                    content = {
                        QueueStyleSwitchRow(
                            label = "展示客服信息",
                            checked = settings.kfShow,
                            onCheckedChange = { onSettingsChange(settings.copy(kfShow = it)) },
                        )
                        QueueSettingsInsetDivider()
                        SettingsKeyValueTextField(
                            label = "客服微信",
                            value = settings.kfWechat,
                            onValueChange = { onSettingsChange(settings.copy(kfWechat = it)) },
                            enabled = settings.kfShow,
                        )
                        QueueSettingsInsetDivider()
                        SettingsKeyValueTextField(
                            label = "客服电话",
                            value = settings.kfPhone,
                            onValueChange = { onSettingsChange(settings.copy(kfPhone = it)) },
                            keyboardType = KeyboardType.Phone,
                            enabled = settings.kfShow,
                        )
                    },
                )

                // ③ 取号套餐
                SettingsSection(
                    title = "取号套餐",
                    count = settings.packages.size,
                    countSuffix = "个",
                    actionText = "新增一项",
                    enabled = true,
                    sectionFilled = true,
                    sectionActionLink = true,
                    showTrailingEdit = true,
                    onSectionAction = {
                        val idx = settings.packages.size
                        onSettingsChange(
                            settings.copy(
                                packages = settings.packages + QueuePackage(
                                    name = "套餐${idx + 1}",
                                    autoPrint = false,
                                    enabled = true,
                                ),
                            ),
                        )
                    },
                    content = {
                        QueueSettingsPackageCards(
                            settings = settings,
                            onSettingsChange = onSettingsChange,
                            hideAutoPrintForPackage = ::hideAutoPrintForPackage,
                        )
                    },
                )

                // ④ 是否需要身份证
                SettingsSection(
                    title = "是否需要身份证",
                    sectionFilled = true,
                    showTrailingEdit = true,
                    content = {
                        IdRequiredBlock(
                            idCardRequired = settings.idCardRequired,
                            onToggle = {
                                onSettingsChange(settings.copy(idCardRequired = !settings.idCardRequired))
                            },
                        )
                    },
                )

                // ⑤ 管理员登录
                SettingsSection(
                    title = "管理员登录",
                    sectionFilled = true,
                    content = {
                        QueueStyleSwitchRow(
                            label = "管理员密码登录",
                            checked = settings.adminPwdEnabled,
                            onCheckedChange = { _ -> onAdminPwdRowClick() },
                        )
                        QueueSettingsInsetDivider()
                        SettingsKeyValueTextField(
                            label = "管理员密码",
                            value = settings.adminPwd,
                            onValueChange = { onSettingsChange(settings.copy(adminPwd = it)) },
                            keyboardType = KeyboardType.Password,
                            enabled = settings.adminPwdEnabled,
                        )
                    },
                )

                // ⑥ 页面时间显示
                SettingsSection(
                    title = "页面时间显示",
                    hint = "开启后会在页面中显示实时时间，方便核对号源状态。",
                    sectionFilled = true,
                    showTrailingEdit = true,
                    content = {
                        QueueStyleSwitchRow(
                            label = "显示实时时间",
                            checked = settings.timeShow,
                            onCheckedChange = { onSettingsChange(settings.copy(timeShow = it)) },
                        )
                    },
                )

                // 危险区：清空当天 + 恢复默认
                SettingsSection(
                    title = "危险区",
                    hint = "谨慎操作：会影响所有人员管理界面。",
                    dangerStyle = true,
                    sectionFilled = true,
                    content = {
                        SettingsMenuNavRow(
                            label = "⚠️ 清空当天排队记录",
                            enabled = isToday && canClearDay,
                            onClick = { showClearDayConfirm = true },
                        )
                        QueueSettingsInsetDivider()
                        SettingsMenuNavRow(
                            label = "↺ 恢复默认设置",
                            enabled = true,
                            onClick = { showResetDefaultsConfirm = true },
                        )
                    },
                )

                // Trailing space so the last section does not sit flush against the bottom
                // padding.
                Spacer(Modifier.height(24.dp))
            }
        }
    }

    // Dialogs come after the main Box, so each one appears over the whole screen. Confirming calls
    // the caller's action first and then clears the flag. Dismissing only clears the flag.
    if (showClearDayConfirm) {
        // The message embeds the date through LocalDate's ISO toString, for example "2024-05-01"
        // style year-month-day text.
        QueueAppAlertDialog(
            onDismissRequest = { showClearDayConfirm = false },
            title = "确认清空",
            message = "确认清空 $date 的排队记录？",
            confirmText = "确认",
            dismissText = "取消",
            onConfirm = {
                onClearDay()
                showClearDayConfirm = false
            },
            onDismiss = { showClearDayConfirm = false },
        )
    }
    // Same confirm pattern for resetting the queue. The whole effect, clearing records and
    // restarting the numbering as the message describes, is left to onResetQueue.
    if (showResetQueueConfirm) {
        // The message uses \n to put the explanation on its own line.
        QueueAppAlertDialog(
            onDismissRequest = { showResetQueueConfirm = false },
            title = "确认重置",
            message = "确认重置排队号？\n今日所有排队记录将清空，号码从 001 重新开始计数。",
            confirmText = "确认",
            dismissText = "取消",
            onConfirm = {
                onResetQueue()
                showResetQueueConfirm = false
            },
            onDismiss = { showResetQueueConfirm = false },
        )
    }
    // The explanation in parentheses depends on hasCalledRecords. Confirming calls onClearRecalled
    // whichever text was shown.
    if (showClearRecalledConfirm) {
        // let only picks between the two explanation strings; the surrounding text stays the same.
        QueueAppAlertDialog(
            onDismissRequest = { showClearRecalledConfirm = false },
            title = "确认清除",
            message = "确认清除叫号记录（${hasCalledRecords.let { if (it) "将一并把游客端看过的叫号信息清除" else "当前无可清除的叫号约票码记录" }}）？",
            confirmText = "确认",
            dismissText = "取消",
            onConfirm = {
                onClearRecalled()
                showClearRecalledConfirm = false
            },
            onDismiss = { showClearRecalledConfirm = false },
        )
    }
    // Resetting defaults goes only through onResetDefaults. The new settings come back from the
    // caller, so the sections redraw once the parent passes them in.
    if (showResetDefaultsConfirm) {
        QueueAppAlertDialog(
            onDismissRequest = { showResetDefaultsConfirm = false },
            title = "重置默认设置",
            message = "此操作将恢复所有管理界面设置、营业周期和扫码界面为默认值，但不会删除每天已存储的排队记录。",
            confirmText = "确定重置",
            dismissText = "取消",
            onConfirm = {
                onResetDefaults()
                showResetDefaultsConfirm = false
            },
            onDismiss = { showResetDefaultsConfirm = false },
        )
    }
}

@Composable
private fun ReadOnlyPanel(@Suppress("unused") date: LocalDate) {
    // Only onPrimary is read from the theme; the other colours come from the scenic-queue tokens.
    val colors = MaterialTheme.colorScheme
    // 白底描边卡片：左侧蓝底「ℹ」图标，右侧「今天」标签。
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = ScenicQueueTokens.CardShape,
        color = ScenicQueueTokens.CardFill,
        border = BorderStroke(1.dp, ScenicQueueTokens.FieldBorder),
    ) {
        // Equal 12dp padding on all sides around the icon and the tag.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 28dp square clipped with the input shape, so the badge's corners match the input
            // fields. The glyph is centered inside it.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(ScenicQueueTokens.InputShape)
                    .background(ScenicQueueTokens.BannerBlue),
                contentAlignment = Alignment.Center,
            ) {
                // copy keeps PanelBody's other attributes and replaces only the colour and the
                // line height.
                Text(
                    text = "ℹ",
                    style = ScenicQueueTypography.PanelBody.copy(
                        color = colors.onPrimary,
                        lineHeight = 21.sp,
                    ),
                )
            }
            // An 8dp gap separates the icon badge from the tag.
            Spacer(Modifier.width(8.dp))
            // clip comes before background so the tag's fill follows the rounded input shape, and
            // the padding inside gives the text room within that fill.
            Text(
                text = "今天",
                style = ScenicQueueTypography.PanelTitle,
                modifier = Modifier
                    .clip(ScenicQueueTokens.InputShape)
                    .background(ScenicQueueTokens.FilterSelectedStart)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            )
        }
    }
}

/**
 * Unpacks BusinessSettings into separate values for the content composable. Only enabled and the
 * two times are passed on, so the card never shows the selected days.
 */
@Composable
private fun BusinessStatusTimeCard(
    data: BusinessSettings,
    onEnabledChange: () -> Unit,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
) {
    // The card itself holds no state; every click is handed straight to the callbacks from the
    // settings screen.
    businessStatusTimeCardContent(
        enabled = data.enabled,
        onEnabledChange = onEnabledChange,
        startTime = data.startTime,
        onStartClick = onStartClick,
        endTime = data.endTime,
        onEndClick = onEndClick,
    )
}

/**
 * Draws three parts from top to bottom: the status row with its switch, a divider, and the hours
 * row with two time buttons. A hint line closes the card.
 */
@Composable
private fun businessStatusTimeCardContent(
    enabled: Boolean,
    onEnabledChange: () -> Unit,
    startTime: LocalTime,
    onStartClick: () -> Unit,
    endTime: LocalTime,
    onEndClick: () -> Unit,
) {
    // The outer column stacks the status row, the divider and the hours block.
    Column(modifier = Modifier.fillMaxWidth()) {
        // SpaceBetween pushes the switch to the right edge, while the weighted text column takes
        // the rest of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets long hint text wrap instead of pushing the switch off the row.
            Column(modifier = Modifier.weight(1f)) {
                // Fixed title of the status row.
                Text(
                    text = "当前排队状态",
                    color = TextColor333,
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                    fontWeight = FontWeight.Medium,
                )
                // A small gap separates the title from its hint.
                Spacer(Modifier.height(4.dp))
                // The hint changes with enabled and describes what the current state means for
                // customers taking numbers.
                Text(
                    text = if (enabled) "开启后，顾客可在营业时间内扫码取号。" else "关闭后，将提示当前暂停排队，顾客不可继续取号。",
                    color = TextColor999,
                    fontSize = ScenicQueueTypography.SettingsHint,
                    lineHeight = 18.sp,
                )
            }
            // The Switch's new value is ignored: onEnabledChange takes no argument, and the screen
            // computes the flipped value itself.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 开启时白色滑块 + 蓝色轨道，关闭时浅灰轨道。
                Switch(
                    checked = enabled,
                    onCheckedChange = { onEnabledChange() },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = ScenicQueueTokens.BannerBlue,
                        uncheckedTrackColor = Color(0xFFCCCCCC),
                    ),
                )
            }
        }
        // The vertical padding spaces the divider evenly between the status row and the hours
        // title.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 14.dp),
            color = ScenicQueueTokens.CardOutline,
        )
        // Title of the business-hours block.
        Text(
            text = "营业时间",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
        // A gap before the two time buttons.
        Spacer(Modifier.height(10.dp))
        // The two buttons are separated by "至", with 12dp between each element.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both buttons use weight(1f), so they split the row's width equally around the
            // connector text.
            BusinessTimeButton(
                text = "开始",
                time = startTime,
                onClick = onStartClick,
                modifier = Modifier.weight(1f),
            )
            // The connector text takes only its natural width between the two buttons.
            Text(
                text = "至",
                color = TextColor666,
                fontSize = ScenicQueueTypography.SettingsRowTitle,
            )
            // Tapping this button opens the end-time picker through onEndClick.
            BusinessTimeButton(
                text = "结束",
                time = endTime,
                onClick = onEndClick,
                modifier = Modifier.weight(1f),
            )
        }
        // Spacing before the closing hint.
        Spacer(Modifier.height(8.dp))
        // Fixed explanation of how the hours are used.
        Text(
            text = "点击时间可选择小时和分钟，保存后用于判断当前是否可取号排队。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
            lineHeight = 18.sp,
        )
    }
}

/**
 * A fixed 46dp button with two stacked lines: the label above and the formatted time below.
 */
@Composable
private fun BusinessTimeButton(
    text: String,
    time: LocalTime,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tight 6dp vertical content padding, together with the explicit 14sp and 18sp line
    // heights, sets how much of the 46dp height the two text lines use.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(46.dp),
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.White,
        ),
        border = BorderStroke(1.dp, ScenicQueueTokens.FieldBorderMuted),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp),
    ) {
        // The column centers both lines horizontally inside the button.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The label line, in the smaller hint size and a lighter colour.
            Text(
                text = text,
                color = TextColor999,
                fontSize = ScenicQueueTypography.SettingsHint,
                lineHeight = 14.sp,
            )
            // The time is shown through formatShortTime, so 7:05 reads "07:05".
            Text(
                text = formatShortTime(time),
                color = TextColor333,
                fontSize = ScenicQueueTypography.SettingsRowTitle,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
            )
        }
    }
}
