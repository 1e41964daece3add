/*
 * Builds the scenic queue settings screen in Jetpack Compose. The route collects the view model's
 * flows, and a three-tab pager shows basic, notification and voice broadcast settings, each page
 * with its own scroll state. Every edit goes back to ScenicQueueSettingsViewModel through its
 * setters and toggles. Number fields check their text only when they lose focus and report their
 * key through reportOutOfRangeNumericPending; the red outlines come from the model's
 * highlightedInvalidFieldKeys. The tab row and the pager are kept in step through the model's tab
 * index and two launched effects, and the bottom bar clears focus before it calls save.
 */
@file:JvmName("ScenicQueueSettingsScreenKt")

package com.dalnovik.follow.ui.scenicqueue.view

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.dialog.TimePickDialog
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueuePunchSpotOption
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.utils.QueueTtsPhoneStatePermissionOnEnter
import com.hjq.toast.Toaster
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.roundToInt
import org.koin.compose.viewmodel.koinViewModel

/**
 * Red used for the error border and error cursor of the number field, the kilometre field and the
 * punch spot field when their key is flagged.
 */
val ScenicQueueValidationErrorOutline = Color(0xFFB3261E)

/**
 * Card with an advance-minutes field, a repeat-count field and four switches. Unlike
 * NumericUnitField, its two text fields parse on every keystroke. Text that is not an integer
 * reports its key with true and leaves the value unchanged. Any integer, including a negative one,
 * goes straight to the change callback and reports false. The field always shows the Int
 * parameter, so rejected text never stays on screen: the field keeps showing minutes.toString().
 */
@Composable
private fun AdvanceNotifyRulesCard(
    minutes: Int,
    notifyOnEnter: Boolean,
    notifyOnExit: Boolean,
    repeatCount: Int,
    sound: Boolean,
    vibrate: Boolean,
    onMinutesChange: (Int) -> Unit,
    onEnterChange: () -> Unit,
    onExitChange: () -> Unit,
    onRepeatChange: (Int) -> Unit,
    onSoundChange: () -> Unit,
    onVibrateChange: () -> Unit,
    onValidationChange: (String, Boolean) -> Unit,
    invalidFields: Set<String>
) {
    SettingsSectionCard("提前通知规则", true) {
        // Each numeric field reports its error state under its key; invalidFields holds the keys in error.
        OutlinedTextField(
            value = minutes.toString(),
            onValueChange = { raw ->
                val parsed = raw.toIntOrNull()
                onValidationChange("advanceMinutes", parsed == null)
                parsed?.let(onMinutesChange)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("提前通知分钟") },
            suffix = { Text("分钟") },
            singleLine = true,
            isError = "advanceMinutes" in invalidFields
        )
        Spacer(Modifier.height(12.dp))
        NotifySwitchRow(
            "进入景区后通知",
            notifyOnEnter,
            onEnterChange
        )
        NotifySwitchRow(
            "离开景区后通知",
            notifyOnExit,
            onExitChange
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = repeatCount.toString(),
            onValueChange = { raw ->
                val parsed = raw.toIntOrNull()
                onValidationChange("repeatCount", parsed == null)
                parsed?.let(onRepeatChange)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("重复播报次数") },
            singleLine = true,
            isError = "repeatCount" in invalidFields
        )
        Spacer(Modifier.height(12.dp))
        NotifySwitchRow(
            "是否声音播报",
            sound,
            onSoundChange
        )
        NotifySwitchRow(
            "是否震动提醒",
            vibrate,
            onVibrateChange
        )
    }
}

/**
 * Entry composable for the settings screen. It reads the model's flows, works out the punch spot
 * label and ties the model's tab index to the pager. It hosts a scaffold with the title bar, the
 * save bar and the pager. The business time dialog is composed after the scaffold, and only while
 * a picker target is set.
 */
@Composable
fun ScenicQueueSettingsRoute(
    navController: NavHostController,
    model: ScenicQueueSettingsViewModel = koinViewModel(),
) {
    val selectedPunchSpotId by model.selectedPunchSpotId.collectAsState()
    val selectedPunchSpotLabel by model.selectedPunchSpotLabel.collectAsState()
    val punchSpotOptions by model.punchSpotOptions.collectAsState()
    val businessStartTime by model.businessStartTime.collectAsState()
    val businessEndTime by model.businessEndTime.collectAsState()
    // Kept as a State object rather than a value because syncSettingsPager and SettingsPager read
    // it later. Reading .value on the next line also makes the route recompose when the model's
    // tab changes.
    val settingsTabIndexState = model.settingsTabIndex.collectAsState()
    val settingsTabIndexFromModel = settingsTabIndexState.value
    val focusManager = LocalFocusManager.current
    // The tab titles set the pager's page count. Their order must match the when branches in
    // ScenicQueueSettingsPage: 0 is basic, 1 is notification, and anything else is broadcast.
    val tabs = listOf("基础配置", "通知配置", "语音播报")
    val pageCount = tabs.size
    // Clamps the model's index to a valid page before it seeds the pager. With three tabs, 5
    // becomes 2 and -1 becomes 0.
    val tabIndex = settingsTabIndexFromModel.coerceIn(0, pageCount - 1)
    // rememberPagerState reads initialPage only when the state is first created. Later changes to
    // the model's tab must reach the pager through the effects below.
    val settingsPagerState =
        androidx.compose.foundation.pager.rememberPagerState(initialPage = tabIndex) { pageCount }
    // One scroll state per page, held above the pager. The pager keeps no off-screen pages, so
    // state remembered inside a page would be lost when the page is swiped away. These states
    // survive, and each page returns to its scroll position.
    val basicScrollState = rememberScrollState()
    val notificationScrollState = rememberScrollState()
    val broadcastScrollState = rememberScrollState()

    // Re-runs whenever the model's tab index changes. A tab click only calls setSettingsTabIndex,
    // so this effect is the only path by which the pager follows that click.
    LaunchedEffect(settingsTabIndexFromModel) {
        syncSettingsPager(settingsPagerState, pageCount, settingsTabIndexState)
    }
    // Re-runs each time the pager settles on a page, such as after a swipe, and passes the pager
    // and the model to syncSettledTab. Together with the effect above, this keeps the tab row and
    // the pager in step in both directions.
    LaunchedEffect(settingsPagerState.settledPage) {
        syncSettledTab(model, settingsPagerState)
    }

    // Option label first, then the stored label, then the raw id, then a placeholder prompt.
    val selectedPunchSpotDisplayLabel = remember(
        selectedPunchSpotId,
        selectedPunchSpotLabel,
        punchSpotOptions
    ) {
        // Example: take id "7" whose matching option has a blank label, with a blank stored label.
        // The result is "打卡点（ID 7）". A null or blank id with no usable labels falls through to the
        // prompt, because blank labels count as missing at every step.
        punchSpotOptions.firstOrNull { it.id == selectedPunchSpotId }?.label
            ?.ifBlank { null }
            ?: selectedPunchSpotLabel.ifBlank { null }
            ?: selectedPunchSpotId?.ifBlank { null }?.let { "打卡点（ID $it）" }
            ?: "请选择打卡点"
    }
    // Runs on first composition, then again whenever the selected id changes: the preset voices
    // are stored per punch spot.
    LaunchedEffect(selectedPunchSpotId) { refreshPresetVoices(model) }
    // Null means no time picker is shown. Setting "start" or "end" opens the dialog below for that
    // field.
    val businessTimePickerTarget = remember { mutableStateOf<String?>(null) }
    // Inside the pager lambda, each flow is collected with collectAsState and handed down as a
    // State, so a page reads only the values it shows when it composes. timePickerTarget is passed
    // as the mutable holder itself so page 0 can open the dialog below.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "设置",
                onBack = { model.navigateBack() },
                rightView = { SettingChangeLogButton(model) }
            )
        },
        bottomBar = { BottomSaveButtonBar(model, focusManager) },
        containerColor = ScenicQueueTokens.PageBackground
    ) { paddingValues ->
        SettingsPager(settingsPagerState, settingsTabIndexState, tabs, model, paddingValues) { page ->
            ScenicQueueSettingsPage(
                mainScrollState = basicScrollState,
                advanceScrollState = notificationScrollState,
                voiceScrollState = broadcastScrollState,
                punchSpotName = selectedPunchSpotDisplayLabel,
                viewModel = model,
                showPunchDropdown = model.showPunchDropdown.collectAsState(),
                punchSpotOptions = model.punchSpotOptions.collectAsState(),
                validationFields = model.highlightedInvalidFieldKeys.collectAsState(),
                businessOpen = model.businessOpen.collectAsState(),
                businessStartTime = model.businessStartTime.collectAsState(),
                businessEndTime = model.businessEndTime.collectAsState(),
                timePickerTarget = businessTimePickerTarget,
                queueDistanceMeter = model.queueDistanceMeter.collectAsState(),
                shootMinute = model.shootMinute.collectAsState(),
                shootSecond = model.shootSecond.collectAsState(),
                queueTakeLimit = model.queueTakeLimit.collectAsState(),
                missCallRequeueOffset = model.missCallRequeueOffset.collectAsState(),
                showStartShootingButton = model.showStartShootingButton.collectAsState(),
                autoCallAheadCount = model.autoCallAheadCount.collectAsState(),
                quickCallButtonEnabled = model.quickCallButtonEnabled.collectAsState(),
                prepareCallButtonEnabled = model.prepareCallButtonEnabled.collectAsState(),
                firstAheadCount = model.firstAheadCount.collectAsState(),
                firstSmsEnabled = model.firstSms.collectAsState(),
                firstPhoneEnabled = model.firstPhone.collectAsState(),
                secondAheadCount = model.secondAheadCount.collectAsState(),
                secondSmsEnabled = model.secondSms.collectAsState(),
                secondPhoneEnabled = model.secondPhone.collectAsState(),
                broadcastIntervalSec = model.broadcastIntervalSec.collectAsState(),
                countdownThresholdSec = model.countdownThresholdSec.collectAsState(),
                customTtsText = model.customTtsText.collectAsState(),
                customTtsPlaying = model.customTtsLooping.collectAsState(),
                useOfflineQueueTts = model.useOfflineQueueTts.collectAsState(),
                presetVoices = model.presetVoices.collectAsState(),
                presetVoiceText = model.ttsLoopAnchorText.collectAsState(),
                page = page,
            )
        }
    }
    QueueTtsPhoneStatePermissionOnEnter()
    // The dialog exists only while a target is set. Any target other than "start" is treated as
    // the end time, both for the initial time and for the setter called on confirm. Confirm and
    // dismiss both clear the target, which removes the dialog. Plain remember is used, so an open
    // picker is not restored after the activity is recreated.
    businessTimePickerTarget.value?.let { target ->
        TimePickDialog(
            initialTime = if (target == "start") {
                businessStartTime
            } else {
                businessEndTime
            },
            onConfirm = {
                if (target == "start") model.setBusinessStartTime(it) else model.setBusinessEndTime(it)
                businessTimePickerTarget.value = null
            },
            onDismiss = {
                businessTimePickerTarget.value = null
            }
        )
    }
}

