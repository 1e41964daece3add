/*
 * Runs one of five bodies picked by classId: two build lazy lists, two set up semantics, and one
 * hands home data to a view model. The two four-argument constructors differ only in parameter
 * order. The three-argument constructor fixes classId to 3 and stores the ScenicQueueViewModel in
 * argument. Each caller must pair its classId with the type that branch casts argument and p1 to,
 * or invoke throws ClassCastException.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import com.dalnovik.follow.network.model.response.ScenicQueueHomeData
import com.dalnovik.follow.ui.alive.view.AliveAlbumScreenKtLambda9
import com.dalnovik.follow.ui.cooperationorder.view.CommissionRateLogScreenItemsIndexed
import com.dalnovik.follow.ui.cooperationorder.view.ComposableSingletonsCommissionRateLogScreenKt
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenOrdersItems
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenPreparationItems
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel

// Shared single-argument callback; classId selects which lambda body runs.
class TravelAlbumEntryLambda8 : Function1<Any?, Any?> {

    val classId: Int
    /**
     * Holds a click callback (0), an OffsetProvider (1), a list (2), a ScenicQueueViewModel (3) or
     * a CameraHistoryPhotoUiModel (any other id).
     */
    val argument: Any?
    val checked: Boolean
    val enabled: Boolean

    constructor(argument: Any?, checked: Boolean, enabled: Boolean, classId: Int) {
        this.classId = classId
        this.argument = argument
        this.checked = checked
        this.enabled = enabled
    }

    constructor(checked: Boolean, argument: Any?, enabled: Boolean, classId: Int) {
        this.classId = classId
        this.checked = checked
        this.argument = argument
        this.enabled = enabled
    }

    constructor(checked: Boolean, enabled: Boolean, model: ScenicQueueViewModel) {
        this.classId = 3
        this.checked = checked
        this.enabled = enabled
        this.argument = model
    }

    /**
     * Branches 1 and 3 return whatever the function they call returns; the other branches return
     * Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as LazyListScope
                val onClick = argument as () -> Unit
                // Adds one item whose content is TravelAlbumEntryLambda19 with classId 0, so the
                // row gets checked as its selected flag, along with the callback and enabled.
                scope.item(
                    content = composableLambdaInstance(
                        474107221,
                        true,
                        TravelAlbumEntryLambda19(checked, onClick, enabled, 0),
                    ),
                )
                return Unit
            }
            1 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                return AndroidSelectionHandles_androidKt.`$r8$lambda$jxhyndl_14LS6D5jINBebrfJfFs`(
                    argument as OffsetProvider,
                    checked,
                    enabled,
                    receiver,
                )
            }
            2 -> {
                val scope = p1 as LazyListScope
                // The list is captured by both the key helper and the content-type helper, so each
                // index maps to its own element.
                val keySelector = AliveAlbumScreenKtLambda9(21)
                val list = argument as List<*>
                scope.items(
                    list.size,
                    DroneDockScreenOrdersItems(2, keySelector, list),
                    DroneDockScreenPreparationItems(list, 8),
                    composableLambdaInstance(2039820996, true, CommissionRateLogScreenItemsIndexed(list)),
                )
                // Only one footer is ever added. If checked and enabled are both true, the loading
                // footer is added. If enabled is false and the list has items, the no-more footer
                // is added. Otherwise nothing is added, so an empty list never shows the no-more
                // footer. For example, checked false, enabled false and 3 items gives
                // noMoreFooter.
                if (checked && enabled) {
                    scope.item(content = ComposableSingletonsCommissionRateLogScreenKt.loadingFooter)
                } else if (!enabled && list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsCommissionRateLogScreenKt.noMoreFooter)
                }
                return Unit
            }
            3 -> {
                val model = argument as ScenicQueueViewModel
                val data = p1 as ScenicQueueHomeData
                return ScenicQueueViewModel.handleHomeData(checked, enabled, model, data)
            }
            else -> {
                // Accessibility: checkbox role with file name plus album/selection state.
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.role = Role.Checkbox
                receiver.selected = checked
                val model = argument as CameraHistoryPhotoUiModel
                val isInCurrentAlbum = model.isInCurrentAlbum
                // isInCurrentAlbum is tested first, so a photo already in the album gets that
                // suffix even when checked is true. Only when it is false does checked choose
                // between the other two suffixes.
                receiver.contentDescription = model.fileName +
                    if (isInCurrentAlbum) {
                        "\uff0c\u5df2\u5728\u76f8\u518c"
                    } else if (checked) {
                        "\uff0c\u5df2\u9009\u62e9"
                    } else {
                        "\uff0c\u672a\u9009\u62e9"
                    }
                // The disabled property is set only when enabled is false; an enabled node just
                // leaves it out.
                if (!enabled) {
                    receiver.disabled()
                }
                return Unit
            }
        }
    }
}
