/*
 * Runs one of twenty-nine composable content functions, picked by an integer id, using three
 * stored values plus the scope receiver, Composer and change flags that Compose passes at call
 * time. A constructor fixes the id and fills the three capture fields. Later, invoke casts those
 * fields and its own arguments to the types the chosen function expects. The constructors place
 * their arguments into the fields in different orders, so each id must be built with the
 * constructor whose placement matches the order its branch reads the fields back.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SelectableChipColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController

import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.ReferralLeadEntity
import com.dalnovik.follow.network.model.entity.SaleUserInviteInfoResponse
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.ui.album.view.albumFileGridItem
import com.dalnovik.follow.ui.camera.view.qrCodeScanScaffoldContent
import com.dalnovik.follow.ui.common.dialog.permissionRequestDialogContent
import com.dalnovik.follow.ui.common.view.textAreaDecorationBox
import com.dalnovik.follow.ui.cooperationorder.view.bindAcquirerInviteInfoContent
import com.dalnovik.follow.ui.cooperationorder.view.referralLeadCardContent
import com.dalnovik.follow.ui.dronedock.delivery.droneOrderDeliveryInfoItem
import com.dalnovik.follow.ui.dronedock.media.DroneMediaViewModel
import com.dalnovik.follow.ui.dronedock.media.droneMediaStatusItem
import com.dalnovik.follow.ui.dronedock.media.droneMediaListItem
import com.dalnovik.follow.ui.dronedock.media.droneMediaFilterChipItem
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliveryItem
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDronePaymentBoxContent
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentState
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDronePaymentColumnContent
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDroneWorkbenchItem
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.media.remoteDroneMaterialsItem
import com.dalnovik.follow.ui.dronedock.view.droneDockRowContent
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.maintab.view.allFunctionsScaffoldContent
import com.dalnovik.follow.ui.maintab.view.mainTabScaffoldContent
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.pmproject.view.pmProjectStorePickerContent
import com.dalnovik.follow.ui.pmproject.view.pmProjectInputContent
import com.dalnovik.follow.ui.sample.view.uploadSampleScenicPickerContent
import com.dalnovik.follow.ui.sample.view.uploadedMediaItemContent
import com.dalnovik.follow.ui.sample.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsItem
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsSheetContent
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsRowContent
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialGroupItem
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSkippedTicket
import com.dalnovik.follow.ui.scenicqueue.view.skippedTicketSheetContent
import com.dalnovik.follow.ui.schedule.view.addScheduleDateItem
import com.dalnovik.follow.ui.setting.view.agreementScaffoldContent
import com.dalnovik.follow.utils.DebounceClickHandler

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

/**
 * Shared composable-lambda holder: [classId] selects which content function is invoked
 * with the three captured values.
 */
