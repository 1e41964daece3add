/*
 * Immutable snapshot of the auto-retouch dialog published by the model; `canConfirm` derives from
 * the other fields whether confirming is allowed.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity

data class AutoRetouchSettingState(
    val visible: Boolean = false,
    val enabled: Boolean = false,
    val selectedId: Int? = null,
    val templates: List<TravelAlbumAIRetouchTemplateEntity> = emptyList(),
    val loading: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val loadFailed: Boolean = false,
    val allowsDisabled: Boolean = true,
) {
    /**
     * Example: enabled with `selectedId` 5 passes only once `loading` is false and the list holds
     * id 5; disabled passes only if `allowsDisabled`.
     */
    val canConfirm: Boolean
        get() = visible
            && !saving
            && (
                (!enabled && allowsDisabled)
                    || (enabled && !loading && templates.any { it.id == selectedId && it.id > 0 })
                )
}
