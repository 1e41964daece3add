/*
 * Runs one of many small UI actions, chosen by an integer id, using two captured values that each
 * action casts to the types it expects. A caller builds an instance with the id and the two
 * values. Invoking it dispatches through a single when on that id. Most branches call a view model
 * method, set a MutableState flag or pass a value to a captured callback, then return Unit. The
 * final branch returns a Float progress value instead. The id and the two values must match,
 * because a wrong pairing fails with a ClassCastException at the cast inside the chosen branch.
 */
package com.dalnovik.follow.ui.msg.view

import android.app.Activity
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavHostController
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.MaterialItemEntity
import com.dalnovik.follow.network.model.entity.MsgEntity
import com.dalnovik.follow.network.model.entity.ScheduleEntity
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.OrderSignlnResponse
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.RolePermissionResponse
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgDetailViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.permissionapply.data.PermissionApplyUiState
import com.dalnovik.follow.ui.permissionapply.data.RoleOption
import com.dalnovik.follow.ui.permissionapply.data.ScenicOption
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType
import com.dalnovik.follow.ui.sample.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicClip
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsState
import com.dalnovik.follow.utils.canSaveCreatedImageDirectly
import com.dalnovik.follow.utils.pngFileName
import kotlin.jvm.internal.Ref

/**
 * Shared callback holder: [`$r8$classId`] selects which UI action runs with the two captured values.
 */