/**
 * Builds one pager page from its index. Each parameter is a State or a callback, and the values
 * are read with .value here. Page 0 holds the basic cards, page 1 the advance notice thresholds,
 * and any other index the broadcast and voice cards. The key set in validationFields decides which
 * fields draw an error outline.
 */
@Composable
private fun PagerScope.ScenicQueueSettingsPage(
    mainScrollState: ScrollState,
    advanceScrollState: ScrollState,
    voiceScrollState: ScrollState,
    punchSpotName: String,
    viewModel: ScenicQueueSettingsViewModel,
    showPunchDropdown: State<Boolean>,
    punchSpotOptions: State<List<ScenicQueuePunchSpotOption>>,
    validationFields: State<Set<String>>,
    businessOpen: State<Boolean>,
    businessStartTime: State<LocalTime>,
    businessEndTime: State<LocalTime>,
    timePickerTarget: MutableState<String?>,
    queueDistanceMeter: State<Int>,
    shootMinute: State<Int>,
    shootSecond: State<Int>,
    queueTakeLimit: State<Int>,
    missCallRequeueOffset: State<Int>,
    showStartShootingButton: State<Boolean>,
    autoCallAheadCount: State<Int>,
    quickCallButtonEnabled: State<Boolean>,
    prepareCallButtonEnabled: State<Boolean>,
    firstAheadCount: State<Int>,
    firstSmsEnabled: State<Boolean>,
    firstPhoneEnabled: State<Boolean>,
    secondAheadCount: State<Int>,
    secondSmsEnabled: State<Boolean>,
    secondPhoneEnabled: State<Boolean>,
    broadcastIntervalSec: State<Int>,
    countdownThresholdSec: State<Int>,
    customTtsText: State<String>,
    customTtsPlaying: State<Boolean>,
    useOfflineQueueTts: State<Boolean>,
    presetVoices: State<List<String>>,
    presetVoiceText: State<String?>,
    page: Int,
) {
    // The number fields report whether their text is valid; the model keeps the invalid ones
    // (pending) and will not save while any is left.
    val onValidate = { key: String, valid: Boolean -> viewModel.reportOutOfRangeNumericPending(key, !valid) }
    // 分页内容：0 为提示和取票设置，1 为提前通知规则，其余为播报和语音。
    when (page) {
        // All three pages share this layout. verticalScroll comes before the padding, so the
        // padding scrolls with the content, and each page uses its own hoisted scroll state.
        0 -> Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(mainScrollState)
                .padding(horizontal = 16.dp)
                .padding(
                    top = 12.dp,
                    bottom = 8.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            TipCard()
            // Opening goes through requestOpenPunchSpotPicker, not through setting the dropdown
            // flag directly; dismissing sets the flag to false. The error outline reads the key
            // validation_field_punch_spot from the model's set.
            PunchSpotCard(
                selectedText = punchSpotName,
                expanded = showPunchDropdown.value,
                options = punchSpotOptions.value,
                isError = validationFields.value.contains("validation_field_punch_spot"),
                onExpand = viewModel::requestOpenPunchSpotPicker,
                onDismiss = { viewModel.setShowPunchDropdown(false) },
                onSelect = { viewModel.setPunchSpot(it.id, it.label) },
                onSaveQrCode = { viewModel.saveShootQueueQrCode() },
            )
            // Tapping a time slot only sets the route's picker target. The route then composes
            // TimePickDialog for that field.
            BusinessStatusTimeCard(
                enabled = businessOpen.value,
                startTime = businessStartTime.value,
                endTime = businessEndTime.value,
                onEnabledToggle = viewModel::toggleBusinessOpen,
                onStartTimeClick = { timePickerTarget.value = "start" },
                onEndTimeClick = { timePickerTarget.value = "end" },
            )

            // Passes reportOutOfRangeNumericPending directly instead of onValidate.
            // KmTwoDecimalUnitField reports true when its text is invalid, which already matches
            // the model's pending flag. NumericUnitField reports true when its text is valid, so
            // it needs the inversion inside onValidate.
            QueueDistanceKmCard(
                value = queueDistanceMeter.value,
                onValueChange = viewModel::setQueueDistanceMeter,
                fieldKey = "numeric_queue_distance_meter",
                onFieldChanged = viewModel::reportOutOfRangeNumericPending,
                errorKeys = validationFields.value,
            )

            ShootDurationCard(
                minuteValue = shootMinute.value,
                secondValue = shootSecond.value,
                onMinuteChange = viewModel::setShootMinute,
                onSecondChange = viewModel::setShootSecond,
                onEdit = onValidate,
                fieldKeys = validationFields.value,
            )

            QueueTakeLimitCard(
                value = queueTakeLimit.value,
                onValueChange = viewModel::setQueueTakeLimit,
                onFieldChanged = onValidate,
                errorKeys = validationFields.value,
            )

            // The parameter names differ from the other cards, but onOutlineClick receives the
            // same onValidate callback and outlineTargetRecord receives the same error key set.
            MissCallRequeueOffsetCard(
                draftMissOffset = missCallRequeueOffset.value,
                onMissOffsetChange = viewModel::setMissCallRequeueOffset,
                onOutlineClick = onValidate,
                outlineTargetRecord = validationFields.value,
            )

            // The named arguments select the second ShootingCallConfigCard overload. That overload
            // has no card of its own and emits its rows directly into this section card's column.
            SettingsSectionCard("拍摄配置") {
                ShootingCallConfigCard(
                    autoNotifyCurrent = showStartShootingButton.value,
                    onAutoNotifyCurrentChange = viewModel::toggleShowStartShootingButton,
                    autoCallAheadCount = autoCallAheadCount.value,
                    onAutoCallAheadCountChange = viewModel::setAutoCallAheadCount,
                    selectedNumericFieldKeys = validationFields.value,
                    onSelectNumericField = onValidate,
                )
            }

            // Both callbacks are model toggles, so each switch flips its flag directly.
            CallButtonConfigCard(
                callButtonEnabled = quickCallButtonEnabled.value,
                preDisplayButtonEnabled = prepareCallButtonEnabled.value,
                onOpenCallButtonConfig = viewModel::toggleQuickCallButtonEnabled,
                onOpenPreDisplayButtonConfig = viewModel::togglePrepareCallButtonEnabled,
            )
        }

        1 -> Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(advanceScrollState)
                .padding(horizontal = 16.dp)
                .padding(
                    top = 12.dp,
                    bottom = 8.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The section card shows the info icon. Its content lays out the two threshold groups
            // one after the other.
            SettingsSectionCard("提前通知规则", true) {
                AdvanceNotifyRulesCardContent(
                    firstAhead = firstAheadCount.value,
                    onFirstAheadChange = viewModel::setFirstAheadCount,
                    onFieldFocus = onValidate,
                    invalidKeys = validationFields.value,
                    smsFirst = firstSmsEnabled.value,
                    onSmsFirstToggle = viewModel::toggleFirstSms,
                    callFirst = firstPhoneEnabled.value,
                    onCallFirstToggle = viewModel::toggleFirstPhone,
                    secondAhead = secondAheadCount.value,
                    onSecondAheadChange = viewModel::setSecondAheadCount,
                    smsSecond = secondSmsEnabled.value,
                    onSmsSecondToggle = viewModel::toggleSecondSms,
                    callSecond = secondPhoneEnabled.value,
                    onCallSecondToggle = viewModel::toggleSecondPhone,
                )
            }
        }

        else -> Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(voiceScrollState)
                .padding(horizontal = 16.dp)
                .padding(
                    top = 12.dp,
                    bottom = 8.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The test button calls playBluetoothTestSound. Both fields report through onValidate,
            // like the page 0 fields.
            BroadcastCard(
                interval = broadcastIntervalSec.value,
                thresholdSec = countdownThresholdSec.value,
                onIntervalChange = viewModel::setBroadcastIntervalSec,
                onThresholdChange = viewModel::setCountdownThresholdSec,
                onTestClick = viewModel::playBluetoothTestSound,
                onFieldFocus = onValidate,
                invalidKeys = validationFields.value,
            )
            OfflineQueueTtsCard(
                checked = useOfflineQueueTts.value,
                onCheckedChange = viewModel::setUseOfflineQueueTts,
            )
            // The custom text card and the preset list both use customTtsLooping. CustomTtsCard
            // uses it to lock the text field and to label its button. PresetVoicesCard uses it to
            // mark the row whose text equals the loop anchor text.
            CustomTtsCard(
                customTtsText = customTtsText.value,
                isSpeaking = customTtsPlaying.value,
                onCustomTtsChange = viewModel::setCustomTtsText,
                onTryListen = viewModel::toggleCustomTtsPlayback,
                onRecord = viewModel::saveCurrentTextAsPresetVoiceLocal,
            )
            // orEmpty turns a null anchor text into a String that the per-row comparison can use.
            PresetVoicesCard(
                voices = presetVoices.value,
                nowPlayingText = presetVoiceText.value.orEmpty(),
                isPreviewing = customTtsPlaying.value,
                onPreviewVoice = viewModel::startPresetVoiceLoop,
                onTogglePreview = viewModel::toggleCustomTtsPlayback,
                onDeleteVoice = viewModel::deletePresetVoiceAt,
            )
        }
    }
}

