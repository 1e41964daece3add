/*
 * Wraps one captured object as a three-argument function and routes each call by classId. Most ids
 * cast the target and the three arguments to a scope, a Composer and an Int change mask, then
 * forward them to one nested composable body on one of many screens. Id 1 instead writes a slice
 * of a byte array to a captured FileOutputStream. Any id not listed is treated as a remark-dialog
 * confirmation for a task view model. target and classId are fixed at construction and no other
 * state is held, so an instance always takes the same branch.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.ComposableLambda

import com.dalnovik.follow.network.model.entity.AcquisitionOrderEntity
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity
import com.dalnovik.follow.network.model.entity.SaleUserInviteInfoResponse
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.response.AvailableOrderResponse
import com.dalnovik.follow.network.model.response.InviteInfoResponse
import com.dalnovik.follow.network.model.response.LocationReportHistoryItem
import com.dalnovik.follow.network.model.response.ScenicQueueSettingChangeLogItem
import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.ui.album.view.AlbumDetailsScreenKt
import com.dalnovik.follow.ui.cooperationorder.view.BindAcquirerScreenKt
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderListScreenKt
import com.dalnovik.follow.ui.cooperationorder.view.ReferralOrderSelectScreenKt
import com.dalnovik.follow.ui.deregistration.DeregistrationEligibility
import com.dalnovik.follow.ui.deregistration.DeregistrationScreenKt
import com.dalnovik.follow.ui.dronedock.data.DroneDockDevice
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.data.DroneTask
import com.dalnovik.follow.ui.dronedock.delivery.DroneConfirmation
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreenKt
import com.dalnovik.follow.ui.dronedock.media.DroneMediaViewModel
import com.dalnovik.follow.ui.dronedock.media.DroneOrderMediaScreenKt
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneDeliveryDesignKt
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreenKt
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationFailure
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationScreenKt
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenKt
import com.dalnovik.follow.ui.invite.view.PhotographerInviteScreenKt
import com.dalnovik.follow.ui.locationreport.history.view.LocationReportHistoryScreenKt
import com.dalnovik.follow.ui.payment.view.BrandedPaymentCollectionDetailsScreenKt
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.PaymentSuccessData
import com.dalnovik.follow.ui.pilotcert.view.PilotCertScreenKt
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.punchpoint.view.PunchPointDetailScreenKt
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreenKt
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionMaterialPreviewScreenKt
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueScreenKt
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingChangeLogScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.ScenicApplicationUiState
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicApplicationScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementReviewScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementReviewUiState
import com.dalnovik.follow.ui.task.view.OrderSelectScreenKt
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel

import java.io.FileOutputStream

/**
 * target is typed Any? so one class can carry any captured value; each branch casts it to the type
 * that branch expects, so a classId paired with the wrong target type throws ClassCastException
 * when invoked, not when constructed.
 */
