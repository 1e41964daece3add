package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import java.time.LocalTime

/**
 * One page of the settings pager. Each page scrolls with its own ScrollState, so moving between
 * pages keeps every page's scroll position. State holders are passed in and read with .value here,
 * so a change recomposes only this page.
 */
@Composable
private fun PagerScope.ScenicQueueSettingsPage(
    mainScrollState: ScrollState,
    advanceScrollState: ScrollState,
    voiceScrollState: ScrollState,
    punchSpotName: String,
    viewModel: ScenicQueueSettingsViewModel,
    punchSpotEnabled: State<Boolean>,
    punchSpots: State<List<PunchSpotSummary>>,
    validationFields: State<Set<String>>,
    businessOpen: State<Boolean>,
    businessStartTime: State<LocalTime>,
    businessEndTime: State<LocalTime>,
    timePickerTarget: MutableState<String?>,
    onPunchSpotSettings: () -> Unit,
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
    presetVoices: State<List<PresetVoiceItem>>,
    presetVoiceText: State<String>,
    page: Int,
) {
    // 分页内容：0 为提示和取票设置，1 为提前通知规则，其余为播报和语音。
    when (page) {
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
            // The error flag is just a lookup of "validation_field_punch_spot" in the shared
            // validation set. That key must match the one the view model adds, or the card never
            // shows its error.
            PunchSpotCard(
                punchSpotName = punchSpotName,
                punchSpotEnabled = punchSpotEnabled.value,
                punchSpots = punchSpots.value,
                punchSpotError = validationFields.value.contains("validation_field_punch_spot"),
                onSelectPunchSpot = viewModel::requestOpenPunchSpotPicker,
                onTogglePunchSpot = { viewModel.togglePunchSpotEnabled() },
                onRemovePunchSpot = { viewModel.removePunchSpot(it) },
                onPunchSpotSettings = onPunchSpotSettings,
            )
            // The picker target holds only the literal "start" or "end". Whatever reads
            // timePickerTarget must compare against these same strings, or tapping a time opens
            // nothing or edits the wrong end.
            BusinessStatusTimeCard(
                businessOpen = businessOpen.value,
                businessStartTime = businessStartTime.value,
                businessEndTime = businessEndTime.value,
                onToggleBusinessOpen = viewModel::toggleBusinessOpen,
                onStartTimeClick = { timePickerTarget.value = "start" },
                onEndTimeClick = { timePickerTarget.value = "end" },
            )

            // Only this card is given its error key explicitly. The other numeric cards get just
            // the whole validation set and the shared out-of-range reporter.
            QueueDistanceKmCard(
                queueDistanceMeter = queueDistanceMeter.value,
                onDistanceChange = viewModel::setQueueDistanceMeter,
                errorFieldKey = "numeric_queue_distance_meter",
                onInvalidInput = viewModel::reportOutOfRangeNumericPending,
                validationFields = validationFields.value,
            )

            // Minutes and seconds are separate values with separate setters. A duration such as 1
            // min 30 s is stored as 1 and 30, not as 90 seconds.
            ShootDurationCard(
                shootMinute = shootMinute.value,
                shootSecond = shootSecond.value,
                onShootMinuteChange = viewModel::setShootMinute,
                onShootSecondChange = viewModel::setShootSecond,
                onInvalidInput = viewModel::reportOutOfRangeNumericPending,
                validationFields = validationFields.value,
            )

            QueueTakeLimitCard(
                queueTakeLimit = queueTakeLimit.value,
                onQueueTakeLimitChange = viewModel::setQueueTakeLimit,
                onInvalidInput = viewModel::reportOutOfRangeNumericPending,
                validationFields = validationFields.value,
            )

            MissCallRequeueOffsetCard(
                missCallRequeueOffset = missCallRequeueOffset.value,
                onOffsetChange = viewModel::setMissCallRequeueOffset,
                onInvalidInput = viewModel::reportOutOfRangeNumericPending,
                validationFields = validationFields.value,
            )

            ShootingCallConfigCard(
                showStartShootingButton = showStartShootingButton.value,
                autoCallAheadCount = autoCallAheadCount.value,
                onToggleShowStartShootingButton = viewModel::toggleShowStartShootingButton,
                onAutoCallAheadCountChange = viewModel::setAutoCallAheadCount,
                onInvalidInput = viewModel::reportOutOfRangeNumericPending,
                validationFields = validationFields.value,
            )

            CallButtonConfigCard(
                quickCallButtonEnabled = quickCallButtonEnabled.value,
                prepareCallButtonEnabled = prepareCallButtonEnabled.value,
                onToggleQuickCallButtonEnabled = viewModel::toggleQuickCallButtonEnabled,
                onTogglePrepareCallButtonEnabled = viewModel::togglePrepareCallButtonEnabled,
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
            // Two independent reminder stages, each with its own ahead count and its own SMS and
            // phone switches.
            AdvanceNotifyRulesCard(
                firstAheadCount = firstAheadCount.value,
                firstSmsEnabled = firstSmsEnabled.value,
                firstPhoneEnabled = firstPhoneEnabled.value,
                secondAheadCount = secondAheadCount.value,
                secondSmsEnabled = secondSmsEnabled.value,
                secondPhoneEnabled = secondPhoneEnabled.value,
                onFirstAheadCountChange = viewModel::setFirstAheadCount,
                onToggleFirstSms = viewModel::toggleFirstSms,
                onToggleFirstPhone = viewModel::toggleFirstPhone,
                onSecondAheadCountChange = viewModel::setSecondAheadCount,
                onToggleSecondSms = viewModel::toggleSecondSms,
                onToggleSecondPhone = viewModel::toggleSecondPhone,
                onInvalidInput = viewModel::reportOutOfRangeNumericPending,
                validationFields = validationFields.value,
            )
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
            BroadcastCard(
                broadcastIntervalSec = broadcastIntervalSec.value,
                countdownThresholdSec = countdownThresholdSec.value,
                onIntervalChange = viewModel::setBroadcastIntervalSec,
                onThresholdChange = viewModel::setCountdownThresholdSec,
                onPlayBluetoothTestSound = viewModel::playBluetoothTestSound,
                onInvalidInput = viewModel::reportOutOfRangeNumericPending,
                validationFields = validationFields.value,
            )
            // Saving the current text as a preset adds it to the list shown by the card below.
            CustomTtsCard(
                customTtsText = customTtsText.value,
                customTtsPlaying = customTtsPlaying.value,
                onCustomTtsTextChange = viewModel::setCustomTtsText,
                onToggleCustomTtsPlayback = viewModel::toggleCustomTtsPlayback,
                onSaveCurrentTextAsPresetVoiceLocal = viewModel::saveCurrentTextAsPresetVoiceLocal,
            )
            // Both voice cards share one customTtsPlaying flag and one toggle, so there is a
            // single playback state. Starting playback in either card shows as playing in both.
            PresetVoicesCard(
                presetVoices = presetVoices.value,
                presetVoiceText = presetVoiceText.value,
                customTtsPlaying = customTtsPlaying.value,
                onToggleCustomTtsPlayback = viewModel::toggleCustomTtsPlayback,
                onStartPresetVoiceLoop = viewModel::startPresetVoiceLoop,
                onDeletePresetVoiceAt = viewModel::deletePresetVoiceAt,
            )
        }
    }
}
