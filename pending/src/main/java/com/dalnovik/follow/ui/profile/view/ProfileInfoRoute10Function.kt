/*
 * Routes a one-argument callable reference to one of several view-model methods picked by the
 * integer kind, so one class can stand in for many bound method references. The constructor passes
 * arity, receiver, owner, name, signature and flags on to FunctionReferenceImpl. Only kind decides
 * what invoke runs. At call time the stored receiver is cast to the view model the branch expects
 * and p1 to that method's parameter type, so whoever builds an instance must pair kind, receiver
 * and argument type consistently.
 */
package com.dalnovik.follow.ui.profile.view

import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Shared single-argument function reference; `kind` selects the bound view model method.
class ProfileInfoRoute10Function(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * Each branch is a block whose last expression is the method call, so invoke returns whatever
     * that method returns. Kinds 0 to 28 each name one method, and every other value, negative or
     * above 28, reaches the final branch and calls updatePointsInput on a
     * PointsRedemptionViewModel.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // A receiver of another type, or a p1 that is null or not a String, makes the cast throw
        // before the method runs, and this holds for every branch.
        0 -> { (receiver as ProfileInfoViewModel).removeShootLabel(p1 as String); }
        // Kinds 1 to 4 cast to PmProjectAddViewModel and 5 to 28 to PmProjectEditViewModel;
        // several method names exist on both, so the kind alone selects the receiver class.
        1 -> { (receiver as PmProjectAddViewModel).updateFilmPackageDialogPrice(p1 as String); }
        2 -> { (receiver as PmProjectAddViewModel).updateProjectName(p1 as String); }
        3 -> { (receiver as PmProjectAddViewModel).updateProjectIntro(p1 as String); }
        4 -> { (receiver as PmProjectAddViewModel).updateProjectRules(p1 as String); }
        5 -> { (receiver as PmProjectEditViewModel).isScenicSelected(p1 as ScenicInfo); }
        6 -> { (receiver as PmProjectEditViewModel).selectStore(p1 as StoreItem); }
        7 -> { (receiver as PmProjectEditViewModel).selectScenicSpot(p1 as ScenicSpotItem); }
        8 -> { (receiver as PmProjectEditViewModel).updateNeedVerify((p1 as Boolean)); }
        9 -> { (receiver as PmProjectEditViewModel).updateCheckInPointCount(p1 as String); }
        10 -> { (receiver as PmProjectEditViewModel).updateRetouchedCount(p1 as String); }
        11 -> { (receiver as PmProjectEditViewModel).updateFilmCount(p1 as String); }
        12 -> { (receiver as PmProjectEditViewModel).updateVideoCount(p1 as String); }
        13 -> { (receiver as PmProjectEditViewModel).updateProjectPrice(p1 as String); }
        14 -> { (receiver as PmProjectEditViewModel).updateProjectCommission(p1 as String); }
        15 -> { (receiver as PmProjectEditViewModel).updateProjectDeposit(p1 as String); }
        16 -> { (receiver as PmProjectEditViewModel).updateProjectSalePrice(p1 as String); }
        17 -> { (receiver as PmProjectEditViewModel).updateSingleRetouchedPrice(p1 as String); }
        18 -> { (receiver as PmProjectEditViewModel).updateSingleEditedVideoPrice(p1 as String); }
        19 -> { (receiver as PmProjectEditViewModel).updateSingleFilmPrice(p1 as String); }
        20 -> { (receiver as PmProjectEditViewModel).updateFilmPackagePrice(p1 as String); }
        // Any Number is accepted and narrowed with toInt, so a Long 3 gives index 3 and a Double
        // 2.9 gives 2.
        21 -> { (receiver as PmProjectEditViewModel).deleteCarousel((p1 as Number).toInt()); }
        22 -> { (receiver as PmProjectEditViewModel).deleteFilmPackage((p1 as Number).toInt()); }
        23 -> { (receiver as PmProjectEditViewModel).updateFilmPackageDialogQuantity(p1 as String); }
        24 -> { (receiver as PmProjectEditViewModel).updateFilmPackageDialogPrice(p1 as String); }
        25 -> { (receiver as PmProjectEditViewModel).updateProjectName(p1 as String); }
        26 -> { (receiver as PmProjectEditViewModel).updateProjectIntro(p1 as String); }
        27 -> { (receiver as PmProjectEditViewModel).updateProjectRules(p1 as String); }
        28 -> { (receiver as PmProjectEditViewModel).toggleScenic(p1 as ScenicInfo); }
        else -> { (receiver as PointsRedemptionViewModel).updatePointsInput(p1 as String); }
    }
}
