/*
 * Loads one scenic detail and turns it into queue spots, group filters, a selected spot and a page
 * state. After that it either fetches the selected spot's queue data or opens a queue socket.
 * fetchDetail is the entry point. It stops early with a Blocked page when the pre-refresh check
 * declines, the id is not positive or the main project code is blank. On success it stages the
 * spot list into _uiState before choosing a branch. connectQueueSocketForSelectedSpot and
 * fetchQueueBundleForSelectedSpot are the two ways the selected spot's queue gets loaded
 * afterwards.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.ScenicQueueHomeItem
import com.dalnovik.follow.network.model.response.ScenicQueueSettingItem
import com.dalnovik.follow.network.model.response.ScenicQueueStatsData
import com.dalnovik.follow.network.model.response.SocketTokenResponse
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPageState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ScenicPromotionViewModel : ViewModel() {
    companion object {
        private const val TAG = "ScenicPromotionVM"
    }

    /**
     * Holds the results of one concurrent fetch round for a single spot, tagged with the spot id
     * the four requests were made for.
     */
    private data class QueueFetchBundle(
        val spotId: Long,
        val stats: ScenicQueueStatsData?,
        val homeItems: List<ScenicQueueHomeItem>,
        val setting: ScenicQueueSettingItem?,
        val qrUrl: String?,
    )

    /**
     * openRegistrationForSelectedSpotAfterRefresh only matters on the home-queue branch, where it
     * is combined with the chosen spot's disabled hint to decide whether the registration dialog
     * opens.
     */
    private suspend fun fetchDetail(scenicId: Long, openRegistrationForSelectedSpotAfterRefresh: Boolean = false) {
        /**
         * When the pre-refresh check declines, nothing changes, not even the loading flag or the
         * old error.
         */
        if (!_beforeRefresh()) return
        _uiState.update { it.copy(isDetailLoading = true, detailError = null) }
        /**
         * A zero or negative id never reaches the network: exposed state is emptied, the page is
         * Blocked and the blocked subtitle is shown.
         */
        if (scenicId <= 0L) {
            _exposedState.value = emptyExposedState()
            setPageState(ScenicPromotionPageState.Blocked)
            setMainToast(blockedSubtitle)
            return
        }
        /**
         * A blank main project code blocks the same way, because getScenicDetail is called with
         * this code; it also stores an error asking the user to pick a main project first.
         */
        val missingMainProjectCode = mainProjectCode.isBlank()
        if (missingMainProjectCode) {
            _uiState.update { it.copy(detailError = "请先选择主项目") }
            _exposedState.value = emptyExposedState()
            setPageState(ScenicPromotionPageState.Blocked)
            setMainToast(blockedSubtitle)
            return
        }
        /**
         * Clears queue UI before the request but keeps the socket and the copied-spot overlay, and
         * hides the settings loading indicator.
         */
        requestQueueUiCleanup(cancelSocket = false, hideSettingLoading = true, hideCopiedSpotOverlay = false, rebuildDetailData = false)
        val result = baseMall.getScenicDetail(scenicId, mainProjectCode)
        result.onSuccess { d ->
            val visible = _exposedState.value.scenicTabVisible && d.scenicId > 0
            _exposedState.value = ScenicPromotionExposedState(scenicTabVisible = visible)
            setSelectedQueueSummary(null)
            _isSettingsLoading.value = false
            closeSpotQrDialog()
            syncScenicBannerAndGuard(d)
            // When buildQueueSpotsFromDetail returns null this block is skipped, and the code
            // after it clears every spot field and shows NoSpot.
            buildQueueSpotsFromDetail(d, null, null)?.let { (spots, groupItems, firstId, disabledHint) ->
                val noSpot = !isBaseTabEnabled && groupItems.isEmpty()
                if (noSpot) {
                    _uiState.update {
                        it.copy(
                            queueSpots = spots,
                            queueGroupItems = groupItems,
                            selectedSpotId = firstId,
                            selectedSpotDisabledHint = disabledHint,
                            isQueueEnabled = false,
                            copiedSpotId = firstId?.toLongOrNull() ?: 0L,
                            selectedGroupFilter = null,
                        )
                    }
                    setSelectedQueueSummary(_uiState.value.selectedQueueSummary)
                    setPageState(ScenicPromotionPageState.NoSpot)
                    setMainToast("无法排队，暂未开通景区景点排队功能，");
                    return
                }
                // A previous group filter survives only if that group name is still among the new
                // groupItems; otherwise the filter is dropped.
                val keepFilter = _uiState.value.selectedGroupFilter?.takeIf { g -> g in groupItems }
                // With a kept filter, the first spot of that group is selected; if none matches,
                // the first spot; if that id is blank, firstId. Example: filter "A" with spots
                // [B:1, A:2] selects "2".
                val nextSelectedSpot = if (keepFilter != null) {
                    spots.firstOrNull { it.groupName == keepFilter }?.id ?: spots.firstOrNull()?.id.orEmpty().ifBlank { firstId }
                } else { firstId }
                val nextDisabled = spots.firstOrNull { s -> s.id == nextSelectedSpot }?.disabledHint
                val snapshot = buildQueueSpotSnapshot(spots, nextSelectedSpot)
                val shouldAutoOpenRegistration =
                    shouldAutoOpenRegistrationForProject(openRegistrationForSelectedSpotAfterRefresh, nextDisabled)
                // queueGroupItems is rebuilt from the spots' own group names, so it can differ
                // from the groupItems list returned by buildQueueSpotsFromDetail. The action flags
                // come from the snapshot for the chosen spot.
                _uiState.update { current ->
                    val stagedSnapshot = buildQueueSpotSnapshot(spots, nextSelectedSpot)
                    val stagedRefreshEnabled = snapshot.refreshSpotQueueEnabled
                    current.copy(
                        queueSpots = spots,
                        queueGroupItems = spots.map { s -> s.groupName }.distinct(),
                        selectedGroupFilter = keepFilter,
                        selectedSpotId = nextSelectedSpot,
                        selectedSpotDisabledHint = nextDisabled,
                        isQueueEnabled = stagedSnapshot.isQueueEnabled,
                        isQueuePauseEnabled = stagedSnapshot.isQueuePauseEnabled,
                        isQueueSkipEnabled = stagedSnapshot.isQueueSkipEnabled,
                        isQueueRecallEnabled = stagedSnapshot.isQueueRecallEnabled,
                        isScanEnabled = stagedSnapshot.isScanQrEnabled,
                        refreshSpotQueueEnabled = stagedRefreshEnabled,
                        copiedSpotId = nextSelectedSpot?.toLongOrNull() ?: 0L,
                    )
                }
                // The summary is reset after staging, then the spot-scoped cache is applied only
                // when the new selection has a numeric id.
                setSelectedQueueSummary(null)
                nextSelectedSpot?.toLongOrNull()?.let { spotIdCode ->
                    applySpotScopedUiCache(spotIdCode)
                }
                _uiState.update { it.copy(isQueueRefreshProjectCode = mainProjectCode) }
                when {
                    // Home queue on: run the four queue requests for the selected spot, apply them
                    // if all succeed, open registration if requested, then show Normal.
                    snapshot.homeQueueEnabled -> {
                        fetchQueueBundleForSelectedSpot()?.let { applyQueueBundle(it) }
                        if (shouldAutoOpenRegistration) {
                            openRegisterScenicQueueDialog()
                        }
                        setPageState(ScenicPromotionPageState.Normal)
                    }

                    else -> {
                        // A disabled hint other than the scenic-closed text stops here with a
                        // toast and leaves the page state unchanged.
                        if (!nextDisabled.isNullOrEmpty() && !nextDisabled.contains("景区关闭")) {
                            setMainToast("$nextDisabled 未开通排队");
                            return
                        }
                        if (isTabDisable) {
                            setMainToast("无法排队，${nextDisabled}");
                            return
                        }
                        // Only a numeric selected id starts a socket. The socket path checks
                        // _pageState only after its token request completes, and Normal is set
                        // right after the launch.
                        if (showRefreshProjectGroups) {
                            nextSelectedSpot?.toLongOrNull()?.let { spotIdCode ->
                                connectQueueSocketForSelectedSpot(scenicId, spotIdCode)
                            }
                            setPageState(ScenicPromotionPageState.Normal)
                        } else {
                            setPageState(ScenicPromotionPageState.NoSpot)
                        }
                        setMainToast(nextDisabled.orEmpty());
                    }
                }
                // This return keeps the empty-spots reset below from running after a successful
                // build.
                return
            }
            // Reached only when no spots could be built: every queue field is reset, nothing is
            // selected and the page shows NoSpot.
            _uiState.update { it.copy(queueSpots = emptyList(), queueGroupItems = emptyList(), selectedGroupFilter = null, selectedSpotId = null, selectedSpotDisabledHint = null, isQueueEnabled = false, isQueuePauseEnabled = false, isQueueSkipEnabled = false, isQueueRecallEnabled = false, isScanEnabled = false, refreshSpotQueueEnabled = false, copiedSpotId = 0L) }
            setSelectedQueueSummary(null)
            setPageState(ScenicPromotionPageState.NoSpot)
        }.onFailure { e ->
            val msg = e.message ?: "加载失败"
            _exposedState.value = emptyExposedState()
            _uiState.update { it.copy(queueSpots = emptyList(), queueGroupItems = emptyList(), selectedGroupFilter = null, selectedSpotId = null, selectedSpotDisabledHint = null, isQueueEnabled = false, isQueuePauseEnabled = false, isQueueSkipEnabled = false, isQueueRecallEnabled = false, isScanEnabled = false, refreshSpotQueueEnabled = false, copiedSpotId = 0L) }
            setSelectedQueueSummary(null)
            setPageState(ScenicPromotionPageState.Blocked); setMainToast(msg)
        }
    }

    /**
     * Runs in its own coroutine and returns at once. Only a Success with a succeeded response and
     * a non-blank token can connect; a token failure opens the global auth dialog, and an Error is
     * only logged.
     */
    private fun connectQueueSocketForSelectedSpot(scenicId: Long, spotId: Long) {
        viewModelScope.launch {
            repository.getSocketToken().asResult().collect { result ->
                if (result is Result.Success) {
                    val response = result.data as NetworkResponse<*>
                    if (response.isSucceeded()) {
                        val tokenResponse = response.data as SocketTokenResponse?
                        val socketToken = tokenResponse?.socketToken ?: ""
                        // Only connect while the page still shows the same spot in its normal state
                        if (socketToken.isNotBlank()) {
                            // spotId is compared in its string form because _selectedSpotId holds
                            // the id as text.
                            if (isPageVisible &&
                                _pageState.value == ScenicPromotionPageState.Normal &&
                                _selectedSpotId.value == spotId.toString()
                            ) {
                                queueSocketClient.connect("scenic_promotion", socketToken, scenicId, spotId)
                            }
                        }
                    } else if (response.isTokenFailed()) {
                        GlobalAuthDialogManager.show()
                    }
                } else if (result is Result.Error) {
                    Log.e(TAG, "get socket token error: " + result.exception.message)
                }
            }
        }
    }

    /**
     * loadedScenicId is used without a check; a missing or non-numeric selected spot returns null
     * before any request is made.
     */
    private suspend fun fetchQueueBundleForSelectedSpot(): QueueFetchBundle? {
        val scenicId = _uiState.value.loadedScenicId
        val spotId = _uiState.value.selectedSpotId?.toLongOrNull() ?: return null
        // Load stats, home list, setting and QR code in parallel; any failure yields null
        return this@ScenicPromotionViewModel.runCatching {
            // coroutineScope ties the four async children together, so one throwing cancels the
            // others before runCatching turns the failure into null.
            coroutineScope {
                val statsDeferred = async { fetchQueueStats(scenicId, spotId) }
                val homeDeferred = async { fetchQueueHome(scenicId, spotId) }
                val settingDeferred = async { fetchQueueSetting(scenicId, spotId) }
                val qrDeferred = async { fetchQueueQrCode(scenicId, spotId) }
                QueueFetchBundle(
                    spotId = spotId,
                    stats = statsDeferred.await(),
                    homeItems = homeDeferred.await(),
                    setting = settingDeferred.await(),
                    qrUrl = qrDeferred.await(),
                )
            }
        }.getOrNull()
    }

}