class HomeTabScreenKtExternalSyntheticLambda39 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Fixed at construction; any value outside 0 to 28, including a negative one, reaches the
     * final branch of invoke.
     */
    val classId: Int
    /**
     * The three capture fields are typed Any? so one class can carry values for every branch; only
     * the casts in invoke check their real types.
     */
    val firstCapture: Any?
    val secondCapture: Any?
    val thirdCapture: Any?

    constructor(classId: Int, first: Any?, second: Any?, third: Any?, marker: Boolean) {
        // The marker value is never read; its Boolean type only makes this overload distinct from
        // the others.
        this.classId = classId
        // Here the arguments rotate: first lands in secondCapture, second in thirdCapture and
        // third in firstCapture. Branches 2, 4 and 7 read secondCapture, thirdCapture,
        // firstCapture, so they get the arguments back in the order given. For example, id 7 built
        // with (a, b, c) calls droneOrderDeliveryInfoItem(a, b, c).
        this.secondCapture = first
        this.thirdCapture = second
        this.firstCapture = third
    }

    /**
     * Stores the arguments in the same order, which suits branches that read firstCapture,
     * secondCapture, thirdCapture, such as ids 0, 1, 5 and 6.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        this.firstCapture = first
        this.secondCapture = second
        this.thirdCapture = third
    }

    /**
     * As with the Boolean overload, the Byte marker is never read and only separates this
     * signature.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Int, marker: Byte) {
        this.classId = classId
        // Swaps the first two arguments: with (a, b, c), secondCapture is a, firstCapture is b and
        // thirdCapture stays c. Branches 3, 12, 15, 22, 27, 28 and the default read secondCapture,
        // firstCapture, thirdCapture, so they receive a, b, c in order.
        this.secondCapture = first
        this.firstCapture = second
        this.thirdCapture = third
    }

    /**
     * Always builds the id 20 holder, so callers do not pass an id for pmProjectInputContent.
     */
    constructor(text: String?, action: (() -> Unit)?, consumer: ((Any?) -> Unit)?) {
        this.classId = 20
        // Branch 20 reads firstCapture, thirdCapture, secondCapture, so the content function
        // receives action, consumer, text in that order, not in this constructor's parameter
        // order.
        this.firstCapture = action
        this.thirdCapture = consumer
        this.secondCapture = text
    }

    /**
     * Casts to function types and to State, MutableState and List with star projections cannot be
     * fully checked at run time because of erasure. A capture with the wrong lambda shape
     * therefore only fails when the content function calls it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        // Each branch passes the three captures first, then the receiver, composer and changed, in
        // that fixed order. Captures are cast to nullable types, so a null capture reaches the
        // content function unchanged. A receiver of the wrong scope type, a non-Composer composer
        // or a non-Int changed fails its cast with an exception. The result is whatever the chosen
        // function returns.
        return when (classId) {
            0 -> homeTabColumnContent(firstCapture as (() -> Unit)?, secondCapture as String?, thirdCapture as String?, receiver as ColumnScope, composer as Composer, changed as Int)
            // Grid cell content: the receiver must be a LazyGridItemScope, unlike the
            // LazyItemScope used by the list item branches.
            1 -> albumFileGridItem(firstCapture as AlbumFileEntity?, secondCapture as ((Any?) -> Unit)?, thirdCapture as ((Any?) -> Unit)?, receiver as LazyGridItemScope, composer as Composer, changed as Int)
            // Scaffold branches 2, 17, 18 and the default expect the PaddingValues given to
            // scaffold content as their receiver.
            2 -> qrCodeScanScaffoldContent(secondCapture as LifecycleOwner?, thirdCapture as ((Any?) -> Unit)?, firstCapture as (() -> Unit)?, receiver as PaddingValues, composer as Composer, changed as Int)
            3 -> permissionRequestDialogContent(secondCapture as String?, firstCapture as (() -> Unit)?, thirdCapture as (() -> Unit)?, receiver as ColumnScope, composer as Composer, changed as Int)
            // Here the receiver is not a layout scope but a two-argument function, which is handed
            // to textAreaDecorationBox as its inner content.
            4 -> textAreaDecorationBox(secondCapture as String?, thirdCapture as String?, firstCapture as TextStyle?, receiver as (Any?, Any?) -> Unit, composer as Composer, changed as Int)
            5 -> bindAcquirerInviteInfoContent(firstCapture as SaleUserInviteInfoResponse?, secondCapture as String?, thirdCapture as ((Any?) -> Unit)?, receiver as ColumnScope, composer as Composer, changed as Int)
            6 -> referralLeadCardContent(firstCapture as ReferralLeadEntity?, secondCapture as List<*>?, thirdCapture as MutableState<*>?, receiver as ColumnScope, composer as Composer, changed as Int)
            7 -> droneOrderDeliveryInfoItem(secondCapture as String?, thirdCapture as String?, firstCapture as String?, receiver as LazyItemScope, composer as Composer, changed as Int)
            // Branches 8, 9 and 10 all take a DroneMediaViewModel but from different slots:
            // firstCapture for 8 and 10, secondCapture for 9.
            8 -> droneMediaStatusItem(firstCapture as DroneMediaViewModel?, secondCapture as State<*>?, thirdCapture as MutableState<*>?, receiver as LazyItemScope, composer as Composer, changed as Int)
            9 -> droneMediaListItem(firstCapture as List<*>?, secondCapture as DroneMediaViewModel?, thirdCapture as MutableState<*>?, receiver as LazyItemScope, composer as Composer, changed as Int)
            10 -> droneMediaFilterChipItem(firstCapture as DroneMediaViewModel?, secondCapture as SelectableChipColors?, thirdCapture as State<*>?, receiver as LazyItemScope, composer as Composer, changed as Int)
            11 -> remoteDroneDeliveryItem(firstCapture as State<*>?, secondCapture as MutableState<*>?, thirdCapture as MutableState<*>?, receiver as LazyItemScope, composer as Composer, changed as Int)
            // The receiver is a BoxScope, and this is the only branch that needs one.
            12 -> remoteDronePaymentBoxContent(secondCapture as RemoteDronePaymentState?, firstCapture as (() -> Unit)?, thirdCapture as (() -> Unit)?, receiver as BoxScope, composer as Composer, changed as Int)
            13 -> remoteDronePaymentColumnContent(firstCapture as ((Any?) -> Unit)?, secondCapture as MutableState<*>?, thirdCapture as State<*>?, receiver as ColumnScope, composer as Composer, changed as Int)
            14 -> remoteDroneWorkbenchItem(firstCapture as CoroutineScope?, secondCapture as RemoteDroneHomeViewModel?, thirdCapture as State<*>?, receiver as LazyItemScope, composer as Composer, changed as Int)
            15 -> remoteDroneMaterialsItem(secondCapture as String?, firstCapture as CoroutineScope?, thirdCapture as RemoteDroneMaterialsModel?, receiver as LazyItemScope, composer as Composer, changed as Int)
            16 -> droneDockRowContent(firstCapture as DroneDockViewModel?, secondCapture as State<*>?, thirdCapture as MutableState<*>?, receiver as RowScope, composer as Composer, changed as Int)
            17 -> allFunctionsScaffoldContent(firstCapture as State<*>?, secondCapture as AllFunctionsViewModel?, thirdCapture as State<*>?, receiver as PaddingValues, composer as Composer, changed as Int)
            // The pager state, navigation controller and view model are passed through as
            // captured; nothing here creates them.
            18 -> mainTabScaffoldContent(firstCapture as PagerState?, secondCapture as NavHostController?, thirdCapture as MainTabViewModel?, receiver as PaddingValues, composer as Composer, changed as Int)
            19 -> pmProjectStorePickerContent(firstCapture as List<*>?, secondCapture as StoreItem?, thirdCapture as ((Any?) -> Unit)?, receiver as ColumnScope, composer as Composer, changed as Int)
            20 -> pmProjectInputContent(firstCapture as (() -> Unit)?, thirdCapture as ((Any?) -> Unit)?, secondCapture as String?, receiver as ColumnScope, composer as Composer, changed as Int)
            21 -> uploadSampleScenicPickerContent(firstCapture as List<*>?, secondCapture as ((Any?) -> Unit)?, thirdCapture as ScenicInfo?, receiver as ColumnScope, composer as Composer, changed as Int)
            22 -> uploadedMediaItemContent(secondCapture as UploadedMediaItem?, firstCapture as (() -> Unit)?, thirdCapture as (() -> Unit)?, receiver as LazyItemScope, composer as Composer, changed as Int)
            23 -> remoteScenicMaterialsItem(firstCapture as State<*>?, secondCapture as CoroutineScope?, thirdCapture as RemoteScenicMaterialsViewModel?, receiver as LazyItemScope, composer as Composer, changed as Int)
            // secondCapture is cast to Int?, so a boxed Int or null is accepted and any other type
            // throws.
            24 -> remoteScenicMaterialsSheetContent(firstCapture as List<*>?, secondCapture as Int?, thirdCapture as ((Any?) -> Unit)?, receiver as ColumnScope, composer as Composer, changed as Int)
            25 -> scenicMaterialsRowContent(firstCapture as MutableState<*>?, secondCapture as ScenicMaterialsViewModel?, thirdCapture as State<*>?, receiver as RowScope, composer as Composer, changed as Int)
            26 -> scenicMaterialGroupItem(firstCapture as ScenicMaterialsViewModel?, secondCapture as ScenicMaterialGroup?, thirdCapture as State<*>?, receiver as LazyItemScope, composer as Composer, changed as Int)
            27 -> skippedTicketSheetContent(secondCapture as ScenicQueueSkippedTicket?, firstCapture as (() -> Unit)?, thirdCapture as ((Any?) -> Unit)?, receiver as ColumnScope, composer as Composer, changed as Int)
            // Reads secondCapture, firstCapture, thirdCapture, matching the Byte overload's
            // placement; an unrecognised id falls through to agreementScaffoldContent in the next
            // branch.
            28 -> addScheduleDateItem(secondCapture as DebounceClickHandler?, firstCapture as (() -> Unit)?, thirdCapture as LocalDate?, receiver as LazyItemScope, composer as Composer, changed as Int)
            else -> agreementScaffoldContent(secondCapture as String?, firstCapture as MutableState<*>?, thirdCapture as MutableState<*>?, receiver as PaddingValues, composer as Composer, changed as Int)
        }
    }
}