/**
 * White outlined card with no elevation that frames every settings section. A blank title drops
 * the whole header row and its 14 dp gap, so the content starts at the top padding. The info icon
 * appears only with a title; it has no content description, so it is decorative.
 */
@Composable
private fun SettingsSectionCard(
    title: String,
    showInfoIcon: Boolean = false,
    content: @Composable () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusCard),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, ScenicQueueTokens.CardOutline),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            if (title.isNotBlank()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        fontSize = ScenicQueueTypography.SettingsSectionTitle,
                        fontWeight = FontWeight.SemiBold,
                        color = TextColor333
                    )
                    if (showInfoIcon) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            imageVector = Icons.Outlined.Info,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = TextColor999
                        )
                    }
                }
                Spacer(modifier = Modifier.height(14.dp))
            }
            content()
        }
    }
}

/**
 * Minutes (0 to 30) and seconds (0 to 59) are checked separately by their own NumericUnitField, so
 * 30 min 59 s is accepted. Each field reports under its own key and draws its own error outline.
 */
@Composable
private fun ShootDurationCard(
    minuteValue: Int,
    secondValue: Int,
    onMinuteChange: (Int) -> Unit,
    onSecondChange: (Int) -> Unit,
    onEdit: (String, Boolean) -> Unit,
    fieldKeys: Set<String>
) {
    SettingsSectionCard(title = "拍摄时长配置", showInfoIcon = true) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NumericUnitField(
                value = minuteValue,
                unit = "分钟",
                onValueChange = onMinuteChange,
                modifier = Modifier.weight(1f),
                minValue = 0,
                maxValue = 30,
                fieldName = "拍摄时长（分钟）",
                fieldKey = "numeric_shoot_minute",
                onValidate = onEdit,
                isError = fieldKeys.contains("numeric_shoot_minute")
            )
            NumericUnitField(
                value = secondValue,
                unit = "秒",
                onValueChange = onSecondChange,
                modifier = Modifier.weight(1f),
                minValue = 0,
                maxValue = 59,
                fieldName = "拍摄时长（秒）",
                fieldKey = "numeric_shoot_second",
                onValidate = onEdit,
                isError = fieldKeys.contains("numeric_shoot_second")
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "分钟：0～30，步进 1 分钟；秒：0～59。用于计算排队预计等待时间及通知节奏",
            fontSize = ScenicQueueTypography.SettingsHint,
            color = TextColor999
        )
    }
}

/**
 * Variant that takes an enabled flag and a click callback. The whole header row is clickable and
 * calls onClick, and the status line under it follows enabled. The group count field is composed
 * only while enabled is true, so its remembered text, focus and error flag are dropped when
 * enabled turns false. Its upper bound is Int.MAX_VALUE, so only negative text or text that
 * toIntOrNull cannot read fails.
 */
@Composable
private fun ShootingCallConfigCard(
    enabled: Boolean,
    callValue: Int,
    onClick: () -> Unit,
    onValueChange: (Int) -> Unit,
    onEdit: (String, Boolean) -> Unit,
    fieldKeys: Set<String>
) {
    SettingsSectionCard(title = "拍摄叫号配置", showInfoIcon = true) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text("提醒设备拍摄配置", fontSize = 14.sp, color = TextColor333)
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowRight,
                contentDescription = null,
                tint = TextColor999
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = if (enabled) "已开启提醒设备拍摄" else "已关闭提醒设备拍摄",
            fontSize = ScenicQueueTypography.SettingsHint,
            color = TextColor999
        )
        if (enabled) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("设置提前提醒人数", fontSize = 14.sp, color = TextColor333)
                Spacer(modifier = Modifier.width(12.dp))
                NumericUnitField(
                    value = callValue,
                    unit = "组",
                    onValueChange = onValueChange,
                    modifier = Modifier.widthIn(min = 160.dp),
                    minValue = 0,
                    maxValue = Int.MAX_VALUE,
                    fieldName = "提前提醒拍摄组数",
                    fieldKey = "call_value",
                    onValidate = onEdit,
                    isError = fieldKeys.contains("call_value")
                )
            }
        }
    }
}

