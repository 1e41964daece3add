/*
 * Packs up to three captured values and an integer selector into one no-argument callback, so many
 * unrelated UI handlers share a single class. A constructor stores the captures in first, second
 * and third, and invoke switches on classId, casts those slots to the types that branch expects
 * and runs its steps. The cast types differ per branch, so a slot's meaning depends entirely on
 * classId. If a classId is paired with captures of the wrong types, the callback fails with
 * ClassCastException only when it fires, not when it is built.
 */
package com.dalnovik.follow.ui.task.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.AlbumNumberEntity
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumAvailableOrderEntity
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.dronedock.data.DroneDockPage
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationState
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationViewModel
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.material.view.materialTrailerScreenAction
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaUiState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.punchpoint.view.punchPointDetailAction
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailUiState
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsScenario
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.view.TrainingWholeDocumentWebView
import com.dalnovik.follow.ui.training.view.trainingCenterReloadAction
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.transfer.view.previewScreenAction
import com.dalnovik.follow.ui.transfer.viewmodel.PreviewViewModel
import com.dalnovik.follow.ui.travelalbum.view.SortOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Shared no-argument action; [classId] selects which captured action runs on [invoke].
 */
class AddTaskModalKtExternalSyntheticLambda4 : Function0<Any?> {
    /**
     * Branch selector read by invoke and fixed at construction; values 0 to 28 have their own
     * branches, and any other value runs the sort-option branch.
     */
    @JvmField
    val classId: Int
    /**
     * Generic capture slots whose meaning is decided by the branch for classId, not by the slot
     * name.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(state: MutableState<*>, model: HomeViewModel, function: Function0<*>) {
        // Always selects branch 3, which reads the state from second, the view model from third
        // and the fallback from first, so these assignments follow that mapping rather than
        // parameter order.
        this.classId = 3
        this.second = state
        this.third = model
        this.first = function
    }

    constructor(content: CellContent, function: Function1<*, *>, function1: Function0<*>) {
        // Always selects branch 23, which reads the content from third, the index callback from
        // second and the fallback from first.
        this.classId = 23
        this.third = content
        this.second = function
        this.first = function1
    }

    /**
     * Takes second before first and puts the state in third; a caller that swaps the first two
     * arguments puts the captures in the wrong slots for its branch.
     */
    constructor(second: Any?, first: Any?, state: MutableState<*>, classId: Int) {
        this.classId = classId
        this.second = second
        this.first = first
        this.third = state
    }

