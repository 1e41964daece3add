/*
 * Stores two object arguments and two integers from an earlier composable call, and repeats that
 * call when Compose invokes this object with a Composer and a changed value. One of three
 * constructors fills the five fields. invoke then switches on classId over 29 numbered cases and a
 * fallback, and each case casts first and second back to the types its target composable takes.
 * Most cases set the forced bit on firstInt, pass it as the changed mask and pass secondInt as the
 * defaults mask. The pager, media-item, store-item and labeled-list cases give their integers to
 * helper functions unchanged.
 */
package com.dalnovik.follow.ui.msg.view

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.ui.album.view.AddAlbumFolderDialog
import com.dalnovik.follow.ui.album.view.AlbumTrailerRoute
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderListRoute
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationOrderListViewModel
import com.dalnovik.follow.ui.depositorder.view.MediaItemUiState
import com.dalnovik.follow.ui.depositorder.view.restartMediaItem
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreen
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.home.view.restartStoreItem
import com.dalnovik.follow.ui.home.view.restartLabeledList
import com.dalnovik.follow.ui.login.view.RegisterRoute
import com.dalnovik.follow.ui.login.viewmodel.RegisterViewModel
import com.dalnovik.follow.ui.maintab.view.MainTabRute
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.material.view.MaterialListRoute
import com.dalnovik.follow.ui.material.view.MaterialTrailerRoute
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgDetailViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.operatingarea.view.OperatingAreaRoute
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaViewModel
import com.dalnovik.follow.ui.order.view.OrderAddTransferRoute
import com.dalnovik.follow.ui.order.viewmodel.OrderAddTransferViewModel
import com.dalnovik.follow.ui.payment.view.OfflineCollectionHomeSection
import com.dalnovik.follow.ui.payment.view.PayMentRoute
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyRoute
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddRoute
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditRoute
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import com.dalnovik.follow.ui.points.view.PointsRedemptionRoute
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel
import com.dalnovik.follow.ui.profile.view.ProfileInfoRoute
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.project.view.ProjectAddRoute
import com.dalnovik.follow.ui.project.view.ProjectEditRoute
import com.dalnovik.follow.ui.project.view.ProjectListRoute
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectEditViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectListViewModel
import com.dalnovik.follow.ui.punchpoint.view.EditPunchPointRoute
import com.dalnovik.follow.ui.punchpoint.view.PunchPointDetailRoute
import com.dalnovik.follow.ui.punchpoint.view.PunchPointListRoute
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel

/**
 * Shared recompose-scope callback; [classId] selects which composable is restarted
 * with the captured arguments.
 */
@Suppress("UNCHECKED_CAST")
class MsgScreenKtExternalSyntheticLambda7 : Function2<Composer, Int, Any?> {
    /**
     * Picks the branch in invoke. Values 0 to 28 each have their own case. Any other value,
     * negative ones included, falls through to the punch-point list route.
     */
    @JvmField val classId: Int
    /**
     * first and firstInt go together. In most branches first is the leading argument of the target
     * composable, and firstInt is the changed mask recorded at the original call.
     */
    @JvmField val first: Any?
    @JvmField val firstInt: Int
    /**
     * second is the other object argument and secondInt is the defaults mask. In the pager branch
     * they hold the item key and its changed mask instead.
     */
    @JvmField val second: Any?
    @JvmField val secondInt: Int

    /**
     * Sets classId to 1, so this constructor feeds only the pager branch. The item index goes into
     * firstInt, which every other branch uses for a changed mask.
     */
    constructor(provider: PagerLazyLayoutItemProvider, index: Int, key: Any?, changed: Int) {
        classId = 1
        first = provider
        firstInt = index
        second = key
        secondInt = changed
    }

    /**
     * Stores the controller in first and the view model in second, the reverse of the parameter
     * order. This matches branches such as classId 0, which cast first to NavHostController and
     * second to MsgViewModel. With this constructor, only branches that cast first to
     * NavHostController can succeed.
     */
    constructor(model: BaseViewModel, controller: NavHostController, changed: Int, defaults: Int, classId: Int) {
        this.classId = classId
        second = model
        first = controller
        firstInt = changed
        secondInt = defaults
    }

