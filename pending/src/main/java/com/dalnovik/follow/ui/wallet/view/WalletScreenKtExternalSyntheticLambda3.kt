/*
 * Packs up to five captured values plus an Int into one Function2 object, then on invoke(composer,
 * changed) unpacks them and calls one of many composable functions, chosen by classId. Each
 * constructor fills slot0–slot4 in a fixed layout, and the matching invoke branch casts those same
 * slots back to the types its callee wants. Construction and invocation must therefore agree on
 * the layout for a given id. The Int in slot3 reaches the callee in one of three ways: as an
 * ordinary argument beside p2, as the changed value in place of p2, or with bit 0 forced on and
 * passed through updateChangedFlags.
 */
package com.dalnovik.follow.ui.wallet.view

import android.graphics.Bitmap
import androidx.compose.foundation.text.contextmenu.provider.`$r8$lambda$PrU9vEVxms4h0_hecWXwKWvFU_E`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.network.model.entity.DownloadTaskEntity
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.cloud.view.CompletedTransferItemView
import com.dalnovik.follow.ui.cloud.view.DownloadTransferItemView
import com.dalnovik.follow.ui.cloud.view.MoveFileDialog
import com.dalnovik.follow.ui.deregistration.DeregistrationFlowState
import com.dalnovik.follow.ui.deregistration.deregistrationFlowContent
import com.dalnovik.follow.ui.deregistration.deregistrationInfoItemContent
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDronePaymentContent
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentState
import com.dalnovik.follow.ui.dronedock.remote.home.workbenchShortcutItemContent
import com.dalnovik.follow.ui.payment.view.QrCodeDialog
import com.dalnovik.follow.ui.payment.viewmodel.MerchantInfo
import com.dalnovik.follow.ui.punchpoint.view.punchPointDetailContent
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailUiState
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteRouteSheet
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsContent
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsContent
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialClipItemContent
import com.dalnovik.follow.ui.scenicpromotion.view.promotionSpotSettingItemContent
import com.dalnovik.follow.ui.scenicqueue.view.queueSettingsOptionContent
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.view.TrainingCourseScreen
import com.dalnovik.follow.ui.training.view.TrainingExamScreen
import com.dalnovik.follow.ui.training.view.TrainingPdfPages
import com.dalnovik.follow.ui.training.view.trainingPdfPageContent
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.transfer.view.uploadTransferItemContent
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetCallbacks
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetState
import com.dalnovik.follow.ui.travelalbum.view.cameraHistoryImportSheetContent
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumEntryContent
import com.dalnovik.follow.ui.wildreport.view.WildReportSuccessRoute
import com.dalnovik.follow.ui.wildreport.view.wildReportLocationContent

/**
 * Function types such as (String) -> Unit are only checked against their raw interface at the
 * cast, so those casts are unchecked. A function with the wrong parameter types fails later, when
 * the callee calls it, while a wrong concrete class such as String, Bitmap or Modifier fails at
 * the cast inside invoke.
 */
