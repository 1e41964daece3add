/*
 * Drives a promotional display board for one scenic area. It loads the enabled spots and their
 * video and photo materials, tracks the selected spot and media, fetches each spot's queue figures
 * and QR code, and announces ticket calls that arrive over a queue socket. load and
 * refreshAfterSettings fill sourceSpots and detailCache, and rebuildBoard turns them into _board
 * while keeping queue info already shown. Queue refreshes write a ScenicPromotionQueueInfo into
 * the matching spot of _board. The socket connects only while the page is visible and Normal.
 * Socket refresh messages, fallback refreshes and call events all lead back to
 * refreshQueueForSelectedSpot.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.datastore.ScenicQueueSettingsSnapshot
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.PromoPageDetailResponse
import com.dalnovik.follow.network.model.response.PromoPageListItem
import com.dalnovik.follow.network.model.response.PromoPageMaterialItem
import com.dalnovik.follow.network.model.response.ScenicQueueHomeItem
import com.dalnovik.follow.network.model.response.ScenicQueueSettingItem
import com.dalnovik.follow.network.model.response.ScenicQueueStatsData
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionBoard
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPageState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionQueueInfo
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot
import com.dalnovik.follow.ui.scenicpromotion.data.displayMedia
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketActions
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketParams
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Public state is read-only StateFlows backed by private MutableStateFlows. selectedSpot, queue,
 * mediaItems and selectedMedia are recomputed from them on every read, not stored.
 */
class ScenicPromotionViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val queueSocketBridge: ScenicQueueSocketBridge,
    private val queueSocketClient: ScenicQueueSocketClient,
    private val aliyunNlsTtsManager: AliyunNlsTtsManager,
) : BaseViewModel(navigator, appState) {
    /**
     * Starts as Idle; loadIfNeeded loads only from Idle, and load drops back to Idle when no valid
     * scenic id is stored.
     */
    private val _pageState = MutableStateFlow<ScenicPromotionPageState>(ScenicPromotionPageState.Idle)
    val pageState: StateFlow<ScenicPromotionPageState> = _pageState.asStateFlow()

    private val _board = MutableStateFlow<ScenicPromotionBoard?>(null)
    val board: StateFlow<ScenicPromotionBoard?> = _board.asStateFlow()

    /**
     * Holds the numeric scenicSpotId as text. It may name a spot not on the board, in which case
     * selectedSpot falls back to the first spot.
     */
    private val _selectedSpotId = MutableStateFlow<String?>(null)
    val selectedSpotId: StateFlow<String?> = _selectedSpotId.asStateFlow()

    private val _selectedMode = MutableStateFlow(ScenicPromotionMediaMode.VIDEO)
    val selectedMode: StateFlow<ScenicPromotionMediaMode> = _selectedMode.asStateFlow()

    /**
     * May name media not in the current list; selectedMedia then falls back to the first item, and
     * syncSelectedMedia rewrites it.
     */
    private val _selectedMediaId = MutableStateFlow<String?>(null)
    val selectedMediaId: StateFlow<String?> = _selectedMediaId.asStateFlow()

    /**
     * QR URL from the last applied queue bundle; it becomes null when that fetch returned no URL.
     */
    private val _qrCodeUrl = MutableStateFlow<String?>(null)
    val qrCodeUrl: StateFlow<String?> = _qrCodeUrl.asStateFlow()

    /** 主媒体区：叫号播报时静音 */
    private val _heroVideoMuted = MutableStateFlow(false)
    /**
     * Set to true just before the announcement's TTS call and back to false after it, or by
     * stopCallAnnouncement when the announcement is cancelled.
     */
    val heroVideoMuted: StateFlow<Boolean> = _heroVideoMuted.asStateFlow()

    /** 媒体自动轮播开关 */
    private val _carouselEnabled = MutableStateFlow(true)
    val carouselEnabled: StateFlow<Boolean> = _carouselEnabled.asStateFlow()

    /** 视频播放时静音 */
    private val _muteVideoPlayback = MutableStateFlow(false)
    val muteVideoPlayback: StateFlow<Boolean> = _muteVideoPlayback.asStateFlow()

    /** 图片自动切换间隔（秒） */
    private val _photoCarouselIntervalSec = MutableStateFlow(DEFAULT_PHOTO_CAROUSEL_INTERVAL_SEC)
    /**
     * Starts at 5 and is kept within 1 to 60 by setPhotoCarouselIntervalSec.
     */
    val photoCarouselIntervalSec: StateFlow<Int> = _photoCarouselIntervalSec.asStateFlow()

    /** 轮播展示是否显示媒体名称 */
    private val _showMediaTitle = MutableStateFlow(false)
    val showMediaTitle: StateFlow<Boolean> = _showMediaTitle.asStateFlow()

    /** 轮播展示是否显示媒体描述 */
    private val _showMediaDescription = MutableStateFlow(false)
    val showMediaDescription: StateFlow<Boolean> = _showMediaDescription.asStateFlow()

    /** 页面是否可见，不可见时断开排队 Socket。 */
    var isPageVisible: Boolean = false
        /**
         * Only setPageVisible and onCleared change it; connectQueueSocketForSelectedSpot will not
         * connect while it is false.
         */
        private set
    /**
     * Becomes true after the first visible call, so every later visible call reloads spot data
     * instead of only reconnecting.
     */
    private var hasBeenVisible: Boolean = false

    /**
     * Enabled spots from the last accepted list response, in response order, which is also the
     * board's spot order.
     */
    private var sourceSpots: List<PromoPageListItem> = emptyList()
    /**
     * Maps spot id to detail and holds only succeeded responses. It is emptied on each reload,
     * after which only the selected spot's detail is fetched again and other spots refill as they
     * are selected.
     */
    private var detailCache: Map<Long, PromoPageDetailResponse> = emptyMap()
    private var scenicName: String = ""
    /**
     * Each Job field is cancelled before it is replaced, so at most one task of each kind runs at
     * a time.
     */
    private var loadJob: Job? = null
    private var mediaDetailJob: Job? = null
    private var queueDetailJob: Job? = null
    private var queueSocketConnectionJob: Job? = null
    private var announcementJob: Job? = null
    /** 已处理的叫号事件 id（防重复播报） */
    private val handledCallEventIds = LinkedHashSet<String>()

    /**
     * Socket bridge refresh messages are collected for the ViewModel's whole lifetime, whether or
     * not the page is visible.
     */
    init {
        observeQueueSocketRefresh()
    }

    val hasQueueData: Boolean
        get() = queue != null

    /**
     * Null only when there is no board or the board has no spots; otherwise a missing or unknown
     * selection gives the first spot.
     */
    val selectedSpot: ScenicPromotionSpot?
        get() {
            val spots = _board.value?.spots ?: return null
            return spots.firstOrNull { it.id == _selectedSpotId.value } ?: spots.firstOrNull()
        }

    val queue: ScenicPromotionQueueInfo?
        get() = selectedSpot?.queue

    /**
     * The selected spot's videos or photos by mode; empty when there is no spot or its detail has
     * not been loaded.
     */
    val mediaItems: List<ScenicPromotionMedia>
        get() {
            val spot = selectedSpot
            return when (_selectedMode.value) {
                ScenicPromotionMediaMode.VIDEO -> spot?.videos
                ScenicPromotionMediaMode.PHOTO -> spot?.photos
            }.orEmpty()
        }

    val selectedMedia: ScenicPromotionMedia?
        get() = mediaItems.firstOrNull { it.id == _selectedMediaId.value } ?: mediaItems.firstOrNull()

    /**
     * Stops the socket and any announcement, replaces a running load and shows Loading. The queue
     * refresh and socket connect come after Normal is set, because the connect requires Normal.
     */
    fun load() {
        stopQueueSocket()
        stopCallAnnouncement()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _pageState.value = ScenicPromotionPageState.Loading
            val scenicId = currentScenicId()
            if (scenicId == null) {
                _pageState.value = ScenicPromotionPageState.Idle
                return@launch
            }
            scenicName = appStore.currentScenicName
            // A failed or thrown request becomes null, which keepEnabledSpots treats as an empty
            // list, so the board empties instead of keeping old spots.
            val response = runCatching { repository.promoPageList(scenicId).first() }.getOrNull()
            // A load cancelled by a newer one stops here (runCatching caught its cancellation):
            // going on, its empty list could land after the newer load's spots and blank the board.
            ensureActive()
            keepEnabledSpots(response?.takeIf { it.isSucceeded }?.data?.list.orEmpty())
            detailCache = emptyMap()
            // Forced so the selected spot's media is refetched even though the cache was just
            // cleared; other spots are fetched when selected.
            _selectedSpotId.value?.toLongOrNull()?.let { fetchDetail(it, force = true) }
            rebuildBoard()
            _pageState.value = ScenicPromotionPageState.Normal
            refreshQueueForSelectedSpot()
            connectQueueSocketForSelectedSpot()
        }
    }

    fun loadIfNeeded() {
        if (_pageState.value == ScenicPromotionPageState.Idle) {
            load()
        }
    }

    /**
     * Becoming visible prepares TTS and refreshes the queue. A later visible call outside Loading
     * reloads through refreshAfterSettings, which also reconnects; otherwise the socket connects
     * directly. Hiding stops announcements and the socket.
     */
    fun setPageVisible(visible: Boolean) {
        isPageVisible = visible
        if (visible) {
            viewModelScope.launch { aliyunNlsTtsManager.prepare() }
            refreshQueueForSelectedSpot()
            if (hasBeenVisible && _pageState.value !is ScenicPromotionPageState.Loading) {
                // 再次可见时重新加载景区数据
                refreshAfterSettings()
            } else {
                connectQueueSocketForSelectedSpot()
            }
            hasBeenVisible = true
        } else {
            stopCallAnnouncement()
            stopQueueSocket()
        }
    }

    /**
     * Like load but without Loading or the initial stops. A failed list response keeps the
     * previous spots and name, unlike load. Page state is not set here, so the socket connects
     * only if the page is already Normal.
     */
    private fun refreshAfterSettings() {
        val scenicId = currentScenicId() ?: return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val response = runCatching { repository.promoPageList(scenicId).first() }.getOrNull()
            if (response != null && response.isSucceeded) {
                scenicName = appStore.currentScenicName
                keepEnabledSpots(response.data?.list.orEmpty())
            }
            detailCache = emptyMap()
            _selectedSpotId.value?.toLongOrNull()?.let { fetchDetail(it, force = true) }
            rebuildBoard()
            refreshQueueForSelectedSpot()
            connectQueueSocketForSelectedSpot()
        }
    }

    /** Only enabled spots are kept; a selection that is no longer one of them moves to the first. */
    private fun keepEnabledSpots(list: List<PromoPageListItem>) {
        // isEnabled must equal 1 exactly. Example: spot 3 enabled, spot 4 disabled, selection "4":
        // the selection moves to "3". An empty list makes the selection null.
        sourceSpots = list.filter { it.isEnabled == 1 }
        if (sourceSpots.none { it.scenicSpotId.toString() == _selectedSpotId.value }) {
            _selectedSpotId.value = sourceSpots.firstOrNull()?.scenicSpotId?.toString()
        }
    }

    /** 刷新当前选中打卡点的队列（不重载媒体）。 */
    fun refreshQueueForSelectedSpot() {
        // The previous refresh is cancelled, so a slower older response cannot overwrite a newer
        // one.
        queueDetailJob?.cancel()
        queueDetailJob = viewModelScope.launch {
            fetchQueueBundleForSelectedSpot()?.let { applyQueueBundle(it) }
        }
    }

    /**
     * Reselecting the current spot does nothing. Media is resynced at once against the old board
     * and again in rebuildBoard after the detail fetch, which is skipped if another spot was
     * picked meanwhile. Queue and socket refresh without waiting for the detail.
     */
    fun selectSpot(spot: ScenicPromotionSpot) {
        if (_selectedSpotId.value == spot.id) return
        stopCallAnnouncement()
        _selectedSpotId.value = spot.id
        syncSelectedMedia()
        mediaDetailJob?.cancel()
        mediaDetailJob = viewModelScope.launch {
            val spotId = spot.id.toLongOrNull() ?: return@launch
            fetchDetail(spotId, force = false)
            if (_selectedSpotId.value != spot.id) return@launch
            rebuildBoard()
        }
        refreshQueueForSelectedSpot()
        connectQueueSocketForSelectedSpot()
    }

    /**
     * When hidden or not Normal it returns without touching an existing connection; with no
     * numeric selection it stops the socket. Otherwise it drops the old job and disconnects before
     * observing a new connection for this scenic and spot. Only TICKET_CALLED events are acted on.
     */
    private fun connectQueueSocketForSelectedSpot() {
        if (!isPageVisible || _pageState.value != ScenicPromotionPageState.Normal) return
        val scenicId = currentScenicId() ?: return
        val spotId = _selectedSpotId.value?.toLongOrNull()
        if (spotId == null) {
            stopQueueSocket()
            return
        }
        queueSocketConnectionJob?.cancel()
        queueSocketConnectionJob = null
        queueSocketClient.disconnect(
            SOCKET_OWNER_KEY,
            "Reconnect before scenic promotion socket token request",
        )
        queueSocketConnectionJob = viewModelScope.launch {
            queueSocketClient.observeConnection(
                scene = SOCKET_OWNER_KEY,
                scenicId = scenicId,
                params = ScenicQueueSocketParams(scenicSpotId = spotId),
                onEvent = { event, params ->
                    if (event == ScenicQueueSocketActions.TICKET_CALLED) handleTicketCalledAnnouncement(params)
                },
                onFallbackRefresh = { refreshQueueForSelectedSpot() },
            )
        }
    }

    private fun observeQueueSocketRefresh() {
        viewModelScope.launch {
            queueSocketBridge.refreshMessages.collect { refreshQueueForSelectedSpot() }
        }
    }

    fun selectMode(mode: ScenicPromotionMediaMode) {
        _selectedMode.value = mode
        syncSelectedMedia()
    }

    /**
     * Wraps in both directions: with 4 items at index 0 and offset -1, (0 - 1 + 4) % 4 = 3. An
     * unknown selection counts as index 0.
     */
    fun moveMedia(offset: Int) {
        val items = mediaItems
        if (items.isEmpty()) return
        val currentIndex = items.indexOfFirst { it.id == selectedMedia?.id }.coerceAtLeast(0)
        val next = (currentIndex + offset + items.size) % items.size
        selectMedia(items[next])
    }

    fun selectMedia(media: ScenicPromotionMedia) {
        _selectedMediaId.value = media.id
    }

    fun setCarouselEnabled(enabled: Boolean) {
        _carouselEnabled.value = enabled
    }

    fun setMuteVideoPlayback(muted: Boolean) {
        _muteVideoPlayback.value = muted
    }

    fun setShowMediaTitle(show: Boolean) {
        _showMediaTitle.value = show
    }

    fun setShowMediaDescription(show: Boolean) {
        _showMediaDescription.value = show
    }

    /**
     * Example: 0 becomes 1 and 90 becomes 60.
     */
    fun setPhotoCarouselIntervalSec(seconds: Int) {
        _photoCarouselIntervalSec.value = seconds.coerceIn(
            MIN_PHOTO_CAROUSEL_INTERVAL_SEC,
            MAX_PHOTO_CAROUSEL_INTERVAL_SEC,
        )
    }

    /**
     * A non-numeric, zero or negative stored id gives null, which stops loads, refreshes and
     * fetches.
     */
    private fun currentScenicId(): Long? =
        appStore.currentScenicId.toLongOrNull()?.takeIf { it > 0 }

    /**
     * Skips when cached unless forced. Only succeeded responses with data are cached. A forced
     * fetch that fails after the cache was cleared leaves that spot with empty media.
     */
    private suspend fun fetchDetail(spotId: Long, force: Boolean) {
        if (!force && detailCache.containsKey(spotId)) return
        val scenicId = currentScenicId() ?: return
        val result = runCatching {
            repository.promoPageDetail(scenicId, spotId).first()
        }.getOrNull()
        val data = result?.data ?: return
        if (result.isSucceeded) {
            detailCache = detailCache + (spotId to data)
        }
    }

    /** 并行拉取选中打卡点的排队列表、统计、设置和二维码；任一失败时返回 null。 */
    private suspend fun fetchQueueBundleForSelectedSpot(): QueueFetchBundle? {
        // The spot id is read once here, so the bundle stays tagged with the spot it was fetched
        // for even if the selection changes while the requests run.
        val spotId = _selectedSpotId.value?.toLongOrNull() ?: return null
        val scenicId = currentScenicId() ?: return null
        return runCatching {
            coroutineScope {
                val homeItems = async { fetchQueueHome(scenicId, spotId) }
                val stats = async { fetchQueueStats(scenicId, spotId) }
                val setting = async { fetchQueueSetting(scenicId, spotId) }
                val qrUrl = async { fetchQueueQrCode(scenicId, spotId) }
                QueueFetchBundle(spotId, homeItems.await(), stats.await(), setting.await(), qrUrl.await())
            }
        }.getOrNull()
    }

    /**
     * Calls with the fixed arguments 1, 1, 20 and keeps the list from the last succeeded Success
     * emission; anything else gives an empty list.
     */
    private suspend fun fetchQueueHome(scenicId: Long, spotId: Long): List<ScenicQueueHomeItem> {
        var items: List<ScenicQueueHomeItem> = emptyList()
        repository.scenicQueueHome(scenicId, spotId, 1, 1, 20).asResult().collect { result ->
            if (result is Result.Success) {
                val response = result.data
                if (response.isSucceeded) items = response.data?.list?.list.orEmpty()
            }
        }
        return items
    }

    /**
     * Null unless a Success arrives with a succeeded response; the collect keeps the last such
     * URL.
     */
    private suspend fun fetchQueueQrCode(scenicId: Long, spotId: Long): String? {
        var qrUrl: String? = null
        repository.scenicQueueShootQueueQrcode(scenicId, spotId).asResult().collect { result ->
            if (result is Result.Success) {
                val response = result.data
                if (response.isSucceeded) qrUrl = response.data?.qrcode_url
            }
        }
        return qrUrl
    }

    /**
     * Null unless a succeeded Success response carries a setting.
     */
    private suspend fun fetchQueueSetting(scenicId: Long, spotId: Long): ScenicQueueSettingItem? {
        var setting: ScenicQueueSettingItem? = null
        repository.scenicQueueSetting(scenicId, spotId).asResult().collect { result ->
            if (result is Result.Success) {
                val response = result.data
                if (response.isSucceeded) setting = response.data?.setting
            }
        }
        return setting
    }

    /**
     * Null unless a succeeded Success response carries stats data.
     */
    private suspend fun fetchQueueStats(scenicId: Long, spotId: Long): ScenicQueueStatsData? {
        var stats: ScenicQueueStatsData? = null
        repository.scenicQueueStats(scenicId, spotId).asResult().collect { result ->
            if (result is Result.Success) {
                val response = result.data
                if (response.isSucceeded) stats = response.data
            }
        }
        return stats
    }

    /**
     * Queue info is built when any of stats, list or setting is present; when none is present, the
     * spot's queue is set to null.
     */
    private fun applyQueueBundle(bundle: QueueFetchBundle) {
        val homeItems = bundle.homeItems
        val stats = bundle.stats
        val setting = bundle.setting
        val queueInfo = if (stats != null || homeItems.isNotEmpty() || setting != null) {
            // The backend count wins and is clamped to 0; without stats the list size is used
            // instead.
            val queueCount = stats?.queue_count?.coerceAtLeast(0) ?: homeItems.size
            // NaN or infinite averages count as 0; for example 4.5 rounds to 5 and -2.0 clamps to
            // 0.
            val backendAvgWaitMin = stats?.avg_wait_min
                ?.takeIf { !it.isNaN() && !it.isInfinite() }
                ?.roundToInt()
                ?.coerceAtLeast(0) ?: 0
            // An entry counts as called when status or is_called is 1. The first entry that is not
            // called, in list order, is the one shown as waiting.
            val firstWaiting = homeItems.firstOrNull { it.status != 1 && it.is_called != 1 }
            val firstCalled = homeItems.firstOrNull { it.status == 1 || it.is_called == 1 }
            // The waiting entry's own wait_min takes priority over the backend average; blank
            // queue codes show as a dash.
            val avgWaitMin = firstWaiting?.wait_min?.coerceAtLeast(0) ?: backendAvgWaitMin
            val waitingCode = firstWaiting?.queue_code?.trim().orEmpty().ifBlank { "—" }
            val calledCode = firstCalled?.queue_code?.trim().orEmpty().ifBlank { "—" }
            // Example: 2 minutes and 75 seconds clamps the seconds to 59 and shows "2分钟59秒"; 0 and
            // 30 shows "30秒"; both 0 show a dash.
            val estimateMin = setting?.photo_estimate_min?.coerceAtLeast(0) ?: 0
            val estimateSec = setting?.photo_estimate_sec?.coerceIn(0, 59) ?: 0
            val photoEstimateText = when {
                estimateMin <= 0 && estimateSec <= 0 -> "—"
                estimateMin <= 0 -> "${estimateSec}秒"
                estimateSec <= 0 -> "${estimateMin}分钟"
                else -> "${estimateMin}分钟${estimateSec}秒"
            }
            ScenicPromotionQueueInfo(
                queueCount,
                avgWaitMin,
                waitingCode,
                calledCode,
                backendAvgWaitMin,
                photoEstimateText,
            )
        } else {
            null
        }
        // The bundle's own spot id is updated, not the current selection, so figures land on the
        // spot they were fetched for.
        updateSpotQueue(bundle.spotId.toString(), queueInfo)
        _qrCodeUrl.value = bundle.qrUrl
    }

    /**
     * Queue info is carried over by spot id from the current board, so figures stay until the next
     * queue refresh. Spots without a cached detail get empty media, and materials sort by
     * sortOrder, then id.
     */
    private fun rebuildBoard() {
        val queueBySpotId = _board.value?.spots.orEmpty().associate { it.id to it.queue }
        val spots = sourceSpots.map { item ->
            val media = detailCache[item.scenicSpotId]?.let { detail ->
                val videos = detail.videos
                    .sortedWith(compareBy<PromoPageMaterialItem>({ it.sortOrder }, { it.id }))
                    .map { displayMedia(it, ScenicPromotionMediaMode.VIDEO) }
                val photos = detail.images
                    .sortedWith(compareBy<PromoPageMaterialItem>({ it.sortOrder }, { it.id }))
                    .map { displayMedia(it, ScenicPromotionMediaMode.PHOTO) }
                videos to photos
            }
            ScenicPromotionSpot(
                item.scenicSpotId.toString(),
                item.name.ifBlank { "未命名打卡点" },
                queueBySpotId[item.scenicSpotId.toString()],
                media?.first.orEmpty(),
                media?.second.orEmpty(),
            )
        }
        _board.value = ScenicPromotionBoard(
            scenicName,
            "实时查看打卡点排队信息",
            "扫码查看排队导览",
            spots,
        )
        // The rebuilt media lists may no longer contain the selected id, so the selection is
        // resynced.
        syncSelectedMedia()
    }

    /** 选中媒体不在当前列表中时回落到第一项。 */
    private fun syncSelectedMedia() {
        val items = mediaItems
        _selectedMediaId.value =
            items.firstOrNull { it.id == _selectedMediaId.value }?.id ?: items.firstOrNull()?.id
    }

    /**
     * Does nothing without a board; an id not on the board still emits a copy with unchanged
     * spots.
     */
    private fun updateSpotQueue(spotId: String, queueInfo: ScenicPromotionQueueInfo?) {
        val current = _board.value ?: return
        val spots = current.spots.mapIndexed { _, spot ->
            if (spot.id == spotId) spot.copy(queue = queueInfo) else spot
        }
        _board.value = current.copy(spots = spots)
    }

    /** 自动叫号提前数量：优先取接口设置，否则取本地设置，限制在 0..5。 */
    private fun resolveAutoCallAheadCount(setting: ScenicQueueSettingItem?): Int {
        // For example, an interface value of 8 becomes 5. Without an interface value, a missing
        // local snapshot falls back to a default ScenicQueueSettingsSnapshot.
        setting?.auto_call_next_count?.let { return it.coerceIn(0, 5) }
        val snapshot = appStore.scenicQueueSettingsSnapshot ?: ScenicQueueSettingsSnapshot()
        return snapshot.autoCallAheadCount.coerceIn(0, 5)
    }

    /** 处理叫号事件：按事件 id 去重后播报。 */
    fun handleTicketCalledAnnouncement(params: ScenicQueueSocketParams?) {
        // An event without a positive record id only refreshes the queue. A blank eventId is never
        // deduplicated.
        val recordId = params?.recordId?.takeIf { it > 0L }
        if (recordId == null) {
            log(TAG, "called event ignored: missing record id")
            refreshQueueForSelectedSpot()
            return
        }
        val eventId = params?.eventId?.trim().orEmpty()
        if (eventId.isNotEmpty() && !handledCallEventIds.add(eventId)) {
            log(TAG, "called event ignored: duplicate eventId=$eventId")
            return
        }
        // Keeps only the 64 newest ids; LinkedHashSet keeps insertion order, so first() is always
        // the oldest.
        while (handledCallEventIds.size > 64) {
            handledCallEventIds.remove(handledCallEventIds.first())
        }
        log(TAG, "called event for announcement: recordId=$recordId")
        // A newer call cancels an announcement still running. The setting and list are fetched
        // again for the current selection, and the video is muted only around the TTS call.
        announcementJob?.cancel()
        announcementJob = viewModelScope.launch {
            val scenicId = currentScenicId()
            val spotId = _selectedSpotId.value?.toLongOrNull()
            val setting = if (scenicId != null && spotId != null) fetchQueueSetting(scenicId, spotId) else null
            _heroVideoMuted.value = true
            val homeItems = if (scenicId != null && spotId != null) fetchQueueHome(scenicId, spotId) else emptyList()
            aliyunNlsTtsManager.announceQueueCall(recordId, resolveAutoCallAheadCount(setting), homeItems)
            _heroVideoMuted.value = false
            refreshQueueForSelectedSpot()
        }
    }

    /** 调试日志占位，当前不输出。 */
    private fun log(tag: String, message: String) = Unit

    /**
     * Also stops the TTS manager's shooting announcement and call loop and unmutes the video,
     * because a cancelled announcement never reaches its own unmute line.
     */
    private fun stopCallAnnouncement() {
        announcementJob?.cancel()
        announcementJob = null
        aliyunNlsTtsManager.interruptShootingAnnouncement()
        aliyunNlsTtsManager.stopQueueCallLoop()
        _heroVideoMuted.value = false
    }

    /**
     * Cancels the observing job and disconnects this screen's owner key on the socket client.
     */
    private fun stopQueueSocket() {
        queueSocketConnectionJob?.cancel()
        queueSocketConnectionJob = null
        queueSocketClient.disconnect(SOCKET_OWNER_KEY)
    }

    /**
     * isPageVisible is cleared first so nothing started during teardown reconnects the socket.
     */
    override fun onCleared() {
        isPageVisible = false
        stopCallAnnouncement()
        stopQueueSocket()
        queueDetailJob?.cancel()
        mediaDetailJob?.cancel()
        loadJob?.cancel()
        super.onCleared()
    }

    /**
     * The field order matters: fetchQueueBundleForSelectedSpot builds it positionally with
     * homeItems before stats.
     */
    private data class QueueFetchBundle(
        val spotId: Long,
        val homeItems: List<ScenicQueueHomeItem>,
        val stats: ScenicQueueStatsData?,
        val setting: ScenicQueueSettingItem?,
        val qrUrl: String?,
    )

    companion object {
        private const val TAG = "ScenicPromotionVM"
        /**
         * Passed as the scene when observing and as the key when disconnecting, so both calls
         * refer to the same connection.
         */
        private const val SOCKET_OWNER_KEY = "scenic_promotion"
        private const val DEFAULT_PHOTO_CAROUSEL_INTERVAL_SEC = 5
        private const val MIN_PHOTO_CAROUSEL_INTERVAL_SEC = 1
        private const val MAX_PHOTO_CAROUSEL_INTERVAL_SEC = 60
    }
}
