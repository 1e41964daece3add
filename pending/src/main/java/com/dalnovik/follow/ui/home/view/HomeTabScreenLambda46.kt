/*
 * Routes one three-argument call to one of 30 functions, chosen by an integer tag fixed at
 * construction. Each instance carries two captured values, first and second, whose types depend on
 * the tag. invoke adds the three call-time arguments, casts all five to the types the chosen
 * function takes, and returns that function's result. In most branches the call-time arguments are
 * a layout scope or PaddingValues, a Composer and an Int, while branch 1 instead takes a SpanStyle
 * and two Ints. Callers must pair each tag with captures of matching types, because a mismatch
 * only shows up as a cast failure when invoke runs.
 */
package com.dalnovik.follow.ui.home.view

import android.content.Context
import android.text.Spannable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.platform.extensions.`$r8$lambda$6pGQeFCiKIy_F8ABIAiresMhkLs`
import androidx.lifecycle.LifecycleOwner
import com.dalnovik.follow.network.model.entity.Location
import com.dalnovik.follow.network.model.entity.Sceniclistv2Entity
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse
import com.dalnovik.follow.ui.alive.view.aliveAlbumAddListItem
import com.dalnovik.follow.ui.camera.view.qrCodeScanScaffoldContent
import com.dalnovik.follow.ui.depositorder.view.ShootingLocationUiState
import com.dalnovik.follow.ui.depositorder.view.shootingLocationStepContent
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.delivery.DroneConfirmation
import com.dalnovik.follow.ui.dronedock.delivery.droneConfirmationListItem
import com.dalnovik.follow.ui.dronedock.delivery.droneConfirmationStateItem
import com.dalnovik.follow.ui.dronedock.delivery.droneConfirmationTextItem
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryModel
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDeliveryGroupItem
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDeliveryModelItem
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDeliveryTaskItem
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteMediaTaskHeader
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneOrderDetail
import com.dalnovik.follow.ui.dronedock.remote.media.remoteOrderDetailItem
import com.dalnovik.follow.ui.dronedock.remote.preparation.remotePurchasedSpotItem
import com.dalnovik.follow.ui.dronedock.view.dronePointItem
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.locationreport.history.view.locationReportFilterChipContent
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import com.dalnovik.follow.ui.msg.view.msgDetailScaffoldContent
import com.dalnovik.follow.ui.msg.viewmodel.MsgDetailViewModel
import com.dalnovik.follow.ui.payment.view.offlineCollectionDetailsItem
import com.dalnovik.follow.ui.payment.view.offlineCollectionInfoContent
import com.dalnovik.follow.ui.permissionapply.view.permissionApplyStatusScaffoldContent
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyStatusViewModel
import com.dalnovik.follow.ui.pilotcert.view.pilotCertColumnContent
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.punchpoint.view.punchPointDetailItem
import com.dalnovik.follow.ui.punchpoint.view.punchPointFilterChipContent
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialGroup
import com.dalnovik.follow.ui.scenicmaterials.view.materialGroupActionContent
import com.dalnovik.follow.ui.scenicmaterials.view.materialGroupHeaderContent
import com.dalnovik.follow.ui.scenicmaterials.view.materialGroupListItem
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot
import com.dalnovik.follow.ui.scenicpromotion.view.promotionSpotContent
import com.dalnovik.follow.ui.scenicqueue.view.queueStartTimeRowContent
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueColumnContent
import com.dalnovik.follow.ui.scenicselection.view.scenicSpotListItemContent
import java.time.LocalTime

/**
 * first and second are stored untyped, so nothing checks at construction that they fit the branch
 * the tag selects. classId is read only inside invoke.
 */
