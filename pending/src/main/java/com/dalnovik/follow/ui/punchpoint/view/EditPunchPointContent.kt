/*
 * Captures every argument of one EditPunchPointScreen call, together with its Compose changed and
 * default bitmasks, so that the same call can be replayed later as a (Composer, Int) lambda. When
 * invoked, it calls the screen again with the stored values, and the only thing it takes from the
 * caller is the composer. Because of this, a replay always shows the state that was captured, not
 * newer values.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.ui.punchpoint.viewmodel.UploadDialogState

/**
 * Fields follow the screen's parameter order. The three changed masks exist because the screen
 * takes 26 parameters, and each Compose changed mask covers at most ten of them. The defaults mask
 * marks which parameters used their default values.
 */
class EditPunchPointContent(
    private val onBack: () -> Unit,
    private val title: String,
    private val onTitleChange: (String) -> Unit,
    private val subtitle: String,
    private val onSubtitleClick: () -> Unit,
    private val remark: String,
    private val onRemarkChange: (String) -> Unit,
    private val address: String,
    private val onAddressSelected: (AddressInfo) -> Unit,
    private val photos: List<AttachmentDto>,
    private val onAddPhoto: () -> Unit,
    private val onRemovePhoto: (AttachmentDto) -> Unit,
    private val onSave: () -> Unit,
    private val onCancel: () -> Unit,
    private val onDelete: () -> Unit,
    private val onLocationChange: (LatLng) -> Unit,
    private val onPointSelected: (PunchPoint) -> Unit,
    private val origin: LatLng?,
    private val userLocation: LatLng?,
    private val markerImageUrl: String?,
    private val enabled: Boolean,
    private val onRefresh: () -> Unit,
    private val onSearch: (String) -> Unit,
    private val dialogState: UploadDialogState,
    private val onDialogDismiss: (DialogButtonEvent) -> Unit,
    private val onRetry: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    // The incoming flags are ignored; the captured ones are replayed on recomposition.
    override fun invoke(composer: Composer, flags: Int) {
        // Arguments are forwarded by name, and the trailing Compose values are passed by position.
        // The first mask has its lowest bit set, which Compose reads as a forced recompose. Each
        // changed mask passes through updateChangedFlags, while defaults is passed unchanged.
        EditPunchPointScreen(
            onBack = onBack,
            title = title,
            onTitleChange = onTitleChange,
            subtitle = subtitle,
            onSubtitleClick = onSubtitleClick,
            remark = remark,
            onRemarkChange = onRemarkChange,
            address = address,
            onAddressSelected = onAddressSelected,
            photos = photos,
            onAddPhoto = onAddPhoto,
            onRemovePhoto = onRemovePhoto,
            onSave = onSave,
            onCancel = onCancel,
            onDelete = onDelete,
            onLocationChange = onLocationChange,
            onPointSelected = onPointSelected,
            origin = origin,
            userLocation = userLocation,
            markerImageUrl = markerImageUrl,
            enabled = enabled,
            onRefresh = onRefresh,
            onSearch = onSearch,
            dialogState = dialogState,
            onDialogDismiss = onDialogDismiss,
            onRetry = onRetry,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            updateChangedFlags(changed2),
            defaults,
        )
    }
}
