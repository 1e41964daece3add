/*
 * Bundles three Compose content lambdas into one Function3 whose twelve captured values sit in
 * shared, loosely typed slots, so the slot names only describe the classId 0 case. Each secondary
 * constructor fixes classId and writes its arguments into the slots in its own order. invoke then
 * casts the slots back to the types its branch needs and forwards them, with the receiver,
 * Composer and changed flags from the call, to a top-level composable. A constructor and its
 * invoke branch must agree on that order, or the casts throw ClassCastException.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import com.amap.api.maps.MapView
import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneNearbyTransferring
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliveryColumnContent
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliveryListItemContent
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Content callbacks sharing one set of captured slots:
 * classId 0 is the punch point detail scaffold content, classId 1 a column content
 * and classId 2 a list item content of the remote drone delivery screen.
 */
class PunchPointDetailScreenLambda27 private constructor(
    private val classId: Int,
    private val `$uiState`: Any?,
    private val `$detail`: Any?,
    private val `$contentColor`: Any?,
    private val `$aMap`: Any?,
    private val `$markerDescriptor`: MutableState<*>,
    private val `$context`: Any?,
    private val `$coroutineScope`: Any?,
    private val `$writeStoragePermissionLauncher`: Any?,
    private val `$showFlightDownloadDialog`: MutableState<*>,
    private val `$showInviteCodeDialog`: MutableState<*>,
    private val `$punchPointEssencePaid`: MutableState<*>,
    private val `$inviteTimeZone`: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Builds the remote drone delivery list item (classId 2). For example, isLoading lands in the
     * $uiState slot, aMap in $detail, fontScale in $contentColor and detail in $markerDescriptor,
     * which is where the else branch of invoke reads them back.
     */
    constructor(`$detail`: MutableState<*>, `$isLoading`: String, `$shareDetail`: MutableState<*>, `$aMap`: State<*>, `$aMapView`: MutableState<*>, `$showFlightDownloadDialog`: ManagedActivityResultLauncher<*, *>, `$fontScale`: ManagedActivityResultLauncher<*, *>, `$isSharing`: MutableState<*>, `$shareMapView`: MutableState<*>, `$punchPointEssencePaid`: State<*>, `$showShareSheet`: MutableState<*>, `$shareSheetAlpha`: MutableState<*>) : this(
        2,
        `$isLoading`,
        `$aMap`,
        `$fontScale`,
        `$shareMapView`,
        `$detail`,
        `$punchPointEssencePaid`,
        `$showShareSheet`,
        `$showFlightDownloadDialog`,
        `$shareDetail`,
        `$aMapView`,
        `$isSharing`,
        `$shareSheetAlpha`
    ) {
    }

    /**
     * Builds the remote drone delivery column (classId 1). The clipboard manager is stored in the
     * $detail slot, the wind state in $contentColor and the nearby-transferring object in
     * $writeStoragePermissionLauncher, matching the casts in branch 1.
     */
    constructor(`$detail`: State<*>, `$clipboardManager`: ClipboardManager, `$menuExpanded`: MutableState<*>, `$showShareSheet`: MutableState<*>, `$showShareMapPicker`: MutableState<*>, `$showInviteCodeDialog`: MutableState<*>, `$droneFlightWindUiState`: MutableIntState, `$inviteFontScale`: MutableState<*>, `$inviteTabIndex`: MutableState<*>, `$coroutineScope`: CoroutineScope, `$droneNearbyTransferring`: DroneNearbyTransferring, `$inviteExpire`: MutableState<*>) : this(
        1,
        `$detail`,
        `$clipboardManager`,
        `$droneFlightWindUiState`,
        `$inviteFontScale`,
        `$menuExpanded`,
        `$inviteTabIndex`,
        `$coroutineScope`,
        `$droneNearbyTransferring`,
        `$showShareSheet`,
        `$showShareMapPicker`,
        `$showInviteCodeDialog`,
        `$inviteExpire`
    ) {
    }

    /**
     * Builds the punch point detail content (classId 0); each argument goes to the slot of the
     * same name, so branch 0 reads them directly.
     */
    constructor(`$uiState`: PunchPointDetailUiState, `$detail`: ScenicSpotDetailResponse, `$contentColor`: Function0<*>, `$aMap`: MapView, `$markerDescriptor`: MutableState<*>, `$context`: Context, `$coroutineScope`: CoroutineScope, `$writeStoragePermissionLauncher`: ManagedActivityResultLauncher<*, *>, `$showFlightDownloadDialog`: MutableState<*>, `$showInviteCodeDialog`: MutableState<*>, `$punchPointEssencePaid`: MutableState<*>, `$inviteTimeZone`: Function1<*, *>) : this(
        0,
        `$uiState`,
        `$detail`,
        `$contentColor`,
        `$aMap`,
        `$markerDescriptor`,
        `$context`,
        `$coroutineScope`,
        `$writeStoragePermissionLauncher`,
        `$showFlightDownloadDialog`,
        `$showInviteCodeDialog`,
        `$punchPointEssencePaid`,
        `$inviteTimeZone`
    ) {
    }

    /**
     * Compose calls this with the receiver as p1 (padding or scope), the Composer as p2 and the
     * changed bit flags as p3. The result is whatever the target composable returns.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // In branch 0, p1 is the inner padding this content lambda is given.
                val innerPadding = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = p3 as Int
                // The twelve captured values go first, in the order of the classId 0 constructor,
                // followed by the padding, composer and flags.
                return punchPointDetailScaffoldContent(
                    `$uiState` as PunchPointDetailUiState, `$detail` as ScenicSpotDetailResponse,
                    `$contentColor` as Function0<*>, `$aMap` as MapView, `$markerDescriptor`, `$context` as Context,
                    `$coroutineScope` as CoroutineScope,
                    `$writeStoragePermissionLauncher` as ManagedActivityResultLauncher<*, *>,
                    `$showFlightDownloadDialog`, `$showInviteCodeDialog`, `$punchPointEssencePaid`,
                    `$inviteTimeZone` as Function1<*, *>, innerPadding, composer, changed
                )
            }
            1 -> {
                // Branch 1 is called with a ColumnScope receiver, which is passed through as the
                // third-from-last argument.
                val `$this$Column`: ColumnScope = p1 as ColumnScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                // Slots are cast to the types the classId 1 constructor stored in them, e.g.
                // $contentColor back to MutableIntState and $writeStoragePermissionLauncher back
                // to DroneNearbyTransferring.
                return remoteDroneDeliveryColumnContent(
                    `$uiState` as State<*>, `$detail` as ClipboardManager, `$markerDescriptor`,
                    `$showFlightDownloadDialog`, `$showInviteCodeDialog`, `$punchPointEssencePaid`,
                    `$contentColor` as MutableIntState, `$aMap` as MutableState<*>, `$context` as MutableState<*>,
                    `$coroutineScope` as CoroutineScope, `$writeStoragePermissionLauncher` as DroneNearbyTransferring,
                    `$inviteTimeZone` as MutableState<*>, `$this$Column`, `$composer`, `$changed`
                )
            }
            else -> {
                // Branch 2 runs as a LazyColumn item, so p1 is a LazyItemScope.
                val `$this$LazyColumn`: LazyItemScope = p1 as LazyItemScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                // $uiState is cast to String because the classId 2 constructor stored its
                // isLoading argument there; $markerDescriptor, which holds that constructor's
                // detail state, is passed first.
                return remoteDroneDeliveryListItemContent(
                    `$markerDescriptor`, `$uiState` as String, `$showFlightDownloadDialog`, `$detail` as State<*>,
                    `$showInviteCodeDialog`, `$writeStoragePermissionLauncher` as ManagedActivityResultLauncher<*, *>,
                    `$contentColor` as ManagedActivityResultLauncher<*, *>, `$punchPointEssencePaid`,
                    `$aMap` as MutableState<*>, `$context` as State<*>, `$coroutineScope` as MutableState<*>,
                    `$inviteTimeZone` as MutableState<*>, `$this$LazyColumn`, `$composer`, `$changed`
                )
            }
        }
    }

}
