/*
 * Routes one three-argument callback to one of twenty-two screen, column, row or list-item bodies,
 * choosing the target by the integer fixed at construction. A caller creates an instance with a
 * branch number and four captured values, then passes it where a three-parameter function is
 * expected. When invoke is later called with a receiver (padding or a layout scope), a Composer
 * and an Int, it casts those arguments and the four captures to the chosen target's parameter
 * types and forwards them. The target's result is returned unchanged. The class holds only
 * read-only properties, so one instance forwards the same captures on every call.
 */
package com.dalnovik.follow.ui.payment.view

import android.graphics.Bitmap

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.SelectableChipColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController

import com.dalnovik.follow.network.model.response.TaskDetailResponse
import com.dalnovik.follow.ui.album.view.albumTrailerScreenContent
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.depositorder.view.depositOrderDetailColumnContent
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailUiState
import com.dalnovik.follow.ui.dronedock.media.DroneMediaViewModel
import com.dalnovik.follow.ui.dronedock.media.droneOrderMediaRowContent
import com.dalnovik.follow.ui.dronedock.media.droneOrderMediaChipItem
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDronePaymentRowContent
import com.dalnovik.follow.ui.material.view.materialTrailerScreenContent
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.payment.viewmodel.MerchantInfo
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.permissionapply.view.permissionApplyColumnContent
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialClipItem
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialClipListItem
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSettingsScreenContent
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicselection.view.scenicSelectionScreenContent
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import com.dalnovik.follow.ui.schedule.view.addScheduleTimeItem
import com.dalnovik.follow.ui.task.view.multiTravelTaskAddDropdownContent
import com.dalnovik.follow.ui.task.view.orderSelectScreenContent
import com.dalnovik.follow.ui.task.view.taskDetailColumnContent
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.OrderSelectViewModel
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateCategory
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetCallbacks
import com.dalnovik.follow.ui.travelalbum.view.cameraHistoryImportSheetContent
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetState
import com.dalnovik.follow.ui.travelalbum.view.aiRetouchTemplateCategoryItem
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumPhotoPreviewContent
import com.dalnovik.follow.ui.wildreport.model.WildReportDetail
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord
import com.dalnovik.follow.ui.wildreport.view.wildReportDetailScreenContent
import com.dalnovik.follow.ui.wildreport.view.wildReportColumnContent
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel
import com.dalnovik.follow.utils.DebounceClickHandler

import java.time.LocalTime

import kotlinx.coroutines.CoroutineScope

/**
 * Shared three-argument composable lambda; [classId] selects which screen body
 * is invoked with the four captured values.
 */
