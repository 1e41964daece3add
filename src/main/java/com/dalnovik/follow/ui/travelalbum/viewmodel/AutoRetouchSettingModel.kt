/*
 * Drives an auto-retouch settings dialog. `open` seeds a draft from an existing configuration and
 * a caller-supplied apply callback, then fetches templates. `setEnabled` and `select` edit the
 * draft, and `confirm` passes the normalized draft to the callback, closing on success. Every
 * change is published through one `StateFlow` of `AutoRetouchSettingState`. A session counter,
 * bumped by `open` and `close`, lets a load write its result only if neither was called since it
 * started; while saving, `open`, `dismiss`, `setEnabled`, `select` and `reload` do nothing.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel


import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchApi

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * `scenicId` is read each time a load starts, so a changed value takes effect on the next reload;
 * `scope` runs both the load and the save coroutines.
 */
class AutoRetouchSettingModel(
    private val api: AutoRetouchApi,
    private val scenicId: () -> String,
    private val scope: CoroutineScope,
) {
    private val _state = MutableStateFlow(
        AutoRetouchSettingState(
            visible = false,
            enabled = false,
            selectedId = null,
            templates = emptyList(),
            loading = false,
            saving = false,
            error = null,
            loadFailed = false,
            allowsDisabled = true,
        )
    )
    val state: StateFlow<AutoRetouchSettingState> = _state.asStateFlow()

    // Bumped on every open/close so that results of stale loads are discarded.
    private var session = 0
    /**
     * The load in flight, cancelled when a new reload starts or the dialog closes.
     */
    private var loadJob: Job? = null
    /**
     * Set by `open` and cleared by `close`, so `confirm` does nothing after a close until the next
     * open.
     */
    private var applyConfiguration: (suspend (TravelAlbumAutoRetouchConfiguration) -> Unit)? = null

    fun open(
        configuration: TravelAlbumAutoRetouchConfiguration,
        allowsDisabled: Boolean,
        apply: suspend (TravelAlbumAutoRetouchConfiguration) -> Unit,
    ) {
        // Opening during a save is ignored so the pending save's state is not replaced.
        if (_state.value.saving) return
        // Invalidates results of any earlier load before the state is replaced.
        session += 1
        applyConfiguration = apply
        _state.value = AutoRetouchSettingState(
            visible = true,
            enabled = configuration.enabled,
            selectedId = configuration.refinedTemplateId,
            templates = emptyList(),
            loading = false,
            saving = false,
            error = null,
            loadFailed = false,
            allowsDisabled = allowsDisabled,
        )
        // `reload` passes its guard here because `visible` is now true and `saving` false.
        reload()
    }

    fun dismiss() {
        if (_state.value.visible && !_state.value.saving) close()
    }

    fun setEnabled(value: Boolean) {
        _state.update { state ->
            if (!state.visible || state.saving) {
                state
            } else if (!value && !state.allowsDisabled) {
                state
            } else {
                state.copy(enabled = value, error = null)
            }
        }
    }

    fun select(templateId: Int) {
        // Only an id present in the loaded list is accepted, so nothing can be selected before a
        // load succeeds; selecting also switches the feature on.
        _state.update { state ->
            if (
                state.visible
                && !state.saving
                && templateId > 0
                && state.templates.any { it.id == templateId }
            ) {
                state.copy(enabled = true, selectedId = templateId, error = null)
            } else {
                state
            }
        }
    }

    fun reload() {
        if (!_state.value.visible || _state.value.saving) return
        // Keeps a single load running; an older result would also be dropped by the ticket check.
        loadJob?.cancel()
        // Example: `ticket` is 3, the user closes (`session` becomes 4), the response arrives, and
        // the state stays untouched.
        val ticket = session
        _state.update { it.copy(loading = true, error = null, loadFailed = false) }
        loadJob = scope.launch {
            try {
                val response = api.templates(scenicId())
                // Ids of zero or less are dropped and duplicates keep their first occurrence,
                // matching the `id > 0` rule in `select` and `canConfirm`.
                val templates = response.refinedTemplates
                    .filter { it.id > 0 }
                    .distinctBy { it.id }
                if (ticket == session) {
                    _state.update { it.copy(loading = false, templates = templates) }
                }
            } catch (error: Exception) {
                // Rethrown so the coroutine ends as cancelled instead of showing an error.
                if (error is CancellationException) throw error
                if (ticket == session) {
                    _state.update {
                        it.copy(
                            loading = false,
                            error = error.message ?: "模板加载失败",
                            loadFailed = true,
                        )
                    }
                }
            }
        }
    }

    fun confirm() {
        // Snapshot taken before `saving` is set; edits are blocked while saving, so it matches
        // what the user confirmed.
        val state = _state.value
        if (!state.canConfirm) return
        val apply = applyConfiguration ?: return
        _state.update { it.copy(saving = true, error = null) }
        scope.launch {
            try {
                apply(TravelAlbumAutoRetouchConfiguration(state.enabled, state.selectedId).normalized())
                // The dialog closes only if `apply` returns without throwing.
                close()
            } catch (error: Exception) {
                // On failure the dialog stays open with `saving` cleared so the user can retry,
                // and the message falls back to a fixed text. `saving` is reset even before a
                // cancellation is rethrown.
                _state.update { it.copy(saving = false, error = error.message ?: "保存失败，请重试") }
                if (error is CancellationException) throw error
            }
        }
    }

    fun close() {
        // Drops any pending load result; the draft and templates stay in state until the next
        // `open` replaces them.
        session += 1
        loadJob?.cancel()
        loadJob = null
        applyConfiguration = null
        _state.update { it.copy(visible = false, saving = false) }
    }
}
