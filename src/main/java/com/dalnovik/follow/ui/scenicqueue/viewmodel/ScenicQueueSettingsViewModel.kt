/*
 * Backs a queue settings screen for one scenic spot. It seeds a set of StateFlows from a stored
 * snapshot and MMKV keys, and the UI edits them through setters that clamp each value. Picking a
 * spot reloads that spot's server setting, and a request counter drops stale replies. save()
 * checks the spot, the scenic id, pending out-of-range fields and the range rules in that order,
 * then posts one request; only on success does it write the spot, label, remark and a fresh
 * snapshot back to the store and navigate back. Preset phrases are kept per scenic and spot as
 * JSON in MMKV, and looping TTS goes through the injected manager, which is stopped when the view
 * model is cleared.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.datastore.ScenicQueueSettingsSnapshot
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.ScenicQueueVoiceBroadcastItem
import com.dalnovik.follow.network.model.request.ScenicQueueSaveSettingRequest
import com.dalnovik.follow.network.model.response.ScenicQueueSettingData
import com.dalnovik.follow.network.model.response.ScenicQueueSettingItem
import com.dalnovik.follow.network.model.response.ScenicQueueShootQueueQrcodeData
import com.dalnovik.follow.network.model.response.ScenicQueueStatsData
import com.dalnovik.follow.network.model.response.ScenicSpotListResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueuePunchSpotOption
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

/** 排队设置页 → 设置：表单、阿里云 TTS、接口与本地持久化 */
class ScenicQueueSettingsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val appContext: Context,
    private val aliyunNlsTtsManager: AliyunNlsTtsManager,
    private val appStore: AppStoreDataSource,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {

    /**
     * Read once at construction. The field flows below take their starting values from it, each
     * clamped or replaced, so a stored out-of-range value is corrected on load rather than shown;
     * when the store has no snapshot, the snapshot type's defaults are used.
     */
    private val formSnapshot = appStore.getScenicQueueSettingsSnapshot() ?: ScenicQueueSettingsSnapshot()

    /**
     * Filled only by requestOpenPunchSpotPicker from the server's spot list; save() also looks
     * here for a label when the selected label is blank.
     */
    private val _punchSpotOptions = MutableStateFlow<List<ScenicQueuePunchSpotOption>>(emptyList())
    val punchSpotOptions: StateFlow<List<ScenicQueuePunchSpotOption>> = _punchSpotOptions.asStateFlow()

    /**
     * A blank stored id becomes null, so "no spot" has one form in the flow; readers still trim
     * and test for blank before using it.
     */
    private val _selectedPunchSpotId = MutableStateFlow<String?>(
        appStore.getScenicQueuePunchSpotId().ifBlank { null }
    )
    val selectedPunchSpotId: StateFlow<String?> = _selectedPunchSpotId.asStateFlow()

    /**
     * Starts from the stored name. setPunchSpot, a non-blank scenic_spot_name from the server, or
     * a matching option after the picker loads can replace it.
     */
    private val _selectedPunchSpotLabel = MutableStateFlow(appStore.getScenicQueuePunchSpotName())
    val selectedPunchSpotLabel: StateFlow<String> = _selectedPunchSpotLabel.asStateFlow()

    /**
     * Every writer of this flow (this initializer, setShootMinute and applyServerSettingToForm)
     * clamps to 0..30, so the minute range check in buildSaveValidation never fails for it; the
     * zero-duration rule there can still fail.
     */
    private val _shootMinute = MutableStateFlow(clampShootMinute(formSnapshot.shootMinute))
    val shootMinute: StateFlow<Int> = _shootMinute.asStateFlow()

    private val _shootSecond = MutableStateFlow(clampShootSecond(formSnapshot.shootSecond))
    val shootSecond: StateFlow<Int> = _shootSecond.asStateFlow()

    /**
     * Both notice thresholds share clampAheadThreshold, so a stored 80 loads as 50.
     */
    private val _firstAheadCount = MutableStateFlow(clampAheadThreshold(formSnapshot.firstAheadCount))
    val firstAheadCount: StateFlow<Int> = _firstAheadCount.asStateFlow()

    private val _firstSms = MutableStateFlow(formSnapshot.firstSms)
    val firstSms: StateFlow<Boolean> = _firstSms.asStateFlow()

    private val _firstPhone = MutableStateFlow(formSnapshot.firstPhone)
    val firstPhone: StateFlow<Boolean> = _firstPhone.asStateFlow()

    private val _secondAheadCount = MutableStateFlow(clampAheadThreshold(formSnapshot.secondAheadCount))
    val secondAheadCount: StateFlow<Int> = _secondAheadCount.asStateFlow()

    private val _secondSms = MutableStateFlow(formSnapshot.secondSms)
    val secondSms: StateFlow<Boolean> = _secondSms.asStateFlow()

    private val _secondPhone = MutableStateFlow(formSnapshot.secondPhone)
    val secondPhone: StateFlow<Boolean> = _secondPhone.asStateFlow()

    /**
     * Unlike setBroadcastIntervalSec, which moves a value to the nearest bound, an out-of-range
     * stored value is replaced as a whole: 70 loads as 50, not 60.
     */
    private fun initialBroadcastInterval(raw: Int) =
        if (raw in 40..60) {
            raw
        } else {
            50
        }

    private val _broadcastIntervalSec = MutableStateFlow(initialBroadcastInterval(formSnapshot.broadcastIntervalSec))
    val broadcastIntervalSec: StateFlow<Int> = _broadcastIntervalSec.asStateFlow()

    /**
     * Same replacement rule as the broadcast interval: a stored 5 loads as 15 rather than 10.
     */
    private fun initialReadableThreshold(raw: Int) =
        if (raw in 10..30) {
            raw
        } else {
            15
        }

    private val _countdownThresholdSec = MutableStateFlow(initialReadableThreshold(formSnapshot.countdownThresholdSec))
    val countdownThresholdSec: StateFlow<Int> = _countdownThresholdSec.asStateFlow()

    /**
     * Uses the same 0..9_999_990 bounds as setQueueDistanceMeter and the server path.
     */
    private val _queueDistanceMeter = MutableStateFlow(formSnapshot.queueDistanceMeter.coerceIn(0, 9_999_990))
    val queueDistanceMeter: StateFlow<Int> = _queueDistanceMeter.asStateFlow()

    private val _queueTakeLimit = MutableStateFlow(formSnapshot.queueTakeLimit.coerceIn(0, 999_999))
    val queueTakeLimit: StateFlow<Int> = _queueTakeLimit.asStateFlow()

    /**
     * The lower bound is 1, so the offset is never zero: a stored 0 or a negative value loads as
     * 1.
     */
    private val _missCallRequeueOffset = MutableStateFlow(formSnapshot.missCallRequeueOffset.coerceIn(1, 9999))
    val missCallRequeueOffset: StateFlow<Int> = _missCallRequeueOffset.asStateFlow()

    private val _showStartShootingButton = MutableStateFlow(formSnapshot.showStartShootingButton)
    val showStartShootingButton: StateFlow<Boolean> = _showStartShootingButton.asStateFlow()

    /**
     * Bounded to 0..5, the same range the setter, the server path and the save request use.
     */
    private val _autoCallAheadCount = MutableStateFlow(formSnapshot.autoCallAheadCount.coerceIn(0, 5))
    val autoCallAheadCount: StateFlow<Int> = _autoCallAheadCount.asStateFlow()

    private val _quickCallButtonEnabled = MutableStateFlow(formSnapshot.quickCallButtonEnabled)
    val quickCallButtonEnabled: StateFlow<Boolean> = _quickCallButtonEnabled.asStateFlow()

    private val _prepareCallButtonEnabled = MutableStateFlow(formSnapshot.prepareCallButtonEnabled)
    val prepareCallButtonEnabled: StateFlow<Boolean> = _prepareCallButtonEnabled.asStateFlow()

    private val _businessOpen = MutableStateFlow(formSnapshot.businessOpen)
    val businessOpen: StateFlow<Boolean> = _businessOpen.asStateFlow()

    /**
     * A stored time that neither formatter can parse falls back to DEFAULT_BUSINESS_START_TIME,
     * and the end time below works the same way.
     */
    private val _businessStartTime = MutableStateFlow(
        parseBusinessTime(formSnapshot.businessStartTime, DEFAULT_BUSINESS_START_TIME)
    )
    val businessStartTime: StateFlow<LocalTime> = _businessStartTime.asStateFlow()

    private val _businessEndTime = MutableStateFlow(
        parseBusinessTime(formSnapshot.businessEndTime, DEFAULT_BUSINESS_END_TIME)
    )
    val businessEndTime: StateFlow<LocalTime> = _businessEndTime.asStateFlow()

    /**
     * Reads the remark saved under the current scenic and stored spot. When that is blank, it
     * reads an older key scoped only by account prefix and scenic, copies a non-blank value to the
     * spot key and uses it. With no scenic or no spot stored, the text starts empty.
     */
    private val _customTtsText = MutableStateFlow(
        run {
            val sid = appStore.getCurrentScenicId()
            val pid = appStore.getScenicQueuePunchSpotId()
            if (sid.isBlank() || pid.isBlank()) return@run ""
            val spotKey = appStore.scenicQueueRemarkKeyScoped(sid, pid)
            var v = MMKVUtils.getString(spotKey)
            if (v.isNotBlank()) return@run v
            // 旧版按景区保存的备注，迁移到打卡点维度
            val legacyKey = "${appStore.getAccountCachePrefix()}_scenic_${sid}_scenic_queue_remark"
            val legacy = MMKVUtils.getString(legacyKey)
            if (legacy.isNotBlank()) {
                MMKVUtils.putString(spotKey, legacy)
            }
            // Reached when both keys are blank or the legacy value was just copied, so the result
            // is the legacy value either way.
            v = legacy
            v
        }
    )
    val customTtsText: StateFlow<String> = _customTtsText.asStateFlow()

    private val _presetVoices = MutableStateFlow<List<String>>(emptyList())
    val presetVoices: StateFlow<List<String>> = _presetVoices.asStateFlow()

    /** 当前正在循环播报的文案 */
    private val _ttsLoopAnchorText = MutableStateFlow<String?>(null)
    val ttsLoopAnchorText: StateFlow<String?> = _ttsLoopAnchorText.asStateFlow()

    /**
     * Taken straight from the manager rather than copied, so it shows the loop state whichever
     * call started or stopped the loop.
     */
    val customTtsLooping: StateFlow<Boolean> = aliyunNlsTtsManager.customTextLooping

    /** 是否使用离线排队语音（默认开启） */
    private val _useOfflineQueueTts = MutableStateFlow(
        run {
            // Defaults to on: the stored boolean is read only when the key exists, so a missing
            // key gives true.
            val ttsOfflineKey = appStore.scenicQueueOfflineTtsKey()
            if (MMKVUtils.getDefaultMMKV().containsKey(ttsOfflineKey)) {
                MMKVUtils.getBoolean(ttsOfflineKey, true)
            } else {
                true
            }
        }
    )
    val useOfflineQueueTts: StateFlow<Boolean> = _useOfflineQueueTts.asStateFlow()

    /**
     * Closed at start; setPunchSpot closes it, and the picker opens it only when options were
     * loaded.
     */
    private val _showPunchDropdown = MutableStateFlow(false)
    val showPunchDropdown: StateFlow<Boolean> = _showPunchDropdown.asStateFlow()

    /** 排队设置页签：0=基础参数、1=通知、2=播报 */
    private val _settingsTabIndex = MutableStateFlow(0)
    val settingsTabIndex: StateFlow<Int> = _settingsTabIndex.asStateFlow()

    /** 尚未修正的越界数字项，非空时阻止保存 */
    private val blockingOutOfRangeNumericFieldKeys = MutableStateFlow(emptySet<String>())

    /**
     * Keys flagged by the last failed save. They are cleared at the start of each save, one key at
     * a time by the matching setter or spot pick, and all at once when a server setting is
     * applied.
     */
    private val saveAttemptInvalidFieldKeys = MutableStateFlow(emptySet<String>())

    /** 需要高亮错误边框的字段 key（保存校验失败项 + 越界数字项） */
    val highlightedInvalidFieldKeys: StateFlow<Set<String>> =
        combine(saveAttemptInvalidFieldKeys, blockingOutOfRangeNumericFieldKeys) { a, b -> a + b }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), emptySet())

    /**
     * Rebuilds the preset list from the JSON stored under the current scenic and selected spot. No
     * scenic or spot, no stored value, or JSON that fails to parse each give an empty list.
     * setPunchSpot calls this before its server fetch, so presets in a later server reply can
     * replace these.
     */
    fun refreshPresetVoicesFromStore() {
        _presetVoices.value = run {
            val sid = appStore.getCurrentScenicId()
            val pid = _selectedPunchSpotId.value?.trim().orEmpty()
            if (sid.isBlank() || pid.isBlank()) return@run emptyList<String>()
            val raw = MMKVUtils.getString(
                appStore.scenicQueuePresetVoicesKeyScoped(sid, pid)
            )
            if (raw.isEmpty()) return@run emptyList()
            // A parse failure is caught here; a JSON literal null also comes back from Gson as
            // null, and orEmpty turns both cases into an empty list.
            val list: List<String>? = try {
                Gson().fromJson(raw, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                null
            }
            list.orEmpty()
        }
    }

    /** Keeps the presets under the picked spot, the key [refreshPresetVoicesFromStore] reads them from. */
    private fun storePresetVoices(list: List<String>) =
        appStore.saveScenicQueuePresetVoices(list, _selectedPunchSpotId.value?.trim().orEmpty())

    /**
     * The 0..50 range matches the one buildSaveValidation checks for both notice thresholds.
     */
    private fun clampAheadThreshold(v: Int) = v.coerceIn(0, 50)

    private fun clampShootMinute(v: Int) = v.coerceIn(0, 30)

    private fun clampShootSecond(v: Int) = v.coerceIn(0, 59)

    /**
     * Removing a key that is not in the set changes nothing, so setters can call this on every
     * change.
     */
    private fun clearSaveAttemptHighlightKey(fieldKey: String) {
        saveAttemptInvalidFieldKeys.update { it - fieldKey }
    }

    /**
     * The UI calls this while a typed number sits outside its range. Any key left in this set
     * makes save() stop before range validation, and applying a server setting empties the set.
     */
    fun reportOutOfRangeNumericPending(fieldKey: String, pending: Boolean) {
        blockingOutOfRangeNumericFieldKeys.update { s ->
            if (pending) s + fieldKey else s - fieldKey
        }
    }

    /**
     * Tries BUSINESS_TIME_FORMATTER first, then BUSINESS_TIME_RESPONSE_FORMATTER, and returns the
     * fallback for null, blank or unparsable input. Because of the recover step, a value that only
     * the response format accepts still parses.
     */
    private fun parseBusinessTime(raw: String?, fallback: LocalTime): LocalTime {
        val s = raw?.trim().orEmpty()
        if (s.isBlank()) return fallback
        return runCatching { LocalTime.parse(s, BUSINESS_TIME_FORMATTER) }
            .recoverCatching { LocalTime.parse(s, BUSINESS_TIME_RESPONSE_FORMATTER) }
            .getOrDefault(fallback)
    }

    /**
     * Always uses the request formatter, whichever formatter parsed the value, so a time read in
     * response form is sent back and snapshotted in request form.
     */
    private fun businessTimePayload(time: LocalTime) = time.format(BUSINESS_TIME_FORMATTER)

    private fun voiceBroadcastsForSavePayload(): List<ScenicQueueVoiceBroadcastItem> {
        // Entries are trimmed, cut to 255 characters and emptied ones dropped before the cap of 5.
        // sort_order is 1-based by position: [" a ", "", "b"] gives a=1, b=2.
        val trimmed = _presetVoices.value
            .map { it.trim().take(255) }
            .filter { it.isNotEmpty() }
        // The cap is applied after blanks are dropped, so six entries with one blank still send
        // five.
        return trimmed
            .take(5)
            .mapIndexed { i, content -> ScenicQueueVoiceBroadcastItem(content = content, sort_order = i + 1) }
    }

    /**
     * Null and every value other than 1 read as false.
     */
    private fun toFormSnapshotFlag(flag: Int?): Boolean = (flag ?: 0) == 1

    /**
     * Overwrites the form with a server setting. Most null numbers become 0 or their lower bound
     * before clamping, so a missing field resets the local value instead of keeping it. Only
     * show_start_shoot_button and auto_call_next_count fall back to the current value, and the
     * quick-call and prepare-call flags keep what they had.
     */
    private fun applyServerSettingToForm(setting: ScenicQueueSettingItem) {
        val firstAheadPos = (setting.first_notice_threshold_pos ?: 0).coerceIn(0, 50)
        val secondAheadPos = (setting.second_notice_threshold_pos ?: 0).coerceIn(0, 50)
        // A missing or out-of-range interval becomes 50: both 0 and 90 give 50, while 45 stays 45.
        val bi = (setting.countdown_broadcast_interval_sec ?: 0).let { raw ->
            if (raw in 40..60) raw
            else 50
        }
        // Same rule with 15 as the replacement: a null threshold, read as 0, gives 15.
        val ri = (setting.countdown_readable_threshold_sec ?: 0).let { raw ->
            if (raw in 10..30) raw
            else 15
        }
        val qd = (setting.queue_distance_meter ?: 0).coerceIn(0, 9_999_990)
        val qt = (setting.queue_take_limit ?: 0).coerceIn(0, 999_999)
        // A null offset starts at 1, the lower bound, and is not reset to 0 like the other counts.
        val mo = (setting.miss_call_requeue_offset ?: 1).coerceIn(1, 9999)
        val sb = setting.show_start_shoot_button?.let { toFormSnapshotFlag(it) } ?: _showStartShootingButton.value
        // A count from the server is still clamped, so 8 becomes 5; a null one keeps the current
        // local count.
        val aca = (setting.auto_call_next_count ?: _autoCallAheadCount.value).coerceIn(0, 5)
        _shootMinute.value = clampShootMinute(setting.photo_estimate_min ?: 0)
        _shootSecond.value = clampShootSecond(setting.photo_estimate_sec ?: 0)
        _firstAheadCount.value = clampAheadThreshold(firstAheadPos)
        _firstSms.value = toFormSnapshotFlag(setting.first_notice_sms_enabled)
        _firstPhone.value = toFormSnapshotFlag(setting.first_notice_call_enabled)
        _secondAheadCount.value = clampAheadThreshold(secondAheadPos)
        _secondSms.value = toFormSnapshotFlag(setting.second_notice_sms_enabled)
        _secondPhone.value = toFormSnapshotFlag(setting.second_notice_call_enabled)
        _broadcastIntervalSec.value = bi
        _countdownThresholdSec.value = ri
        _queueDistanceMeter.value = qd
        _queueTakeLimit.value = qt
        _missCallRequeueOffset.value = mo
        _showStartShootingButton.value = sb
        _autoCallAheadCount.value = aca
        _quickCallButtonEnabled.value = _quickCallButtonEnabled.value
        _prepareCallButtonEnabled.value = _prepareCallButtonEnabled.value
        // A null status counts as open; otherwise only 1 means open.
        _businessOpen.value = (setting.status ?: 1) == 1
        // A missing or blank time is replaced by the default text before parsing, and an
        // unparsable one falls back to the default constant.
        _businessStartTime.value = parseBusinessTime(
            setting.business_start_time?.trim()?.takeIf { it.isNotEmpty() } ?: "10:00",
            DEFAULT_BUSINESS_START_TIME
        )
        _businessEndTime.value = parseBusinessTime(
            setting.business_end_time?.trim()?.takeIf { it.isNotEmpty() } ?: "20:00",
            DEFAULT_BUSINESS_END_TIME
        )
        // The remark always replaces the local text, and a null remark clears it.
        _customTtsText.value = (setting.remark ?: "").take(255)
        // A null list leaves local presets as they are. Items without sort_order sort last, and
        // blank contents are dropped before taking 5. For example, sort_order 2, null, 1 gives
        // the order 1, 2, then the null item.
        setting.voice_broadcasts?.let { items ->
            _presetVoices.value = items
                .sortedWith(compareBy<ScenicQueueVoiceBroadcastItem> { it.sort_order ?: Int.MAX_VALUE })
                .mapNotNull { item ->
                    item.content?.trim()?.takeIf { it.isNotEmpty() }
                }
                .take(5)
        }
        // The label changes only when the server sends a non-blank name; otherwise the picked
        // label stays.
        setting.scenic_spot_name?.trim()?.takeIf { it.isNotEmpty() }?.let { name ->
            _selectedPunchSpotLabel.value = name
        }
        // 清空校验高亮状态
        saveAttemptInvalidFieldKeys.value = emptySet()
        blockingOutOfRangeNumericFieldKeys.value = emptySet()
    }

    /**
     * Fetches the server setting for the chosen spot without a loading indicator. A scenic or spot
     * id that is not a positive number skips the request. The reply is applied only when
     * data.exists is true and a setting is present, so a spot with no saved setting keeps the
     * current form values.
     */
    private fun fetchQueueSettingAfterPunchSpotSelected(spotIdStr: String) {
        val sid = appStore.getCurrentScenicId().toLongOrNull() ?: return
        val spotId = spotIdStr.trim().toLongOrNull() ?: return
        if (sid < 1L || spotId < 1L) return
        // The counter goes up before the call, so if the user picks A then B and A's reply lands
        // last, its token no longer matches and it is ignored.
        val token = ++punchSpotSettingRequestGeneration
        handleResultWithData(
            repository.scenicQueueSetting(sid, spotId).asResult(),
            false,
            onSuccess = { data: ScenicQueueSettingData ->
                // 只应用最新一次请求、且仍是当前所选打卡点的结果
                if (token != punchSpotSettingRequestGeneration) return@handleResultWithData
                if (_selectedPunchSpotId.value?.trim() != spotIdStr.trim()) return@handleResultWithData
                val setting = data.setting ?: return@handleResultWithData
                if (data.exists) {
                    applyServerSettingToForm(setting)
                }
            },
        )
    }

    /**
     * Sends the stats request with no loading UI and ignores the data; save() calls it only after
     * a successful save.
     */
    private fun prefetchQueueStatsQuietly(scenicId: Long, scenicSpotId: Long) {
        handleResultWithData(
            repository.scenicQueueStats(scenicId, scenicSpotId).asResult(),
            false,
            onSuccess = { _: ScenicQueueStatsData -> },
        )
    }

    /**
     * 保存前校验表单。
     * @return Pair(消息列表, 需要高亮的字段 key)
     */
    private fun buildSaveValidation(): Pair<List<String>, Set<String>> {
        // Messages and keys are gathered for every failing rule rather than stopping at the first,
        // so one toast lists all problems and every bad field is highlighted.
        val msgs = mutableListOf<String>()
        val bad = mutableSetOf<String>()
        val sm = _shootMinute.value
        if (sm !in 0..30) {
            msgs.add("拍摄时长：分钟须在 0～30，且按 1 分钟递增")
            bad.add("numeric_shoot_minute")
        }
        val ss = _shootSecond.value
        if (ss !in 0..59) {
            msgs.add("拍摄时长：秒须在 0～59")
            bad.add("numeric_shoot_second")
        }
        // A zero duration flags both fields, so 0 min 0 s highlights minute and second together; a
        // key that was already added stays single because bad is a set.
        if (sm == 0 && ss == 0) {
            msgs.add("拍摄时长须大于 0")
            bad.add("numeric_shoot_minute")
            bad.add("numeric_shoot_second")
        }
        val bi = _broadcastIntervalSec.value
        if (bi !in 40..60) {
            msgs.add("播报间隔时间须在 40～60 秒")
            bad.add("numeric_broadcast_interval_sec")
        }
        val rt = _countdownThresholdSec.value
        if (rt !in 10..30) {
            msgs.add("进入读秒倒计时阈值须在 10～30 秒")
            bad.add("numeric_countdown_readable_threshold_sec")
        }
        val fa = _firstAheadCount.value
        if (fa !in 0..50) {
            msgs.add("第一次提前通知阈值须在 0～50 位")
            bad.add("numeric_first_notice_ahead")
        }
        val sa = _secondAheadCount.value
        if (sa !in 0..50) {
            msgs.add("第二次提前通知阈值须在 0～50 位")
            bad.add("numeric_second_notice_ahead")
        }
        return msgs to bad
    }

    /**
     * Picks the tab for a set of failing keys by priority: a basic-tab key beats a notify key, and
     * a notify key beats a broadcast key. For example, {second notice, broadcast interval} opens
     * tab 1. An empty set or only unlisted keys give tab 0.
     */
    private fun tabIndexForValidationKeys(keys: Set<String>): Int {
        if (keys.isEmpty()) return 0
        val basicTabKeys = setOf(
            "validation_field_punch_spot",
            "numeric_queue_distance_meter",
            "numeric_shoot_minute",
            "numeric_shoot_second",
            "numeric_queue_take_limit",
            "numeric_miss_call_requeue_offset",
        )
        val notifyKeys = setOf(
            "numeric_first_notice_ahead",
            "numeric_second_notice_ahead",
        )
        val broadcastKeys = setOf(
            "numeric_broadcast_interval_sec",
            "numeric_countdown_readable_threshold_sec",
        )
        return when {
            keys.any { it in basicTabKeys } -> 0
            keys.any { it in notifyKeys } -> 1
            keys.any { it in broadcastKeys } -> 2
            else -> 0
        }
    }

    /**
     * Indices outside 0..2 are ignored, which keeps the flow within the three tabs.
     */
    fun setSettingsTabIndex(index: Int) {
        if (index in 0..2) _settingsTabIndex.value = index
    }

    fun setShowPunchDropdown(show: Boolean) {
        _showPunchDropdown.value = show
    }

    /**
     * The input is clamped rather than rejected, so 45 stores 30, and this field's save-failure
     * highlight is removed.
     */
    fun setShootMinute(v: Int) {
        _shootMinute.update { clampShootMinute(v) }
        clearSaveAttemptHighlightKey("numeric_shoot_minute")
    }

    fun setShootSecond(v: Int) {
        _shootSecond.update { clampShootSecond(v) }
        clearSaveAttemptHighlightKey("numeric_shoot_second")
    }

    fun setFirstAheadCount(v: Int) {
        _firstAheadCount.update { clampAheadThreshold(v) }
        clearSaveAttemptHighlightKey("numeric_first_notice_ahead")
    }

    /**
     * Toggles read the current value inside update, so each call flips it exactly once.
     */
    fun toggleFirstSms() = _firstSms.update { !it }

    fun toggleFirstPhone() = _firstPhone.update { !it }

    fun setSecondAheadCount(v: Int) {
        _secondAheadCount.update { clampAheadThreshold(v) }
        clearSaveAttemptHighlightKey("numeric_second_notice_ahead")
    }

    fun toggleSecondSms() = _secondSms.update { !it }

    fun toggleSecondPhone() = _secondPhone.update { !it }

    /**
     * Moves the input to the nearest bound, so 35 stores 40 and 75 stores 60; loading a stored
     * value instead replaces an out-of-range one with 50.
     */
    fun setBroadcastIntervalSec(v: Int) {
        _broadcastIntervalSec.update { v.coerceIn(40, 60) }
        clearSaveAttemptHighlightKey("numeric_broadcast_interval_sec")
    }

    /**
     * 5 stores 10 and 40 stores 30 here, while loading would turn either into 15.
     */
    fun setCountdownThresholdSec(v: Int) {
        _countdownThresholdSec.update { v.coerceIn(10, 30) }
        clearSaveAttemptHighlightKey("numeric_countdown_readable_threshold_sec")
    }

    fun setQueueDistanceMeter(v: Int) {
        _queueDistanceMeter.update { v.coerceIn(0, 9_999_990) }
        clearSaveAttemptHighlightKey("numeric_queue_distance_meter")
    }

    fun setQueueTakeLimit(v: Int) {
        _queueTakeLimit.update { v.coerceIn(0, 999_999) }
        clearSaveAttemptHighlightKey("numeric_queue_take_limit")
    }

    /**
     * Zero or negative input stores 1.
     */
    fun setMissCallRequeueOffset(v: Int) {
        _missCallRequeueOffset.update { v.coerceIn(1, 9999) }
        clearSaveAttemptHighlightKey("numeric_miss_call_requeue_offset")
    }

    fun toggleShowStartShootingButton() = _showStartShootingButton.update { !it }

    /**
     * Clamped to 0..5; save() clamps the same value again when it builds the request.
     */
    fun setAutoCallAheadCount(v: Int) {
        _autoCallAheadCount.update { v.coerceIn(0, 5) }
        clearSaveAttemptHighlightKey("numeric_auto_call_ahead_count")
    }

    fun toggleQuickCallButtonEnabled() = _quickCallButtonEnabled.update { !it }

    fun togglePrepareCallButtonEnabled() = _prepareCallButtonEnabled.update { !it }

    fun toggleBusinessOpen() = _businessOpen.update { !it }

    /**
     * Only hour and minute are kept, so the time saved in the snapshot or sent to the server does
     * not depend on seconds the picker may carry.
     */
    fun setBusinessStartTime(time: LocalTime) {
        _businessStartTime.value = time.withSecond(0).withNano(0)
    }

    fun setBusinessEndTime(time: LocalTime) {
        _businessEndTime.value = time.withSecond(0).withNano(0)
    }

    /** 最多 255 字（与 remark 字段一致） */
    fun setCustomTtsText(value: String) {
        _customTtsText.value = value.take(255)
    }

    /**
     * Writes the choice to MMKV first, then updates the flow, then passes the flow's current value
     * to the audio player on the IO dispatcher.
     */
    fun setUseOfflineQueueTts(enabled: Boolean) {
        MMKVUtils.putBoolean(appStore.scenicQueueOfflineTtsKey(), enabled)
        _useOfflineQueueTts.value = enabled
        viewModelScope.launch(Dispatchers.IO) {
            AudioPlayerManager.setUseOfflineQueueTts(_useOfflineQueueTts.value)
        }
    }

    /**
     * Order matters: the id is set before refreshPresetVoicesFromStore and the fetch, because both
     * read it, and the fetch checks its reply against it. Local presets show at once and a server
     * reply may replace them later. The choice reaches the store only after a successful save.
     */
    fun setPunchSpot(id: String, label: String) {
        _selectedPunchSpotId.value = id
        _selectedPunchSpotLabel.value = label.trim()
        _showPunchDropdown.value = false
        saveAttemptInvalidFieldKeys.update { it - "validation_field_punch_spot" }
        refreshPresetVoicesFromStore()
        fetchQueueSettingAfterPunchSpotSelected(id)
    }

    /**
     * Loads every spot of the current scenic behind the loading indicator and rebuilds the
     * options. For an id that is already selected, it refreshes the label from the matching
     * option, and it opens the dropdown only when the list is not empty. The punch-spot highlight
     * is removed before the scenic check, even when that check fails.
     */
    fun requestOpenPunchSpotPicker() {
        saveAttemptInvalidFieldKeys.update { it - "validation_field_punch_spot" }
        val scenicId = appStore.getCurrentScenicId()
        if (scenicId.isBlank()) {
            Toaster.show("请先选择景区")
            return
        }
        handleResultWithData(
            repository.scenicSpotListAll(scenicId).asResult(),
            onLoading = { showLoading() },
            onSuccess = { data: ScenicSpotListResponse ->
                val opts = data.list.map { dto ->
                    ScenicQueuePunchSpotOption(id = dto.id.toString(), label = dto.name)
                }
                _punchSpotOptions.value = opts
                val sid = _selectedPunchSpotId.value
                if (sid != null) {
                    opts.find { it.id == sid }?.let { _selectedPunchSpotLabel.value = it.label }
                }
                if (opts.isEmpty()) {
                    Toaster.show("暂无可选打卡点")
                }
                _showPunchDropdown.value = opts.isNotEmpty()
            },
            onComplete = { hideLoading() },
        )
    }

    /**
     * Each check returns early, in a fixed order: no spot, a spot id that is not a positive
     * number, no valid scenic, pending out-of-range fields, then the range rules. The spot
     * failures and the range failures set highlight keys and switch to the tab of the
     * highest-priority failing field.
     */
    fun save() {
        // Clears the last attempt's highlights so only this attempt's failures show.
        saveAttemptInvalidFieldKeys.value = emptySet()
        val spotRaw = _selectedPunchSpotId.value?.trim().orEmpty()
        if (spotRaw.isBlank()) {
            saveAttemptInvalidFieldKeys.value = setOf("validation_field_punch_spot")
            _settingsTabIndex.value = tabIndexForValidationKeys(saveAttemptInvalidFieldKeys.value)
            Toaster.show("请选择打卡点")
            return
        }
        val scenicSpotId = spotRaw.toLongOrNull()
        if (scenicSpotId == null || scenicSpotId < 1L) {
            saveAttemptInvalidFieldKeys.value = setOf("validation_field_punch_spot")
            _settingsTabIndex.value = tabIndexForValidationKeys(saveAttemptInvalidFieldKeys.value)
            Toaster.show("打卡点无效，请重新选择")
            return
        }
        val scenicId = appStore.getCurrentScenicId().toLongOrNull()
        if (scenicId == null || scenicId < 1L) {
            Toaster.show("请先选择景区")
            return
        }
        // Pending keys are checked before buildSaveValidation and are not copied into the
        // save-failure set; they are already shown through highlightedInvalidFieldKeys.
        if (blockingOutOfRangeNumericFieldKeys.value.isNotEmpty()) {
            _settingsTabIndex.value = tabIndexForValidationKeys(blockingOutOfRangeNumericFieldKeys.value)
            Toaster.show("存在超出允许范围的数字尚未修正，请先改到区间内再保存")
            return
        }
        val (validationMsgs, invalidKeys) = buildSaveValidation()
        if (validationMsgs.isNotEmpty()) {
            saveAttemptInvalidFieldKeys.value = invalidKeys
            _settingsTabIndex.value = tabIndexForValidationKeys(invalidKeys)
            Toaster.show(validationMsgs.joinToString("\n"))
            return
        }
        // Trimmed and capped here, so both the sent and the locally saved remark are the trimmed
        // form; an empty remark goes out as null but is stored locally as empty text.
        val remark = _customTtsText.value.trim().take(255)
        val broadcasts = voiceBroadcastsForSavePayload()
        val start = businessTimePayload(_businessStartTime.value)
        val end = businessTimePayload(_businessEndTime.value)
        val request = ScenicQueueSaveSettingRequest(
            scenic_id = scenicId,
            scenic_spot_id = scenicSpotId,
            photo_estimate_min = _shootMinute.value,
            photo_estimate_sec = _shootSecond.value,
            first_notice_threshold_pos = _firstAheadCount.value,
            first_notice_sms_enabled = if (_firstSms.value) 1 else 0,
            first_notice_call_enabled = if (_firstPhone.value) 1 else 0,
            second_notice_threshold_pos = _secondAheadCount.value,
            second_notice_sms_enabled = if (_secondSms.value) 1 else 0,
            second_notice_call_enabled = if (_secondPhone.value) 1 else 0,
            countdown_broadcast_interval_sec = _broadcastIntervalSec.value,
            countdown_readable_threshold_sec = _countdownThresholdSec.value,
            queue_distance_meter = _queueDistanceMeter.value,
            queue_take_limit = _queueTakeLimit.value,
            miss_call_requeue_offset = _missCallRequeueOffset.value,
            show_start_shoot_button = if (_showStartShootingButton.value) 1 else 0,
            auto_call_next_count = _autoCallAheadCount.value.coerceIn(0, 5),
            business_start_time = start,
            business_end_time = end,
            voice_broadcasts = broadcasts,
            status = if (_businessOpen.value) 1 else 0,
            remark = remark.ifEmpty { null },
        )
        // All local writes happen in onSuccess, so a failed request leaves the stored spot, name,
        // remark and snapshot as they were.
        handleResultWithData(
            repository.scenicQueueSaveSetting(request).asResult(),
            onLoading = { showLoading() },
            onSuccess = { _: JsonElement ->
                MMKVUtils.putString(appStore.scenicQueuePunchSpotKey(), spotRaw)
                val lbl = _selectedPunchSpotLabel.value.trim().ifBlank {
                    // With a blank label, the label of the matching picker option is used; with no
                    // options loaded it stays blank, and an empty name is stored.
                    _punchSpotOptions.value.find { it.id == spotRaw }?.label?.trim().orEmpty()
                }
                appStore.saveScenicQueuePunchSpotName(lbl)
                if (lbl.isNotBlank()) _selectedPunchSpotLabel.value = lbl
                appStore.saveScenicQueueRemark(remark)
                appStore.saveScenicQueueSettingsSnapshot(
                    ScenicQueueSettingsSnapshot(
                        shootMinute = _shootMinute.value,
                        shootSecond = _shootSecond.value,
                        firstAheadCount = _firstAheadCount.value,
                        firstSms = _firstSms.value,
                        firstPhone = _firstPhone.value,
                        secondAheadCount = _secondAheadCount.value,
                        secondSms = _secondSms.value,
                        secondPhone = _secondPhone.value,
                        broadcastIntervalSec = _broadcastIntervalSec.value,
                        countdownThresholdSec = _countdownThresholdSec.value,
                        queueDistanceMeter = _queueDistanceMeter.value,
                        queueTakeLimit = _queueTakeLimit.value,
                        missCallRequeueOffset = _missCallRequeueOffset.value,
                        showStartShootingButton = _showStartShootingButton.value,
                        autoCallAheadCount = _autoCallAheadCount.value,
                        quickCallButtonEnabled = _quickCallButtonEnabled.value,
                        prepareCallButtonEnabled = _prepareCallButtonEnabled.value,
                        businessOpen = _businessOpen.value,
                        businessStartTime = businessTimePayload(_businessStartTime.value),
                        businessEndTime = businessTimePayload(_businessEndTime.value),
                    ),
                )
                prefetchQueueStatsQuietly(scenicId, scenicSpotId)
                Toaster.show("保存成功")
                navigateBack()
            },
            onComplete = { hideLoading() },
        )
    }

    /**
     * 请求排队二维码地址，并在后台保存二维码图片。
     */
    fun saveShootQueueQrCode(legacyDestinationUri: Uri? = null) {
        // Uses the same spot and scenic checks as save(), but shows only a toast and sets no
        // highlight or tab.
        val spotRaw = _selectedPunchSpotId.value?.trim().orEmpty()
        if (spotRaw.isBlank()) {
            Toaster.show("请先选择打卡点")
            return
        }
        val scenicSpotId = spotRaw.toLongOrNull()
        if (scenicSpotId == null || scenicSpotId < 1L) {
            Toaster.show("请先选择打卡点")
            return
        }
        val scenicId = appStore.getCurrentScenicId().toLongOrNull()
        if (scenicId == null || scenicId < 1L) {
            Toaster.show("请先选择景区")
            return
        }
        handleResultWithData(
            repository.scenicQueueShootQueueQrcode(scenicId, scenicSpotId).asResult(),
            onLoading = { showLoading() },
            onSuccess = { data: ScenicQueueShootQueueQrcodeData ->
                val qrUrl = data.qrcode_url?.trim().orEmpty()
                if (qrUrl.isBlank()) {
                    Toaster.show("服务端未返回二维码图片地址")
                    return@handleResultWithData
                }
                viewModelScope.launch(Dispatchers.IO) {
                    // The saver returns a Result whose success value is the message to show; a
                    // failure without a message shows a generic text.
                    val saved = ScenicQueueShootQrImageSaver.saveImageForShootQueueQrCode(
                        appContext,
                        qrUrl,
                        scenicId,
                        scenicSpotId,
                        legacyDestinationUri,
                    )
                    // The toast is posted back on the main dispatcher after the IO work.
                    withContext(Dispatchers.Main) {
                        saved.fold(
                            onSuccess = { Toaster.show(it) },
                            onFailure = { e ->
                                Toaster.show(e.message ?: "保存失败")
                            },
                        )
                    }
                }
            },
            onComplete = { hideLoading() },
        )
    }

    /**
     * Appends the trimmed text, capped at 255, to the presets and stores them locally only; they
     * reach the server as voice_broadcasts on the next save. It refuses when there is no scenic or
     * spot, when the text is empty, when five phrases are already stored, or when the trimmed text
     * is already in the list.
     */
    fun saveCurrentTextAsPresetVoiceLocal() {
        val sid = appStore.getCurrentScenicId()
        val pid = _selectedPunchSpotId.value?.trim().orEmpty()
        if (sid.isBlank() || pid.isBlank()) {
            Toaster.show("请先选择打卡点")
            return
        }
        val text = _customTtsText.value.trim().take(255)
        if (text.isEmpty()) {
            Toaster.show("请输入要播报的文字")
            return
        }
        val list = _presetVoices.value.toMutableList()
        if (list.size >= 5) {
            Toaster.show("最多保存5个语音")
            return
        }
        if (list.any { it == text }) {
            Toaster.show("该文案已在列表中")
            return
        }
        list.add(text)
        storePresetVoices(list)
        _presetVoices.value = list
        Toaster.show("已保存到本地")
    }

    /**
     * Removes by position and saves the shorter list locally; an index outside the list does
     * nothing. The trimmed removed text is then compared with the trimmed loop text, and the blank
     * test keeps a blank anchor from matching.
     */
    fun deletePresetVoiceAt(index: Int) {
        val list = _presetVoices.value.toMutableList()
        if (index !in list.indices) return
        val removed = list.removeAt(index).trim()
        storePresetVoices(list)
        _presetVoices.value = list
        // 删除的正是当前循环播报的文案时停止播报
        if (_ttsLoopAnchorText.value?.trim()?.isNotEmpty() == true &&
            _ttsLoopAnchorText.value?.trim() == removed
        ) {
            aliyunNlsTtsManager.stopCustomTextLoop()
            _ttsLoopAnchorText.value = null
        }
    }

    /** 播放一段蓝牙耳机测试音 */
    fun playBluetoothTestSound() {
        // Runs on the IO dispatcher with the application context.
        viewModelScope.launch(Dispatchers.IO) {
            AudioPlayerManager.playBluetoothHeadsetSheTest(appContext)
        }
    }

    /**
     * Opens the change-log page through toPage using its route string.
     */
    fun openSettingChangeLog() {
        toPage("scenic_queue_setting_change_log")
    }

    /**
     * Loops a preset phrase without touching the custom text. The anchor is set only when the
     * manager reports success, which is how deletePresetVoiceAt knows which phrase is playing. A
     * blank phrase is ignored.
     */
    fun startPresetVoiceLoop(phrase: String) {
        val trimmed = phrase.trim().take(255)
        if (trimmed.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            aliyunNlsTtsManager.startLoopingCustomText(trimmed)
                .onSuccess { _ttsLoopAnchorText.value = trimmed }
                .onFailure { Toaster.show(it.message ?: "播放失败") }
        }
    }

    /**
     * Works as a toggle on the manager's looping flag: any running loop, preset or custom, is
     * stopped and the anchor cleared. Otherwise the trimmed custom text, capped at 255, starts
     * looping.
     */
    fun toggleCustomTtsPlayback() {
        if (aliyunNlsTtsManager.customTextLooping.value) {
            aliyunNlsTtsManager.stopCustomTextLoop()
            _ttsLoopAnchorText.value = null
            return
        }
        val text = _customTtsText.value.trim()
        if (text.isEmpty()) {
            Toaster.show("请输入要播报的文字")
            return
        }
        val clipped = text.take(255)
        viewModelScope.launch(Dispatchers.IO) {
            aliyunNlsTtsManager.startLoopingCustomText(clipped)
                .onSuccess { _ttsLoopAnchorText.value = clipped }
                .onFailure { Toaster.show(it.message ?: "播放失败") }
        }
    }

    /**
     * Stops any loop before the base cleanup, so playback started from this screen ends with its
     * view model.
     */
    override fun onCleared() {
        aliyunNlsTtsManager.stopCustomTextLoop()
        super.onCleared()
    }

    /** 打卡点设置请求的序号，用于丢弃过期的返回 */
    private var punchSpotSettingRequestGeneration = 0
}