/**
 * Rows of the shooting section. First comes a start-shooting-button switch whose hint text follows
 * the switch, then a divider, then the auto-call count field limited to 0 to 5. Entering 6 there
 * fails when the field loses focus, shows a toast and reports numeric_auto_call_ahead_count as
 * invalid.
 */
@Composable
private fun ShootingCallConfigCard(
    autoNotifyCurrent: Boolean,
    onAutoNotifyCurrentChange: () -> Unit,
    autoCallAheadCount: Int,
    onAutoCallAheadCountChange: (Int) -> Unit,
    selectedNumericFieldKeys: Set<String>,
    onSelectNumericField: (String, Boolean) -> Unit,
) {
    NotifySwitchRow(
        "显示“开始拍摄”按钮",
        autoNotifyCurrent,
        onAutoNotifyCurrentChange,
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = if (autoNotifyCurrent) "开启后，叫号后需要手动点击开始拍摄。" else "关闭后，叫号语音提示 3 次后自动开始拍摄。",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 14.dp),
        color = ScenicQueueTokens.CardOutline,
    )
    Text(
        text = "自动叫号后续几位",
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsRowTitle,
        fontWeight = FontWeight.Medium,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // fillMaxWidth(0.48f) makes the field just under half of the card's inner width. The same
    // fraction is used by the other single number fields.
    NumericUnitField(
        value = autoCallAheadCount,
        unit = "位",
        onValueChange = onAutoCallAheadCountChange,
        modifier = Modifier.fillMaxWidth(0.48f),
        minValue = 0,
        maxValue = 5,
        fieldName = "自动叫号后续几位",
        fieldKey = "numeric_auto_call_ahead_count",
        onValidate = onSelectNumericField,
        isError = selectedNumericFieldKeys.contains("numeric_auto_call_ahead_count"),
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = "范围 0～5 位；0 表示不播报后续叫号，设置大于 0 时开始拍摄后会继续播报后续排队号。",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
}

@Composable
private fun TipCard() {
    Card(
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusCard),
        colors = CardDefaults.cardColors(containerColor = ScenicQueueTokens.SettingsTipBannerBlue),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
    }
}

// Rounds to the nearest 10 m and prints kilometres with at most two decimals, dropping trailing zeros.
fun metersToKmTwoDecimalDisplay(meters: Int): String {
    // Zero and negative distances print as "0", which the hint under the distance field describes
    // as no limit.
    if (meters <= 0) return "0"
    // Adding 5 before integer division rounds half up to 10 m steps. The arithmetic is done in
    // Long, so Int.MAX_VALUE meters cannot overflow. The clamp caps the result at 999,999 steps,
    // which is 9999.99 km. Example: 1234 m gives 123, 1235 m gives 124, and 4 m gives 0.
    val tenths = ((meters + 5L) / 10L).toInt().coerceIn(0, 999_999)
    // km is the whole-kilometre part and frac the hundredths, so 123 splits into 1 and 23.
    val km = tenths / 100
    val frac = tenths % 100
    // Example: 2000 m gives 200 steps, frac 0, printed as "2".
    if (frac == 0) return "$km"
    // A multiple of ten drops the trailing zero. Example: 1500 m gives 150, frac 50, printed as
    // "1.5".
    if (frac % 10 == 0) return "$km.${frac / 10}"
    // A single-digit frac keeps its leading zero. Example: 1050 m gives 105, frac 5, printed as
    // "1.05"; 1234 m prints as "1.23".
    return "$km.${frac.toString().padStart(2, '0')}"
}

// Content of the advance notice rules card: two queue-ahead thresholds, each with its SMS and call switches.
@Composable
private fun AdvanceNotifyRulesCardContent(
    firstAhead: Int,
    onFirstAheadChange: (Int) -> Unit,
    onFieldFocus: (String, Boolean) -> Unit,
    invalidKeys: Set<String>,
    smsFirst: Boolean,
    onSmsFirstToggle: () -> Unit,
    callFirst: Boolean,
    onCallFirstToggle: () -> Unit,
    secondAhead: Int,
    onSecondAheadChange: (Int) -> Unit,
    smsSecond: Boolean,
    onSmsSecondToggle: () -> Unit,
    callSecond: Boolean,
    onCallSecondToggle: () -> Unit,
) {
    // Each group is a title, a hint, a 0 to 50 field and two switches. The two groups differ only
    // in their values, their callbacks and their keys, numeric_first_notice_ahead and
    // numeric_second_notice_ahead. Each field is validated on its own, and nothing here compares
    // the two thresholds.
    Text(
        "第一次通知阈值",
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsRowTitle,
        fontWeight = FontWeight.Medium,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        "示例：前方还有（下方数字）位时通知，范围 0～50 位",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
    Spacer(Modifier.height(10.dp))
    NumericUnitField(
        value = firstAhead,
        unit = "位",
        onValueChange = onFirstAheadChange,
        modifier = Modifier.fillMaxWidth(0.48f),
        minValue = 0,
        maxValue = 50,
        fieldName = "第一次提前通知阈值",
        fieldKey = "numeric_first_notice_ahead",
        onValidate = onFieldFocus,
        isError = "numeric_first_notice_ahead" in invalidKeys,
    )
    Spacer(Modifier.height(12.dp))
    NotifySwitchRow("短信通知", smsFirst, onSmsFirstToggle)
    NotifySwitchRow("电话通知(自动语音)", callFirst, onCallFirstToggle)
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 14.dp),
        color = ScenicQueueTokens.CardOutline,
    )
    Text(
        "第二次通知阈值",
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsRowTitle,
        fontWeight = FontWeight.Medium,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        "示例：前方还有（下方数字）位时通知，范围 0～50 位",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
    Spacer(Modifier.height(10.dp))
    NumericUnitField(
        value = secondAhead,
        unit = "位",
        onValueChange = onSecondAheadChange,
        modifier = Modifier.fillMaxWidth(0.48f),
        minValue = 0,
        maxValue = 50,
        fieldName = "第二次提前通知阈值",
        fieldKey = "numeric_second_notice_ahead",
        onValidate = onFieldFocus,
        isError = "numeric_second_notice_ahead" in invalidKeys,
    )
    Spacer(Modifier.height(12.dp))
    NotifySwitchRow("短信通知", smsSecond, onSmsSecondToggle)
    NotifySwitchRow("电话通知(自动语音)", callSecond, onCallSecondToggle)
}

/**
 * Countdown broadcast section with an interval field limited to 40 to 60 seconds and a countdown
 * threshold field limited to 10 to 30 seconds, each under its own key. Below them is a full-width
 * button that plays the test sound. Example: an interval of 35 fails on blur and toasts the range
 * 40～60, and the model value stays as it was.
 */
