/*
 * Runs the scenic-spot queue management screen. It loads queue statistics and paged current and
 * finished ticket lists from the repository, and exposes them, with dialog and button state, as
 * StateFlows. Call, finish, skip, requeue and user-mark actions first set a pending value that
 * opens a confirmation, and the matching confirm function reads and clears that value before
 * sending the request. A timed shooting session for one number counts down on elapsedRealtime and
 * runs two child announcement loops beside it, while a separate prepare-call loop keeps announcing
 * the next waiting numbers. A socket connection, live between startQueueStatsPolling and
 * stopQueueStatsPolling, triggers refreshes, and server settings are merged into the locally
 * stored snapshot that supplies durations and button toggles.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.datastore.ScenicQueueSettingsSnapshot
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.ScenicQueueUserMarkRequest
import com.dalnovik.follow.network.model.response.ScenicQueueHomeData
import com.dalnovik.follow.network.model.response.ScenicQueueSettingData
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueCallStatus
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSkippedTicket
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSummary
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketActions
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketParams
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Screen state lives in private MutableStateFlows behind read-only StateFlow views. Plain vars
 * hold paging counters, job handles and socket bookkeeping, and are changed only from the
 * ViewModel's own callbacks and coroutines.
 */
class ScenicQueueViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val aliyunNlsTtsManager: AliyunNlsTtsManager,
    private val appStore: AppStoreDataSource,
    private val repository: NetWorkRepository,
    private val queueSocketBridge: ScenicQueueSocketBridge,
    private val queueSocketClient: ScenicQueueSocketClient,
) : BaseViewModel(navigator, appState) {

    /**
     * Starts at zero people and zero minutes, and is set back to that whenever the queue gate
     * fails; only a successful stats response changes it otherwise.
     */
    private val _summary = MutableStateFlow(ScenicQueueSummary(0, 0))
    val summary: StateFlow<ScenicQueueSummary> = _summary.asStateFlow()

    private val _currentQueue = MutableStateFlow<List<ScenicQueueTicket>>(emptyList())
    val currentQueue: StateFlow<List<ScenicQueueTicket>> = _currentQueue.asStateFlow()

    private val _skippedQueue = MutableStateFlow<List<ScenicQueueSkippedTicket>>(emptyList())
    val skippedQueue: StateFlow<List<ScenicQueueSkippedTicket>> = _skippedQueue.asStateFlow()

    private val _currentRefreshing = MutableStateFlow(false)
    val currentRefreshing: StateFlow<Boolean> = _currentRefreshing.asStateFlow()

    private val _skippedRefreshing = MutableStateFlow(false)
    val skippedRefreshing: StateFlow<Boolean> = _skippedRefreshing.asStateFlow()
    private val _currentLoadingMore = MutableStateFlow(false)
    val currentLoadingMore: StateFlow<Boolean> = _currentLoadingMore.asStateFlow()
    private val _skippedLoadingMore = MutableStateFlow(false)
    val skippedLoadingMore: StateFlow<Boolean> = _skippedLoadingMore.asStateFlow()
    private val _currentCanLoadMore = MutableStateFlow(false)
    val currentCanLoadMore: StateFlow<Boolean> = _currentCanLoadMore.asStateFlow()
    /**
     * Counter bumped by one each time a current-tab load that asked for scroll-to-top succeeds.
     * The value only grows, so every bump is a new emission the UI can react to.
     */
    private val _currentQueueScrollToTopTrigger = MutableStateFlow(0L)
    val currentQueueScrollToTopTrigger: StateFlow<Long> = _currentQueueScrollToTopTrigger.asStateFlow()

    private val _skippedCanLoadMore = MutableStateFlow(false)
    val skippedCanLoadMore: StateFlow<Boolean> = _skippedCanLoadMore.asStateFlow()
    /**
     * Totals reported by the server, compared with the loaded list size to decide whether more
     * pages exist. currentListTotal is also decremented locally when a ticket is removed without a
     * refetch.
     */
    private var currentListTotal = 0
    private var skippedListTotal = 0
    /**
     * Page number of the last successful response for each tab; load-more asks for this plus one,
     * and a refresh sets it back to the page it got, normally 1.
     */
    private var currentLastLoadedPage = 0
    private var skippedLastLoadedPage = 0

    /**
     * A non-null value means the confirmation dialog for that ticket is open; the pending call,
     * finish, mark and requeue flows below follow the same rule.
     */
    private val _pendingSkip = MutableStateFlow<ScenicQueuePendingSkip?>(null)
    val pendingSkip: StateFlow<ScenicQueuePendingSkip?> = _pendingSkip.asStateFlow()

    private val _pendingCall = MutableStateFlow<ScenicQueuePendingCall?>(null)
    val pendingCall: StateFlow<ScenicQueuePendingCall?> = _pendingCall.asStateFlow()

    /**
     * True only when a punch spot id is stored; refreshQueueGate recomputes it.
     */
    private val _queueGatePassed = MutableStateFlow(false)
    val queueGatePassed: StateFlow<Boolean> = _queueGatePassed.asStateFlow()

    /**
     * Shows the stored spot name, or the "--" placeholder when no spot is saved or its name is
     * blank.
     */
    private val _selectedPunchSpotLine = MutableStateFlow("--")
    val selectedPunchSpotLine: StateFlow<String> = _selectedPunchSpotLine.asStateFlow()

    /** 非空表示当前正在对该排队号码进行拍摄计时 */
    private val _shootingTimedQueueNo = MutableStateFlow<String?>(null)
    val shootingTimedQueueNo: StateFlow<String?> = _shootingTimedQueueNo.asStateFlow()

    /** 正在拍摄计时的排队记录 id */
    private val _shootingTimedRecordId = MutableStateFlow<Long?>(null)

    /**
     * Seconds left in the shooting countdown. The session loop rewrites it about every 50 ms and
     * resets it to 0 when the session ends.
     */
    private val _shootingRemainSeconds = MutableStateFlow(0)
    val shootingRemainSeconds: StateFlow<Int> = _shootingRemainSeconds.asStateFlow()

    /**
     * When true, a successful call starts a looping call announcement and waits for the operator
     * to start shooting; when false, the call plays a one-off announcement sequence instead.
     */
    private val _showStartShootingButton = MutableStateFlow(true)
    val showStartShootingButton: StateFlow<Boolean> = _showStartShootingButton.asStateFlow()

    /**
     * Mirrors the stored snapshot flag; refreshShootingCallConfig is the only writer.
     */
    private val _quickCallButtonEnabled = MutableStateFlow(false)
    val quickCallButtonEnabled: StateFlow<Boolean> = _quickCallButtonEnabled.asStateFlow()

    /**
     * Mirrors the stored snapshot flag, written only by refreshShootingCallConfig like the
     * quick-call flag.
     */
    private val _prepareCallButtonEnabled = MutableStateFlow(false)
    val prepareCallButtonEnabled: StateFlow<Boolean> = _prepareCallButtonEnabled.asStateFlow()

    /** 是否正在循环播报准备叫号 */
    private val _prepareCallPlaying = MutableStateFlow(false)
    /**
     * Set and cleared inside the prepare-call coroutine and cleared again by
     * stopPrepareCallPlayback, so it reads false as soon as a stop is requested.
     */
    val prepareCallPlaying: StateFlow<Boolean> = _prepareCallPlaying.asStateFlow()
    /**
     * Record ids reported as called by another operator, waiting until a reloaded current list
     * shows them CALLED before the local call loop starts for them.
     */
    private val pendingRemoteCalledRecordIds = mutableSetOf<Long>()
    /**
     * Event ids already handled, so a repeated socket delivery of the same call is dropped;
     * entries are added and never removed while the ViewModel lives.
     */
    private val handledRemoteCallEventIds = mutableSetOf<String>()

    private var prepareCallJob: Job? = null

    /**
     * The single running shooting countdown; its own finally block sets this back to null.
     */
    private var shootingSessionJob: Job? = null
    /**
     * Checked by every socket callback, so events that arrive after a stop are ignored even if the
     * connection job has not finished cancelling.
     */
    private var queueSocketActive = false
    private var queueSocketConnectionJob: Job? = null
    /**
     * Only the latest stats request is kept; starting a new one cancels the old, so an older
     * response cannot overwrite a newer summary.
     */
    private var queueStatsRequestJob: Job? = null
    /**
     * Set by a refresh that asked to scroll; consumed by a successful current-tab load and also
     * cleared when a current-tab refresh completes.
     */
    private var scrollCurrentQueueToTopAfterRefresh = false

    private val _pendingFinish = MutableStateFlow<ScenicQueuePendingFinish?>(null)
    val pendingFinish: StateFlow<ScenicQueuePendingFinish?> = _pendingFinish.asStateFlow()

    private val _pendingMark = MutableStateFlow<ScenicQueuePendingMark?>(null)
    val pendingMark: StateFlow<ScenicQueuePendingMark?> = _pendingMark.asStateFlow()

    private val _pendingRequeue = MutableStateFlow<ScenicQueuePendingRequeue?>(null)
    val pendingRequeue: StateFlow<ScenicQueuePendingRequeue?> = _pendingRequeue.asStateFlow()

    /**
     * Order matters: the spot line is set first (which also loads the button flags), then the gate
     * loads data if a spot is saved, then socket refresh messages start being collected, though
     * they act only once the socket is marked active.
     */
    init {
        refreshSelectedPunchSpotLine()
        refreshQueueGate()
        observeQueueSocketRefresh()
    }

    /**
     * Re-reads the stored spot. With a spot saved it fires the settings sync, the stats load, both
     * list loads and TTS initialisation, each independently and without awaiting one another.
     * Without a spot it clears the summary, both lists and all paging counters, so a later
     * selection starts again from page 1.
     */
    fun refreshQueueGate() {
        refreshSelectedPunchSpotLine()
        _queueGatePassed.value = appStore.getScenicQueuePunchSpotId().isNotBlank()
        if (_queueGatePassed.value) {
            // 已选打卡点：同步配置并拉取统计与列表
            syncQueueSettingFromServerIfMatchesLocal()
            refreshQueueStats()
            refreshCurrentQueue()
            refreshSkippedQueue()
            viewModelScope.launch {
                aliyunNlsTtsManager.initialize()
            }
        } else {
            _summary.value = ScenicQueueSummary(0, 0)
            _currentQueue.value = emptyList()
            _skippedQueue.value = emptyList()
            currentListTotal = 0
            skippedListTotal = 0
            currentLastLoadedPage = 0
            skippedLastLoadedPage = 0
            _currentCanLoadMore.value = false
            _skippedCanLoadMore.value = false
        }
    }

    /**
     * Returns silently unless a spot id is stored and both the scenic and spot ids parse to
     * numbers of at least 1; for example, "0" or "abc" stops here.
     */
    fun refreshQueueStats() {
        if (appStore.getScenicQueuePunchSpotId().isBlank()) return
        val scenicId = appStore.getCurrentScenicId().toLongOrNull()?.takeIf { it >= 1L } ?: return
        val spotId = appStore.getScenicQueuePunchSpotId().toLongOrNull()?.takeIf { it >= 1L } ?: return
        queueStatsRequestJob?.cancel()
        queueStatsRequestJob = viewModelScope.launch {
            repository.scenicQueueStats(scenicId, spotId)
                .asResult()
                .collect { result ->
                    if (result is Result.Success) {
                        // A success with null data leaves the summary as it was; loading and error
                        // results are ignored.
                        val d = result.data.data ?: return@collect
                        // Negative values clamp to 0, and the average wait is rounded to whole
                        // minutes, so 2.6 becomes 3.
                        _summary.value = ScenicQueueSummary(
                            peopleInQueue = d.queue_count.coerceAtLeast(0),
                            avgWaitMinutes = d.avg_wait_min.roundToInt().coerceAtLeast(0)
                        )
                    }
                }
        }
    }

    /** 当前队列前 3 个非空号码，不含正在拍摄的号码 */
    private fun prepareCallQueueNos(): List<String> {
        // The number being shot, trimmed, or an empty string when no session runs, in which case
        // nothing is excluded.
        val exclude = _shootingTimedQueueNo.value?.trim().orEmpty()
        // Example: a queue of A01, a blank number, A02 (being shot), A03 and A04 yields A01, A03
        // and A04.
        return _currentQueue.value
            .asSequence()
            .map { it.queueNo.trim() }
            .filter { it.isNotEmpty() }
            .filter { exclude.isBlank() || it != exclude }
            .take(3)
            .toList()
    }

    /** 准备叫号播报未进行时才停止叫号循环播报 */
    private fun stopQueueCallLoopIfPrepareCallIdle() {
        // The call loop is left running while the prepare-call loop is playing.
        if (!_prepareCallPlaying.value) {
            aliyunNlsTtsManager.stopQueueCallLoop()
        }
    }

    /**
     * Cancels the loop and also interrupts the announcement in progress, so stopping takes effect
     * without waiting for playback to end. The flag is cleared here at once instead of waiting for
     * the job's finally.
     */
    private fun stopPrepareCallPlayback() {
        prepareCallJob?.cancel()
        prepareCallJob = null
        aliyunNlsTtsManager.interruptShootingAnnouncement()
        _prepareCallPlaying.value = false
    }

    /**
     * Total shooting time is minutes times 60 plus seconds, so 2 min 30 s gives 150. A missing
     * snapshot falls back to a default-constructed one, and an out-of-range interval or threshold
     * is replaced by its default.
     */
    private fun resolveShootingTiming(): CoercedShootingTiming {
        val s = appStore.getScenicQueueSettingsSnapshot() ?: ScenicQueueSettingsSnapshot()
        val total = (s.shootMinute * 60 + s.shootSecond).coerceAtLeast(0)
        val interval = broadcastIntervalFromSnapshot(s.broadcastIntervalSec)
        val threshold = readableThresholdFromSnapshot(s.countdownThresholdSec)
        return CoercedShootingTiming(total, interval, threshold)
    }

    /**
     * Accepts 40 to 60 seconds; anything else, such as 35 or 0, becomes 50.
     */
    private fun broadcastIntervalFromSnapshot(raw: Int): Int {
        return if (raw in QUEUE_BROADCAST_INTERVAL_MIN_SEC..QUEUE_BROADCAST_INTERVAL_MAX_SEC) raw
        else QUEUE_DEFAULT_BROADCAST_INTERVAL_SEC
    }

    /**
     * Accepts 10 to 30 seconds; anything else, such as 5, becomes 15.
     */
    private fun readableThresholdFromSnapshot(raw: Int): Int {
        return if (raw in QUEUE_READABLE_THRESHOLD_MIN_SEC..QUEUE_READABLE_THRESHOLD_MAX_SEC) raw
        else QUEUE_DEFAULT_READABLE_THRESHOLD_SEC
    }

    /**
     * A single button starts or stops the prepare-call loop, depending on whether it is currently
     * playing.
     */
    fun togglePrepareCallPlayback() {
        val isPlayingNow = _prepareCallPlaying.value
        if (isPlayingNow) {
            // 手动停止：取消任务并打断当前播报
            stopPrepareCallPlayback()
        } else {
            // 手动开始：检查准备叫号队列
            val queue = prepareCallQueueNos()
            // With nothing to announce, a toast is shown and no loop starts.
            if (queue.isEmpty()) {
                Toaster.show("暂无可播报的排队用户")
            } else {
                // 在 IO 线程启动播报协程
                prepareCallJob?.cancel()
                // The loop reads the queue again every round, so it follows list changes and ends
                // by itself once no announceable numbers remain. Cancellation from
                // stopPrepareCallPlayback ends it at the await or the delay, and the finally
                // clears the flag either way.
                prepareCallJob = viewModelScope.launch(Dispatchers.IO) {
                    _prepareCallPlaying.value = true
                    try {
                        while (true) {
                            val queueNos = prepareCallQueueNos()
                            if (queueNos.isEmpty()) break
                            aliyunNlsTtsManager.playPrepareCallAwait(queueNos)
                            // Pause between rounds, so each announcement finishes and 800 ms pass
                            // before the next round starts.
                            delay(PREPARE_CALL_LOOP_GAP_MS)
                        }
                    } finally {
                        _prepareCallPlaying.value = false
                    }
                }
            }
        }
    }

    /**
     * Settings stay locked while a shooting timer runs.
     */
    fun openSettings() {
        if (_shootingTimedQueueNo.value != null) {
            Toaster.show("请先完成上一位拍摄，才可以进入设置页面。")
            return
        }
        toPage("scenic_queue_settings")
    }

    fun exitQueueModule() {
        navigateBack()
    }

    /**
     * Blocked during a shooting session. A record id below 1 or a blank number is ignored without
     * a message; otherwise the trimmed number opens the call confirmation.
     */
    fun requestCallConfirm(recordId: Long, queueNo: String, isRecall: Boolean = false) {
        if (_shootingTimedQueueNo.value != null) {
            Toaster.show("请先完成上一位拍摄，再进行叫号。")
            return
        }
        if (recordId < 1L || queueNo.isBlank()) return
        _pendingCall.value = ScenicQueuePendingCall(
            recordId = recordId,
            queueNo = queueNo.trim(),
            isRecall = isRecall
        )
    }

    fun dismissCallConfirmDialog() {
        _pendingCall.value = null
    }

    /**
     * The dialog is closed first, then the prepare-call loop is stopped so its announcements
     * cannot overlap the call, and only then is the server call made.
     */
    fun confirmCallTicket() {
        val pending = _pendingCall.value ?: return
        dismissCallConfirmDialog()
        stopPrepareCallPlayback()
        callTicketDirectly(pending.recordId, pending.queueNo)
    }

    /**
     * Calls the head of the loaded current list straight away, without a confirmation dialog,
     * under the same shooting guard as requestCallConfirm.
     */
    fun quickCallFirstTicket() {
        if (_shootingTimedQueueNo.value != null) {
            Toaster.show("请先完成上一位拍摄，再进行叫号。")
            return
        }
        val first = _currentQueue.value.firstOrNull()
        if (first == null) {
            Toaster.show("暂无可叫号的排队用户")
        } else {
            stopPrepareCallPlayback()
            callTicketDirectly(first.recordId, first.queueNo)
        }
    }

    /**
     * 开始对 [queueNo] 的拍摄计时与播报。
     */
    fun startShooting(recordId: Long, queueNo: String) {
        // Invalid input is ignored, and a second start while any session runs is dropped, so only
        // one countdown exists at a time.
        if (recordId < 1L || queueNo.isBlank()) return
        if (_shootingTimedQueueNo.value != null) return
        stopPrepareCallPlayback()
        // Both the prepare-call loop and the call loop are silenced before the shooting
        // announcements begin.
        aliyunNlsTtsManager.stopQueueCallLoop()
        val cfg = resolveShootingTiming()
        val totalSec = cfg.totalSeconds
        // A configured duration of 0 shows a toast and starts no session, although the
        // announcement loops above have already been stopped.
        if (totalSec < 1) {
            Toaster.show("请先在排队配置中设置拍摄时长")
            return
        }
        val no = queueNo.trim()
        Toaster.show("开始计时拍摄")
        // State is published before any coroutine starts, so guards elsewhere see the session at
        // once.
        _shootingTimedQueueNo.value = no
        _shootingTimedRecordId.value = recordId
        _shootingRemainSeconds.value = totalSec
        // Opening announcement after 1.2 s, launched on its own and not as a child of
        // shootingSessionJob.
        viewModelScope.launch {
            delay(1200L)
            aliyunNlsTtsManager.playShootingAnnouncementEvenIfPausedAwait(no)
        }
        shootingSessionJob?.cancel()
        shootingSessionJob = viewModelScope.launch {
            // Example: 150 s total gives a deadline 150,000 ms after now on the monotonic clock,
            // which wall-clock changes do not move.
            val deadlineElapsedRt = SystemClock.elapsedRealtime() + totalSec * 1000L
            val shootStartElapsedRt = SystemClock.elapsedRealtime()
            // Both announcement loops are children of the session job and are cancelled explicitly
            // in the finally block.
            val announceJob = launch {
                runIntervalShootingAnnouncements(no, cfg, shootStartElapsedRt, deadlineElapsedRt)
            }
            val countdownJob = launch {
                runReadableCountdownAnnouncements(cfg, deadlineElapsedRt)
            }
            try {
                // Runs until the timed number changes or is cleared elsewhere, or the deadline
                // passes.
                while (_shootingTimedQueueNo.value == no &&
                    SystemClock.elapsedRealtime() < deadlineElapsedRt
                ) {
                    // Integer division floors, so 149,970 ms left shows 149; the display drops
                    // from 150 to 149 almost at once.
                    val sec = ((deadlineElapsedRt - SystemClock.elapsedRealtime()) / 1000L)
                        .coerceAtLeast(0L).toInt()
                    _shootingRemainSeconds.value = sec
                    if (sec == 0) break
                    delay(50L)
                }
                // Forces the display to 0 when the loop ended because time ran out.
                if (SystemClock.elapsedRealtime() >= deadlineElapsedRt) {
                    _shootingRemainSeconds.value = 0
                }
            } finally {
                // Runs on normal expiry and on cancellation (finish, pass, a new start or
                // onCleared), resetting every shooting value so the guards unlock.
                announceJob.cancel()
                countdownJob.cancel()
                aliyunNlsTtsManager.stopQueueCallLoop()
                aliyunNlsTtsManager.interruptShootingAnnouncement()
                _shootingTimedQueueNo.value = null
                _shootingTimedRecordId.value = null
                _shootingRemainSeconds.value = 0
                shootingSessionJob = null
            }
        }
    }

    /**
     * Allowed for the number being shot, or for any ticket when no session runs; finishing a
     * different number mid-session is refused with a toast.
     */
    fun requestFinishConfirm(recordId: Long, queueNo: String) {
        if (recordId < 1L || queueNo.isBlank()) return
        val no = queueNo.trim()
        val active = _shootingTimedQueueNo.value
        if (active != null && no != active) {
            Toaster.show("请先完成上一位拍摄。")
            return
        }
        _pendingFinish.value = ScenicQueuePendingFinish(recordId, no)
    }

    fun dismissFinishDialog() {
        _pendingFinish.value = null
    }

    /**
     * Closes the dialog before sending, so a failed request does not reopen it.
     */
    fun confirmFinishTicket() {
        val p = _pendingFinish.value ?: return
        dismissFinishDialog()
        scenicQueueFinishRequest(p)
    }

    /**
     * Unlike calling, skipping has no shooting guard; skipping the number being shot ends its
     * session through applyPassSuccessLocally.
     */
    fun requestSkipTicket(recordId: Long, queueNo: String) {
        if (recordId < 1L || queueNo.isBlank()) return
        _pendingSkip.value = ScenicQueuePendingSkip(recordId, queueNo.trim())
    }

    fun dismissSkipDialog() {
        _pendingSkip.value = null
    }

    /**
     * Uses the same id checks as the stats load; a valid response is applied only if it matches
     * these ids.
     */
    private fun syncQueueSettingFromServerIfMatchesLocal() {
        if (appStore.getScenicQueuePunchSpotId().isBlank()) return
        val scenicId = appStore.getCurrentScenicId().toLongOrNull()?.takeIf { it >= 1L } ?: return
        val spotId = appStore.getScenicQueuePunchSpotId().toLongOrNull()?.takeIf { it >= 1L } ?: return
        handleResultWithData(
            repository.scenicQueueSetting(scenicId, spotId).asResult(),
            false,
            onSuccess = { data -> syncQueueSettingFromServerIfMatchesLocalApply(scenicId, spotId, data) },
        )
    }

    /**
     * Reads the start-shooting flag from storage first. When it is on, the looping call
     * announcement starts and waits for shooting. The ticket is marked CALLED locally without a
     * refetch, and the server's status text replaces the old text unless it is blank.
     */
    private fun applyCallSuccessLocally(recordId: Long, queueNo: String, statusText: String) {
        val arm = currentShowStartShootingButton()
        if (arm) {
            aliyunNlsTtsManager.startQueueCallLoop(queueNo)
        }
        val trimmed = statusText.trim()
        _currentQueue.update { list ->
            list.map { ticket ->
                if (ticket.queueNo != queueNo) return@map ticket
                ticket.copy(
                    status = ScenicQueueCallStatus.CALLED,
                    statusText = trimmed.ifBlank { ticket.statusText },
                    isCalled = true
                )
            }
        }
        if (!arm) {
            // One-off sequence: call prefix, 0.8 s pause, shooting announcement, then the
            // following numbers. The following numbers are taken from the list as it stands when
            // that step runs.
            viewModelScope.launch {
                aliyunNlsTtsManager.playQueueCallTicketPrefix(queueNo)
                delay(800L)
                aliyunNlsTtsManager.playShootingAnnouncementEvenIfPausedAwait(queueNo)
                speakFollowingTicketsAfter(queueNo)
            }
        }
    }

    /**
     * Reloads the flags from storage before reading, so a change saved elsewhere applies to the
     * next call.
     */
    private fun currentShowStartShootingButton(): Boolean {
        refreshShootingCallConfig()
        return _showStartShootingButton.value
    }

    /**
     * The call loop is stopped only if the prepare-call loop is idle. Any session for this number
     * ends, the ticket leaves the current list locally, and stats and the finished list are
     * reloaded.
     */
    private fun applyFinishSuccessLocally(pending: ScenicQueuePendingFinish) {
        stopQueueCallLoopIfPrepareCallIdle()
        clearShootingSessionForQueueNo(pending.queueNo)
        removeTicketFromCurrentList(pending.recordId)
        refreshQueueStats()
        refreshSkippedQueue(reset = true)
    }

    /**
     * Same as the finish path, except the call loop is stopped unconditionally.
     */
    private fun applyPassSuccessLocally(pending: ScenicQueuePendingSkip) {
        aliyunNlsTtsManager.stopQueueCallLoop()
        clearShootingSessionForQueueNo(pending.queueNo)
        removeTicketFromCurrentList(pending.recordId)
        refreshQueueStats()
        refreshSkippedQueue(reset = true)
    }

    /**
     * The call loop is stopped before the request goes out, so it stays silent even if the pass
     * fails.
     */
    fun confirmSkipTicket() {
        val pending = _pendingSkip.value ?: return
        dismissSkipDialog()
        aliyunNlsTtsManager.stopQueueCallLoop()
        handleResultWithData(
            repository.scenicQueuePass(pending.recordId).asResult(),
            onLoading = { showLoading() },
            onSuccess = { applyPassSuccessLocally(pending) },
            onComplete = { hideLoading() },
        )
    }

    /**
     * Exact string match; callers pass trimmed numbers. Cancelling the job also runs its finally,
     * which applies the same resets.
     */
    private fun clearShootingSessionForQueueNo(queueNo: String) {
        if (_shootingTimedQueueNo.value == queueNo) {
            shootingSessionJob?.cancel()
            aliyunNlsTtsManager.interruptShootingAnnouncement()
            _shootingTimedQueueNo.value = null
            _shootingRemainSeconds.value = 0
            _shootingTimedRecordId.value = null
            shootingSessionJob = null
        }
    }

    /**
     * Example: total 12 with 10 loaded; removing one gives total 11 and 9 loaded, so more pages
     * are still available.
     */
    private fun removeTicketFromCurrentList(recordId: Long) {
        _currentQueue.update { old -> old.filter { it.recordId != recordId } }
        currentListTotal = (currentListTotal - 1).coerceAtLeast(0)
        _currentCanLoadMore.value =
            currentListTotal > 0 && _currentQueue.value.size < currentListTotal
    }

    /**
     * A response without a list block changes nothing. The total is clamped to at least 0 and the
     * page to at least 1.
     */
    private fun loadHomeListSuccess(
        data: ScenicQueueHomeData,
        append: Boolean,
        isCurrentTab: Boolean,
    ) {
        val listBlock = data.list ?: return
        val list = listBlock.list
        val total = listBlock.total.coerceAtLeast(0)
        val page = listBlock.page.coerceAtLeast(1)
        if (isCurrentTab) {
            val mapped = list.map { item ->
                val (mobile, dial) = maskMobile(item.mobile)
                // Counts as called when either the status is 1 or the called flag is 1.
                val called = item.status == 1 || item.is_called == 1
                ScenicQueueTicket(
                    recordId = item.id,
                    queueNo = item.queue_code,
                    phoneMasked = mobile,
                    dialPhoneDigits = dial,
                    status = if (called) {
                        ScenicQueueCallStatus.CALLED
                    } else {
                        ScenicQueueCallStatus.WAITING
                    },
                    statusText = item.status_text.trim().ifBlank { if (called) "已叫号" else "待叫号" },
                    waitMinutes = item.wait_min.coerceAtLeast(0),
                    peopleAhead = item.ahead_count.coerceAtLeast(0),
                    isCalled = called,
                    queueBanLabel = item.queue_ban_label?.trim().orEmpty(),
                    identityTag = item.identity_tag?.trim().orEmpty(),
                    queueTimeDisplay = formatQueueTicketTimeDisplay(item.queue_time, item.created_at),
                    queueCountToday = item.queue_count_today?.coerceAtLeast(0) ?: 0,
                    uid = item.uid,
                    markAsPhotog = item.mark_as_photog,
                    markAsFreelancePhotog = item.mark_as_freelance_photog,
                    isMissRequeue = item.is_miss_requeue == 1,
                    missRequeueText = item.is_miss_requeue_text?.trim().orEmpty(),
                )
            }
            // known.add returns false for ids already shown, so a ticket that moved from page 1 to
            // page 2 between requests is not listed twice.
            if (append) {
                _currentQueue.update { old ->
                    val known = old.map { it.recordId }.toMutableSet()
                    old + mapped.filter { known.add(it.recordId) }
                }
            } else {
                _currentQueue.value = mapped
            }
            currentListTotal = total
            currentLastLoadedPage = page
            // An empty page also stops paging even if the total says more. Example: 20 loaded,
            // total 23, a non-empty page → true.
            _currentCanLoadMore.value =
                _currentQueue.value.size < currentListTotal && list.isNotEmpty()
            // Must run after the list is replaced, because it looks for the pending ticket as
            // CALLED in the new data; it runs after load-more pages too.
            consumePendingRemoteCalledTickets()
            // The scroll trigger fires only after a successful current-tab load, and once per
            // request.
            if (scrollCurrentQueueToTopAfterRefresh) {
                scrollCurrentQueueToTopAfterRefresh = false
                _currentQueueScrollToTopTrigger.update { it + 1 }
            }
        } else {
            val mapped = list.map { item ->
                val (mobile, dial) = maskMobile(item.mobile)
                // expired_at is preferred and finished_at is the fallback. If formatting gives the
                // "—" placeholder, the time text is left empty.
                val time = item.expired_at?.trim().orEmpty().ifBlank {
                    item.finished_at?.trim().orEmpty()
                }
                ScenicQueueSkippedTicket(
                    recordId = item.id,
                    queueNo = item.queue_code,
                    phoneMasked = mobile,
                    dialPhoneDigits = dial,
                    statusText = item.status_text.trim().ifBlank { "已结束" },
                    timeText = time.takeIf { it.isNotBlank() }?.let { formatQueueTicketTimeDisplay(it, null) }
                        ?.takeIf { it != "—" }.orEmpty(),
                    queueBanLabel = item.queue_ban_label?.trim().orEmpty(),
                    isMissRequeue = item.is_miss_requeue == 1,
                    missRequeueText = item.is_miss_requeue_text?.trim().orEmpty(),
                )
            }
            if (append) {
                _skippedQueue.update { old ->
                    val known = old.map { it.recordId }.toMutableSet()
                    old + mapped.filter { known.add(it.recordId) }
                }
            } else {
                _skippedQueue.value = mapped
            }
            skippedListTotal = total
            skippedLastLoadedPage = page
            _skippedCanLoadMore.value =
                _skippedQueue.value.size < skippedListTotal && list.isNotEmpty()
        }
    }

    /**
     * Always loads page 1 and replaces the list. reset only picks which busy flag guards the
     * request: true uses the refreshing flag, false the loading-more flag.
     */
    fun refreshCurrentQueue(
        reset: Boolean = true,
        scrollToTopAfterRefresh: Boolean = false,
    ) {
        // Only ever set to true here; a successful load or the refresh's completion clears it.
        if (scrollToTopAfterRefresh) {
            scrollCurrentQueueToTopAfterRefresh = true
        }
        loadHomeList(
            type = TYPE_CURRENT,
            page = 1,
            append = false,
            isRefresh = reset,
        )
    }

    fun refreshSkippedQueue(reset: Boolean = true) {
        loadHomeList(
            type = TYPE_FINISHED,
            page = 1,
            append = false,
            isRefresh = reset,
        )
    }

    /**
     * Skipped when no more pages exist or any load for this tab is in flight.
     */
    fun loadMoreCurrentQueue() {
        if (!_currentCanLoadMore.value || _currentRefreshing.value || _currentLoadingMore.value) return
        loadHomeList(
            type = TYPE_CURRENT,
            page = currentLastLoadedPage + 1,
            append = true,
            isRefresh = false,
        )
    }

    /**
     * Same guards as loadMoreCurrentQueue, applied to the finished tab.
     */
    fun loadMoreSkippedQueue() {
        if (!_skippedCanLoadMore.value || _skippedRefreshing.value || _skippedLoadingMore.value) return
        loadHomeList(
            type = TYPE_FINISHED,
            page = skippedLastLoadedPage + 1,
            append = true,
            isRefresh = false,
        )
    }

    /**
     * The ticket must still be in the loaded current list; its freelance flag and masked phone
     * prefill the dialog.
     */
    fun onTicketMarkClick(recordId: Long, queueNo: String, uid: Long) {
        if (recordId < 1L || uid < 1L || queueNo.isBlank()) return
        val ticket = _currentQueue.value.find { it.recordId == recordId } ?: return
        _pendingMark.value = ScenicQueuePendingMark(
            uid = uid,
            markAsFreelancePhotog = ticket.markAsFreelancePhotog,
            queueNo = queueNo.trim(),
            phoneMasked = ticket.phoneMasked,
        )
    }

    fun dismissMarkDialog() {
        _pendingMark.value = null
    }

    /**
     * Ban days clamp to 0..999 and are sent only when marking, so 1500 becomes 999 and unmarking
     * sends null. operator_id is null when the stored user id is not a positive integer.
     */
    fun confirmUserMark(
        markAsFreelancePhotog: Boolean,
        queueBanDays: Int,
    ) {
        val pending = _pendingMark.value ?: return
        val scenicId = appStore.getCurrentScenicId().toLongOrNull()?.takeIf { it >= 1L } ?: run {
            Toaster.show("请先选择景区")
            return
        }
        val operatorUid = appStore.getUserId().toIntOrNull()?.takeIf { it >= 1 }
        val banDays = queueBanDays.coerceIn(QUEUE_BAN_DAYS_MIN, QUEUE_BAN_DAYS_MAX)
        val request = ScenicQueueUserMarkRequest(
            uid = pending.uid,
            scenic_id = scenicId,
            mark_as_freelance_photog = if (markAsFreelancePhotog) 1 else 0,
            queue_ban_days = if (markAsFreelancePhotog) banDays else null,
            operator_id = operatorUid,
        )
        // On success the dialog closes and the current list reloads from page 1 with a scroll to
        // top.
        handleResultWithData(
            repository.scenicQueueUserMark(request).asResult(),
            onLoading = { showLoading() },
            onSuccess = {
                dismissMarkDialog()
                refreshCurrentQueue(reset = true, scrollToTopAfterRefresh = true)
            },
            onComplete = { hideLoading() },
        )
    }

    /**
     * Each tab has separate refreshing and loading-more flags. A request whose flag is already set
     * is dropped, and the flag is cleared in onComplete. Missing or non-positive ids return before
     * any flag is set.
     */
    private fun loadHomeList(
        type: Int,
        page: Int,
        append: Boolean,
        isRefresh: Boolean,
    ) {
        val scenicId = appStore.getCurrentScenicId().toLongOrNull()?.takeIf { it >= 1L } ?: return
        val spotId = appStore.getScenicQueuePunchSpotId().toLongOrNull()?.takeIf { it >= 1L } ?: return
        val isCurrentTab = type == TYPE_CURRENT
        if (isRefresh) {
            if (isCurrentTab) {
                if (_currentRefreshing.value) return
                _currentRefreshing.value = true
            } else {
                if (_skippedRefreshing.value) return
                _skippedRefreshing.value = true
            }
        } else {
            if (isCurrentTab) {
                if (_currentLoadingMore.value) return
                _currentLoadingMore.value = true
            } else {
                if (_skippedLoadingMore.value) return
                _skippedLoadingMore.value = true
            }
        }
        handleResultWithData(
            repository.scenicQueueHome(
                scenicId = scenicId,
                spotId = spotId,
                type = type,
                page = page,
                size = PAGE_SIZE
            ).asResult(),
            false,
            onSuccess = { data -> loadHomeListSuccess(data, append, isCurrentTab) },
            onComplete = {
                if (isRefresh) {
                    if (isCurrentTab) {
                        _currentRefreshing.value = false
                        // Also drops any pending scroll-to-top, so it can apply only to the
                        // refresh it arrived with.
                        scrollCurrentQueueToTopAfterRefresh = false
                    } else {
                        _skippedRefreshing.value = false
                    }
                } else {
                    if (isCurrentTab) {
                        _currentLoadingMore.value = false
                    } else {
                        _skippedLoadingMore.value = false
                    }
                }
            },
        )
    }

    /**
     * Collects for the ViewModel's whole life, skips null events and ignores everything while the
     * socket is inactive; each accepted message reloads stats and the current list.
     */
    private fun observeQueueSocketRefresh() {
        viewModelScope.launch {
            queueSocketBridge.refreshMessages.collect { event ->
                val signal = event ?: return@collect
                if (!queueSocketActive) return@collect
                log(
                    "ScenicQueueVM",
                    "socket store refresh consume: event=${signal.data?.action}, spot=${signal.data?.params?.scenicSpotId}, code=${signal.code}"
                )
                refreshQueueStats()
                refreshCurrentQueue(reset = true, scrollToTopAfterRefresh = false)
            }
        }
    }

    /**
     * Starts the queue socket rather than any timer. Without a valid stored spot and scenic id,
     * any existing connection is torn down and nothing starts.
     */
    fun startQueueStatsPolling() {
        if (appStore.getScenicQueuePunchSpotId().isBlank()) {
            stopQueueStatsPolling()
            log("ScenicQueueVM", "socket start skipped: no scenic queue punch spot saved")
            return
        }
        val scenicId = appStore.getCurrentScenicId().toLongOrNull()?.takeIf { it >= 1L }
        val spotId = appStore.getScenicQueuePunchSpotId().toLongOrNull()?.takeIf { it >= 1L }
        if (scenicId == null || spotId == null) {
            stopQueueStatsPolling()
            log(
                "ScenicQueueVM",
                "socket start skipped: invalid scenicId=${appStore.getCurrentScenicId()}, spotId=${appStore.getScenicQueuePunchSpotId()}"
            )
            return
        }
        log("ScenicQueueVM", "socket start: scenicId=$scenicId, spotId=$spotId, lifecycle STARTED")
        // Marked active before connecting, so callbacks from the new connection are accepted.
        queueSocketActive = true
        queueSocketConnectionJob?.cancel()
        queueSocketConnectionJob = null
        // The old connection for this owner key is closed first, so each start opens a fresh one.
        queueSocketClient.disconnect(
            SOCKET_OWNER_KEY,
            "Reconnect before scenic queue socket token request"
        )
        // Only ticket-called events are handled here; other event types are ignored. The fallback
        // refresh reloads stats and the current list while the socket is active.
        queueSocketConnectionJob = viewModelScope.launch {
            queueSocketClient.observeConnection(
                scene = SOCKET_OWNER_KEY,
                scenicId = scenicId,
                params = ScenicQueueSocketParams(scenicSpotId = spotId),
                onEvent = { event, params ->
                    if (event != ScenicQueueSocketActions.TICKET_CALLED || !queueSocketActive) return@observeConnection
                    handleRemoteTicketCalled(params)
                },
                onFallbackRefresh = {
                    if (queueSocketActive) {
                        refreshQueueStats()
                        refreshCurrentQueue(reset = true, scrollToTopAfterRefresh = false)
                    }
                }
            )
        }
    }

    /**
     * Marks the socket inactive first, so late callbacks do nothing, then cancels the observer and
     * disconnects this owner key.
     */
    fun stopQueueStatsPolling() {
        log("ScenicQueueVM", "socket stop: lifecycle STOPPED/disposed")
        queueSocketActive = false
        queueSocketConnectionJob?.cancel()
        queueSocketConnectionJob = null
        queueSocketClient.disconnect(SOCKET_OWNER_KEY)
    }

    /**
     * Filters in order: missing or non-positive record id, calls made by this same user (their own
     * call path already announced them), then repeated event ids. Events without an id are never
     * deduplicated.
     */
    private fun handleRemoteTicketCalled(params: ScenicQueueSocketParams?) {
        val recordId = params?.recordId?.takeIf { it > 0L }
        if (recordId == null) {
            log("ScenicQueueVM", "called event ignored: missing record id")
            return
        }

        val myUid = appStore.getUserId().toLongOrNull()
        val operatorUid = params.operatorUid
        // Skipped only when both uids are known and equal; an unparseable stored user id lets the
        // event through.
        if (myUid != null && operatorUid != null && myUid == operatorUid) {
            log("ScenicQueueVM", "called event ignored: self operatorUid=$operatorUid, recordId=$recordId")
            return
        }

        val eventId = params.eventId?.trim().orEmpty()
        if (eventId.isNotEmpty() && !handledRemoteCallEventIds.add(eventId)) {
            log("ScenicQueueVM", "called event ignored: duplicate eventId=$eventId, recordId=$recordId")
            return
        }

        // The id is queued instead of announced now, because the local list may not yet show the
        // ticket as called.
        pendingRemoteCalledRecordIds.add(recordId)
        log(
            "ScenicQueueVM",
            "called event matched: recordId=$recordId, operatorUid=$operatorUid, myUid=$myUid, refreshing current queue before local broadcast"
        )
        // Refresh first; the local broadcast starts once the refreshed list shows the ticket as called.
        refreshQueueStats()
        refreshCurrentQueue(reset = true, scrollToTopAfterRefresh = false)
    }

    /**
     * Handles at most one pending id per successful load, picking the first match in list order;
     * the rest wait for later loads.
     */
    private fun consumePendingRemoteCalledTickets() {
        if (pendingRemoteCalledRecordIds.isEmpty()) return
        val ticket = _currentQueue.value.firstOrNull {
            it.recordId in pendingRemoteCalledRecordIds && it.status == ScenicQueueCallStatus.CALLED
        }
        if (ticket == null) {
            log("ScenicQueueVM", "pending called event not consumed yet: pendingRecordIds=$pendingRemoteCalledRecordIds")
            return
        }
        pendingRemoteCalledRecordIds.remove(ticket.recordId)
        // The prepare-call loop is stopped so the call loop has the TTS to itself.
        stopPrepareCallPlayback()
        log(
            "ScenicQueueVM",
            "remote called event consumed: recordId=${ticket.recordId}, queueNo=${ticket.queueNo}, start local call broadcast"
        )
        aliyunNlsTtsManager.startQueueCallLoop(ticket.queueNo)
    }

    /**
     * Also refreshes the button flags, so both are read from storage together.
     */
    private fun refreshSelectedPunchSpotLine() {
        val spotId = appStore.getScenicQueuePunchSpotId()
        val line = if (spotId.isBlank()) {
            "--"
        } else {
            appStore.getScenicQueuePunchSpotName().trim().ifBlank { "--" }
        }
        _selectedPunchSpotLine.value = line
        refreshShootingCallConfig()
    }

    /**
     * A missing snapshot falls back to a default-constructed one.
     */
    private fun refreshShootingCallConfig() {
        val snapshot = appStore.getScenicQueueSettingsSnapshot() ?: ScenicQueueSettingsSnapshot()
        _showStartShootingButton.value = snapshot.showStartShootingButton
        _quickCallButtonEnabled.value = snapshot.quickCallButtonEnabled
        _prepareCallButtonEnabled.value = snapshot.prepareCallButtonEnabled
    }

    /**
     * A record id below 1 or a blank number is ignored; otherwise the trimmed number opens the
     * requeue confirmation.
     */
    fun requestRequeueConfirm(recordId: Long, queueNo: String) {
        if (recordId < 1L || queueNo.isBlank()) return
        _pendingRequeue.value = ScenicQueuePendingRequeue(recordId, queueNo.trim())
    }

    fun dismissRequeueDialog() {
        _pendingRequeue.value = null
    }

    /**
     * The dialog closes even when the login check fails. On success stats and both lists reload,
     * since the ticket moves between them.
     */
    fun confirmRequeueTicket() {
        val pending = _pendingRequeue.value ?: return
        dismissRequeueDialog()
        val operatorUid = appStore.getUserId().toIntOrNull()?.takeIf { it >= 1 }
        if (operatorUid == null) {
            Toaster.show("请先登录")
            return
        }
        handleResultWithData(
            repository.scenicQueueRequeueInsertBefore(pending.recordId, operatorUid).asResult(),
            onLoading = { showLoading() },
            onSuccess = {
                refreshQueueStats()
                refreshCurrentQueue(reset = true, scrollToTopAfterRefresh = false)
                refreshSkippedQueue(reset = true)
            },
            onComplete = { hideLoading() },
        )
    }

    /**
     * Ignored when the server has no setting or reports a different scenic or spot id; a null id
     * on the server side is accepted.
     */
    private fun syncQueueSettingFromServerIfMatchesLocalApply(
        scenicId: Long,
        spotId: Long,
        data: ScenicQueueSettingData,
    ) {
        val s = data.setting
        if (!data.exists || s == null) return
        if (s.scenic_id != null && s.scenic_id.toLong() != scenicId) {
            return
        }
        if (s.scenic_spot_id != null && s.scenic_spot_id.toLong() != spotId) {
            return
        }
        val old = appStore.getScenicQueueSettingsSnapshot() ?: ScenicQueueSettingsSnapshot()
        // Values are clamped, so 45 minutes becomes 30 and 75 seconds becomes 59. The
        // start-shooting flag and the auto-call count keep their local values when the server
        // sends null, and the quick-call and prepare-call toggles always stay local. A null status
        // counts as open.
        val merged = ScenicQueueSettingsSnapshot(
            shootMinute = (s.photo_estimate_min ?: 0).coerceIn(0, 30),
            shootSecond = (s.photo_estimate_sec ?: 0).coerceIn(0, 59),
            firstAheadCount = (s.first_notice_threshold_pos ?: 0).coerceIn(0, 50),
            firstSms = s.first_notice_sms_enabled.toLocalSnapshotFlag(),
            firstPhone = s.first_notice_call_enabled.toLocalSnapshotFlag(),
            secondAheadCount = (s.second_notice_threshold_pos ?: 0).coerceIn(0, 50),
            secondSms = s.second_notice_sms_enabled.toLocalSnapshotFlag(),
            secondPhone = s.second_notice_call_enabled.toLocalSnapshotFlag(),
            broadcastIntervalSec = (s.countdown_broadcast_interval_sec ?: 0).let {
                if (it in QUEUE_BROADCAST_INTERVAL_MIN_SEC..QUEUE_BROADCAST_INTERVAL_MAX_SEC) it
                else QUEUE_DEFAULT_BROADCAST_INTERVAL_SEC
            },
            countdownThresholdSec = (s.countdown_readable_threshold_sec ?: 0).let {
                if (it in QUEUE_READABLE_THRESHOLD_MIN_SEC..QUEUE_READABLE_THRESHOLD_MAX_SEC) it
                else QUEUE_DEFAULT_READABLE_THRESHOLD_SEC
            },
            queueDistanceMeter = (s.queue_distance_meter ?: 0).coerceIn(0, 9_999_990),
            queueTakeLimit = (s.queue_take_limit ?: 0).coerceIn(0, 999_999),
            missCallRequeueOffset = (s.miss_call_requeue_offset ?: 1).coerceIn(1, 9999),
            showStartShootingButton = s.show_start_shoot_button?.toLocalSnapshotFlag()
                ?: old.showStartShootingButton,
            autoCallAheadCount = (s.auto_call_next_count ?: old.autoCallAheadCount).coerceIn(0, 5),
            quickCallButtonEnabled = old.quickCallButtonEnabled,
            prepareCallButtonEnabled = old.prepareCallButtonEnabled,
            businessOpen = (s.status ?: 1) == 1,
            businessStartTime = s.business_start_time?.trim()?.takeIf { it.isNotBlank() } ?: "10:00",
            businessEndTime = s.business_end_time?.trim()?.takeIf { it.isNotBlank() } ?: "20:00",
        )
        // Saved before the flows are refreshed, so the buttons show the merged values.
        appStore.saveScenicQueueSettingsSnapshot(merged)
        refreshShootingCallConfig()
        appStore.saveScenicQueueRemark(s.remark ?: "")
        // Sorted by sort_order (null as 0), blanks dropped, at most five kept; a null list leaves
        // the stored presets untouched.
        s.voice_broadcasts?.let { list ->
            val presets = list
                .sortedBy { it.sort_order ?: 0 }
                .mapNotNull { it.content?.trim()?.takeIf { c -> c.isNotBlank() } }
                .take(5)
            appStore.saveScenicQueuePresetVoices(presets)
        }
        // A non-blank spot name replaces the stored one and updates the header line.
        s.scenic_spot_name?.trim()?.takeIf { it.isNotBlank() }?.let { name ->
            appStore.saveScenicQueuePunchSpotName(name)
            refreshSelectedPunchSpotLine()
        }
    }

    /** 服务端开关值转为本地布尔配置 */
    private fun Int?.toLocalSnapshotFlag(): Boolean = this == 1

    /**
     * On success the ticket is removed locally first, then the server's status text, if non-empty,
     * is shown as a toast.
     */
    private fun scenicQueueFinishRequest(pending: ScenicQueuePendingFinish) {
        handleResultWithData(
            repository.scenicQueueFinish(pending.recordId).asResult(),
            onLoading = { showLoading() },
            onSuccess = { data ->
                applyFinishSuccessLocally(pending)
                data.status_text.trim().takeIf { it.isNotEmpty() }?.let { Toaster.show(it) }
            },
            onComplete = { hideLoading() },
        )
    }

    /**
     * The number is trimmed before the local update, which then matches it against each ticket's
     * stored number.
     */
    private fun callTicketDirectly(recordId: Long, queueNo: String) {
        if (recordId < 1L || queueNo.isBlank()) return
        handleResultWithData(
            repository.scenicQueueCall(recordId).asResult(),
            onLoading = { showLoading() },
            onSuccess = { data -> applyCallSuccessLocally(recordId, queueNo.trim(), data.status_text) },
            onComplete = { hideLoading() },
        )
    }

    /** 播报当前号码之后按配置数量的后续号码，提醒其到等候区域准备。 */
    private suspend fun speakFollowingTicketsAfter(queueNo: String) {
        // Example: queue A01 to A04, called A02, count 2 → the following numbers A03 and A04 are
        // announced together. A count of 0 or a number not in the list announces nothing.
        val snapshot = appStore.getScenicQueueSettingsSnapshot() ?: ScenicQueueSettingsSnapshot()
        val aheadCount = snapshot.autoCallAheadCount.coerceIn(0, 5)
        if (aheadCount < 1) return
        val queue = _currentQueue.value
        val index = queue.indexOfFirst { it.queueNo == queueNo }
        if (index < 0) return
        val queueNos = queue.drop(index + 1)
            .take(aheadCount)
            .map { it.queueNo.trim() }
            .filter { it.isNotEmpty() }
        if (queueNos.isNotEmpty()) {
            aliyunNlsTtsManager.speakPlainTextOnceAwait(
                "请" + queueNos.joinToString(" ") + " 到等候区域，准备拍摄。"
            )
        }
    }

    /**
     * Runs on the Default dispatcher, with the threshold clamped to between 1 and the total
     * duration.
     */
    private suspend fun runReadableCountdownAnnouncements(
        cfg: CoercedShootingTiming,
        deadlineElapsedRt: Long,
    ) = withContext(Dispatchers.Default) {
        val totalSec = cfg.totalSeconds
        val readThreshold = cfg.readableThresholdSeconds.coerceAtMost(totalSec).coerceAtLeast(1)
        // Targets run from the threshold down to 1, one per second. For example, 20
        // s total with a 15 s threshold plays at 15, 14, ... 2 and 1. If the threshold is coerced to
        // the full duration (10 s total, 15 s threshold becomes 10), schedule starts at 10 and
        // the countdown covers the whole session.
        var schedule = readThreshold

        // For each target it waits until the remaining seconds fall to the target, then announces
        // only on an exact match. Example: announcing 10 takes 1.4 s and 8 s remain when target 9
        // is checked, so 9 is skipped and 8 is announced.
        while (schedule >= 1 && SystemClock.elapsedRealtime() < deadlineElapsedRt) {
            val targetRemain = schedule
            while (
                _shootingTimedQueueNo.value != null &&
                SystemClock.elapsedRealtime() < deadlineElapsedRt &&
                ((deadlineElapsedRt - SystemClock.elapsedRealtime()) / 1000L).coerceAtLeast(0L).toInt() > targetRemain
            ) {
                delay(50L)
            }
            // Ends the whole loop once the session is cleared or the deadline passes.
            if (_shootingTimedQueueNo.value == null || SystemClock.elapsedRealtime() >= deadlineElapsedRt) break

            val currentRemain = ((deadlineElapsedRt - SystemClock.elapsedRealtime()) / 1000L)
                .coerceAtLeast(0L)
                .toInt()
            if (currentRemain != targetRemain) {
                schedule -= 1
                continue
            }
            aliyunNlsTtsManager.playReadableCloseTimeAwait(targetRemain)
            schedule -= 1
        }
    }

    /**
     * Announcements fall at total minus one interval, then every interval after, while strictly
     * above the readable threshold so they stay clear of the countdown. Example: 150 s total, 50 s
     * interval, 15 s threshold gives announcements at 100 and 50 remaining.
     */
    private suspend fun runIntervalShootingAnnouncements(
        queueNo: String,
        cfg: CoercedShootingTiming,
        shootStartElapsedRt: Long,
        deadlineElapsedRt: Long,
    ) {
        val headStartRemain = cfg.totalSeconds
        val readThreshold = cfg.readableThresholdSeconds.coerceAtMost(headStartRemain).coerceAtLeast(1)
        coroutineScope {
            var nextAnnounceRemain = headStartRemain - cfg.intervalSeconds
            while (nextAnnounceRemain > readThreshold && SystemClock.elapsedRealtime() < deadlineElapsedRt) {
                val elapsedSec = (SystemClock.elapsedRealtime() - shootStartElapsedRt) / 1000L
                val currentRemain = if (elapsedSec < 0L) {
                    headStartRemain
                } else {
                    headStartRemain - elapsedSec.toInt()
                }
                // Remaining time is polled every 40 ms until it equals the next target.
                if (currentRemain.coerceAtLeast(0) != nextAnnounceRemain) {
                    delay(40L)
                    continue
                }
                // Races the announcement against two stop conditions: the shooting number being
                // cleared and a 60 s timeout. The result is the announcement's own Boolean only
                // when it finishes first.
                val completed = coroutineScope {
                    val announceDeferred = async {
                        aliyunNlsTtsManager.playIntervalShootingAnnouncementAwait(queueNo)
                    }
                    val cancelAnnounceWatchDeferred = async {
                        while (_shootingTimedQueueNo.value != null) {
                            delay(50L)
                        }
                        true
                    }
                    val cancelAnnounceTimeoutDeferred = async {
                        delay(60_000L)
                        true
                    }
                    // The watchers are cancelled whatever wins, so the inner coroutineScope can
                    // return.
                    val hitCancel = try {
                        select<Boolean> {
                            cancelAnnounceWatchDeferred.onAwait { it }
                            cancelAnnounceTimeoutDeferred.onAwait { it }
                            announceDeferred.onAwait { false }
                        }
                    } finally {
                        cancelAnnounceWatchDeferred.cancel()
                        cancelAnnounceTimeoutDeferred.cancel()
                    }
                    // A cleared session or timeout cancels the announcement and counts as not
                    // completed.
                    if (hitCancel) {
                        announceDeferred.cancel()
                        false
                    } else {
                        announceDeferred.await()
                    }
                }
                // Any incomplete announcement stops interval announcements for the rest of the
                // session.
                if (!completed) {
                    break
                }
                nextAnnounceRemain -= cfg.intervalSeconds
            }
        }
    }

    /**
     * Cancels every job, disconnects the socket owner and resets shooting state before the base
     * cleanup; the call loop is stopped last.
     */
    override fun onCleared() {
        shootingSessionJob?.cancel()
        prepareCallJob?.cancel()
        aliyunNlsTtsManager.interruptShootingAnnouncement()
        _shootingTimedQueueNo.value = null
        _shootingTimedRecordId.value = null
        _shootingRemainSeconds.value = 0
        shootingSessionJob = null
        prepareCallJob = null
        queueStatsRequestJob?.cancel()
        queueStatsRequestJob = null
        queueSocketConnectionJob?.cancel()
        queueSocketConnectionJob = null
        queueSocketActive = false
        queueSocketClient.disconnect(SOCKET_OWNER_KEY)
        super.onCleared()
        aliyunNlsTtsManager.stopQueueCallLoop()
    }

    /**
     * Debug-level log under the given tag.
     */
    private fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * PAGE_SIZE is the page size for both lists. TYPE_CURRENT and TYPE_FINISHED are the type
     * values sent to the home-list request. The interval and threshold bounds are shared by the
     * timing checks and the settings merge.
     */
    private companion object {
        const val TAG = "ScenicQueueVM"
        const val PAGE_SIZE = 10
        const val SOCKET_OWNER_KEY = "scenic_queue_management"
        const val PREPARE_CALL_LOOP_GAP_MS = 800L
        const val QUEUE_BAN_DAYS_MAX = 999
        const val QUEUE_BAN_DAYS_MIN = 0
        const val QUEUE_BROADCAST_INTERVAL_MAX_SEC = 60
        const val QUEUE_BROADCAST_INTERVAL_MIN_SEC = 40
        const val QUEUE_DEFAULT_BROADCAST_INTERVAL_SEC = 50
        const val QUEUE_DEFAULT_READABLE_THRESHOLD_SEC = 15
        const val QUEUE_READABLE_THRESHOLD_MAX_SEC = 30
        const val QUEUE_READABLE_THRESHOLD_MIN_SEC = 10
        const val TYPE_CURRENT = 1
        const val TYPE_FINISHED = 2
    }
}
