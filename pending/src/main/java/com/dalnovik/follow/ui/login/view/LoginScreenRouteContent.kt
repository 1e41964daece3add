/*
 * Re-invokes one of thirty screen Route composables, chosen by an integer classId fixed at
 * construction, with a stored view model, changed mask and extra value. An instance is itself a
 * function of (Composer, Int), so it can be handed anywhere such a callback is expected and called
 * repeatedly. Each call casts the shared BaseViewModel to the view-model type the chosen screen
 * requires and forwards the composer supplied by the caller. The stored fields never change, so
 * every invocation reruns the same screen with the same arguments apart from that composer.
 */
package com.dalnovik.follow.ui.login.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.ui.accountswitch.view.AccountSwitchRoute
import com.dalnovik.follow.ui.accountswitch.viewmodel.AccountSwitchViewModel
import com.dalnovik.follow.ui.album.view.AlbumDetailsRoute
import com.dalnovik.follow.ui.album.view.AlbumListRoute
import com.dalnovik.follow.ui.album.view.AlbumPreviewRoute
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.view.AliveAlbumAddRoute
import com.dalnovik.follow.ui.alive.view.AliveAlbumPreviewRoute
import com.dalnovik.follow.ui.alive.view.AliveAlbumRoute
import com.dalnovik.follow.ui.alive.view.AliveDetailsRoute
import com.dalnovik.follow.ui.alive.view.AliveManageRoute
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumAddViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveDetailsViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import com.dalnovik.follow.ui.camera.view.QrCodeScanRoute
import com.dalnovik.follow.ui.camera.viewmodel.QrCodeScanViewModel
import com.dalnovik.follow.ui.cloud.view.CloudFilePreviewRoute
import com.dalnovik.follow.ui.cloud.view.CloudStorageListRoute
import com.dalnovik.follow.ui.cloud.view.CloudStorageTransitRoot
import com.dalnovik.follow.ui.cloud.viewmodel.CloudFilePreviewViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageTransitViewModel
import com.dalnovik.follow.ui.locationreport.history.view.LocationReportHistoryRoute
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportHistoryViewModel
import com.dalnovik.follow.ui.login.viewmodel.InviteCodeViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginBySmsViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import com.dalnovik.follow.ui.material.view.EditMaterialRoute
import com.dalnovik.follow.ui.material.view.MaterialDetailNewRoute
import com.dalnovik.follow.ui.material.view.MaterialPreviewRoute
import com.dalnovik.follow.ui.material.view.UploadMaterialRoute
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialPreviewViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.payment.view.PaymentCollectionDetailsRoute
import com.dalnovik.follow.ui.payment.view.PaymentCollectionRecordRoute
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionRecordViewModel
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyScreen
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.pilotcert.view.PilotCertRoute
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointRoute
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.realnameauth.view.RealNameAuthScreen
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import com.dalnovik.follow.ui.sample.view.SampleDetailRoute
import com.dalnovik.follow.ui.sample.view.UploadSampleRoute
import com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementReviewRoute
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementReviewViewModel

/**
 * 按 classId 重新组合对应页面的 Route
 */
