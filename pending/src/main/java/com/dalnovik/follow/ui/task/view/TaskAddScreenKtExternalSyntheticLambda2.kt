/*
 * Runs one of many small no-argument UI actions, chosen by classId, using two captured values arg0
 * and arg1 that each branch casts to the types it expects. Most branches return Unit after calling
 * a view model, navigating, updating Compose state or forwarding a value to a callback. Branches
 * 4, 8 and the else branch return an Int?, a Float and a Boolean instead, for callers that read a
 * value. A classId paired with arguments of the wrong types is not caught at construction; the
 * casts fail only once invoke runs.
 */
package com.dalnovik.follow.ui.task.view

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController

import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.network.model.entity.TaskEntity
import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import com.dalnovik.follow.network.model.response.TaskDetailResponse
import com.dalnovik.follow.network.model.response.VersionResponse
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicRoute
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueuePunchSpotOption
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSkippedTicket
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.CooperationType
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementUiState
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementViewModel
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.utils.canSaveCreatedImageDirectly
import com.dalnovik.follow.utils.pngFileName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The suppression covers the casts to generic and function types such as List<TaskFileItem> and
 * (Int?) -> Unit, whose type arguments cannot be checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class TaskAddScreenKtExternalSyntheticLambda2(private val classId: Int,
    private val arg0: Any?, private val arg1: Any?) : () -> Any? {
    override fun invoke(): Any? {
        // Ids 0 to 28 have their own branches; any other id falls through to the session
        // comparison at the end.
        return when (classId) {
            0 -> {
                // Only cloud-sourced items count, and mapNotNull drops those without a cloud file
                // or id; for example, two cloud items with ids 7 and null give [7].
                val cloudItems = (arg0 as List<TaskFileItem>).filter { it.sourceType == "cloud" }
                val importedIds = cloudItems.mapNotNull { it.cloudFile?.id }
                val controller = arg1 as NavHostController
                // The ids are stored on the current back stack entry before navigating, so they
                // stay attached to this screen's entry after the new destination is pushed.
                controller.currentBackStackEntry?.savedStateHandle?.set("importedFileIds", importedIds)
                controller.navigate("cloud_storage/cloud_storage_list_for_task")
                Unit
            }
            1 -> {
                val model = arg1 as RemoteScenicMaterialsViewModel
                (arg0 as CoroutineScope).launch { model.refresh() }
                Unit
            }
            2 -> {
                (arg1 as MutableState<Boolean>).value = false
                // The flag is cleared before the settings page opens, and the "package:" URI
                // points the app-details screen at this app's own package.
                val context = arg0 as Context
                val uri = Uri.parse("package:" + context.packageName)
                context.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri))
                Unit
            }
            3 -> {
                val id = (arg1 as RemoteScenicRoute).id
                (arg0 as (Int?) -> Unit)(if (id <= 0) null else id)
                Unit
            }
            // Returns null while the list is scrolling; otherwise it returns the state's number
            // truncated to Int, so 4.7 gives 4.
            4 -> if ((arg0 as LazyListState).isScrollInProgress) null
                else ((arg1 as State<*>).value as Number).toInt()
            5 -> {
                (arg0 as ScenicMaterialsViewModel).setDemoPermissionAllowed(true)
                (arg1 as MutableState<Boolean>).value = false
                Unit
            }
            6 -> {
                (arg1 as MutableState<Boolean>).value = true
                (arg0 as ExoPlayer).play()
                Unit
            }
            7 -> {
                (arg0 as ScenicMaterialsViewModel).pauseDownload()
                (arg1 as () -> Unit)()
                Unit
            }
            // A clip with no progress entry reports 0f rather than null.
            8 -> (arg0 as ScenicMaterialsState).progressById[(arg1 as ScenicMaterialClip).id] ?: 0f
            9 -> {
                // Fires the callback on every third tap
                val tapCount = arg1 as MutableIntState
                tapCount.intValue = tapCount.intValue + 1
                // The counter goes back to 0 before the callback runs, so taps one and two do
                // nothing, tap three fires, and the next tap starts over at 1.
                if (tapCount.intValue >= 3) {
                    tapCount.intValue = 0
                    (arg0 as () -> Unit)()
                }
                Unit
            }
            // This branch and branches 11 to 14, 17 and 27 hand a value from arg1, or one of its
            // fields, straight to the callback in arg0.
            10 -> {
                (arg0 as (ScenicPromotionMediaMode) -> Unit)(arg1 as ScenicPromotionMediaMode)
                Unit
            }
            11 -> {
                (arg0 as (ScenicPromotionMedia) -> Unit)(arg1 as ScenicPromotionMedia)
                Unit
            }
            12 -> {
                (arg0 as (String?) -> Unit)((arg1 as ScenicQueueTicket).dialPhoneDigits)
                Unit
            }
            13 -> {
                (arg0 as (String?) -> Unit)((arg1 as ScenicQueueSkippedTicket).dialPhoneDigits)
                Unit
            }
            14 -> {
                (arg0 as (ScenicQueuePunchSpotOption) -> Unit)(arg1 as ScenicQueuePunchSpotOption)
                Unit
            }
            15 -> {
                (arg0 as FocusManager).clearFocus()
                (arg1 as ScenicQueueSettingsViewModel).save()
                Unit
            }
            16 -> {
                // When the image can be saved directly, the view model saves the QR code;
                // otherwise the launcher is started with a PNG file name built from
                // "shoot_queue_qr".
                if (canSaveCreatedImageDirectly()) {
                    (arg0 as ScenicQueueSettingsViewModel).saveShootQueueQrCode()
                } else {
                    (arg1 as ManagedActivityResultLauncher<String, *>).launch(pngFileName("shoot_queue_qr"))
                }
                Unit
            }
            17 -> {
                (arg0 as (CooperationType) -> Unit)(arg1 as CooperationType)
                Unit
            }
            18 -> {
                // An open dropdown is only dismissed, and navigation back happens only when it is
                // already closed, so one press never does both.
                val dropdownExpanded = (arg1 as State<SettlementUiState>).value.dropdownExpanded
                val model = arg0 as SettlementViewModel
                if (dropdownExpanded) {
                    model.dismissDropdown()
                } else {
                    model.navigateBack()
                }
                Unit
            }
            19 -> {
                val model = arg0 as ScenicSelectionViewModel
                // Location starts only when permission is held; otherwise the supplied callback
                // runs instead.
                if (model.hasLocationPermission()) {
                    model.startLocation()
                } else {
                    (arg1 as () -> Unit)()
                }
                Unit
            }
            20 -> {
                // The callback runs for any value other than 1, so 0 or 2 call it and 1 does not.
                if ((arg0 as VersionResponse).is_force_update != 1) {
                    (arg1 as () -> Unit)()
                }
                Unit
            }
            21 -> {
                val selected = arg1 as MutableState<Map<*, *>>
                val model: BaseViewModel = arg0 as CloudStorageListViewModel
                // The selected values are serialised to JSON with Gson and returned under
                // "selectedFilesJson"; an empty selection navigates back with no result map.
                if (selected.value.isNotEmpty()) {
                    val files = selected.value.values.toList()
                    if (files.isNotEmpty()) {
                        model.navigateBack(mapOf("selectedFilesJson" to Gson().toJson(files)))
                    } else {
                        model.navigateBack()
                    }
                } else {
                    model.navigateBack()
                }
                Unit
            }
            22 -> {
                // An empty selection shows a toast, and the callback runs only when at least one
                // element is present.
                if ((arg0 as Set<*>).isNotEmpty()) {
                    (arg1 as () -> Unit)()
                } else {
                    Toaster.show("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u6587\u4ef6")
                }
                Unit
            }
            23 -> {
                // While the boolean state is true, only a toast is shown and save is not called.
                if ((arg1 as State<Boolean>).value) {
                    Toaster.show("\u6587\u4ef6\u6b63\u5728\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7a0d\u540e\u4fdd\u5b58")
                } else {
                    (arg0 as MultiTravelTaskAddViewModel).save()
                }
                Unit
            }
            24 -> {
                // Length counts UTF-16 units, so 50 characters pass and 51 show a toast instead of
                // running the callback.
                if ((arg0 as String).length > 50) {
                    Toaster.show("\u5907\u6ce8\u4e0d\u80fd\u8d85\u8fc750\u5b57\uff01")
                } else {
                    (arg1 as () -> Unit)()
                }
                Unit
            }
            25 -> {
                val entity = arg0 as OrderNumberEntity?
                val orderNumber = entity?.orderNumber
                // An order number "A1" gives "task/order_select?selectedOrderNumber=A1"; a null
                // entity or number gives the bare route. The number is inserted without URL
                // encoding.
                val route = if (orderNumber != null) "task/order_select?selectedOrderNumber=$orderNumber"
                    else "task/order_select"
                (arg1 as NavHostController).navigate(route)
                Unit
            }
            26 -> {
                val detail = (arg1 as State<TaskDetailResponse?>).value
                val model = arg0 as TaskDetailViewModel
                // Only a loaded detail with taskStatus 3 downloads files; a null detail or any
                // other status navigates back.
                if (detail != null && detail.taskStatus == 3) {
                    model.downloadTaskFiles()
                } else {
                    model.navigateBack()
                }
                Unit
            }
            27 -> {
                (arg0 as (String?) -> Unit)((arg1 as TaskEntity).orderUserPhone)
                Unit
            }
            28 -> {
                val entity = arg1 as TaskEntity
                (arg0 as (Int?, List<TaskMediaEntity>?) -> Unit)(entity.ID, entity.media)
                Unit
            }
            else -> {
                // Returns true only for a non-null session equal, by equals, to the one
                // readSession returns; a null session gives false without calling readSession.
                val session = arg0 as TrainingRemoteServiceFactory.Session?
                session != null && (arg1 as TrainingRemoteServiceFactory).readSession() == session
            }
        }
    }
}
