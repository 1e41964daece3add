/*
 * Captures every argument of the wired camera transfer screen so that a restart re-runs the screen
 * with the same inputs. The captured values include its four changed-flag words and two defaults
 * words. Media items and selected ids are kept as List<*> and Set<*>, and several callbacks as
 * (Any?) -> Unit, so the class holds them without naming element types. Every field is a read-only
 * val, so the replayed call always sees the values given at construction.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchConfigurationState
import com.dalnovik.follow.utils.DeviceStorageHelper

/**
 * Restart callback of [WiredCameraTransferScreen]; it calls the screen again with the captured arguments.
 */
class WiredCameraTransferScreenRestartLambda(
    val cameraName: String,
    val cameraModel: String,
    val cameraSerial: String,
    val isCameraConnected: Boolean,
    val isRecording: Boolean,
    val recordingDurationText: String,
    val sessionId: String,
    val itemCount: Int,
    val remoteMediaItems: List<*>,
    val remoteMediaLoading: Boolean,
    val remoteMediaError: String,
    val storageSnapshot: DeviceStorageHelper.StorageSnapshot,
    val isSelectionMode: Boolean,
    val selectedIds: Set<*>,
    val filterLabel: String,
    val onRefresh: () -> Unit,
    val onBack: () -> Unit,
    val onSettings: (Any?) -> Unit,
    val onSelect: () -> Unit,
    val onDelete: (Any?) -> Unit,
    val onShare: (Any?) -> Unit,
    val onSort: (Any?) -> Unit,
    val onFilter: (Any?) -> Unit,
    val onRetainedMediaRetry: (Any?) -> Unit,
    val onRetainedMediaUpload: () -> Unit,
    val onCancelSelection: () -> Unit,
    val onConfirmDeleteRemoteMedia: () -> Unit,
    val onDismissDeleteRemoteMedia: () -> Unit,
    val onDismissRemoteMediaStatus: () -> Unit,
    val onOpenTravelAlbum: () -> Unit,
    val onOpenRemoteMediaPreview: (Any?) -> Unit,
    val onClearCardFilesByAi: () -> Unit,
    val autoRetouchConfigurationState: AutoRetouchConfigurationState,
    val onRetainedMediaAutoRetouchStart: () -> Unit,
    val onAutoRetouchStop: () -> Unit,
    val onAutoRetouchTemplateSelectionEntity: (Any?) -> Unit,
    val onAutoRetouchTemplateApply: () -> Unit,
    val onDismissAutoRetouchTemplateSelection: () -> Unit,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
    val defaults: Int,
    val defaults1: Int
) : (Composer, Int) -> Unit {

    // The flags passed in are not read. Only the first changed word gets its low bit set before
    // updateChangedFlags. The other three go through updateChangedFlags as captured, and both
    // defaults words are passed unchanged.
    override fun invoke(composer: Composer, flags: Int) {
        // Arguments must follow the screen's parameter order exactly. Many neighbours share a
        // type, such as the String camera fields or the () -> Unit callbacks, so a swap would
        // still compile but hand a value to the wrong parameter. For example, exchanging onRefresh
        // and onBack would run the back callback where refresh is expected.
        WiredCameraTransferScreen(
            cameraName,
            cameraModel,
            cameraSerial,
            isCameraConnected,
            isRecording,
            recordingDurationText,
            sessionId,
            itemCount,
            remoteMediaItems,
            remoteMediaLoading,
            remoteMediaError,
            storageSnapshot,
            isSelectionMode,
            selectedIds,
            filterLabel,
            onRefresh,
            onBack,
            onSettings,
            onSelect,
            onDelete,
            onShare,
            onSort,
            onFilter,
            onRetainedMediaRetry,
            onRetainedMediaUpload,
            onCancelSelection,
            onConfirmDeleteRemoteMedia,
            onDismissDeleteRemoteMedia,
            onDismissRemoteMediaStatus,
            onOpenTravelAlbum,
            onOpenRemoteMediaPreview,
            onClearCardFilesByAi,
            autoRetouchConfigurationState,
            onRetainedMediaAutoRetouchStart,
            onAutoRetouchStop,
            onAutoRetouchTemplateSelectionEntity,
            onAutoRetouchTemplateApply,
            onDismissAutoRetouchTemplateSelection,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            updateChangedFlags(changed2),
            updateChangedFlags(changed3),
            defaults,
            defaults1
        )
    }
}