    /**
     * Stores the captures in parameter order; classId must match the types that the chosen branch
     * casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Every branch ends by returning Unit, and each cast is checked only when that branch
        // runs.
        when (classId) {
            // Runs first, then hands the album number entity in third to the callback in second.
            0 -> {
                (first as Function0<*>).invoke()
                (second as Function1<Any?, *>).invoke(third as AlbumNumberEntity)
            }
            1 -> {
                // Refresh runs only while the current preparation state is not submitting;
                // otherwise the view model records an event carrying {"reason":"submitting"} and
                // first does not run.
                if (!((third as State<*>).value as RemoteDronePreparationState).submitting) {
                    (first as Function0<*>).invoke()
                } else {
                    (second as RemoteDronePreparationViewModel).recordEvent(
                        "button.refresh_blocked",
                        buildJsonObject { put("reason", "submitting") }
                    )
                }
            }
            2 -> {
                // The page is read when the callback fires: on the workbench page first runs, and
                // on any other page the view model returns to the workbench instead.
                if (((third as State<*>).value as DroneDockState).page == DroneDockPage.WORKBENCH) {
                    (first as Function0<*>).invoke()
                } else {
                    (second as DroneDockViewModel).backToWorkbench()
                }
            }
            // Clears the state in second first, then starts location reporting if permission is
            // held; without permission first runs instead.
            3 -> {
                (second as MutableState<Any?>).value = null
                val homeViewModel = third as HomeViewModel
                if (homeViewModel.hasLocationPermission()) {
                    homeViewModel.startLocationReport()
                } else {
                    (first as Function0<*>).invoke()
                }
            }
            // Launches the trailer action in the captured scope so it can suspend; invoke returns
            // without waiting for it.
            4 -> {
                val viewModel = second as MaterialDetailsViewModel
                val navController = third as NavHostController
                (first as CoroutineScope).launch { materialTrailerScreenAction(viewModel, navController) }
            }
            5 -> {
                // Copies two fields of the UI state captured when the callback was built (not a
                // fresh read) into two states.
                val operatingAreaUiState = second as OperatingAreaUiState
                (first as MutableState<Any?>).value = operatingAreaUiState.styledFences
                (third as MutableState<Any?>).value = operatingAreaUiState.entryMode
            }
            // Sets the flag in second to true and copies the order amount into third.
            6 -> {
                (second as MutableState<Any?>).value = true
                val orderAmount = (first as OrderEntity).orderAmount
                (third as MutableState<Any?>).value = orderAmount
            }
            // Both int states are read when the callback fires, so states holding 2 and 5 call
            // first(2, 5).
            7 -> {
                (first as Function2<Any?, Any?, *>).invoke(
                    (second as MutableIntState).intValue,
                    (third as MutableIntState).intValue
                )
            }
            // Continues registration, moves focus to the requester, then shows the keyboard; a
            // null keyboard controller is skipped.
            8 -> {
                (first as OfflineCollectionRegisterViewModel).continueRegistration()
                (second as FocusRequester).requestFocus()
                val softwareKeyboardController = third as SoftwareKeyboardController?
                softwareKeyboardController?.show()
            }
            // Clears focus and hides the keyboard, if a controller exists, before showing the QR
            // dialog with the view model's current amount.
            9 -> {
                (first as FocusManager).clearFocus()
                val softwareKeyboardController = second as SoftwareKeyboardController?
                softwareKeyboardController?.hide()
                val payMentViewModel = third as PayMentViewModel
                payMentViewModel.showQrDialog(payMentViewModel.amount)
            }
            // Applies the certificate type string, then sets the state in third to false.
            10 -> {
                (first as PilotCertViewModel).onCertTypeChange(second as String)
                (third as MutableState<Any?>).value = false
            }
            11 -> {
                // Does nothing while detail is null; otherwise it navigates to the edit route
                // first and then launches the detail action in the scope.
                val detail = ((third as State<*>).value as PunchPointDetailUiState).detail
                if (detail != null) {
                    val navHostController = first as NavHostController
                    navHostController.navigate("punch_point/edit_punch_point")
                    (second as CoroutineScope).launch { punchPointDetailAction(navHostController, detail) }
                }
            }
            // Deletes the captured spot, then clears the state in third.
            12 -> {
                (first as PunchPointListViewModel).deletePunchPoint(second as ScenicSpotItem)
                (third as MutableState<Any?>).value = null
            }
            // Sets the state to false, pauses the download, then runs first, in that order.
            13 -> {
                (third as MutableState<Any?>).value = false
                (second as RemoteScenicMaterialsViewModel).pauseDownload()
                (first as Function0<*>).invoke()
            }
            // Sets the state to false before applying the captured scenario.
            14 -> {
                (third as MutableState<Any?>).value = false
                (first as ScenicMaterialsViewModel).applyScenario(second as ScenicMaterialsScenario)
            }
            // Clears the state before deleting the captured material.
            15 -> {
                (third as MutableState<Any?>).value = null
                (first as ScenicPromotionSettingsViewModel).deleteMaterial(second as ScenicPromotionManagedMaterial)
            }
            // Passes the current values of both states to first, with null values passed through
            // unchanged.
            16 -> {
                (first as Function2<Any?, Any?, *>).invoke(
                    (second as MutableState<*>).value as String?,
                    (third as MutableState<*>).value as String?
                )
            }
            17 -> {
                val scenicQueueTicket = first as ScenicQueueTicket
                val ordinal = scenicQueueTicket.status.ordinal
                val queueNo = scenicQueueTicket.queueNo
                val recordId = scenicQueueTicket.recordId
                // Only status ordinals 0 and 1 are handled. Ordinal 0 calls second with recordId,
                // queueNo and false, ordinal 1 calls third with recordId and queueNo, and any
                // other ordinal throws NoWhenBranchMatchedException.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw NoWhenBranchMatchedException()
                    }
                    (third as Function2<Any?, Any?, *>).invoke(recordId, queueNo)
                } else {
                    (second as Function3<Any?, Any?, Any?, *>).invoke(recordId, queueNo, false)
                }
            }
            // ACTION_DIAL opens the dialer with the number filled in rather than placing a call.
            // Uri.encode escapes characters such as '+' and spaces, so "+1 555" becomes
            // tel:%2B1%20555. The state in third is then cleared.
            18 -> {
                (first as Context).startActivity(
                    Intent("android.intent.action.DIAL", Uri.parse("tel:" + Uri.encode(second as String)))
                )
                (third as MutableState<Any?>).value = null
            }
            19 -> {
                // Requires a non-null Boolean in the state; the current Boolean and int value are
                // passed to first.
                val value = (second as MutableState<*>).value as Boolean
                (first as Function2<Any?, Any?, *>).invoke(value, (third as MutableIntState).intValue)
            }
            // Runs first, resets the float state to 0, then calls second with null.
            20 -> {
                (first as Function0<*>).invoke()
                (third as MutableFloatState).floatValue = 0.0f
                (second as Function1<Any?, *>).invoke(null)
            }
            // Reads the selected file before clearing anything and removes it only when present,
            // then resets the dialog flag and the selection; with no selection, only the two
            // states are reset.
            21 -> {
                val mutableState = first as MutableState<Any?>
                val taskFileItem = mutableState.value as TaskFileItem?
                if (taskFileItem != null) {
                    (second as MultiTravelTaskAddViewModel).removeFile(taskFileItem)
                }
                (third as MutableState<Any?>).value = false
                mutableState.value = null
            }
            22 -> {
                (first as MultiTravelTaskAddViewModel).onSpotSelected(second as MultiTravelScenicSpotEntity)
                (third as MutableState<Any?>).value = false
            }
            23 -> {
                val cellContent = third as CellContent
                // Media content sends its index to second, MediaWithMore runs first, and any other
                // CellContent subtype throws NoWhenBranchMatchedException.
                if (cellContent is CellContent.Media) {
                    (second as Function1<Any?, *>).invoke(cellContent.index)
                } else {
                    if (cellContent !is CellContent.MediaWithMore) {
                        throw NoWhenBranchMatchedException()
                    }
                    (first as Function0<*>).invoke()
                }
            }
            24 -> {
                val trainingWholeDocumentWebView = first as TrainingWholeDocumentWebView
                // Cancels the posted Runnable, then removes the pre-draw listener only while the
                // observer is alive, because ViewTreeObserver throws IllegalStateException when
                // used after it is no longer alive.
                trainingWholeDocumentWebView.removeCallbacks(second as Runnable)
                if (trainingWholeDocumentWebView.viewTreeObserver.isAlive) {
                    trainingWholeDocumentWebView.viewTreeObserver
                        .removeOnPreDrawListener(third as ViewTreeObserver.OnPreDrawListener)
                }
            }
            // Keeps at most one reload job. The previous job in the state is cancelled and
            // cleared, and the new one is stored for the next call to cancel. UNDISPATCHED makes
            // the reload run in the calling thread up to its first suspension before launch
            // returns.
            25 -> {
                val mutableState = second as MutableState<Any?>
                val job = mutableState.value as Job?
                job?.cancel(null)
                mutableState.value = null
                val trainingCenterViewModel = third as TrainingCenterViewModel
                mutableState.value = (first as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    trainingCenterReloadAction(trainingCenterViewModel)
                }
            }
            // Sets the state to true, then reports the document's request id as rendered.
            26 -> {
                (third as MutableState<Any?>).value = true
                val trainingPreviewDocument = second as TrainingPreviewDocument
                (first as TrainingReadingViewModel).onPreviewRendered(trainingPreviewDocument.requestId)
            }
            27 -> {
                // Follows the same pattern as branch 4, launching the preview action in the
                // captured scope.
                val previewViewModel = second as PreviewViewModel
                val navController = third as NavHostController
                (first as CoroutineScope).launch { previewScreenAction(previewViewModel, navController) }
            }
            28 -> {
                (second as Function1<Any?, *>).invoke(first as TravelAlbumAvailableOrderEntity)
                (third as MutableState<Any?>).value = false
            }
            else -> {
                (third as MutableState<Any?>).value = false
                // Reached by any classId outside 0 to 28: sets the state to false, then passes the
                // sort option's value to second.
                val value = (first as SortOption).value
                (second as Function1<Any?, *>).invoke(value)
            }
        }
        return Unit
    }
}
