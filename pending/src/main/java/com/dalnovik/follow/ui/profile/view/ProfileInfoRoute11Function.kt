/*
 * Routes a zero-argument callable reference to one of several view-model actions picked by the
 * integer kind, so one class can back many bound method references. FunctionReferenceImpl holds
 * the reference details and the bound receiver, and invoke casts that receiver to the view model
 * the selected branch needs. A kind paired with a receiver of the wrong type throws on invoke
 * instead of running the action.
 */
package com.dalnovik.follow.ui.profile.view

import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectDetailViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Shared no-argument function reference; `kind` selects the bound view model method.
class ProfileInfoRoute11Function(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * Kinds 0 to 28 each name one call, and that call's result is returned as invoke's result. Any
     * other kind, negatives included, runs onHolidayEndTimeClick, so the four ProfileInfoViewModel
     * time-click actions sit at 0, 27, 28 and the fallback.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> { (receiver as ProfileInfoViewModel).onWorkdayStartTimeClick(); }
        // Kinds 1 to 5 target PmProjectAddViewModel, 6 to 10 PmProjectDetailViewModel, 11 to 23
        // PmProjectEditViewModel and 24 to 26 PointsRedemptionViewModel. The receiver given at
        // construction must belong to the range of its kind.
        1 -> { (receiver as PmProjectAddViewModel).confirmFilmPackage(); }
        2 -> { (receiver as PmProjectAddViewModel).addAndContinueFilmPackage(); }
        3 -> { (receiver as PmProjectAddViewModel).hideFilmPackageDialog(); }
        4 -> { (receiver as PmProjectAddViewModel).showScenicSelectDialog(); }
        5 -> { (receiver as PmProjectAddViewModel).hideScenicSelectDialog(); }
        6 -> { (receiver as PmProjectDetailViewModel).showDeleteConfirmDialog(); }
        7 -> { (receiver as PmProjectDetailViewModel).editProject(); }
        8 -> { (receiver as PmProjectDetailViewModel).calculateDiscount(); }
        9 -> { (receiver as PmProjectDetailViewModel).deleteProject(); }
        10 -> { (receiver as PmProjectDetailViewModel).hideDeleteConfirmDialog(); }
        11 -> { (receiver as PmProjectEditViewModel).showStoreSelectDialog(); }
        12 -> { (receiver as PmProjectEditViewModel).hideStoreSelectDialog(); }
        13 -> { (receiver as PmProjectEditViewModel).showScenicSpotSelect(); }
        14 -> { (receiver as PmProjectEditViewModel).hideScenicSpotSelect(); }
        15 -> { (receiver as PmProjectEditViewModel).deleteCover(); }
        16 -> { (receiver as PmProjectEditViewModel).save(); }
        17 -> { (receiver as PmProjectEditViewModel).confirmExit(); }
        18 -> { (receiver as PmProjectEditViewModel).cancelExit(); }
        // These are the same method names as kinds 1 to 3, but cast to PmProjectEditViewModel, so
        // using 1 instead of 19 with an edit receiver throws.
        19 -> { (receiver as PmProjectEditViewModel).confirmFilmPackage(); }
        20 -> { (receiver as PmProjectEditViewModel).addAndContinueFilmPackage(); }
        21 -> { (receiver as PmProjectEditViewModel).hideFilmPackageDialog(); }
        22 -> { (receiver as PmProjectEditViewModel).showScenicSelectDialog(); }
        23 -> { (receiver as PmProjectEditViewModel).hideScenicSelectDialog(); }
        24 -> { (receiver as PointsRedemptionViewModel).withdrawAll(); }
        25 -> { (receiver as PointsRedemptionViewModel).applyWithdraw(); }
        26 -> { (receiver as PointsRedemptionViewModel).loadMoreWithdrawList(); }
        27 -> { (receiver as ProfileInfoViewModel).onWorkdayEndTimeClick(); }
        28 -> { (receiver as ProfileInfoViewModel).onHolidayStartTimeClick(); }
        else -> { (receiver as ProfileInfoViewModel).onHolidayEndTimeClick(); }
    }
}