class PayMentScreenLambda5(
    val classId: Int,
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the branch-8 variant with the arguments stored in a different order from their
     * parameter order: s goes to capture0, list to capture1, state to capture2 and function to
     * capture3. Branch 8 reads them back from exactly those slots. For example, passing (items,
     * expanded, "title", onDone) gives classId 8 with capture0 = "title" and capture1 = items. No
     * type is checked here; the casts happen only in invoke.
     */
    constructor(list: List<*>?, state: MutableState<*>?, s: String?, function: Function0<*>?) :
        this(8, s, list, state, function)

    /**
     * Every branch follows one pattern: p1 is the receiver, p2 the Composer and p3 an Int, all
     * cast with non-null types. A mismatched or null argument therefore throws before any target
     * runs. Captures are cast with nullable types, so a null capture reaches the target as null.
     * Casts to State<*>, List<*> or FunctionN<*> check only the interface, because generic
     * arguments are erased at runtime.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Values 0 to 20 each match exactly one branch. Every other value, including negatives and
        // anything above 20, falls to the else branch.
        when (classId) {
            // Takes padding from p1 and forwards the captures in stored order: String,
            // PayMentViewModel, FocusManager, then SoftwareKeyboardController.
            0 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val manager = capture2 as FocusManager?
                val controller = capture3 as SoftwareKeyboardController?
                return payMentScreenContent(capture0 as String?, capture1 as PayMentViewModel?,
                    manager, controller, values, composer, intValue)
            }
            // Its capture types match branch 6 (State, view model, NavHostController,
            // CoroutineScope); only the view model class and the target differ.
            1 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val model = capture1 as AlbumDetailsViewModel?
                val controller = capture2 as NavHostController?
                val scope = capture3 as CoroutineScope?
                return albumTrailerScreenContent(capture0 as State<*>?, model, controller,
                    scope, values, composer, intValue)
            }
            // Column body that receives the deposit-order UI state, a one-argument callback and
            // two no-argument callbacks, in stored order.
            2 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val function = capture2 as Function0<*>?
                val function1 = capture3 as Function0<*>?
                return depositOrderDetailColumnContent(capture0 as DepositOrderDetailUiState?,
                    capture1 as Function1<*, *>?, function, function1, scope, composer, intValue)
            }
            // The first of the two RowScope branches. It forwards the DroneMediaViewModel followed
            // by two MutableStates and one State.
            3 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val state = capture2 as MutableState<*>?
                val state1 = capture3 as State<*>?
                return droneOrderMediaRowContent(capture0 as DroneMediaViewModel?,
                    capture1 as MutableState<*>?, state, state1, scope, composer, intValue)
            }
            // List item whose capture0 is cast to String and forwarded first. It is followed by a
            // State, the DroneMediaViewModel and the chip colours.
            4 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val model = capture2 as DroneMediaViewModel?
                val colors = capture3 as SelectableChipColors?
                return droneOrderMediaChipItem(capture0 as String?, capture1 as State<*>?,
                    model, colors, scope, composer, intValue)
            }
            // Casts every capture inline; the forwarding order is still capture0 through capture3.
            5 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                return remoteDronePaymentRowContent(capture0 as MutableState<*>?,
                    capture1 as State<*>?, capture2 as MutableState<*>?, capture3 as Function1<*, *>?, scope, composer, intValue)
            }
            // Same padding receiver and capture layout as branch 1. A capture built for branch 1
            // holds an AlbumDetailsViewModel, so it would fail the MaterialDetailsViewModel cast
            // here.
            6 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                return materialTrailerScreenContent(capture0 as State<*>?,
                    capture1 as MaterialDetailsViewModel?, capture2 as NavHostController?, capture3 as CoroutineScope?, values,
                    composer, intValue)
            }
            // Column body that forwards a String, a no-argument callback, a Bitmap and
            // MerchantInfo. A null Bitmap or MerchantInfo is passed through as null.
            7 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val bitmap = capture2 as Bitmap?
                val info = capture3 as MerchantInfo?
                return qrCodeDialogColumnContent(capture0 as String?, capture1 as Function0<*>?,
                    bitmap, info, scope, composer, intValue)
            }
            // The only branch the secondary constructor targets.
            8 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                // This is the only branch whose captures are not forwarded in stored order. The
                // target receives capture1 (list), capture2 (state), capture0 (string), then
                // capture3 (function), which reverses the shuffle done in the secondary
                // constructor.
                val s = capture0 as String?
                val function = capture3 as Function0<*>?
                return permissionApplyColumnContent(capture1 as List<*>?,
                    capture2 as MutableState<*>?, s, function, scope, composer, intValue)
            }
            // Item for a single ScenicMaterialClip. It shares the view model, State and
            // MutableState capture slots with branch 10.
            9 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                return scenicMaterialClipItem(capture0 as ScenicMaterialClip?,
                    capture1 as ScenicMaterialsViewModel?, capture2 as State<*>?, capture3 as MutableState<*>?, scope, composer, intValue)
            }
            // Differs from branch 9 only in capture0, which is a List instead of a single clip,
            // and in the target it calls.
            10 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val model = capture1 as ScenicMaterialsViewModel?
                val state = capture2 as State<*>?
                val state1 = capture3 as MutableState<*>?
                return scenicMaterialClipListItem(capture0 as List<*>?, model, state,
                    state1, scope, composer, intValue)
            }
            // Padding-receiver screen whose view model sits in capture0. Capture1 and capture3 are
            // both States, with a one-argument callback between them.
            11 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val model = capture0 as ScenicPromotionSettingsViewModel?
                val function = capture2 as Function1<*, *>?
                val state = capture3 as State<*>?
                return scenicPromotionSettingsScreenContent(model, capture1 as State<*>?,
                    function, state, values, composer, intValue)
            }
            // Forwards a LazyListState from capture2, so the list scroll position comes from
            // outside this class rather than being created by the branch.
            12 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val model = capture0 as ScenicSelectionViewModel?
                val state = capture2 as LazyListState?
                val state1 = capture3 as State<*>?
                return scenicSelectionScreenContent(model, capture1 as Function0<*>?, state,
                    state1, values, composer, intValue)
            }
            // List item that forwards a DebounceClickHandler and a one-argument callback, followed
            // by two LocalTime values. Either LocalTime may be null.
            13 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val time = capture2 as LocalTime?
                val time1 = capture3 as LocalTime?
                return addScheduleTimeItem(capture0 as DebounceClickHandler?,
                    capture1 as Function1<*, *>?, time, time1, scope, composer, intValue)
            }
            // The only branch whose receiver is an ExposedDropdownMenuBoxScope. Its captures
            // alternate between State and MutableState before ending with the view model in
            // capture3.
            14 -> {
                val scope = p1 as ExposedDropdownMenuBoxScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val state = capture1 as MutableState<*>?
                val model = capture3 as MultiTravelTaskAddViewModel?
                return multiTravelTaskAddDropdownContent(capture0 as State<*>?, state,
                    capture2 as State<*>?, model, scope, composer, intValue)
            }
            // Padding-receiver screen with two States ahead of the OrderSelectViewModel and one
            // State after it.
            15 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val model = capture2 as OrderSelectViewModel?
                val state = capture3 as State<*>?
                return orderSelectScreenContent(capture0 as State<*>?, capture1 as State<*>?, model,
                    state, values, composer, intValue)
            }
            // Column body that forwards the TaskDetailResponse and a List, followed by two
            // MutableStates.
            16 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val response = capture0 as TaskDetailResponse?
                val state = capture2 as MutableState<*>?
                val state1 = capture3 as MutableState<*>?
                return taskDetailColumnContent(response, capture1 as List<*>?, state,
                    state1, scope, composer, intValue)
            }
            // Column body that forwards the sheet state and its callbacks object, followed by two
            // Lists cast only as List<*>.
            17 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val state = capture0 as CameraHistoryImportSheetState?
                val list = capture2 as List<*>?
                val list1 = capture3 as List<*>?
                return cameraHistoryImportSheetContent(state,
                    capture1 as CameraHistoryImportSheetCallbacks?, list, list1, scope, composer, intValue)
            }
            // List item that forwards the template state and category, followed by a two-argument
            // callback and then a one-argument callback.
            18 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val category = capture1 as TravelAlbumAIRetouchTemplateCategory?
                val function = capture2 as Function2<*, *, *>?
                val function1 = capture3 as Function1<*, *>?
                return aiRetouchTemplateCategoryItem(capture0 as TravelAlbumAIRetouchTemplateState?,
                    category, function, function1, scope, composer, intValue)
            }
            // The only branch whose receiver is an AnimatedVisibilityScope. It forwards the
            // preview project, the asset kind, a one-argument callback and a no-argument callback.
            19 -> {
                val scope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val project = capture0 as TravelAlbumPreviewProject?
                val function = capture2 as Function1<*, *>?
                val function1 = capture3 as Function0<*>?
                return travelAlbumPhotoPreviewContent(project,
                    capture1 as TravelAlbumPreviewAssetKind?, function, function1, scope, composer, intValue)
            }
            // Padding-receiver screen that forwards the record in capture0 and the detail in
            // capture3. The State and the view model sit between them.
            20 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val state = capture1 as State<*>?
                val model = capture2 as WildReportDetailViewModel?
                val detail = capture3 as WildReportDetail?
                return wildReportDetailScreenContent(capture0 as WildReportRecord?, state,
                    model, detail, values, composer, intValue)
            }
            else -> {
                // Reached for any classId outside 0 to 20. An unexpected id therefore does not
                // throw by itself; it calls this column body, and it fails only if the captures do
                // not match these casts.
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val state = capture2 as MutableState<*>?
                val state1 = capture3 as MutableState<*>?
                return wildReportColumnContent(capture0 as String?, capture1 as List<*>?, state,
                    state1, scope, composer, intValue)
            }
        }
    }
}