class HomeTabScreenLambda46(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Shortcut for tag 4 that stores state as first and function as second, the reverse of its
     * parameter order. Branch 4 reads them back the same way, so changing either side alone makes
     * both casts fail.
     */
    constructor(function: Function0<*>, state: ShootingLocationUiState) : this(4, state, function)

    // Runs the lambda body selected by classId with the two captured values.
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        // Tags 0 through 28 each have their own branch. Every other value, including negatives,
        // falls to the final branch, so tags 29 and 100 both call scenicSpotListItemContent with a
        // Sceniclistv2Entity and a Location.
        return when (classId) {
            // Casts to generic types such as Function0<*> or MutableState<*> check only the outer
            // type, so a wrong element or return type shows up later inside the called function. A
            // null obj3 fails the Int cast in every branch.
            0 -> homeTabColumnContent(first as HomeViewModel, second as Function0<*>, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            // This is the only branch with no Composer. obj is a SpanStyle, obj2 and obj3 are both
            // Ints, and second must be a four-parameter function.
            1 -> `$r8$lambda$6pGQeFCiKIy_F8ABIAiresMhkLs`(first as Spannable, second as Function4<*, *, *, *, *>, obj as SpanStyle, obj2 as Int, obj3 as Int)
            2 -> aliveAlbumAddListItem(first as MutableState<*>, second as Function0<*>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            3 -> qrCodeScanScaffoldContent(first as LifecycleOwner, second as Function1<*, *>, obj as PaddingValues, obj2 as Composer, obj3 as Int)
            // Unlike its neighbours, this branch passes second ahead of first, which matches the
            // swapped storage set by the secondary constructor.
            4 -> shootingLocationStepContent(second as Function0<*>, first as ShootingLocationUiState, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            // Branches 5, 6 and 7 all take a DroneConfirmation as first and differ only in second:
            // a String, a MutableState or a List.
            5 -> droneConfirmationTextItem(first as DroneConfirmation, second as String, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            6 -> droneConfirmationStateItem(first as DroneConfirmation, second as MutableState<*>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            7 -> droneConfirmationListItem(first as DroneConfirmation, second as List<*>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            8 -> remoteMediaTaskHeader(first as RemoteDroneMediaTask, second as Function0<*>, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            // Both captures here are collections, a List and then a Map, with no domain object.
            9 -> remoteDeliveryGroupItem(first as List<*>, second as Map<*, *>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            10 -> remoteDeliveryTaskItem(first as RemoteDroneMediaTask, second as MutableState<*>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            // Here the state comes first and the model second, the opposite order from branches 6
            // and 10.
            11 -> remoteDeliveryModelItem(first as State<*>, second as RemoteDroneDeliveryModel, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            12 -> remoteOrderDetailItem(first as String, second as RemoteDroneOrderDetail, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            13 -> remotePurchasedSpotItem(first as RemoteDronePurchasedSpot, second as List<*>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            14 -> dronePointItem(first as DronePoint, second as DronePreparation, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            // Branches 15 and 22 share one shape: a one-argument callback first, a filter type
            // second, and content laid out in a ColumnScope.
            15 -> locationReportFilterChipContent(first as Function1<*, *>, second as LocationReportFilterType, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            16 -> msgDetailScaffoldContent(first as MsgDetailViewModel, second as MutableState<*>, obj as PaddingValues, obj2 as Composer, obj3 as Int)
            17 -> offlineCollectionInfoContent(first as String, second as OfflineCollectionDetailsResponse, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            18 -> offlineCollectionDetailsItem(first as OfflineCollectionDetailsResponse, second as State<*>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            // Branches 16, 19 and 20 each pair a view model with a state, and 16 and 19 receive
            // PaddingValues instead of a layout scope.
            19 -> permissionApplyStatusScaffoldContent(first as PermissionApplyStatusViewModel, second as State<*>, obj as PaddingValues, obj2 as Composer, obj3 as Int)
            20 -> pilotCertColumnContent(first as PilotCertViewModel, second as MutableState<*>, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            21 -> punchPointDetailItem(first as ScenicSpotDetailResponse, second as Function1<*, *>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            22 -> punchPointFilterChipContent(first as Function1<*, *>, second as PunchPointFilterType, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            // Branches 23 to 25 all work with ScenicMaterialsViewModel or ScenicMaterialGroup.
            // Branches 23 and 24 run in a RowScope, while 25 is a lazy list item.
            23 -> materialGroupActionContent(first as ScenicMaterialsViewModel, second as ScenicMaterialGroup, obj as RowScope, obj2 as Composer, obj3 as Int)
            24 -> materialGroupHeaderContent(first as ScenicMaterialGroup, second as State<*>, obj as RowScope, obj2 as Composer, obj3 as Int)
            25 -> materialGroupListItem(first as ScenicMaterialsViewModel, second as State<*>, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            26 -> promotionSpotContent(first as ScenicPromotionSettingsSpot, second as Function0<*>, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            27 -> scenicQueueColumnContent(first as MutableState<*>, second as Context, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            // Branch 28 takes a String and a LocalTime inside a RowScope, and it is the only
            // branch that captures a java.time value.
            28 -> queueStartTimeRowContent(first as String, second as LocalTime, obj as RowScope, obj2 as Composer, obj3 as Int)
            else -> scenicSpotListItemContent(first as Sceniclistv2Entity, second as Location, obj as ColumnScope, obj2 as Composer, obj3 as Int)
        }
    }
}