@Composable
private fun BroadcastCard(
    interval: Int,
    thresholdSec: Int,
    onIntervalChange: (Int) -> Unit,
    onThresholdChange: (Int) -> Unit,
    onTestClick: () -> Unit,
    onFieldFocus: (String, Boolean) -> Unit,
    invalidKeys: Set<String>,
) {
    SettingsSectionCard("倒计时播报配置", true) {
        Text(
            "播报间隔时间",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "例如每隔若干秒播报一次剩余时间。合法范围 40～60 秒（从开拍起按间隔对齐播报）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
        Spacer(Modifier.height(8.dp))
        NumericUnitField(
            value = interval,
            unit = "秒",
            onValueChange = onIntervalChange,
            modifier = Modifier.fillMaxWidth(0.55f),
            minValue = 40,
            maxValue = 60,
            fieldName = "播报间隔时间",
            fieldKey = "numeric_broadcast_interval_sec",
            onValidate = onFieldFocus,
            isError = "numeric_broadcast_interval_sec" in invalidKeys,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            "进入读秒倒计时阈值",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "例如剩余 10 秒起开始逐秒播报。合法范围 10～30 秒（与播报间隔独立）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
        Spacer(Modifier.height(8.dp))
        NumericUnitField(
            value = thresholdSec,
            unit = "秒",
            onValueChange = onThresholdChange,
            modifier = Modifier.fillMaxWidth(0.55f),
            minValue = 10,
            maxValue = 30,
            fieldName = "进入读秒倒计时阈值",
            fieldKey = "numeric_countdown_readable_threshold_sec",
            onValidate = onFieldFocus,
            isError = "numeric_countdown_readable_threshold_sec" in invalidKeys,
        )
        Spacer(Modifier.height(18.dp))
        Text(
            "测试蓝牙音响",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(10.dp))
        Button(
            onClick = onTestClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
            colors = ButtonDefaults.buttonColors(
                containerColor = ScenicQueueTokens.BannerBlue,
            ),
        ) {
            Text("播放测试音", fontSize = ScenicQueueTypography.SettingsRowTitle)
        }
    }
}

/**
 * A switch plus two time slots. The times are formatted as 24-hour HH:mm, so 9:05 shows as 09:05.
 * Tapping a slot only calls its click callback; the picking happens in the route's dialog.
 */
@Composable
private fun BusinessStatusTimeCard(
    enabled: Boolean,
    startTime: LocalTime,
    endTime: LocalTime,
    onEnabledToggle: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit,
) {
    SettingsSectionCard("排队状态与时间", true) {
        NotifySwitchRow("是否启用排队通知", enabled, onEnabledToggle)
        Spacer(Modifier.height(10.dp))
        SettingsSpinnerRow(
            title = "开始时间",
            slotLabel = startTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            slotWidth = 122.dp,
            onClick = onStartTimeClick,
        )
        Spacer(Modifier.height(10.dp))
        SettingsSpinnerRow(
            title = "结束时间",
            slotLabel = endTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            slotWidth = 122.dp,
            onClick = onEndTimeClick,
        )
    }
}

/**
 * Distance field edited in kilometres with two decimals, backed by a value in meters.
 * @param isError true draws the validation error outline.
 */
@Composable
private fun KmTwoDecimalUnitField(
    valueMeters: Int,
    onValueMetersChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    outlineRecordKey: String,
    onOutlineClick: (String, Boolean) -> Unit,
    isError: Boolean = false,
) {
    // textStr holds what the user types. It is seeded from the meter value shown in kilometres and
    // is parsed only on blur.
    var textStr by remember { mutableStateOf(metersToKmTwoDecimalDisplay(valueMeters)) }
    var isFocused by remember { mutableStateOf(false) }
    // Set to true on each blur and back to false by the effect below. As an effect key, each such
    // change starts another re-sync run.
    var pendingSync by remember { mutableStateOf(false) }

    // Re-sync the shown text from the meter value while the field is not being edited.
    LaunchedEffect(valueMeters, isFocused, pendingSync) {
        // The effect rewrites the text whenever the field is unfocused, so rejected text does not
        // stay: after a failed blur, the last accepted value is shown again while the error
        // outline stays. An accepted entry is rewritten from the new meter value, so "1.234" ends
        // up as "1.23".
        if (!isFocused) {
            textStr = metersToKmTwoDecimalDisplay(valueMeters)
            pendingSync = false
        }
    }

    // onFocusChanged also fires for the initial unfocused state. wasFocused is false at that
    // point, so validation runs only on a real change from focused to unfocused.
    val focusModifier = modifier.onFocusChanged { state ->
        val wasFocused = isFocused
        isFocused = state.isFocused
        if (!state.isFocused && wasFocused) {
            // The text is read as kilometres and rounded to whole meters. " 1.5 " trims to 1.5 and
            // gives 1500, and "0.0004" gives 0. Blank or non-numeric text gives null.
            val meters = textStr.trim().toDoubleOrNull()?.let { (it * 1000).roundToInt() }
            // Example: "9999.99" gives 9,999,990 m and passes, while "9999.995" gives 9,999,995 m
            // and is rejected.
            if (meters == null || meters < 0 || meters > 9_999_990) {
                // Unparseable text, or a distance outside 0 to 9999.99 km, marks this field's key
                // as an error outline and keeps the old meter value.
                onOutlineClick(outlineRecordKey, true)
            } else {
                // Clears the key's error state first, then calls the change callback only when the
                // meter count actually differs from the current value.
                onOutlineClick(outlineRecordKey, false)
                if (meters != valueMeters) {
                    onValueMetersChange(meters)
                }
            }
            pendingSync = true
        }
    }

    val styleFive = TextStyle(
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsNumericBody,
        fontWeight = FontWeight.Medium,
    )
    // A decimal keyboard lets the point be typed. The text itself is not filtered while typing.
    val kbdDecimal = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    // The border colours follow isError directly, so the outline is red whether or not the field
    // is focused.
    OutlinedTextField(
        value = textStr,
        onValueChange = {
            textStr = it
        },
        modifier = focusModifier,
        enabled = true,
        readOnly = false,
        textStyle = styleFive,
        trailingIcon = { Text("km", color = TextColor999, fontSize = ScenicQueueTypography.SettingsHint) },
        isError = isError,
        keyboardOptions = kbdDecimal,
        singleLine = true,
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.BannerBlue,
            unfocusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.FieldBorderMuted,
            cursorColor = ScenicQueueTokens.BannerBlue,
            errorCursorColor = ScenicQueueValidationErrorOutline,
            errorBorderColor = ScenicQueueValidationErrorOutline,
        ),
    )
}

/**
 * The positional arguments follow NumericUnitField's declared order: value, unit, change callback,
 * modifier, min 1, max 9999, name, key, validation callback, error flag. Reordering that
 * function's parameters would change what this call passes. Because min is 1, entering 0 is
 * rejected on blur.
 */
@Composable
private fun MissCallRequeueOffsetCard(
    draftMissOffset: Int,
    onMissOffsetChange: (Int) -> Unit,
    onOutlineClick: (String, Boolean) -> Unit,
    outlineTargetRecord: Set<String>,
) {
    val key = "numeric_miss_call_requeue_offset"
    SettingsSectionCard("过号顺延", true) {
        NumericUnitField(
            draftMissOffset,
            "位",
            onMissOffsetChange,
            Modifier.fillMaxWidth(0.48f),
            1,
            9999,
            "过号顺延",
            key,
            onOutlineClick,
            outlineTargetRecord.contains(key),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "过号后重排队时，相对于当前队首顺延的位数；默认 1，保存后排队管理页生效。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
    }
}

/**
 * The switch ignores the Boolean it receives and calls onToggle, so the shown state comes only
 * from checked. If the owner does not flip its flag, the switch does not move. Only the switch is
 * tappable, not the title.
 */
@Composable
private fun NotifySwitchRow(
    title: String,
    checked: Boolean,
    onToggle: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
        )
        Switch(
            checked = checked,
            onCheckedChange = { onToggle() },
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = ScenicQueueTokens.BannerBlue,
                uncheckedTrackColor = Color(0xFFCCCCCC),
            ),
        )
    }
}

/**
 * 带量纲后缀（[unit]）的数值输入框。
 *
 * - 编辑过程中只更新显示文本，失焦时才解析并校验区间 [minValue]～[maxValue]。
 * - 合法时归一显示文本、通过 [onValueChange] 下发新值，并以 [onValidate] 回报校验通过；
 *   非法时保留输入文本、土司提示并回报校验失败。
 * - [isError] 控制错误描边；[fieldName] 为空时提示文案回落为「该字段」。
 */
