/*
 * Gathers the click handlers of several Compose screens into one callable object. Each secondary
 * constructor writes its arguments into the seven untyped slots in a fixed order and tags them
 * with an action id, and invoke() branches on that id and casts each slot back to the type it
 * needs. The handlers check form input held in MutableState objects and show a toast at the first
 * failed check, build schedule or refund data, check Android runtime permissions, or start
 * coroutine tasks in the scope they were given, and then pass the results to the caller's
 * callbacks. All state a handler reads or writes sits in the objects it was built with, so if a
 * constructor changes its slot order, the branch that reads those slots must change with it.
 */
package com.dalnovik.follow.ui.task.view

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.AlbumNumberEntity
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumAvailableOrderEntity
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.ui.depositorder.view.parseAmountMax
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationState
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationSummonTask
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationViewModel
import com.dalnovik.follow.ui.punchpoint.view.PunchPointDetailLocationTask
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionHandler
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumPhotoPreviewMaterialAction
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumPhotoPreviewRunActionTask
import com.dalnovik.follow.utils.PermissionRequestManager.PermissionRequestState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Click handlers of several screens sharing one class; [actionId] selects the handler
 * and the captured values are kept in [first]..[seventh].
 */
@Suppress("UNCHECKED_CAST")
class AddTaskModalActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val actionId: Int
) : () -> Unit {

    /**
     * Slot layout for action 7: project, handler, preview visibility, in-flight flag, year dialog
     * callback, scope, context.
     */
    constructor(
        context: Context,
        previewVisible: MutableState<Boolean>,
        travelAlbumPreviewActionInFlight: MutableState<Boolean>,
        previewActionHandler: TravelAlbumPreviewActionHandler,
        project: TravelAlbumPreviewProject,
        onShowTravelAlbumPeriodYearSelectDialog: (Int) -> Unit,
        scope: CoroutineScope
    ) : this(
        project,
        previewActionHandler,
        previewVisible,
        travelAlbumPreviewActionInFlight,
        onShowTravelAlbumPeriodYearSelectDialog,
        scope,
        context,
        7
    )

    /**
     * Slot layout for action 8, which invoke() handles in its else branch: context, permission,
     * request state, granted callback, message, launcher, dismiss callback.
     */
    constructor(
        context: Context,
        permission: String,
        onGranted: () -> Unit,
        permissionRequestState: MutableState<PermissionRequestState?>,
        message: String,
        launcher: ManagedActivityResultLauncher<String, *>,
        onDismiss: () -> Unit
    ) : this(context, permission, permissionRequestState, onGranted, message, launcher, onDismiss, 8)

    /**
     * Slot layout for action 4: context, scope, the four location states in the third to sixth
     * slots, and the multi-permission launcher last.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        launcher: ManagedActivityResultLauncher<Array<String>, *>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>
    ) : this(context, scope, firstState, secondState, thirdState, fourthState, launcher, 4)

    /**
     * Slot layout for action 1: refund callback, order number, reason, refund-all flag, amount
     * text, dismiss callback, and the maximum amount string in the seventh slot.
     */
    constructor(
        canNotContinueFlyReason: MutableState<String>,
        cannotContinuePrepaidRefundAll: MutableState<Boolean>,
        canNotContinueFlyRefundAmount: MutableState<String>,
        orderNumber: String,
        amountMax: String,
        onDismiss: () -> Unit,
        onRefund: (String, Int, String, String) -> Unit
    ) : this(
        onRefund,
        orderNumber,
        canNotContinueFlyReason,
        cannotContinuePrepaidRefundAll,
        canNotContinueFlyRefundAmount,
        onDismiss,
        amountMax,
        1
    )

    /**
     * Slot layout for action 2: view model, spot callback, summon state, job holder, task
     * callback, scope, preparation state.
     */
    constructor(
        viewModel: RemoteDronePreparationViewModel,
        onOpenSpot: (String?) -> Unit,
        onOpenTask: (Int, JsonObject?) -> Unit,
        scope: CoroutineScope,
        state: State<RemoteDronePreparationState>,
        summonState: MutableState<*>,
        summonJob: MutableState<Job?>
    ) : this(viewModel, onOpenSpot, summonState, summonJob, onOpenTask, scope, state, 2)

    /**
     * Slot layout for action 5, which reads the name, remark and order number from states. Actions
     * 0 and 3 have no secondary constructor and are built through the primary one.
     */
    constructor(
        startTime: LocalTime,
        endTime: LocalTime,
        date: LocalDate,
        onSubmit: (AddScheduleRequest) -> Unit,
        name: MutableState<String>,
        remark: MutableState<String>,
        orderNumber: MutableState<String>
    ) : this(startTime, endTime, name, remark, orderNumber, date, onSubmit, 5)

    /**
     * Slot layout for action 6: the submit callback first and the order state second, ahead of the
     * number and text states.
     */
    constructor(
        onSubmit: (Int, String, String, String, String, TravelAlbumAvailableOrderEntity?) -> Unit,
        numberState: MutableState<*>,
        textState: MutableState<*>,
        textState2: MutableState<*>,
        textState3: MutableState<*>,
        textState4: MutableState<*>,
        orderState: MutableState<*>
    ) : this(onSubmit, orderState, numberState, textState, textState2, textState3, textState4, 6)

    /**
     * Every branch casts its slots without checking, so a slot holding the wrong type throws
     * ClassCastException here, not at construction.
     */
    override fun invoke() {
        when (actionId) {
            // Checks the name, then the remark, then the order, then the material, and stops at
            // the first one that fails. A name made only of spaces has a non-zero length, so it
            // passes.
            0 -> {
                val addPunchPointTaskName = third as MutableState<String>
                if (addPunchPointTaskName.value.length == 0) {
                    Toaster.show("请填写任务名称！")
                    return
                }
                val addPunchPointTaskDescription = fourth as MutableState<String>
                if (addPunchPointTaskDescription.value.length == 0) {
                    Toaster.show("请填写备注信息！")
                    return
                }
                val addPunchPointSelectedOrder = fifth as MutableState<OrderNumberEntity?>
                if (addPunchPointSelectedOrder.value == null) {
                    Toaster.show("请选择订单编号！")
                    return
                }
                val addPunchPointSelectedMaterial = sixth as MutableState<AlbumNumberEntity?>
                if (addPunchPointSelectedMaterial.value == null) {
                    Toaster.show("请选择素材文件！")
                    return
                }
                // The non-null assertions below hold because the null checks above already
                // returned for missing order or material.
                val thisAddPunchPointTaskName = addPunchPointTaskName.value
                val thisAddPunchPointTaskDescription = addPunchPointTaskDescription.value
                // The task type is read from the seventh slot without any check and passed through
                // as it is.
                val thisAddPunchPointTaskType = (seventh as MutableState<String>).value
                val thisAddPunchPointSelectedOrder = addPunchPointSelectedOrder.value!!
                val orderNumber = thisAddPunchPointSelectedOrder.orderNumber
                val thisAddPunchPointSelectedMaterial = addPunchPointSelectedMaterial.value!!
                val id = thisAddPunchPointSelectedMaterial.id
                (second as (String, String, String, String?, Int?) -> Unit).invoke(
                    thisAddPunchPointTaskName,
                    thisAddPunchPointTaskDescription,
                    thisAddPunchPointTaskType,
                    orderNumber,
                    id
                )
            }
            // Refund dialog submit. The reason must be 5 to 255 characters long. Its length is
            // measured before trimming, and the trimmed text is what gets sent.
            1 -> {
                val canNotContinueFlyReason = third as MutableState<String>
                val length = canNotContinueFlyReason.value.length
                if (length < 5) {
                    Toaster.show("退款原因至少5个字符")
                    return
                } else if (canNotContinueFlyReason.value.length > 255) {
                    Toaster.show("退款原因最多255个字符")
                    return
                } else {
                    // Stays null when the amount is blank or invalid. Those paths only show a
                    // toast, and the null check further down turns them into an early return.
                    var refundAmount: String? = null
                    val cannotContinuePrepaidRefundAll = fourth as MutableState<Boolean>
                    // A full refund sends the fixed amount "0" and skips all amount parsing.
                    if (cannotContinuePrepaidRefundAll.value) {
                        refundAmount = "0"
                    } else {
                        val canNotContinueFlyRefundAmount = fifth as MutableState<String>
                        if (canNotContinueFlyRefundAmount.value.isBlank()) {
                            Toaster.show("请输入退款金额")
                        } else {
                            // Text that is not a number, or is zero or negative, is rejected. For
                            // example, "abc" gives null and "-3" gives -3.0.
                            val refundAmountDouble = canNotContinueFlyRefundAmount.value.toDoubleOrNull()
                            if (refundAmountDouble == null || refundAmountDouble <= 0.0) {
                                Toaster.show("请输入有效的退款金额")
                            } else {
                                val maxRefundAmount = parseAmountMax(seventh as String)
                                // An amount above the maximum is rejected after the toast, so
                                // nothing is submitted and the dialog stays open.
                                if (refundAmountDouble > maxRefundAmount) {
                                    Toaster.show("退款金额不能大于实际支付金额")
                                    return
                                } else {
                                    // Formats with two decimals in the default locale, so an input
                                    // of "12.5" is sent as "12.50".
                                    refundAmount = String.format("%.2f", refundAmountDouble)
                                }
                            }
                        }
                    }
                    if (refundAmount == null) {
                        return
                    }
                    // Type 1 marks a full refund and type 3 a partial amount. The refund callback
                    // runs first and the dismiss callback second, so the dialog closes only after
                    // a submit that got through.
                    val refundType = if (cannotContinuePrepaidRefundAll.value) 1 else 3
                    val refundReason = canNotContinueFlyReason.value.trim()
                    (first as (String, Int, String, String) -> Unit).invoke(
                        second as String,
                        refundType,
                        refundAmount,
                        refundReason
                    )
                    (sixth as () -> Unit).invoke()
                }
            }
            // The recorded event says which path the click will take. It is logged before the
            // branch, so both paths are recorded.
            2 -> {
                val thisState = seventh as State<RemoteDronePreparationState>
                val eventData = buildJsonObject {
                    put("action", if (thisState.value.canOpenTask) "open_task" else "summon")
                }
                val viewModel = first as RemoteDronePreparationViewModel
                viewModel.recordEvent("button.primary_clicked", eventData)
                // Opening the task requires a createdTaskId whenever canOpenTask is true, or the
                // assertion below throws. The spot callback gets null when no spot is selected.
                if (thisState.value.canOpenTask) {
                    viewModel.recordTaskNavigation("primary_button")
                    val selectedSpot: RemoteDronePurchasedSpot? = thisState.value.selectedSpot
                    val cover = selectedSpot?.cover
                    (second as (String?) -> Unit).invoke(cover)
                    val createdTaskId = thisState.value.createdTaskId!!
                    val summonReceipt = thisState.value.summonReceipt
                    (fifth as (Int, JsonObject?) -> Unit).invoke(createdTaskId, summonReceipt)
                    return
                }
                // Otherwise starts the summon task and keeps its Job in the shared state, so other
                // code can reach the running summon.
                val job = (sixth as CoroutineScope).launch(
                    block = RemoteDronePreparationSummonTask(viewModel, third as MutableState<*>)
                )
                (fourth as MutableState<Job?>).value = job
            }
            // Same schedule request as action 5, but built from plain values: name, start, end,
            // date, remark and order number in the second to seventh slots, with the callback
            // first.
            3 -> {
                val request = AddScheduleRequest()
                request.name = second as String
                // Times are formatted as hours and minutes in 24-hour form, so 9:05 becomes
                // "09:05". A null time throws at the assertion.
                val startTime = (third as LocalTime?)!!.format(DateTimeFormatter.ofPattern("HH:mm"))
                request.startTime = startTime
                val endTime = (fourth as LocalTime?)!!.format(DateTimeFormatter.ofPattern("HH:mm"))
                request.endTime = endTime
                val scheduleDate = (fifth as LocalDate?)!!.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                request.scheduleDate = scheduleDate
                request.remark = sixth as String
                // An empty order number is sent as null, not as an empty string.
                val it = seventh as String
                request.orderNumber = if (it.length > 0) it else null
                (first as (AddScheduleRequest) -> Unit).invoke(request)
            }
            // Location check. Either a fine or a coarse grant is enough to start the location
            // task. With neither, both permissions are requested through the launcher.
            4 -> {
                val context = first as Context
                // A checkSelfPermission result of 0 is PackageManager.PERMISSION_GRANTED.
                val fineLocationGranted =
                    ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                val strArr = arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
                if (fineLocationGranted ||
                    ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
                ) {
                    (second as CoroutineScope).launch(
                        block = PunchPointDetailLocationTask(
                            context,
                            third as MutableState<*>,
                            fourth as MutableState<*>,
                            fifth as MutableState<*>,
                            sixth as MutableState<*>
                        )
                    )
                    // Returns so that the permission request below runs only when neither location
                    // permission is granted.
                    return
                }
                (seventh as ManagedActivityResultLauncher<Array<String>, *>).launch(strArr)
            }
            // Reads its values from states at click time, so the latest input is used. Unlike
            // action 3, an empty order number is passed as "" and not turned into null.
            5 -> {
                val request2 = AddScheduleRequest()
                request2.name = (third as MutableState<String>).value
                // A null start or end time throws at the assertion. The date uses the pattern
                // yyyy-MM-dd, for example "2024-03-07".
                val startTime = (first as LocalTime?)!!.format(DateTimeFormatter.ofPattern("HH:mm"))
                request2.startTime = startTime
                val endTime = (second as LocalTime?)!!.format(DateTimeFormatter.ofPattern("HH:mm"))
                request2.endTime = endTime
                request2.remark = (fourth as MutableState<String>).value
                val scheduleDate = (sixth as LocalDate?)!!.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                request2.scheduleDate = scheduleDate
                request2.orderNumber = (fifth as MutableState<String>).value
                (seventh as (AddScheduleRequest) -> Unit).invoke(request2)
            }
            // Passes the current state values straight to the callback without validation. The
            // number state is cut to an Int, so 3.7 becomes 3.
            6 -> {
                (first as (Int, String, String, String, String, TravelAlbumAvailableOrderEntity?) -> Unit).invoke(
                    (third as MutableState<Number>).value.toInt(),
                    (fourth as MutableState<String>).value,
                    (fifth as MutableState<String>).value,
                    (sixth as MutableState<String>).value,
                    (seventh as MutableState<String>).value,
                    (second as MutableState<TravelAlbumAvailableOrderEntity?>).value
                )
            }
            // Hides the preview on every click, even one that the in-flight check below then
            // ignores.
            7 -> {
                (third as MutableState<Boolean>).value = false
                val originalMaterialId = (first as TravelAlbumPreviewProject).originalMaterialId
                val previewActionHandler = second as TravelAlbumPreviewActionHandler
                // The material action and the dialog callback are both bound to the same
                // originalMaterialId, so the year dialog opens for the material the action works
                // on.
                val previewAction = TravelAlbumPhotoPreviewMaterialAction(previewActionHandler, originalMaterialId)
                val onShowTravelAlbumPeriodYearSelectDialog = fifth as (Int) -> Unit
                val showDialog = { onShowTravelAlbumPeriodYearSelectDialog(originalMaterialId) }
                // The run task gets this flag and can update it while it runs. While the flag is
                // true, further clicks start no new task.
                val travelAlbumPreviewActionInFlight = fourth as MutableState<Boolean>
                // Ignore the click while a preview action is still running
                if (!travelAlbumPreviewActionInFlight.value) {
                    (sixth as CoroutineScope).launch(
                        block = TravelAlbumPhotoPreviewRunActionTask(
                            previewAction,
                            showDialog,
                            travelAlbumPreviewActionInFlight,
                            seventh as Context
                        )
                    )
                }
            }
            else -> {
                // Handles action 8 and any other unknown id. If the permission is already granted,
                // the granted callback runs at once and no dialog state is set.
                val context = first as Context
                val permission = second as String
                if (ContextCompat.checkSelfPermission(context, permission) == 0) {
                    (fourth as () -> Unit).invoke()
                    return
                }
                val launcher = sixth as ManagedActivityResultLauncher<String, *>
                // Deferred, so the system permission request starts only when the user confirms
                // the explanation shown from the request state.
                val onConfirm = { launcher.launch(permission) }
                val onDismissRequest = seventh as () -> Unit
                val permissionRequestState = third as MutableState<PermissionRequestState?>
                // Clears the request state before calling the caller's dismiss callback, so the
                // dialog state is already null when that callback runs.
                val onDismiss = {
                    permissionRequestState.value = null
                    onDismissRequest()
                }
                // Setting this state is what asks the UI for the explanation dialog: it holds the
                // permission, an empty second field, the message, and the confirm and dismiss
                // actions.
                permissionRequestState.value =
                    PermissionRequestState(permission, null, fifth as String, onConfirm, onDismiss)
            }
        }
    }
}
