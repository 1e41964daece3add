/*
 * Dispatches a single-argument callback to a view-model method picked by an integer id fixed at
 * construction, so one class can act as many (Any?) -> Any? function values. On each call, the
 * receiver is cast to the view model that id expects, and the argument is cast to that method's
 * parameter type. A mismatched id, receiver or argument therefore throws ClassCastException only
 * when the callback fires. Id 10 alone returns the method's result; every other id yields Unit.
 */
package com.dalnovik.follow.ui.pmproject.view

import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel

/** 带参路由回调。 */
private class PmManagerRouteArgCallback(private val classId: Int, private val receiver: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Ids are not range-checked: any value other than 0 to 28, negatives included, reaches the
        // final branch, which calls updateFilmPackageDialogQuantity on a PmProjectAddViewModel.
        when (classId) {
            // Number.toInt() accepts any boxed numeric type; for example, a Long 5 or a Double 5.9
            // both become 5. A null argument fails the cast.
            0 -> (receiver as PmManagerViewModel).onDetailClick((p1 as Number).toInt())
            1 -> (receiver as OfflineCollectionDailyViewModel).selectDate(p1 as String)
            2 -> (receiver as OfflineCollectionRegisterViewModel).updateAmount(p1 as String)
            3 -> (receiver as PilotCertViewModel).onNameChange(p1 as String)
            4 -> (receiver as PilotCertViewModel).onCertNoChange(p1 as String)
            5 -> (receiver as PilotCertViewModel).onDroneModelChange(p1 as String)
            6 -> (receiver as PilotCertViewModel).onDroneSerialNoChange(p1 as String)
            7 -> (receiver as PilotCertViewModel).onPhoneChange(p1 as String)
            8 -> (receiver as PilotCertViewModel).onVerifyCodeChange(p1 as String)
            9 -> (receiver as PmProjectAddViewModel).toggleScenic(p1 as ScenicInfo)
            // This is the only query branch: it returns the Boolean directly and skips the Unit
            // return below.
            10 -> return (receiver as PmProjectAddViewModel).isScenicSelected(p1 as ScenicInfo)
            11 -> (receiver as PmProjectAddViewModel).selectStore(p1 as StoreItem)
            12 -> (receiver as PmProjectAddViewModel).selectScenicSpot(p1 as ScenicSpotItem)
            13 -> (receiver as PmProjectAddViewModel).updateNeedVerify(p1 as Boolean)
            14 -> (receiver as PmProjectAddViewModel).updateCheckInPointCount(p1 as String)
            15 -> (receiver as PmProjectAddViewModel).updateRetouchedCount(p1 as String)
            16 -> (receiver as PmProjectAddViewModel).updateFilmCount(p1 as String)
            17 -> (receiver as PmProjectAddViewModel).updateVideoCount(p1 as String)
            18 -> (receiver as PmProjectAddViewModel).updateProjectPrice(p1 as String)
            19 -> (receiver as PmProjectAddViewModel).updateProjectCommission(p1 as String)
            20 -> (receiver as PmProjectAddViewModel).updateProjectDeposit(p1 as String)
            21 -> (receiver as PmProjectAddViewModel).updateProjectSalePrice(p1 as String)
            22 -> (receiver as PmProjectAddViewModel).updateSingleRetouchedPrice(p1 as String)
            23 -> (receiver as PmProjectAddViewModel).updateSingleEditedVideoPrice(p1 as String)
            24 -> (receiver as PmProjectAddViewModel).updateSingleFilmPrice(p1 as String)
            25 -> (receiver as PmProjectAddViewModel).updateFilmPackagePrice(p1 as String)
            // Ids 26 to 28 also take a number and convert it with toInt(), as id 0 does.
            26 -> (receiver as PmProjectAddViewModel).deleteCarousel((p1 as Number).toInt())
            27 -> (receiver as PmProjectAddViewModel).deleteFilmPackage((p1 as Number).toInt())
            28 -> (receiver as PmProjectAddViewModel).onSelectProjectType((p1 as Number).toInt())
            else -> (receiver as PmProjectAddViewModel).updateFilmPackageDialogQuantity(p1 as String)
        }
        // Every branch except id 10 falls through to here, so those callers always receive Unit.
        return Unit
    }
}