@Composable
private fun NumericUnitField(
    value: Int,
    unit: String,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    minValue: Int = 0,
    maxValue: Int = 99999,
    fieldName: String = "",
    fieldKey: String,
    onValidate: (fieldKey: String, isValid: Boolean) -> Unit,
    isError: Boolean = false,
) {
    // The toast names the field and its range. Example: fieldName "拍摄时长（分钟）" with 0 and 30 gives
    // "拍摄时长（分钟）须在 0～30".
    fun toastRangeInvalid() {
        Toaster.show(
            "${fieldName.ifBlank {"该字段"}}须在 $minValue～$maxValue"
        )
    }

    // fieldTextState：输入框当前显示的字符串
    // hasFocusState：输入框当前是否聚焦
    // rangeInvalidState：最近一次失焦校验是否失败（失败时保留用户输入，不被外部 value 覆盖）
    val fieldTextState = remember { mutableStateOf(value.toString()) }
    val hasFocusState = remember { mutableStateOf(false) }
    val rangeInvalidState = remember { mutableStateOf(false) }
    // Re-runs when the outside value, the focus flag or the invalid flag changes. Each run hands
    // the three states to syncNumericUnitText, together with the text holder it writes into.
    LaunchedEffect(value, hasFocusState.value, rangeInvalidState.value) {
        syncNumericUnitText(value, hasFocusState, rangeInvalidState, fieldTextState)
    }

    // 失焦时解析并校验输入；获焦时清除上次的校验失败标记。
    val baseModifier = modifier.onFocusChanged { state ->
        if (state.isFocused) {
            // Gaining focus clears the invalid flag, which also changes a key of the effect above.
            hasFocusState.value = true
            rangeInvalidState.value = false
        } else if (hasFocusState.value) {
            hasFocusState.value = false
            // toIntOrNull rejects blank text, decimals and numbers beyond the Int range, so "" and
            // "1.5" are invalid. "-3" parses but fails a minValue of 0.
            val parsed = fieldTextState.value.toIntOrNull()
            if (parsed == null || parsed < minValue || parsed > maxValue) {
                rangeInvalidState.value = true
                toastRangeInvalid()
                onValidate(fieldKey, false)
            } else {
                rangeInvalidState.value = false
                // Normalises the text; for example, "007" becomes "7".
                fieldTextState.value = parsed.toString()
                // The change callback fires only for a new number. Validity, however, is reported
                // on every good blur, so a key flagged earlier is cleared.
                if (parsed != value) {
                    onValueChange(parsed)
                }
                onValidate(fieldKey, true)
            }
        }
    }

    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        cursorColor = ScenicQueueTokens.BannerBlue,
        errorCursorColor = ScenicQueueValidationErrorOutline,
        focusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.BannerBlue,
        unfocusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.FieldBorderMuted,
        errorBorderColor = ScenicQueueValidationErrorOutline,
    )

    // The keyboard is numeric, but the text is not filtered, so anything typed is held until blur.
    OutlinedTextField(
        value = fieldTextState.value,
        onValueChange = {
                text -> fieldTextState.value = text
        },
        singleLine = true,
        textStyle = TextStyle(
            fontSize = ScenicQueueTypography.SettingsNumericBody,
            fontWeight = FontWeight.Medium,
            color = TextColor333,
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
        colors = fieldColors,
        isError = isError,
        modifier = baseModifier,
        trailingIcon = {
            Text(
                text = unit,
                fontSize = ScenicQueueTypography.SettingsInputSuffix,
                color = TextColor666,
            )
        },
    )
}

/**
 * Unlike NotifySwitchRow, this switch passes the new Boolean straight to the callback instead of
 * asking for a toggle.
 */
@Composable
private fun OfflineQueueTtsCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    SettingsSectionCard("排队语音合成") {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "使用离线语音合成",
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                    fontWeight = FontWeight.Medium,
                    color = TextColor333,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "开启后叫号与拍摄播报优先使用本地离线引擎（弱网更可用的标准版音色）；" +
                        "关闭则使用云端在线合成。",
                    fontSize = ScenicQueueTypography.SettingsFieldLabel,
                    lineHeight = 18.sp,
                    color = TextColor666,
                )
            }
            Spacer(Modifier.width(12.dp))
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = ScenicQueueTokens.BannerBlue,
                ),
            )
        }
    }
}

/**
 * A saved voice row that slides left to uncover a red delete area. offsetX is the horizontal shift
 * in pixels: 0 when closed, and minus the 80 dp action width when open. The parent owns the index
 * of the open row. This row reports opening or closing through onSwipeOpenSlotChange, and it
 * animates itself closed when the parent names another slot.
 */
@Composable
private fun PresetVoiceSwipeRow(
    text: String,
    index: Int,
    swipeOpenSlot: Int?,
    onSwipeOpenSlotChange: (Int?) -> Unit,
    isPlaying: Boolean,
    onTogglePause: () -> Unit,
    onPlay: () -> Unit,
    onDelete: () -> Unit,
) {
    val density = LocalDensity.current
    // At density 3 this is 240 px. Both the drag clamp and the open position use it.
    val actionWidthPx = with(density) { 80.dp.toPx() }
    val offsetX = remember { mutableFloatStateOf(0f) }
    // Keyed on the open slot, so each change cancels any close animation still running and starts
    // a new check.
    LaunchedEffect(swipeOpenSlot) {
        // Slide this row closed once another slot (or none) is the open one.
        if (swipeOpenSlot == index) return@LaunchedEffect
        val target = 0f
        val start = offsetX.floatValue
        // A row already within half a pixel of closed snaps to 0 without animating.
        if (abs(target - start) < 0.5f) {
            offsetX.floatValue = target
            return@LaunchedEffect
        }
        val duration = 180
        // The times come from frame callbacks, so the animation moves one frame at a time and
        // stops when the effect is cancelled.
        val startTime = withFrameMillis { it }
        while (true) {
            val now = withFrameMillis { it }
            val t = ((now - startTime).toFloat() / duration).coerceIn(0f, 1f)
            // Cubic ease-out: t of 0.5 gives 0.875. Starting from an open offset of -240 px,
            // halfway through the 180 ms the row is at -240 + 240 × 0.875 = -30 px.
            val eased = 1f - (1f - t).let { inv -> inv * inv * inv }
            offsetX.floatValue = start + (target - start) * eased
            // The last frame sets exactly 0, so rounding never leaves the row partly open.
            if (t >= 1f) {
                offsetX.floatValue = target
                break
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ScenicQueueTokens.RadiusInput)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Red layer behind the row, filling the Box. Its delete button at the right end shows once
        // the foreground slides left.
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .matchParentSize()
                .background(Color(0xFFE53935)),
        ) {
            // Deleting closes the row at once without animation, clears the open slot and then
            // calls onDelete.
            TextButton(
                onClick = {
                    offsetX.floatValue = 0f
                    onSwipeOpenSlotChange(null)
                    onDelete()
                },
                modifier = Modifier
                    .padding(end = 8.dp),
            ) {
                Spacer(modifier = Modifier.size(72.dp, 40.dp))
            }
        }
        // The foreground row is shifted by offsetX. The offset lambda reads the state at placement
        // time, so a drag moves the row without recomposing it. The white background hides the red
        // layer while the row is closed.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(offsetX.floatValue.roundToInt(), 0) }
                .background(Color.White)
                .border(
                    BorderStroke(1.dp, ScenicQueueTokens.CardOutline),
                    RoundedCornerShape(ScenicQueueTokens.RadiusInput),
                ).padding(horizontal = 0.dp, vertical = 4.dp),
        ) {
            // Play and stop share one button. While this row is playing, it calls onTogglePause;
            // otherwise onPlay starts this row's text.
            IconButton(
                onClick = {
                    if (isPlaying) onTogglePause() else onPlay()
                },
                modifier = Modifier,
            ) {
                Icon(
                    imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (isPlaying) "停止" else "播放",
                    tint = ScenicQueueTokens.BannerBlue,
                )
            }
            // The gesture is attached only to the text area, so a press on the play button does
            // not move the row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pointerInput(actionWidthPx, index) {
                        // A horizontal drag reveals the delete action; on release the row snaps open or closed.
                        awaitEachGesture {
                            // requireUnconsumed = false lets a swipe start even when the down
                            // event was already consumed. The down is then consumed here.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            val baseOffset = offsetX.floatValue
                            var totalDx = 0f
                            var released = false
                            var canceled = false
                            down.consume()

                            do {
                                // Only the first pointer is tracked. If it disappears from an
                                // event, the loop ends with neither flag set and the row returns
                                // to where it started.
                                val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                                if (change.changedToUpIgnoreConsumed()) {
                                    released = true
                                    break
                                }
                                // Another handler consuming the change cancels the swipe.
                                if (change.isConsumed) {
                                    canceled = true
                                    break
                                }

                                val drag = change.positionChange().x
                                totalDx += drag
                                // The clamp keeps the row between closed and fully open. Dragging
                                // right from closed stays at 0, and dragging 300 px left with a
                                // 240 px width stops at -240.
                                val newOffset = (baseOffset + totalDx).coerceIn(-actionWidthPx, 0f)
                                offsetX.floatValue = newOffset
                                change.consume()
                            } while (true)

                            // A cancelled or lost gesture restores the offset from before the
                            // drag.
                            if (canceled || !released) {
                                offsetX.floatValue = baseOffset
                                return@awaitEachGesture
                            }

                            val distance = offsetX.floatValue
                            // Past 35 % of the action width the row opens; otherwise it closes.
                            // With 240 px the limit is -84 px: releasing at -100 opens to -240 and
                            // reports this index, while releasing at -50 closes and reports null.
                            // A plain tap on a closed row also reports null, which closes any
                            // other open row.
                            val shouldOpen = distance < (-actionWidthPx * 0.35f)
                            offsetX.floatValue = if (shouldOpen) -actionWidthPx else 0f
                            onSwipeOpenSlotChange(if (shouldOpen) index else null)
                        }
                    }
                    .padding(end = 12.dp),
            ) {
                Text(
                    text = text,
                    color = TextColor333,
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                    lineHeight = 20.sp,
                    maxLines = 3,
                )
            }
        }
    }
}