class LoginScreenRouteContent(
    private val viewModel: BaseViewModel,
    private val changed: Int,
    private val extra: Int,
    private val classId: Int
) : (Composer, Int) -> Unit {
    /**
     * Composes the screen selected by classId. The Int argument i is not read; the changed mask
     * stored at construction is used instead. Bit 0 is forced on by `or 1` before
     * updateChangedFlags adjusts the mask, so a stored mask of 6 is passed on as
     * updateChangedFlags(7). In Compose's parameter-change encoding the lowest bit marks a forced
     * call, so the target composes its body rather than skipping on unchanged arguments. The extra
     * value is forwarded untouched.
     */
    override fun invoke(c: Composer, i: Int) {
        // The mapping from classId to screen is positional: the number must agree with whatever
        // code builds the instance, and reordering or inserting a branch silently routes existing
        // ids to a different screen. Any id not matched, including negatives or values above 28,
        // reaches the else branch.
        when (classId) {
            // Each cast assumes the stored view model matches classId; pairing id 0 with, for
            // example, an AlbumListViewModel throws ClassCastException here during composition
            // rather than when the instance is built.
            0 -> LoginRoute(viewModel as LoginViewModel, c, updateChangedFlags(changed or 1), extra)
            1 -> AccountSwitchRoute(viewModel as AccountSwitchViewModel, c, updateChangedFlags(changed or 1), extra)
            2 -> AlbumDetailsRoute(viewModel as AlbumDetailsViewModel, c, updateChangedFlags(changed or 1), extra)
            3 -> AlbumListRoute(viewModel as AlbumListViewModel, c, updateChangedFlags(changed or 1), extra)
            4 -> AlbumPreviewRoute(viewModel as AlbumPreviewViewModel, c, updateChangedFlags(changed or 1), extra)
            5 -> AliveAlbumAddRoute(viewModel as AliveAlbumAddViewModel, c, updateChangedFlags(changed or 1), extra)
            6 -> AliveAlbumPreviewRoute(viewModel as AliveAlbumPreviewViewModel, c, updateChangedFlags(changed or 1), extra)
            7 -> AliveAlbumRoute(viewModel as AliveAlbumViewModel, c, updateChangedFlags(changed or 1), extra)
            8 -> AliveDetailsRoute(viewModel as AliveDetailsViewModel, c, updateChangedFlags(changed or 1), extra)
            9 -> AliveManageRoute(viewModel as AliveManageViewModel, c, updateChangedFlags(changed or 1), extra)
            10 -> QrCodeScanRoute(viewModel as QrCodeScanViewModel, c, updateChangedFlags(changed or 1), extra)
            11 -> CloudFilePreviewRoute(viewModel as CloudFilePreviewViewModel, c, updateChangedFlags(changed or 1), extra)
            12 -> CloudStorageListRoute(viewModel as CloudStorageListViewModel, c, updateChangedFlags(changed or 1), extra)
            13 -> CloudStorageTransitRoot(viewModel as CloudStorageTransitViewModel, c, updateChangedFlags(changed or 1), extra)
            14 -> LocationReportHistoryRoute(viewModel as LocationReportHistoryViewModel, c, updateChangedFlags(changed or 1), extra)
            // InviteCodeRoute and LoginBySmsRoute, like LoginRoute at id 0, resolve from this same
            // package, which is why they need no import.
            15 -> InviteCodeRoute(viewModel as InviteCodeViewModel, c, updateChangedFlags(changed or 1), extra)
            16 -> LoginBySmsRoute(viewModel as LoginBySmsViewModel, c, updateChangedFlags(changed or 1), extra)
            17 -> EditMaterialRoute(viewModel as EditMaterialViewModel, c, updateChangedFlags(changed or 1), extra)
            18 -> MaterialDetailNewRoute(viewModel as MaterialDetailNewViewModel, c, updateChangedFlags(changed or 1), extra)
            19 -> MaterialPreviewRoute(viewModel as MaterialPreviewViewModel, c, updateChangedFlags(changed or 1), extra)
            20 -> UploadMaterialRoute(viewModel as UploadMaterialViewModel, c, updateChangedFlags(changed or 1), extra)
            21 -> PaymentCollectionDetailsRoute(viewModel as PaymentCollectionDetailsViewModel, c, updateChangedFlags(changed or 1), extra)
            22 -> PaymentCollectionRecordRoute(viewModel as PaymentCollectionRecordViewModel, c, updateChangedFlags(changed or 1), extra)
            // Ids 23 and 26 reach composables named Screen rather than Route, yet they take the
            // same four arguments: view model, composer, adjusted mask and extra.
            23 -> PermissionApplyScreen(viewModel as PermissionApplyViewModel, c, updateChangedFlags(changed or 1), extra)
            24 -> PilotCertRoute(viewModel as PilotCertViewModel, c, updateChangedFlags(changed or 1), extra)
            25 -> AddPunchPointRoute(viewModel as AddPunchPointViewModel, c, updateChangedFlags(changed or 1), extra)
            26 -> RealNameAuthScreen(viewModel as RealNameAuthViewModel, c, updateChangedFlags(changed or 1), extra)
            27 -> SampleDetailRoute(viewModel as SampleDetailViewModel, c, updateChangedFlags(changed or 1), extra)
            // Id 28 is the highest explicit case, so the else branch below covers 29 and every
            // other unmatched value. That branch still performs the SettlementReviewViewModel
            // cast, so an unexpected id paired with another view model fails with
            // ClassCastException.
            28 -> UploadSampleRoute(viewModel as UploadSampleViewModel, c, updateChangedFlags(changed or 1), extra)
            else -> SettlementReviewRoute(viewModel as SettlementReviewViewModel, c, updateChangedFlags(changed or 1), extra)
        }
    }
}
