/*
 * Holds the arguments of five composable calls so the Compose runtime can call them again when
 * their scope recomposes. Each class keeps the values the caller passed. Its invoke forwards them
 * in the same order to the matching top-level function, with the runtime's Composer placed before
 * the stored changed mask. The Int the runtime passes to invoke is not used, so every call gets
 * the mask recorded at construction, with no bits changed.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliveryActionsContent
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueOptionListContent
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueTimeRangeContent
import com.dalnovik.follow.ui.travelalbum.view.cameraHistorySelectionContent
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker
import java.time.LocalTime

/**
 * invoke passes the constructor values by position, so their order must match
 * wildReportSectionContent exactly. changed is the caller's change mask and is forwarded
 * unchanged.
 */
class WildReportSectionContent(
    private val marker: WildReportMapMarker,
    private val errorMessage: String?,
    private val loading: Boolean,
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    /**
     * p1 is the Composer the runtime supplies when it re-enters the scope. It goes after the six
     * captured arguments and before changed.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        wildReportSectionContent(
            marker,
            errorMessage,
            loading,
            onRefresh,
            onDismiss,
            onConfirm,
            p1,
            changed,
        )
    }
}

/**
 * The four actions keep their positions when forwarded. Swapping two constructor arguments
 * therefore swaps the callbacks that remoteDroneDeliveryActionsContent receives in those slots.
 */
class RemoteDroneDeliveryActionsContent(
    private val text: String?,
    private val enabled: Boolean,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: () -> Unit,
    private val fourthAction: () -> Unit,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        remoteDroneDeliveryActionsContent(
            text,
            enabled,
            firstAction,
            secondAction,
            thirdAction,
            fourthAction,
            p1,
            changed,
        )
    }
}

/**
 * startTime and endTime may be null, and this class passes null through unchanged.
 */
class ScenicQueueTimeRangeContent(
    private val enabled: Boolean,
    private val startTime: LocalTime?,
    private val endTime: LocalTime?,
    private val onPickStart: () -> Unit,
    private val onPickEnd: () -> Unit,
    private val onConfirm: () -> Unit,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        scenicQueueTimeRangeContent(
            enabled,
            startTime,
            endTime,
            onPickStart,
            onPickEnd,
            onConfirm,
            p1,
            changed,
        )
    }
}

/**
 * Items are an untyped List<*> and the callbacks take Any?, so element types are not checked at
 * this level.
 */
class ScenicQueueOptionListContent(
    private val items: List<*>?,
    private val selectedValue: String?,
    private val expanded: Boolean,
    private val onSelect: (Any?) -> Unit,
    private val onDismiss: () -> Unit,
    private val onChange: (Any?) -> Unit,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        scenicQueueOptionListContent(
            items,
            selectedValue,
            expanded,
            onSelect,
            onDismiss,
            onChange,
            p1,
            changed,
        )
    }
}

/**
 * selectedItems is a Set, so an item added twice counts once. Each of the three callbacks takes
 * one Any? argument.
 */
class CameraHistorySelectionContent(
    private val items: List<*>?,
    private val selectedItems: Set<*>?,
    private val loading: Boolean,
    private val onToggle: (Any?) -> Unit,
    private val onPreview: (Any?) -> Unit,
    private val onImport: (Any?) -> Unit,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        cameraHistorySelectionContent(
            items,
            selectedItems,
            loading,
            onToggle,
            onPreview,
            onImport,
            p1,
            changed,
        )
    }
}