/**
 * Lists the saved voices as swipe rows that share one open-row index, so opening a row slides the
 * previously open one closed. The title shows the count out of 5. A row shows as playing only when
 * preview is on and its text equals nowPlayingText.
 */
@Composable
private fun PresetVoicesCard(
    voices: List<String>,
    nowPlayingText: String,
    isPreviewing: Boolean,
    onPreviewVoice: (String) -> Unit,
    onTogglePreview: () -> Unit,
    onDeleteVoice: (Int) -> Unit,
) {
    // Plain remember, so the open row is forgotten whenever the card leaves composition, for
    // example when the pager drops the voice page.
    val swipeOpenSlot = remember { mutableStateOf<Int?>(null) }
    SettingsSectionCard("已保存的语音(${voices.size}/5)") {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
            // Rows are placed by position without keys, so remembered row state such as offsetX
            // belongs to a position. After a delete, the rows below move up into the previous
            // positions' state; the deleted row had been reset to 0 and the slot cleared just
            // before.
            voices.forEachIndexed { index, text ->
                PresetVoiceSwipeRow(
                    text = text,
                    index = index,
                    swipeOpenSlot = swipeOpenSlot.value,
                    onSwipeOpenSlotChange = { swipeOpenSlot.value = it },
                    isPlaying = isPreviewing && nowPlayingText == text,
                    onTogglePause = onTogglePreview,
                    onPlay = { onPreviewVoice(text) },
                    onDelete = {
                        swipeOpenSlot.value = null
                        onDeleteVoice(index)
                    },
                )
            }
        }
    }
}

/**
 * Wraps the punch spot content in a section card and forwards the arguments in the order
 * PunchSpotCardContent declares them.
 */
@Composable
private fun PunchSpotCard(
    selectedText: String,
    expanded: Boolean,
    options: List<ScenicQueuePunchSpotOption>,
    isError: Boolean,
    onExpand: () -> Unit,
    onDismiss: () -> Unit,
    onSelect: (ScenicQueuePunchSpotOption) -> Unit,
    onSaveQrCode: () -> Unit,
) {
    SettingsSectionCard("打卡点信息") {
        PunchSpotCardContent(
            isError,
            selectedText,
            onExpand,
            expanded,
            onDismiss,
            options,
            onSelect,
            onSaveQrCode,
        )
    }
}

/**
 * A read-only field shows the selected label, with a transparent clickable overlay that calls
 * onExpand and the dropdown anchored to the same box. Below it is the row that saves the QR code.
 * The field never accepts input, so its onValueChange does nothing and the shown text comes only
 * from selectedText.
 */
@Composable
private fun PunchSpotCardContent(
    isError: Boolean,
    selectedText: String,
    onExpand: () -> Unit,
    expanded: Boolean,
    onDismiss: () -> Unit,
    options: List<ScenicQueuePunchSpotOption>,
    onSelect: (ScenicQueuePunchSpotOption) -> Unit,
    onSaveQrCode: () -> Unit,
) {
    Text(
        text = "选择打卡点",
        color = TextColor666,
        fontSize = ScenicQueueTypography.SettingsFieldLabel
    )
    Spacer(modifier = Modifier.height(8.dp))
    Box(modifier = Modifier.fillMaxWidth()) {
        // The error state turns both the focused and the unfocused border red, in addition to the
        // field's own error colours.
        val focusedBorder = if (!isError) ScenicQueueTokens.BannerBlue else ScenicQueueValidationErrorOutline
        val unfocusedBorder = if (!isError) ScenicQueueTokens.FieldBorderMuted else ScenicQueueValidationErrorOutline
        OutlinedTextField(
            value = selectedText,
            onValueChange = { },
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            textStyle = TextStyle(
                color = TextColor333,
                fontSize = ScenicQueueTypography.SettingsRowTitle,
                fontWeight = FontWeight.Normal,
            ),
            trailingIcon = {
            },
            shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
            isError = isError,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                cursorColor = ScenicQueueTokens.BannerBlue,
                errorCursorColor = ScenicQueueValidationErrorOutline,
                focusedBorderColor = focusedBorder,
                unfocusedBorderColor = unfocusedBorder,
                disabledBorderColor = ScenicQueueTokens.FieldBorderMuted,
                errorBorderColor = ScenicQueueValidationErrorOutline,
            )
        )
        // Transparent overlay so a tap anywhere on the read-only field opens the menu
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    onClick = onExpand,
                ),
        )
        // The menu is anchored to this Box, so it opens under the field. Its visibility comes only
        // from expanded. Selecting an item only calls onSelect, and dismissing only calls
        // onDismiss.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier.fillMaxWidth(0.9f),
        ) {
            punchSpotDropdownMenuContent(options, onSelect)
        }
    }
    Spacer(modifier = Modifier.height(14.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "点击保存打卡点排队二维码",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            modifier = Modifier.weight(1f)
        )
        Button(
            onClick = onSaveQrCode,
            modifier = Modifier.height(40.dp),
            shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
            colors = ButtonDefaults.buttonColors(
                containerColor = ScenicQueueTokens.BannerBlue,
            ),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        ) { Text("保存", fontSize = ScenicQueueTypography.SettingsRowTitle) }
    }
}

/** Dropdown menu items of the punch spot card: one item per option. */
@Composable
private fun ColumnScope.punchSpotDropdownMenuContent(
    options: List<ScenicQueuePunchSpotOption>,
    onSelect: (ScenicQueuePunchSpotOption) -> Unit,
) {
    // An empty options list gives an open menu with no items.
    options.forEach { option ->
        DropdownMenuItem(
            text = {
                Text(
                    text = option.label,
                    color = TextColor333,
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                )
            },
            onClick = { onSelect(option) },
        )
    }
}

/**
 * The kilometre field stores meters, so the hint's range of 0 to 9999.99 km matches the field's
 * limit of 0 to 9,999,990 m.
 */
