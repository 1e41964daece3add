/*
 * Loads business-area fences for either a scenic admin or a store admin, chosen once from the
 * navigation arguments, and exposes them as a single UI state flow. refresh picks the branch, and
 * each branch checks its route id and then collects a repository flow whose loading, success and
 * error callbacks each rewrite the shared MutableStateFlow. On success each item's map-area JSON
 * is parsed into rings, rings under three points are dropped, and the result is either published
 * or replaced by an exit prompt. Errors keep the prior data and set a backend message. The UI
 * answers any exit prompt through confirmExitPrompt, which navigates back.
 */
package com.dalnovik.follow.ui.operatingarea.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.StoreBusinessAreaItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonNull

class OperatingAreaViewModel(
    savedStateHandle: SavedStateHandle,
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {

    /**
     * A missing mode counts as store, and matching ignores case, so "Scenic" selects SCENIC_ADMIN
     * while any other text falls back to STORE_ADMIN.
     */
    private val entryMode: OperatingAreaEntryMode = when (
        (savedStateHandle.get<String>("mode") ?: "store").lowercase()
    ) {
        "scenic" -> OperatingAreaEntryMode.SCENIC_ADMIN
        else -> OperatingAreaEntryMode.STORE_ADMIN
    }

    /**
     * A missing or non-numeric store_id becomes -1, which refreshStoreAdmin rejects by its id <= 0
     * check.
     */
    private val routeStoreId: Int = savedStateHandle.get<String>("store_id")?.toIntOrNull() ?: -1

    /**
     * Same fallback as routeStoreId; only read in scenic mode.
     */
    private val routeScenicId: Int = savedStateHandle.get<String>("scenic_id")?.toIntOrNull() ?: -1

    /**
     * In scenic mode anchorStoreId is always 0. In store mode it holds the route store id, even when
     * that id is invalid.
     */
    private val _uiState = MutableStateFlow(
        OperatingAreaUiState(
            loading = false,
            entryMode = entryMode,
            anchorStoreId = if (entryMode == OperatingAreaEntryMode.STORE_ADMIN) routeStoreId else 0,
            areas = emptyList(),
            styledFences = emptyList(),
            exitPrompt = null
        )
    )
    val uiState: StateFlow<OperatingAreaUiState> = _uiState.asStateFlow()

    /**
     * Runs after the property initializers above, because Kotlin initializes properties and init
     * blocks in declaration order; moving this block above _uiState would touch it before it
     * exists.
     */
    init {
        refresh()
    }

    private fun refreshScenicAdmin() {
        val id = routeScenicId
        // Zero counts as invalid too; the flow is never requested and the UI is told to leave.
        if (id <= 0) {
            _uiState.update {
                it.copy(
                    loading = false,
                    areas = emptyList(),
                    styledFences = emptyList(),
                    exitPrompt = OperatingAreaExitPrompt.InvalidNavigationArgs
                )
            }
            return
        }
        // flowOn moves the repository work upstream of it onto the IO dispatcher; the state
        // changes happen in the callbacks passed below.
        repository.scenicAdminBusinessArea(id)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                false,
                onLoading = { showScenicLoading() },
                onSuccess = { listData -> handleScenicList(listData) },
                onError = { msg, t -> handleScenicError(msg, t) }
            )
    }

    /**
     * Clearing exitPrompt here hides a prompt left from an earlier failed attempt while the new
     * request runs.
     */
    private fun showScenicLoading() {
        _uiState.update { current ->
            current.copy(loading = true, exitPrompt = null)
        }
    }

    /**
     * Ends in one of three states: an empty list with EmptyAreaList, areas but no usable ring with
     * NoParsableFenceData, or areas with rings and no prompt.
     */
    private fun handleScenicList(listData: ListResponse<StoreBusinessAreaItem>) {
        val list = listData.list
        if (list.isEmpty()) {
            _uiState.update { current ->
                current.copy(
                    loading = false,
                    entryMode = OperatingAreaEntryMode.SCENIC_ADMIN,
                    anchorStoreId = 0,
                    areas = emptyList(),
                    styledFences = emptyList(),
                    exitPrompt = OperatingAreaExitPrompt.EmptyAreaList
                )
            }
            return
        }
        // A ring needs at least three points to form a polygon
        val rings = list.flatMap { item ->
            val raw = item.businessMapArea
            // Both a missing field and an explicit JSON null skip the item without parsing.
            if (raw == null || raw is JsonNull) {
                emptyList()
            } else {
                // One item may give several rings; each keeps the item's name and is never marked
                // current in scenic mode.
                OperatingAreaFenceParser.parseElement(raw).map { ring ->
                    StyledFenceRing(ring, isCurrentStore = false, regionName = item.name)
                }
            }
        }.filter { it.points.size >= 3 }
        // Areas were returned but none gave a ring of three or more points. The items stay in
        // areas, and the prompt still asks the user to leave.
        if (rings.isEmpty()) {
            _uiState.update { current ->
                current.copy(
                    loading = false,
                    entryMode = OperatingAreaEntryMode.SCENIC_ADMIN,
                    anchorStoreId = 0,
                    areas = list,
                    styledFences = emptyList(),
                    exitPrompt = OperatingAreaExitPrompt.NoParsableFenceData
                )
            }
            return
        }
        // A null exitPrompt lets the map show; for example, two items, one giving a 5-point ring
        // and one a 2-point ring, publish just the 5-point ring while areas keeps both items.
        _uiState.update { current ->
            current.copy(
                loading = false,
                entryMode = OperatingAreaEntryMode.SCENIC_ADMIN,
                anchorStoreId = 0,
                areas = list,
                styledFences = rings,
                exitPrompt = null
            )
        }
    }

    /**
     * Only the message reaches the UI. The previous areas and styledFences are kept.
     */
    private fun handleScenicError(msg: String, @Suppress("UNUSED_PARAMETER") t: Throwable?) {
        _uiState.update { current ->
            current.copy(
                loading = false,
                exitPrompt = OperatingAreaExitPrompt.BackendMessage(msg)
            )
        }
    }

    private fun refreshStoreAdmin() {
        val id = routeStoreId
        // Mirrors the scenic check; anchorStoreId still holds the invalid id from construction
        // because this update leaves it alone.
        if (id <= 0) {
            _uiState.update {
                it.copy(
                    loading = false,
                    areas = emptyList(),
                    styledFences = emptyList(),
                    exitPrompt = OperatingAreaExitPrompt.InvalidNavigationArgs
                )
            }
            return
        }
        repository.storeBusinessArea(id)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                false,
                onLoading = { showStoreLoading() },
                onSuccess = { listData -> handleStoreList(id, listData) },
                onError = { msg, t -> handleStoreError(msg, t) }
            )
    }

    private fun showStoreLoading() {
        _uiState.update { current ->
            current.copy(loading = true, exitPrompt = null)
        }
    }

    /**
     * Same three outcomes as handleScenicList, but anchorStoreId is set to the requested id and
     * rings can be marked current.
     */
    private fun handleStoreList(currentStoreId: Int, listData: ListResponse<StoreBusinessAreaItem>) {
        val list = listData.list
        if (list.isEmpty()) {
            _uiState.update { current ->
                current.copy(
                    loading = false,
                    entryMode = OperatingAreaEntryMode.STORE_ADMIN,
                    anchorStoreId = currentStoreId,
                    areas = emptyList(),
                    styledFences = emptyList(),
                    exitPrompt = OperatingAreaExitPrompt.EmptyAreaList
                )
            }
            return
        }
        val rings = list.flatMap { item ->
            val isCurrent = item.id == currentStoreId
            val raw = item.businessMapArea
            if (raw == null || raw is JsonNull) {
                emptyList()
            } else {
                OperatingAreaFenceParser.parseElement(raw).map { ring ->
                    StyledFenceRing(ring, isCurrent, item.name)
                }
            }
        }.filter { it.points.size >= 3 }
        if (rings.isEmpty()) {
            _uiState.update { current ->
                current.copy(
                    loading = false,
                    entryMode = OperatingAreaEntryMode.STORE_ADMIN,
                    anchorStoreId = currentStoreId,
                    areas = list,
                    styledFences = emptyList(),
                    exitPrompt = OperatingAreaExitPrompt.NoParsableFenceData
                )
            }
            return
        }
        _uiState.update { current ->
            current.copy(
                loading = false,
                entryMode = OperatingAreaEntryMode.STORE_ADMIN,
                anchorStoreId = currentStoreId,
                areas = list,
                styledFences = rings,
                exitPrompt = null
            )
        }
    }

    /**
     * Only the message reaches the UI. The previous areas and styledFences are kept.
     */
    private fun handleStoreError(msg: String, @Suppress("UNUSED_PARAMETER") t: Throwable?) {
        _uiState.update { current ->
            current.copy(
                loading = false,
                exitPrompt = OperatingAreaExitPrompt.BackendMessage(msg)
            )
        }
    }

    /**
     * Used to answer any exit prompt; navigateBack comes from BaseViewModel.
     */
    fun confirmExitPrompt() {
        navigateBack()
    }

    /**
     * entryMode is fixed at construction, so repeated calls, such as a retry, always take the same
     * branch and rerun the id check.
     */
    fun refresh() {
        when (entryMode) {
            OperatingAreaEntryMode.STORE_ADMIN -> refreshStoreAdmin()
            OperatingAreaEntryMode.SCENIC_ADMIN -> refreshScenicAdmin()
        }
    }
}
