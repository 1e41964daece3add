/*
 * Restarts one of fourteen composables during recomposition, choosing the target by classId. It
 * feeds that composable the two captured arguments, the Boolean flag, the stored changed mask and
 * the defaults mask. invoke receives the Composer as its first argument and ignores the second.
 * Most branches rewrite the changed mask through RecomposeScopeImplKt.updateChangedFlags and
 * return Unit. ClassIds 9, 11, 12 and the else branch instead hand the raw mask to a recompose
 * helper and return that helper's result. Both arguments are Any? and are cast per branch, so each
 * classId must be built with the argument types its branch expects.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.response.SampleDetailResponse
import com.dalnovik.follow.ui.depositorder.view.DepositOrderListScreenKt
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.dronedock.media.DroneMediaComponentsKt
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneDeliveryDesignKt
import com.dalnovik.follow.ui.dronedock.remote.task.DroneTaskPresentationKt
import com.dalnovik.follow.ui.dronedock.remote.task.DroneTaskSnapshot
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.order.view.OrderListScreenKt
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.pmproject.view.PmManagerScreenKt
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.dalnovik.follow.ui.sample.view.SampleDetailScreenKt
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingsScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.CooperationType
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicApplicationScreenKt
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumEntryScreenKt
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKt

/**
 * Shared recompose lambda; [classId] selects the composable that is restarted.
 */
class HomeTabScreenLambda18(
    val firstArgument: Any?,
    val secondArgument: Any?,
    val flag: Boolean,
    val changed: Int,
    val defaults: Int,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Fills the same fields but takes flag as the second parameter. The two constructor signatures
     * differ only in where the Boolean sits, so call sites can pass it in either position.
     */
    constructor(
        firstArgument: Any?,
        flag: Boolean,
        secondArgument: Any?,
        changed: Int,
        defaults: Int,
        classId: Int
    ) : this(firstArgument, secondArgument, flag, changed, defaults, classId)

    /**
     * p2 is never read; each restart call needs only the composer from p1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            // Cases 0, 1, 6 and 7 all take a NavHostController first and their own view model
            // second, so they differ only in the target screen and view model type.
            0 -> {
                val composer = p1 as Composer
                // OR-ing 1 sets the lowest bit of the saved mask before conversion, so a saved
                // mask of 6 goes in as 7. Every branch that calls updateChangedFlags repeats this
                // step.
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                HomeTabScreenKt.HomeTabScreen(
                    firstArgument as NavHostController, secondArgument as HomeViewModel, flag, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            1 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                DepositOrderListScreenKt.DepositOrderListRoute(
                    firstArgument as NavHostController, secondArgument as DepositOrderListViewModel, flag, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            2 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                // Here the first argument is the button text and the second is a zero-argument
                // function, with flag passed between them.
                DroneMediaComponentsKt.MediaPrimaryButton(
                    firstArgument as String, flag, secondArgument as Function0<*>, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            3 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                // The second argument must be a three-parameter function, and it is forwarded
                // after flag.
                DroneDeliveryDesignKt.DeliveryDesignCard(
                    firstArgument as Modifier, flag, secondArgument as Function3<*, *, *, *>, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            4 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                DroneTaskPresentationKt.DroneTaskTelemetry(
                    firstArgument as DroneTaskSnapshot, flag, secondArgument as DroneTaskDiagnostics, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            5 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                OrderListScreenKt.OrderEditOptionSection(
                    firstArgument as OrderEntity, flag, secondArgument as Function2<*, *, *>, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            6 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                OrderListScreenKt.OrderListRoute(
                    firstArgument as NavHostController, secondArgument as OrderListViewModel, flag, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            7 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                PmManagerScreenKt.PmManagerRoute(
                    firstArgument as NavHostController, secondArgument as PmManagerViewModel, flag, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            8 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                SampleDetailScreenKt.SampleDetailScreen(
                    firstArgument as Function0<*>, secondArgument as SampleDetailResponse, flag, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            9 -> {
                val composer = p1 as Composer
                // This branch skips updateChangedFlags and does not return Unit. changed goes
                // through untouched, and the helper's own return value becomes invoke's result.
                ScenicQueueSettingsScreenKt.recomposeSettingRow(
                    firstArgument as String, flag, secondArgument as Function2<*, *, *>, composer, changed, defaults
                )
            }
            10 -> {
                val composer = p1 as Composer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                // Unlike most branches, flag comes after both captured arguments in this call.
                ScenicApplicationScreenKt.CooperationTypeSelector(
                    firstArgument as CooperationType, secondArgument as Function1<*, *>, flag, composer,
                    updateChangedFlags, defaults
                )
                Unit
            }
            11 -> {
                val composer = p1 as Composer
                // recomposeEntryCard takes changed before the composer, which is the reverse of
                // the neighbouring helpers.
                val modifier = firstArgument as Modifier
                TravelAlbumEntryScreenKt.recomposeEntryCard(
                    modifier, secondArgument as Function0<*>, flag, changed, composer, defaults
                )
            }
            12 -> {
                val composer = p1 as Composer
                // The String comes first and the Modifier last, with flag between them.
                WildReportScreensKt.recomposeStatusBadge(
                    firstArgument as String, flag, secondArgument as Modifier, composer, changed, defaults
                )
            }
            else -> {
                val composer = p1 as Composer
                // Both captured arguments are cast to String, so constructing this case with the
                // two values swapped raises no cast error.
                WildReportScreensKt.recomposeInfoRow(
                    firstArgument as String, secondArgument as String, flag, composer, changed, defaults
                )
            }
        }
    }
}