@Composable
private fun QueueDistanceKmCard(
    value: Int,
    onValueChange: (Int) -> Unit,
    fieldKey: String,
    onFieldChanged: (String, Boolean) -> Unit,
    errorKeys: Set<String>,
) {
    SettingsSectionCard(title = "允许排队的最大范围", true) {
        KmTwoDecimalUnitField(
            valueMeters = value,
            onValueMetersChange = onValueChange,
            modifier = Modifier.fillMaxWidth(0.48f),
            outlineRecordKey = fieldKey,
            onOutlineClick = onFieldChanged,
            isError = fieldKey in errorKeys,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "0 表示不按距离限制；填写范围为 0～9999.99 千米（支持小数点后两位）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
    }
}

/**
 * The take limit runs from 0 to 999,999. The key is fixed inside the card, so the caller passes
 * only the callback and the error set.
 */
@Composable
private fun QueueTakeLimitCard(
    value: Int,
    onValueChange: (Int) -> Unit,
    onFieldChanged: (String, Boolean) -> Unit,
    errorKeys: Set<String>,
) {
    SettingsSectionCard(title = "排队次数限制", true) {
        NumericUnitField(
            value = value,
            unit = "次",
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(0.48f),
            minValue = 0,
            maxValue = 999999,
            fieldName = "排队次数限制",
            fieldKey = "numeric_queue_take_limit",
            onValidate = onFieldChanged,
            isError = "numeric_queue_take_limit" in errorKeys,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "单人单次排队可取号次数上限；0 表示不设本地限制（规则以后台为准）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
    }
}

/**
 * Two switches separated by a divider. Each callback takes no argument, so the owner decides the
 * new state.
 */
@Composable
private fun CallButtonConfigCard(
    callButtonEnabled: Boolean,
    preDisplayButtonEnabled: Boolean,
    onOpenCallButtonConfig: () -> Unit,
    onOpenPreDisplayButtonConfig: () -> Unit,
) {
    SettingsSectionCard(title = "叫号配置", showInfoIcon = true) {
        NotifySwitchRow(
            title = "开启快速叫号按钮",
            checked = callButtonEnabled,
            onToggle = onOpenCallButtonConfig,
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 14.dp),
            color = ScenicQueueTokens.CardOutline,
        )
        NotifySwitchRow(
            title = "开启准备叫号按钮",
            checked = preDisplayButtonEnabled,
            onToggle = onOpenPreDisplayButtonConfig,
        )
    }
}

/**
 * The text field passes every edit straight to onCustomTtsChange and shows only what the caller
 * passes back. While speaking, the field is disabled, and disabledTextColor keeps the text dark
 * and readable.
 */
@Composable
private fun CustomTtsCard(
    customTtsText: String,
    isSpeaking: Boolean,
    onCustomTtsChange: (String) -> Unit,
    onTryListen: () -> Unit,
    onRecord: () -> Unit,
) {
    SettingsSectionCard(title = "自定义文本语音播报") {
        val fieldShape = RoundedCornerShape(ScenicQueueTokens.RadiusInput)
        OutlinedTextField(
            value = customTtsText,
            onValueChange = onCustomTtsChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isSpeaking,
            textStyle = TextStyle(
                color = TextColor333,
                fontSize = ScenicQueueTypography.SettingsRowTitle,
            ),
            placeholder = {
                Text(
                    text = "请输入需要语音播报的自定义文本",
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                )
            },
            maxLines = 5,
            minLines = 3,
            shape = fieldShape,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = ScenicQueueTokens.BannerBlue,
                unfocusedBorderColor = ScenicQueueTokens.FieldBorderMuted,
                disabledBorderColor = ScenicQueueTokens.FieldBorderMuted,
                disabledTextColor = TextColor333,
            ),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One button both starts and stops playback: its label follows isSpeaking, and each
            // click calls onTryListen.
            OutlinedButton(
                onClick = onTryListen,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
                border = BorderStroke(1.dp, ScenicQueueTokens.BannerBlue),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = ScenicQueueTokens.BannerBlue,
                ),
            ) {
                Text(
                    text = if (isSpeaking) "停止播放" else "试听",
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                    fontWeight = FontWeight.Medium,
                )
            }
            // Saves the current text as a preset through onRecord. Nothing here checks the text or
            // the preset count.
            Button(
                onClick = onRecord,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ScenicQueueTokens.BannerBlue,
                ),
            ) {
                Text("保存为常用语音", fontSize = ScenicQueueTypography.SettingsRowTitle)
            }
        }
    }
}

// Parts of the settings screen's route: the text button that opens the change log,
// the bottom save button bar, the pager with its tab row and the tab titles.

@Composable
private fun SettingChangeLogButton(
    model: ScenicQueueSettingsViewModel,
) {
    // Calls openSettingChangeLog on the model when tapped.
    TextButton(onClick = model::openSettingChangeLog) {
        Text("更改记录")
    }
}

/**
 * Save bar padded above the navigation bar inset. Clearing focus first makes any focused number or
 * distance field lose focus, which runs its blur check and pushes its value to the model before
 * save() is called. Without this step, a value still being typed would be neither checked nor
 * saved.
 */
@Composable
private fun BottomSaveButtonBar(
    model: ScenicQueueSettingsViewModel,
    focusManager: FocusManager,
) {
    Box(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 15.dp, vertical = 16.dp),
    ) {
        Button(
            onClick = {
                focusManager.clearFocus()
                model.save()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(48.dp),
            shape = RoundedCornerShape(ScenicQueueTokens.BottomSaveButtonRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = ScenicQueueTokens.BannerBlue,
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 2.dp,
                pressedElevation = 4.dp,
            ),
        ) {
            Text("保存")
        }
    }
}

/**
 * A column of the tab row and the pager, placed inside the scaffold padding. The tab row's
 * selection comes from the model's tab State, not from the pager, and a tab click only writes the
 * model; the route's effects then move the pager. The pager takes the remaining height.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun SettingsPager(
    pagerState: PagerState,
    selectedTab: State<Int>,
    tabs: List<String>,
    model: ScenicQueueSettingsViewModel,
    padding: PaddingValues,
    pageContent: @Composable PagerScope.(page: Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        TabRow(
            selectedTabIndex = selectedTab.value,
            containerColor = Color.White,
            contentColor = ScenicQueueTokens.BannerBlue,
            divider = {},
        ) {
            tabs.forEachIndexed { index, title ->
                val selected = selectedTab.value == index
                Tab(
                    selected = selected,
                    onClick = {
                        model.setSettingsTabIndex(index)
                    },
                    selectedContentColor = ScenicQueueTokens.BannerBlue,
                    unselectedContentColor = TextColor666,
                    text = {
                        Text(
                            text = title,
                            color = if (selectedTab.value == index) {
                                ScenicQueueTokens.BannerBlue
                            } else {
                                TextColor666
                            },
                            fontSize = ScenicQueueTypography.SettingsRowTitle,
                            fontWeight = if (selectedTab.value == index) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    },
                )
            }
        }
        HorizontalDivider(color = BorderLight, thickness = 0.5.dp)
        // beyondViewportPageCount 0 composes only the visible pages, so page state that is not
        // hoisted to the route is disposed when a page goes off screen.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            beyondViewportPageCount = 0,
            userScrollEnabled = true,
            pageContent = pageContent,
        )
    }
}

/** A titled row whose value slot opens a picker when tapped (e.g. a business time). */
@Composable
private fun SettingsSpinnerRow(title: String, slotLabel: String, slotWidth: Dp, onClick: () -> Unit) {
    // Only the fixed-width slot is clickable. Its clickable area covers the bordered box,
    // including the inner padding.
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Text(title, color = TextColor333, fontSize = ScenicQueueTypography.SettingsRowTitle)
        Box(
            Modifier.width(slotWidth).border(1.dp, ScenicQueueTokens.FieldBorderMuted, RoundedCornerShape(ScenicQueueTokens.RadiusInput))
                .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        ) { Text(slotLabel, color = TextColor333, fontSize = ScenicQueueTypography.SettingsRowTitle) }
    }
}