    /**
     * Stores every argument as given, with no reordering. The caller must place each object where
     * its branch casts it: for example a String in first for classId 9 or 19, or a view model in
     * first for classId 14, 18, 23 or 27.
     */
    constructor(first: Any?, second: Any?, firstInt: Int, secondInt: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Compose calls this with the current Composer and a changed value. Only the pager and
     * labeled-list branches forward that value; the rest use the mask stored in firstInt. Helper
     * branches return whatever the helper produced, and all other branches return Unit.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        when (classId) {
            0 -> {
                // Setting the lowest bit marks the call as forced, so the restarted composable
                // runs its body again instead of skipping on unchanged arguments. The result then
                // goes through updateChangedFlags. Example: a stored firstInt of 6 becomes 7, and
                // 7 stays 7. Every branch that calls a composable directly repeats this step.
                val flags = updateChangedFlags(firstInt or 1)
                MsgRoute(first as NavHostController, second as MsgViewModel, composer, flags, secondInt)
                return Unit
            }
            1 -> {
                val provider = first as PagerLazyLayoutItemProvider
                val key = second
                val itemChanged = secondInt
                // Here firstInt is the page index, not a mask. Both secondInt and the changed
                // value given to invoke are forwarded to the provider's static helper, and its
                // result is returned as is.
                return PagerLazyLayoutItemProvider.`$r8$lambda$CQBi2LT7njlOJA9G5bfsNA0BMy0`(
                    provider, firstInt, key, itemChanged, composer, changed
                )
            }
            2 -> {
                val flags = updateChangedFlags(firstInt or 1)
                // At runtime, a cast to a function type only checks for Function2 or Function0. A
                // lambda with the right number of parameters but other parameter types passes here
                // and fails only when it is called. Casts to class types, such as the view models,
                // throw ClassCastException at once.
                AddAlbumFolderDialog(first as (String, String) -> Unit, second as () -> Unit, composer, flags, secondInt)
                return Unit
            }
            3 -> {
                val flags = updateChangedFlags(firstInt or 1)
                AlbumTrailerRoute(first as NavHostController, second as AlbumDetailsViewModel, composer, flags, secondInt)
                return Unit
            }
            4 -> {
                val flags = updateChangedFlags(firstInt or 1)
                CooperationOrderListRoute(
                    first as () -> Unit, second as CooperationOrderListViewModel, composer, flags, secondInt
                )
                return Unit
            }
            5 -> {
                val itemChanged = firstInt
                val itemDefaults = secondInt
                // No forced bit is added here. firstInt and secondInt reach restartMediaItem
                // untouched, so any change to the mask is up to that helper, and its result
                // becomes the return value.
                return restartMediaItem(first as MediaItemUiState, second as Modifier, composer, itemChanged, itemDefaults)
            }
            6 -> {
                val flags = updateChangedFlags(firstInt or 1)
                DroneDockScreen(first as () -> Unit, second as DroneDockViewModel, composer, flags, secondInt)
                return Unit
            }
            7 -> {
                val itemChanged = firstInt
                val itemDefaults = secondInt
                // Follows the same pattern as the media-item branch, with a StoreItem in first and
                // a Modifier in second.
                return restartStoreItem(first as StoreItem, second as Modifier, composer, itemChanged, itemDefaults)
            }
            8 -> {
                val itemChanged = firstInt
                val itemDefaults = secondInt
                // Unlike the media and store branches, the two integers come before the Composer,
                // and the changed value from invoke goes last. The List<String> cast only checks
                // that second is a List, not the type of its elements.
                return restartLabeledList(
                    first as String, second as List<String>, itemChanged, itemDefaults, composer, changed
                )
            }
            9 -> {
                val flags = updateChangedFlags(firstInt or 1)
                RegisterRoute(first as String, second as RegisterViewModel, composer, flags, secondInt)
                return Unit
            }
            10 -> {
                val flags = updateChangedFlags(firstInt or 1)
                MainTabRute(first as NavHostController, second as MainTabViewModel, composer, flags, secondInt)
                return Unit
            }
            11 -> {
                val flags = updateChangedFlags(firstInt or 1)
                // first is a NavBackStackEntry here, not a NavHostController, so the (model,
                // controller) constructor cannot supply this branch.
                MaterialListRoute(first as NavBackStackEntry, second as MaterialListViewModel, composer, flags, secondInt)
                return Unit
            }
            12 -> {
                val flags = updateChangedFlags(firstInt or 1)
                MaterialTrailerRoute(
                    first as NavHostController, second as MaterialDetailsViewModel, composer, flags, secondInt
                )
                return Unit
            }
            13 -> {
                val flags = updateChangedFlags(firstInt or 1)
                MsgDetailRoute(first as NavHostController, second as MsgDetailViewModel, composer, flags, secondInt)
                return Unit
            }
            14 -> {
                val flags = updateChangedFlags(firstInt or 1)
                MsgDetailScreen(first as MsgDetailViewModel, second as () -> Unit, composer, flags, secondInt)
                return Unit
            }
            15 -> {
                val flags = updateChangedFlags(firstInt or 1)
                OperatingAreaRoute(first as () -> Unit, second as OperatingAreaViewModel, composer, flags, secondInt)
                return Unit
            }
            16 -> {
                val flags = updateChangedFlags(firstInt or 1)
                OrderAddTransferRoute(
                    first as NavHostController, second as OrderAddTransferViewModel, composer, flags, secondInt
                )
                return Unit
            }
            17 -> {
                val flags = updateChangedFlags(firstInt or 1)
                OfflineCollectionHomeSection(
                    first as Modifier, second as OfflineCollectionHomeViewModel, composer, flags, secondInt
                )
                return Unit
            }
            18 -> {
                val flags = updateChangedFlags(firstInt or 1)
                PayMentRoute(first as PayMentViewModel, second as AvatarViewModel, composer, flags, secondInt)
                return Unit
            }
            19 -> {
                val flags = updateChangedFlags(firstInt or 1)
                PermissionApplyRoute(first as String, second as PermissionApplyViewModel, composer, flags, secondInt)
                return Unit
            }
            20 -> {
                val flags = updateChangedFlags(firstInt or 1)
                PmProjectAddRoute(first as () -> Unit, second as PmProjectAddViewModel, composer, flags, secondInt)
                return Unit
            }
            21 -> {
                val flags = updateChangedFlags(firstInt or 1)
                PmProjectEditRoute(first as () -> Unit, second as PmProjectEditViewModel, composer, flags, secondInt)
                return Unit
            }
            22 -> {
                val flags = updateChangedFlags(firstInt or 1)
                // The target takes the view model before the controller, so second is passed
                // first. The stored layout still keeps the controller in first, matching the
                // (model, controller) constructor.
                PointsRedemptionRoute(
                    second as PointsRedemptionViewModel, first as NavHostController, composer, flags, secondInt
                )
                return Unit
            }
            23 -> {
                val flags = updateChangedFlags(firstInt or 1)
                ProfileInfoRoute(first as ProfileInfoViewModel, second as AvatarViewModel, composer, flags, secondInt)
                return Unit
            }
            24 -> {
                val flags = updateChangedFlags(firstInt or 1)
                ProjectAddRoute(first as () -> Unit, second as ProjectAddViewModel, composer, flags, secondInt)
                return Unit
            }
            25 -> {
                val flags = updateChangedFlags(firstInt or 1)
                ProjectEditRoute(first as () -> Unit, second as ProjectEditViewModel, composer, flags, secondInt)
                return Unit
            }
            26 -> {
                val flags = updateChangedFlags(firstInt or 1)
                // Swapped in the same way as the points-redemption branch: view model from second
                // first, controller from first second.
                ProjectListRoute(second as ProjectListViewModel, first as NavHostController, composer, flags, secondInt)
                return Unit
            }
            27 -> {
                val flags = updateChangedFlags(firstInt or 1)
                // The argument order is view model, then back-stack entry. So first must hold the
                // EditPunchPointViewModel and second the NavBackStackEntry.
                EditPunchPointRoute(
                    first as EditPunchPointViewModel, second as NavBackStackEntry, composer, flags, secondInt
                )
                return Unit
            }
            28 -> {
                val flags = updateChangedFlags(firstInt or 1)
                PunchPointDetailRoute(
                    first as NavHostController, second as PunchPointDetailViewModel, composer, flags, secondInt
                )
                return Unit
            }
            else -> {
                // Covers every classId without its own case. An unexpected value therefore does
                // not fail in the when itself; it casts first to NavHostController and second to
                // PunchPointListViewModel.
                val flags = updateChangedFlags(firstInt or 1)
                PunchPointListRoute(
                    first as NavHostController, second as PunchPointListViewModel, composer, flags, secondInt
                )
                return Unit
            }
        }
    }
}
