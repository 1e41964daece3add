package com.dalnovik.follow.ui.scenicqueue.view

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.common.dialog.TimePickDialog
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.utils.QueueTtsPhoneStatePermissionOnEnter
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ScenicQueueSettingsRoute(
    navController: NavHostController,
    model: ScenicQueueSettingsViewModel = koinViewModel(),
) {
    val selectedPunchSpotId by model.selectedPunchSpotId.collectAsState()
    val selectedPunchSpotLabel by model.selectedPunchSpotLabel.collectAsState()
    val punchSpotOptions by model.punchSpotOptions.collectAsState()
    val highlightedInvalidFieldKeys by model.highlightedInvalidFieldKeys.collectAsState()
    val businessOpen by model.businessOpen.collectAsState()
    val businessStartTime by model.businessStartTime.collectAsState()
    val businessEndTime by model.businessEndTime.collectAsState()
    val shootMinute by model.shootMinute.collectAsState()
    val shootSecond by model.shootSecond.collectAsState()
    val firstAheadCount by model.firstAheadCount.collectAsState()
    val firstSms by model.firstSms.collectAsState()
    val firstPhone by model.firstPhone.collectAsState()
    val secondAheadCount by model.secondAheadCount.collectAsState()
    val secondSms by model.secondSms.collectAsState()
    val secondPhone by model.secondPhone.collectAsState()
    val broadcastIntervalSec by model.broadcastIntervalSec.collectAsState()
    val countdownThresholdSec by model.countdownThresholdSec.collectAsState()
    val queueDistanceMeter by model.queueDistanceMeter.collectAsState()
    val queueTakeLimit by model.queueTakeLimit.collectAsState()
    val missCallRequeueOffset by model.missCallRequeueOffset.collectAsState()
    val showStartShootingButton by model.showStartShootingButton.collectAsState()
    val autoCallAheadCount by model.autoCallAheadCount.collectAsState()
    val quickCallButtonEnabled by model.quickCallButtonEnabled.collectAsState()
    val prepareCallButtonEnabled by model.prepareCallButtonEnabled.collectAsState()
    val customTtsText by model.customTtsText.collectAsState()
    val customTtsLooping by model.customTtsLooping.collectAsState()
    val settingsTabIndexFromModel by model.settingsTabIndex.collectAsState()
    val showPunchDropdown by model.showPunchDropdown.collectAsState()
    val focusManager = LocalFocusManager.current
    val tabs = listOf("基础配置", "通知配置", "语音播报")
    val pageCount = tabs.size
    // The model's index may fall outside the three pages, so it is clamped here: 5 becomes 2 and
    // -1 becomes 0. Only this clamped value seeds the pager.
    val tabIndex = settingsTabIndexFromModel.coerceIn(0, pageCount - 1)
    // initialPage only applies when the pager state is first created. Later tab changes reach the
    // pager through the effects below.
    val settingsPagerState =
        androidx.compose.foundation.pager.rememberPagerState(initialPage = tabIndex) { pageCount }
    // Each page has its own scroll state, so switching tabs keeps each page's scroll position.
    val basicScrollState = rememberScrollState()
    val notificationScrollState = rememberScrollState()
    val broadcastScrollState = rememberScrollState()

    // This effect and the next keep the model's tab index and the pager in step in both
    // directions. It is keyed on the raw model value, so any change to the model's index moves the
    // pager.
    LaunchedEffect(settingsTabIndexFromModel) {
        syncPagerToTab(
            pagerState = settingsPagerState,
            pageCount = pageCount,
            settingsTabIndex = settingsTabIndexFromModel
        )
    }
    // Keyed on settledPage, so a swipe reports its page to the model only once scrolling stops,
    // not on every intermediate page.
    LaunchedEffect(settingsPagerState.settledPage) {
        syncTabToPager(model = model, pagerState = settingsPagerState)
    }

    val launcher = rememberLauncherForActivityResult(
        contract = androidx.fragment.app.FragmentManager.FragmentIntentSenderContract(),
        onResult = { onLauncherResult(model, it) }
    )
    // Keyed on model and launcher, so the same click lambda is reused across recompositions until
    // either one changes.
    val onLauncherClick = remember(model, launcher) {
        { launchPunchSpotPicker(model, launcher) }
    }
    // Option label first, then the stored label, then the raw id, then a placeholder prompt.
    val selectedPunchSpotDisplayLabel = remember(
        selectedPunchSpotId,
        selectedPunchSpotLabel,
        punchSpotOptions
    ) {
        // ifBlank turns an empty or whitespace label into null, so a blank option label falls
        // through to the stored label, and a blank id falls through to the prompt.
        punchSpotOptions.firstOrNull { it.id == selectedPunchSpotId }?.label
            ?.ifBlank { null }
            ?: selectedPunchSpotLabel.ifBlank { null }
            ?: selectedPunchSpotId?.ifBlank { null }?.let { "打卡点（ID $it）" }
            ?: "请选择打卡点"
    }
    // Keyed on Unit, so it runs once each time this route enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { onEnterSettings(model) }
    // Also runs on first composition, then again whenever the selected id changes.
    LaunchedEffect(selectedPunchSpotId) { syncSelectedPunchSpot(model) }
    // Null means no time picker is shown. Setting START or END opens the dialog below for that
    // field.
    val businessTimePickerTarget = remember { mutableStateOf<BusinessTimePickerTarget?>(null) }
    val presetVoices by model.presetVoices.collectAsState()
    val ttsLoopAnchorText by model.ttsLoopAnchorText.collectAsState()
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "设置",
                onBack = model::navigateBack,
                bottomContent = { SettingsTabContent(model) }
            )
        },
        bottomBar = { ScenicQueueSettingsRouteBottomBar(focusManager, model) },
        containerColor = ScenicQueueTokens.PageBackground
    ) { paddingValues ->
        scenicQueueSettingsRouteLambda47(
            pagerState = settingsPagerState,
            settingsTabIndex = settingsTabIndexFromModel,
            tabs = tabs,
            model = model,
            scrollState1 = basicScrollState,
            scrollState2 = notificationScrollState,
            scrollState3 = broadcastScrollState,
            selectedPunchSpotLabel = selectedPunchSpotDisplayLabel,
            onLauncherClick = onLauncherClick,
            showPunchDropdown = showPunchDropdown,
            punchSpotOptions = punchSpotOptions,
            highlightedInvalidFieldKeys = highlightedInvalidFieldKeys,
            businessOpen = businessOpen,
            businessStartTime = businessStartTime,
            businessEndTime = businessEndTime,
            businessTimePickerTarget = businessTimePickerTarget,
            queueDistanceMeter = queueDistanceMeter,
            shootMinute = shootMinute,
            shootSecond = shootSecond,
            queueTakeLimit = queueTakeLimit,
            missCallRequeueOffset = missCallRequeueOffset,
            showStartShootingButton = showStartShootingButton,
            autoCallAheadCount = autoCallAheadCount,
            quickCallButtonEnabled = quickCallButtonEnabled,
            prepareCallButtonEnabled = prepareCallButtonEnabled,
            firstAheadCount = firstAheadCount,
            firstSms = firstSms,
            firstPhone = firstPhone,
            secondAheadCount = secondAheadCount,
            secondSms = secondSms,
            secondPhone = secondPhone,
            broadcastIntervalSec = broadcastIntervalSec,
            countdownThresholdSec = countdownThresholdSec,
            customTtsText = customTtsText,
            customTtsLooping = customTtsLooping,
            presetVoices = presetVoices,
            ttsLoopAnchorText = ttsLoopAnchorText,
            paddingValues = paddingValues
        )
    }
    QueueTtsPhoneStatePermissionOnEnter()
    // The dialog stays in composition only while a target is set. Dismissing it clears the target.
    businessTimePickerTarget.value?.let { target ->
        TimePickDialog(
            initialTime = if (target == BusinessTimePickerTarget.START) {
                businessStartTime
            } else {
                businessEndTime
            },
            onConfirm = {
                onTimePicked(model = model, target = target, time = it)
            },
            onDismiss = {
                businessTimePickerTarget.value = null
            }
        )
    }
}