class HomeTabScreenKtExternalSyntheticLambda29(
    @JvmField val target: Any?,
    @JvmField val classId: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The meaning of o, o1 and o2 depends on classId: scope, Composer and change mask for
     * composable ids, buffer, offset and length for id 1, and index, url and remark for the
     * fallback.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        return when (classId) {
            // Id 0 and ids 2 to 28 each forward to exactly one nested composable; the scope passed
            // in o is the receiver that body runs in, such as ColumnScope for a column child or
            // LazyItemScope for a lazy-list item.
            0 -> HomeTabScreenKt.`StoreItemColumn$lambda$4$lambda$2`(target as StoreItem, o as ColumnScope, o1 as Composer, o2 as Int)
            1 -> {
                (target as FileOutputStream).write(o as ByteArray, o1 as Int, o2 as Int)
                // write returns nothing, so Unit is returned explicitly to fill the Any? result.
                Unit
            }
            2 -> AlbumDetailsScreenKt.`AlbumDetailsContent$lambda$18$lambda$15$lambda$14`(target as UploadTaskEntity, o as LazyGridItemScope, o1 as Composer, o2 as Int)
            3 -> BindAcquirerScreenKt.`BindAcquirerContent$lambda$19$lambda$15`(target as SaleUserInviteInfoResponse, o as ColumnScope, o1 as Composer, o2 as Int)
            4 -> CooperationOrderListScreenKt.`AcquisitionOrderList$lambda$10$lambda$9$lambda$8`(target as AcquisitionOrderEntity, o as ColumnScope, o1 as Composer, o2 as Int)
            5 -> ReferralOrderSelectScreenKt.`ReferralOrderList$lambda$4$lambda$3`(target as ReferralOrderEntity, o as ColumnScope, o1 as Composer, o2 as Int)
            6 -> DeregistrationScreenKt.`DeregistrationContent$lambda$11$lambda$9`(target as DeregistrationEligibility, o as ColumnScope, o1 as Composer, o2 as Int)
            7 -> DroneOrderDeliveryScreenKt.`DroneDeliveryFilesSection$lambda$17$lambda$4$lambda$3`(target as DroneConfirmation, o as RowScope, o1 as Composer, o2 as Int)
            8 -> DroneOrderMediaScreenKt.`DroneItems$lambda$24$lambda$23$lambda$21`(target as DroneMediaViewModel, o as LazyItemScope, o1 as Composer, o2 as Int)
            // The target here is itself a ComposableLambda, so this branch forwards a captured
            // content block rather than a data item.
            9 -> DroneDeliveryDesignKt.`DroneDeliveryCard$lambda$4`(target as ComposableLambda, o as ColumnScope, o1 as Composer, o2 as Int)
            10 -> RemoteDroneWorkbenchScreenKt.`RemoteDroneWorkbenchContent$lambda$13$lambda$5$lambda$3`(target as DroneBusinessContext, o as LazyItemScope, o1 as Composer, o2 as Int)
            // Ids 11 and 12 reach different nested bodies of the same preparation screen, each
            // with its own captured type, so their ids cannot be swapped.
            11 -> RemoteDronePreparationScreenKt.`RemoteDronePreparationContent$lambda$58$lambda$27$lambda$10$lambda$6`(target as RemoteDronePreparationFailure, o as LazyItemScope, o1 as Composer, o2 as Int)
            12 -> RemoteDronePreparationScreenKt.`RemoteDronePreparationContent$lambda$79$lambda$78$lambda$20$lambda$12`(target as RemoteDronePurchasedSpot, o as LazyItemScope, o1 as Composer, o2 as Int)
            13 -> DroneDockScreenKt.`DronePreparationList$lambda$6$lambda$5`(target as DronePreparation, o as RowScope, o1 as Composer, o2 as Int)
            14 -> DroneDockScreenKt.`DroneTaskList$lambda$13$lambda$12`(target as DroneTask, o as RowScope, o1 as Composer, o2 as Int)
            15 -> DroneDockScreenKt.`DroneDockDeviceList$lambda$20$lambda$17$lambda$16`(target as DroneDockDevice, o as ColumnScope, o1 as Composer, o2 as Int)
            16 -> PhotographerInviteScreenKt.`PhotographerInviteList$lambda$11$lambda$9$lambda$8`(target as InviteInfoResponse, o as LazyItemScope, o1 as Composer, o2 as Int)
            17 -> LocationReportHistoryScreenKt.`LocationReportHistoryItemRow$lambda$1$lambda$0`(target as LocationReportHistoryItem, o as ColumnScope, o1 as Composer, o2 as Int)
            18 -> BrandedPaymentCollectionDetailsScreenKt.`PaymentSuccessContent$lambda$52$lambda$45$lambda$44$lambda$43$lambda$39$lambda$38`(target as PaymentSuccessData, o as ColumnScope, o1 as Composer, o2 as Int)
            19 -> PilotCertScreenKt.`PersonalInfoSection$lambda$27$lambda$5`(target as PilotCertViewModel, o as ColumnScope, o1 as Composer, o2 as Int)
            20 -> PunchPointDetailScreenKt.`PunchPointDetailContent$lambda$14$lambda$12$lambda$11`(target as ScenicSpotDetailResponse, o as LazyItemScope, o1 as Composer, o2 as Int)
            21 -> ScenicMaterialsScreenKt.`ScenicMaterialsContent$lambda$46$lambda$45$lambda$29$lambda$28$lambda$20$lambda$19$lambda$14`(target as ScenicMaterialsState, o as RowScope, o1 as Composer, o2 as Int)
            // Ids 22 and 27 pass PaddingValues in o rather than a layout scope, so the callee
            // receives padding values instead of a scope receiver.
            22 -> ScenicPromotionMaterialPreviewScreenKt.`ScenicPromotionMaterialPreviewScreen$lambda$34$lambda$33`(target as ScenicPromotionManagedMaterial, o as PaddingValues, o1 as Composer, o2 as Int)
            23 -> ScenicQueueScreenKt.`ScenicQueueTicketItem$lambda$8$lambda$4$lambda$3$lambda$1`(target as ScenicQueueTicket, o as RowScope, o1 as Composer, o2 as Int)
            // Unlike its neighbours, id 24 captures a MutableIntState and receives a List in o, so
            // the list rather than a scope arrives first.
            24 -> ScenicQueueScreenKt.`ScenicQueueContent$lambda$14`(target as MutableIntState, o as List<*>, o1 as Composer, o2 as Int)
            25 -> ScenicQueueSettingChangeLogScreenKt.`ScenicQueueSettingChangeLogRow$lambda$1`(target as ScenicQueueSettingChangeLogItem, o as ColumnScope, o1 as Composer, o2 as Int)
            26 -> ScenicApplicationScreenKt.`ScenicApplicationContent$lambda$38$lambda$37$lambda$33$lambda$28`(target as ScenicApplicationUiState, o as ColumnScope, o1 as Composer, o2 as Int)
            27 -> SettlementReviewScreenKt.`SettlementReviewContent$lambda$2$lambda$1`(target as SettlementReviewUiState, o as PaddingValues, o1 as Composer, o2 as Int)
            28 -> OrderSelectScreenKt.`AvailableOrderList$lambda$15$lambda$14`(target as AvailableOrderResponse, o as ColumnScope, o1 as Composer, o2 as Int)
            else -> {
                // Every classId not matched above lands here, so an out-of-range id does not fail
                // fast but runs this update; o carries the image index and o2 the remark text.
                val index = o as Int
                // The url must be present but is not used
                o1 as String
                val remark = o2 as String
                val model = target as TaskAddViewModel
                // The remark is stored before the dialog is hidden; if updateImageRemark throws,
                // hideAddRemarkDialog is never reached and the dialog stays open.
                model.updateImageRemark(index, remark)
                model.hideAddRemarkDialog()
                Unit
            }
        }
    }
}