@Suppress("UNCHECKED_CAST")
class `MsgScreenKt$$ExternalSyntheticLambda6`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?
) : Function0<Any?> {

    /**
     * Ids 0 to 28 return Unit, except 13, which returns whatever its delegated function yields.
     * Every other id, negative or above 28, falls through to the progress lookup at the end.
     */
    override fun invoke(): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                val msg = this.`f$0` as MsgEntity
                val msgViewModel = this.`f$1` as MsgViewModel
                // Unread messages go to markMessageAsRead and read ones go straight to
                // onMsgDetail. Both calls receive the same six fields in a different argument
                // order: id comes first in one call and fifth in the other. Keep that order in
                // mind when editing either call.
                if (!msg.is_read) {
                    val msgId = msg.id
                    val titleName = msg.type_name
                    val content = msg.content
                    val createdAt = msg.created_at
                    val msgType = msg.type
                    msgViewModel.markMessageAsRead(msgId, titleName, content, createdAt, msgType, msg.aiRetouchBatchId)
                } else {
                    msgViewModel.onMsgDetail(msg.type_name, msg.content, msg.created_at, msg.type, msg.id, msg.aiRetouchBatchId)
                }
                return Unit
            }
            1 -> {
                // The online status dialog is shown only when notifications are enabled for this
                // Context. Otherwise a toast is shown and the dialog is skipped.
                if (NotificationManagerCompat.from(this.`f$0` as Context).areNotificationsEnabled()) {
                    (this.`f$1` as HomeViewModel).showOnlineStatusSwitchDialog()
                } else {
                    Toaster.show("未授予通知权限，倒计时通知将无法展示")
                }
                return Unit
            }
            2 -> {
                val homeViewModel = this.`f$0` as HomeViewModel
                // Without location permission, the no-argument callback in the second value runs
                // instead of starting the report.
                if (homeViewModel.hasLocationPermission()) {
                    homeViewModel.startLocationReport()
                } else {
                    (this.`f$1` as Function0<Any?>).invoke()
                }
                return Unit
            }
            // Logout is requested first, and then the captured Boolean state is set to false.
            3 -> {
                (this.`f$0` as UserInfoViewModel).logout()
                (this.`f$1` as MutableState<Boolean>).value = false
                return Unit
            }
            4 -> {
                (this.`f$0` as Function1<Any?, Any?>).invoke(this.`f$1` as LocationReportFilterType)
                return Unit
            }
            5 -> {
                // The callback receives true for any listingStatus other than 1. For example, 0 or
                // 2 give true and 1 gives false.
                val it = this.`f$1` as MaterialItemEntity
                (this.`f$0` as Function1<Any?, Any?>).invoke(it.listingStatus != 1)
                return Unit
            }
            6 -> {
                (this.`f$0` as MaterialDetailsViewModel).cancelPreviewbylast()
                (this.`f$1` as Function0<Any?>).invoke()
                return Unit
            }
            7 -> {
                (this.`f$0` as MaterialDetailsViewModel).cancelPreviewbylast()
                (this.`f$1` as NavHostController).popBackStack()
                return Unit
            }
            8 -> {
                (this.`f$1` as MutableState<Boolean>).value = false
                (this.`f$0` as MsgDetailViewModel).deleteMessage()
                return Unit
            }
            9 -> {
                val it2 = this.`f$0` as NetworkResponse<*>
                // A null data cast is allowed, so a response without a body still reaches the
                // callback.
                val data = it2.data as OrderSignlnResponse?
                (this.`f$1` as Function1<Any?, Any?>).invoke(if (data != null && data.check_in) it2.code else 100099)
                return Unit
            }
            10 -> {
                (this.`f$0` as Function1<Any?, Any?>).invoke((this.`f$1` as OrderSourceLead).userPhone)
                return Unit
            }
            11 -> {
                // A null person, a null phone or a blank phone such as spaces only all end without
                // calling the callback. Only a non-blank phone is passed on, unchanged.
                val person = this.`f$0` as OrderSourcePerson?
                if (person != null) {
                    val contact = person.phone
                    if (contact != null) {
                        val destNumber = if (contact.isBlank()) null else contact
                        if (destNumber != null) {
                            (this.`f$1` as Function1<Any?, Any?>).invoke(destNumber)
                        }
                    }
                }
                return Unit
            }
            12 -> {
                // When the created image can be saved directly, the view model saves the QR code.
                // Otherwise the launcher starts with a PNG file name built from the prefix
                // payment_qr.
                if (canSaveCreatedImageDirectly()) {
                    (this.`f$0` as PaymentCollectionDetailsViewModel).onSaveQrcode()
                } else {
                    (this.`f$1` as ManagedActivityResultLauncher<String, *>).launch(pngFileName("payment_qr"))
                }
                return Unit
            }
            // This branch returns the delegated function's result directly rather than Unit.
            13 -> return OfflineCollectionRegisterViewModel.`$r8$lambda$HDsSwYqiR0Qrhxz1k9etGJQlSnU`(
                this.`f$0` as Ref.BooleanRef,
                this.`f$1` as OfflineCollectionRegisterViewModel
            )
            14 -> {
                val response = this.`f$1` as RolePermissionResponse
                (this.`f$0` as Function2<Any?, Any?, Any?>).invoke(response.role.name, response.scenic)
                return Unit
            }
            15 -> {
                val viewModel = this.`f$0` as PermissionApplyViewModel
                // Only the exact string role selects role deletion. Any other deleteDialogType
                // value confirms scenic deletion.
                if ((this.`f$1` as State<PermissionApplyUiState>).value.deleteDialogType == "role") {
                    viewModel.confirmDeleteRole()
                } else {
                    viewModel.confirmDeleteScenic()
                }
                return Unit
            }
            16 -> {
                val option = this.`f$0` as ScenicOption
                // The click is ignored whenever the option is disabled; only enabled options
                // report their id and name.
                if (!option.isDisabled) {
                    (this.`f$1` as Function2<Any?, Any?, Any?>).invoke(option.id, option.name)
                }
                return Unit
            }
            17 -> {
                (this.`f$0` as Function1<Any?, Any?>).invoke(this.`f$1` as RoleOption)
                return Unit
            }
            18 -> {
                val context = this.`f$0` as Context
                // A Context that is not an Activity skips image selection without any message.
                val activity = if (context is Activity) context else null
                if (activity != null) {
                    (this.`f$1` as PilotCertViewModel).onSelectCertImage(activity)
                }
                return Unit
            }
            19 -> {
                (this.`f$0` as Function1<Any?, Any?>).invoke(this.`f$1` as StoreItem)
                return Unit
            }
            20 -> {
                val selectedOrder = this.`f$1` as MutableState<String>
                // A non-empty selection is appended as the query value, so A12 gives
                // task/order_select?selectedOrderNumber=A12. An empty selection navigates to the
                // bare route.
                val route = if (selectedOrder.value.length > 0) {
                    "task/order_select?selectedOrderNumber=" + selectedOrder.value
                } else {
                    "task/order_select"
                }
                (this.`f$0` as ProfileInfoViewModel).toPage(route)
                return Unit
            }
            21 -> {
                val profileInfoViewModel = this.`f$0` as ProfileInfoViewModel
                // Values other than these four fall through with no action, so each new delete
                // type needs its own entry here.
                when ((this.`f$1` as State<String>).value) {
                    "device" -> profileInfoViewModel.confirmDeleteDevice()
                    "shootLabel" -> profileInfoViewModel.confirmDeleteShootLabel()
                    "schedule" -> profileInfoViewModel.confirmDeleteSchedule()
                    "attrLabel" -> profileInfoViewModel.confirmDeleteAttrLabel()
                }
                return Unit
            }
            22 -> {
                (this.`f$0` as Function1<Any?, Any?>).invoke((this.`f$1` as ScheduleEntity).id)
                return Unit
            }
            23 -> {
                // A null activity skips selection. Branches 23 and 24 differ only in which view
                // model receives the activity.
                val activity2 = this.`f$0` as Activity?
                if (activity2 != null) {
                    (this.`f$1` as AddPunchPointViewModel).selectImages(activity2)
                }
                return Unit
            }
            24 -> {
                val activity3 = this.`f$0` as Activity?
                if (activity3 != null) {
                    (this.`f$1` as EditPunchPointViewModel).selectImages(activity3)
                }
                return Unit
            }
            25 -> {
                (this.`f$0` as Function1<Any?, Any?>).invoke(this.`f$1` as PunchPointFilterType)
                return Unit
            }
            26 -> {
                val it3 = this.`f$0` as ScenicSpotItem
                // Status 1 or 2 runs the callback. Every other status shows a toast instead.
                if (it3.status == 1 || it3.status == 2) {
                    (this.`f$1` as Function0<Any?>).invoke()
                } else {
                    Toaster.show("未审核通过不可查看二维码")
                }
                return Unit
            }
            27 -> {
                val it4 = this.`f$0` as UploadedMediaItem
                // The flag is set only for a finished upload with a non-empty ossUrl. An item
                // still uploading, or one with an empty URL, leaves the flag unchanged.
                if (!it4.isUploading && it4.ossUrl.length > 0) {
                    (this.`f$1` as MutableState<Boolean>).value = true
                }
                return Unit
            }
            28 -> {
                (this.`f$0` as Function1<Any?, Any?>).invoke(this.`f$1` as ProjectItem)
                return Unit
            }
            else -> {
                // This reads progress at the clip's id and returns 0.0f when the lookup gives
                // null. For example, a clip with no recorded progress reports 0.0f rather than
                // null.
                val f = (this.`f$0` as RemoteScenicMaterialsState).progress[(this.`f$1` as RemoteScenicClip).id] as Float?
                return f ?: 0.0f
            }
        }
    }
}
