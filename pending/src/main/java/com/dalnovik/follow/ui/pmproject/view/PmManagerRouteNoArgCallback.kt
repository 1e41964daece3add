/*
 * Dispatches a no-argument action to a view-model method chosen by an integer id fixed at
 * construction, so one class can serve as many () -> Unit function values. The receiver is cast to
 * the expected view model each time invoke runs, so a wrong pairing of id and receiver surfaces as
 * ClassCastException only when the action fires. Ids for one view model are not always contiguous;
 * for example, PmManagerViewModel is reached through ids 0 and 19.
 */
package com.dalnovik.follow.ui.pmproject.view

import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionRecordViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyStatusViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel

/** 无参无返回路由回调。 */
private class PmManagerRouteNoArgCallback(private val classId: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        // Any id outside 0 to 28, including negatives, falls through to the last branch and calls
        // cancelExit on a PmProjectAddViewModel.
        when (classId) {
            0 -> (receiver as PmManagerViewModel).onBack()
            // Ids 1 to 8 all target PaymentCollectionDetailsViewModel, so a callback built with
            // any of them needs that view model as its receiver.
            1 -> (receiver as PaymentCollectionDetailsViewModel).navigateBack()
            2 -> (receiver as PaymentCollectionDetailsViewModel).onActiveClick()
            3 -> (receiver as PaymentCollectionDetailsViewModel).onReceiveVoiceChange()
            4 -> (receiver as PaymentCollectionDetailsViewModel).onPaymentRecordClick()
            5 -> (receiver as PaymentCollectionDetailsViewModel).refresh()
            6 -> (receiver as PaymentCollectionDetailsViewModel).confirmAmount()
            7 -> (receiver as PaymentCollectionDetailsViewModel).hideAmountDialog()
            8 -> (receiver as PaymentCollectionDetailsViewModel).dismissQrCodeDialog()
            9 -> (receiver as PaymentCollectionRecordViewModel).navigateBack()
            10 -> (receiver as OfflineCollectionRegisterViewModel).finishRegistrationLoading()
            11 -> (receiver as PermissionApplyViewModel).navigateBackWithFlag()
            12 -> (receiver as PermissionApplyViewModel).onApplyNow()
            13 -> (receiver as PermissionApplyStatusViewModel).navigateBack()
            14 -> (receiver as PermissionApplyStatusViewModel).onApplyNow()
            15 -> (receiver as PilotCertViewModel).navigateBack()
            16 -> (receiver as PilotCertViewModel).submit()
            17 -> (receiver as PilotCertViewModel).goToRealNameAuth()
            18 -> (receiver as PilotCertViewModel).getVerifyCode()
            19 -> (receiver as PmManagerViewModel).onAddClick()
            20 -> (receiver as PmProjectAddViewModel).showStoreSelectDialog()
            21 -> (receiver as PmProjectAddViewModel).hideStoreSelectDialog()
            22 -> (receiver as PmProjectAddViewModel).showScenicSpotSelect()
            23 -> (receiver as PmProjectAddViewModel).hideScenicSpotSelect()
            24 -> (receiver as PmProjectAddViewModel).deleteCover()
            25 -> (receiver as PmProjectAddViewModel).save()
            // Ids 26 and 27 pair confirmTypeSwitch with cancelTypeSwitch, and 28 with the fallback
            // pairs confirmExit with cancelExit; both halves of each pair cast the receiver to
            // PmProjectAddViewModel.
            26 -> (receiver as PmProjectAddViewModel).confirmTypeSwitch()
            27 -> (receiver as PmProjectAddViewModel).cancelTypeSwitch()
            28 -> (receiver as PmProjectAddViewModel).confirmExit()
            else -> (receiver as PmProjectAddViewModel).cancelExit()
        }
    }
}