@Suppress("UNCHECKED_CAST")
public class WalletScreenKtExternalSyntheticLambda3 : Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction and selects the branch in invoke; ids 0–24 have their own branches and
     * every other value goes to the final else branch.
     */
    @JvmField public val classId: Int
    /**
     * What each slot means depends on classId: for id 10, slot0 is the String given to
     * QrCodeDialog and slot1 the Bitmap, while for id 0, slot0 is the first String argument of
     * walletSummaryItemContent.
     */
    @JvmField public val slot0: Any?
    @JvmField public val slot1: Any?
    @JvmField public val slot2: Any?
    @JvmField public val slot3: Int
    @JvmField public val slot4: Any?

    public constructor(flags: Int, onChange: Function1<*, *>, text: String, onSelect: Function2<*, *, *>, selection: Set<*>) {
        classId = 17
        slot3 = flags
        slot1 = onChange
        slot0 = text
        slot2 = onSelect
        slot4 = selection
    }

    /**
     * Id 10: the parameter order differs from the slot order, so bitmap goes to slot1 and text to
     * slot0. Branch 10 reads slot1 as Bitmap and slot0 as String, so both places must change
     * together.
     */
    public constructor(bitmap: Bitmap, text: String, merchantInfo: MerchantInfo, onDismiss: Function0<*>, flags: Int) {
        classId = 10
        slot1 = bitmap
        slot0 = text
        slot2 = merchantInfo
        slot4 = onDismiss
        slot3 = flags
    }

    public constructor(state: DeregistrationFlowState, text: String, onChange: Function1<*, *>, flags: Int, onClick: Function0<*>) {
        classId = 6
        slot1 = state
        slot0 = text
        slot2 = onChange
        slot3 = flags
        slot4 = onClick
    }

    /**
     * Id 19: index goes to slot3 because it is the only Int slot, and p2 still supplies the
     * changed value at invoke.
     */
    public constructor(pages: TrainingPdfPages, index: Int, pageStates: SnapshotStateMap<*, *>, model: TrainingReadingViewModel, document: TrainingPreviewDocument) {
        classId = 19
        slot0 = pages
        slot3 = index
        slot1 = pageStates
        slot2 = model
        slot4 = document
    }

    /**
     * The caller chooses the id, and the four untyped values go to slot0, slot1, slot2 and slot4
     * in order. Branches whose values fit that order use it, such as 3, 4 and 21, where slot0 is
     * the entity and the other three slots are callbacks.
     */
    public constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, flags: Int, classId: Int) {
        this.classId = classId
        slot0 = first
        slot1 = second
        slot2 = third
        slot4 = fourth
        slot3 = flags
    }

    /**
     * Same slot layout as the constructor above, but typed: action must be a Function0 in slot4
     * and function any Function in slot2. This matches branches such as 5, 8 and 13, which read
     * slot4 as () -> Unit.
     */
    public constructor(first: Any?, second: Any?, action: Function0<*>, function: Function<*>, flags: Int, classId: Int) {
        this.classId = classId
        slot0 = first
        slot1 = second
        slot4 = action
        slot2 = function
        slot3 = flags
    }

    /**
     * Puts value in slot2 and the two Strings in slot0 and slot1. That is the shape read by
     * branches 9, 15 and 16: an ImageVector, ScenicMaterialClip or Modifier from slot2, two
     * Strings, then slot4.
     */
    public constructor(value: Any?, text: String, subText: String, extra: Any?, flags: Int, classId: Int) {
        this.classId = classId
        slot2 = value
        slot0 = text
        slot1 = subText
        slot4 = extra
        slot3 = flags
    }

    /**
     * Puts value in slot0, action in slot4, function in slot1 and secondAction in slot2. This
     * matches branches such as 11, 12, 14, 18, 20, 23 and 24, which pass slot4 before slot1 and
     * slot2.
     */
    public constructor(value: Any?, action: Function0<*>, function: Function<*>, secondAction: Function0<*>, flags: Int, classId: Int) {
        this.classId = classId
        slot0 = value
        slot4 = action
        slot1 = function
        slot2 = secondAction
        slot3 = flags
    }

    /**
     * Id 0: the three Strings fill slot0–slot2 in order and flags goes to slot3, which is how
     * branch 0 hands them to walletSummaryItemContent.
     */
    public constructor(text: String, flags: Int, subText: String, extraText: String, action: Function0<*>) {
        classId = 0
        slot0 = text
        slot1 = subText
        slot2 = extraText
        slot3 = flags
        slot4 = action
    }

    /**
     * p1 must be the Composer, and in branches that read it, p2 must be the caller's changed Int;
     * a p1 of any other type throws ClassCastException. Branches that call the callee directly
     * return its result, while the block branches always return Unit.
     */
    public override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> walletSummaryItemContent(slot0 as String, slot1 as String, slot2 as String, slot3, slot4 as () -> Unit, p1 as Composer, p2 as Int)
        1 -> `$r8$lambda$PrU9vEVxms4h0_hecWXwKWvFU_E`(slot0 as Modifier, slot1 as ProvidableCompositionLocal<*>, slot2 as Function5<*, *, *, *, *, *>, slot4 as Function2<*, *, *>, slot3, p1 as Composer, p2 as Int)
        // slot1, slot2 and slot4 are forwarded without casts, so any value type is accepted here.
        2 -> ComposableLambdaImpl.`$r8$lambda$O5TPxPLQ3eX8eqa0jsggcUyyr5k`(slot0 as ComposableLambdaImpl, slot1, slot2, slot4, slot3, p1 as Composer, p2 as Int)
        3 -> {
            // p2 is ignored here: the stored flags get bit 0 set and then pass through
            // updateChangedFlags. For example, slot3 = 6 becomes 6 or 1 = 7 before that call, and
            // slot3 = 7 stays 7.
            CompletedTransferItemView(slot0 as OssFileTaskEntity, slot1 as (OssFileTaskEntity) -> Unit, slot2 as (OssFileTaskEntity) -> Unit, slot4 as (OssFileTaskEntity) -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            Unit
        }
        4 -> {
            DownloadTransferItemView(slot0 as DownloadTaskEntity, slot1 as (DownloadTaskEntity) -> Unit, slot2 as (DownloadTaskEntity) -> Unit, slot4 as (DownloadTaskEntity) -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            Unit
        }
        5 -> {
            MoveFileDialog(slot0 as List<*>, slot1 as List<*>, slot4 as () -> Unit, slot2 as (String) -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            Unit
        }
        6 -> deregistrationFlowContent(slot1 as DeregistrationFlowState, slot0 as String, slot2 as (String) -> Unit, slot3, slot4 as () -> Unit, p1 as Composer, p2 as Int)
        // p2 is ignored here too, but slot3 goes to the callee unchanged as its last Int, without
        // bit 0 being set. Branches 8, 9, 11, 12, 14–16, 21–23 and the else branch do the same.
        7 -> deregistrationInfoItemContent(slot0 as String, slot1 as String, slot2 as Boolean?, slot4 as Modifier, p1 as Composer, slot3)
        8 -> remoteDronePaymentContent(slot0 as RemoteDronePaymentState, slot1 as Modifier, slot4 as () -> Unit, slot2 as () -> Unit, p1 as Composer, slot3)
        9 -> workbenchShortcutItemContent(slot2 as ImageVector, slot0 as String, slot1 as String, slot4 as Modifier, p1 as Composer, slot3)
        10 -> {
            QrCodeDialog(slot1 as Bitmap, slot0 as String, slot2 as MerchantInfo, slot4 as () -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            Unit
        }
        11 -> punchPointDetailContent(slot0 as PunchPointDetailUiState, slot4 as () -> Unit, slot1 as () -> Unit, slot2 as () -> Unit, p1 as Composer, slot3)
        12 -> remoteScenicMaterialsContent(slot0 as RemoteScenicMaterialsState, slot4 as () -> Unit, slot1 as () -> Unit, slot2 as () -> Unit, p1 as Composer, slot3)
        13 -> {
            RemoteRouteSheet(slot0 as List<*>, slot1 as Int?, slot4 as () -> Unit, slot2 as (Int) -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            Unit
        }
        14 -> scenicMaterialsContent(slot0 as ScenicMaterialsState, slot4 as () -> Unit, slot1 as () -> Unit, slot2 as () -> Unit, p1 as Composer, slot3)
        15 -> scenicMaterialClipItemContent(slot2 as ScenicMaterialClip, slot0 as String, slot1 as String, slot4 as () -> Unit, p1 as Composer, slot3)
        16 -> promotionSpotSettingItemContent(slot2 as Modifier, slot0 as String, slot1 as String, slot4 as () -> Unit, p1 as Composer, slot3)
        // slot3 comes first and p2 last, mirroring the id-17 constructor.
        17 -> queueSettingsOptionContent(slot3, slot1 as (String) -> Unit, slot0 as String, slot2 as (String, Boolean) -> Unit, slot4 as Set<*>, p1 as Composer, p2 as Int)
        18 -> {
            TrainingCourseScreen(slot0 as TrainingReadingViewModel, slot4 as () -> Unit, slot1 as () -> Unit, slot2 as () -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            Unit
        }
        // slot3 is the page index from the id-19 constructor, not flags.
        19 -> trainingPdfPageContent(slot0 as TrainingPdfPages, slot3, slot1 as SnapshotStateMap<*, *>, slot2 as TrainingReadingViewModel, slot4 as TrainingPreviewDocument, p1 as Composer, p2 as Int)
        20 -> {
            TrainingExamScreen(slot0 as TrainingExamViewModel, slot4 as () -> Unit, slot1 as (Double) -> Unit, slot2 as () -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            Unit
        }
        21 -> uploadTransferItemContent(slot0 as UploadTaskEntity, slot1 as (UploadTaskEntity) -> Unit, slot2 as (UploadTaskEntity) -> Unit, slot4 as (UploadTaskEntity) -> Unit, p1 as Composer, slot3)
        22 -> cameraHistoryImportSheetContent(slot0 as CameraHistoryImportSheetState, slot1 as List<*>, slot2 as List<*>, slot4 as CameraHistoryImportSheetCallbacks, p1 as Composer, slot3)
        23 -> travelAlbumEntryContent(slot0 as TravelAlbumEntity, slot4 as () -> Unit, slot1 as () -> Unit, slot2 as () -> Unit, p1 as Composer, slot3)
        24 -> {
            WildReportSuccessRoute(slot0 as String, slot4 as () -> Unit, slot1 as (String) -> Unit, slot2 as () -> Unit, p1 as Composer, updateChangedFlags(slot3 or 1))
            // Branch 24 sets bit 0 like the other block branches. The else after it catches id 25
            // and any other unlisted id, so a mistyped id runs wildReportLocationContent and casts
            // slot2 and slot4 to Double?.
            Unit
        }
        else -> wildReportLocationContent(slot0 as String, slot1 as String, slot2 as Double?, slot4 as Double?, p1 as Composer, slot3)
    }

}
