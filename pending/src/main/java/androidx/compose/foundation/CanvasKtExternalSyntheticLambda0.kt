/*
 * Packs many two-argument callbacks into one class. A constructor stores an integer id, two
 * captured objects and one captured Int. invoke switches on that id, casts the stored values and
 * its own two arguments to the types the chosen branch needs, and hands them to one call. All
 * branches except 17 and 25 read the arguments as a Composer and an Int. Branch 17 takes a Float
 * and a Boolean, and branch 25 takes a String and a Throwable. The fields are vals set once, so
 * the id has to match the values stored, or a cast in invoke throws when it runs.
 */
package androidx.compose.foundation

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaNImpl
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.dalnovik.follow.navigation.AppNavHostKt
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.model.entity.MsgEntity
import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse
import com.dalnovik.follow.ui.alive.view.AliveAlbumScreenKt
import com.dalnovik.follow.ui.camera.view.QrCodeScanDialogScreenKt
import com.dalnovik.follow.ui.cooperationorder.navigation.CooperationOrderNavigationKt
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderAccessGateKt
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailScreenKt
import com.dalnovik.follow.ui.depositorder.view.ShootingLocationUiState
import com.dalnovik.follow.ui.deregistration.DeregistrationScreenKt
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneDeliveryDesignKt
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrderFilter
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreenKt
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneFile
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.media.`RemoteDroneMaterialsModel$run$2$1$1`
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationScreenKt
import com.dalnovik.follow.ui.maintab.view.MainTabScreenKt
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.msg.component.MsgItemKt
import com.dalnovik.follow.ui.order.view.OrderAddTransferScreenKt
import com.dalnovik.follow.ui.order.view.OrderListScreenKt
import com.dalnovik.follow.ui.order.viewmodel.OrderAddTransferViewModel
import com.dalnovik.follow.ui.payment.view.BrandedPaymentCollectionDetailsScreenKt
import com.dalnovik.follow.ui.payment.view.QRCodeDialogScreenKt
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.punchpoint.view.PunchPointDetailScreenKt
import com.dalnovik.follow.ui.realnameauth.view.RealNameAuthScreenKt
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthUiState
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import com.dalnovik.follow.ui.sample.view.UploadSampleScreenKt
import com.dalnovik.follow.ui.sample.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingsScreenKt

import kotlinx.coroutines.JobKt

public class CanvasKtExternalSyntheticLambda0 : (Any?, Any?) -> Any? {
    /**
     * Chooses the branch in invoke. Ids 0 through 28 select their own case, and every other value,
     * negatives included, falls to the final else branch.
     */
    @JvmField
    public val `$r8$classId`: Int

    /**
     * The one captured Int. Branches that call updateChangedFlags set its lowest bit first. Other
     * branches forward it unchanged, and some of them pass it in place of the caller's Int.
     */
    @JvmField
    public val `f$2`: Int

    /**
     * f$0 and f$1 hold the two captured objects untyped. Each branch casts them to what its callee
     * takes, so a wrong type surfaces only when invoke runs, as a ClassCastException. A null
     * stored where a non-null type is cast also throws.
     */
    @JvmField
    public val `f$0`: Any?

    @JvmField
    public val `f$1`: Any?

    public constructor(captured: Int, first: Any?, second: Any?, classId: Int) {
        // General form in which the caller supplies the id, so one constructor can feed any
        // branch. Example: captured 0, a Modifier, a Function1 and classId 0 fit branch 0, which
        // reads f$0 as Modifier and f$1 as Function1.
        `$r8$classId` = classId
        `f$2` = captured
        `f$0` = first
        `f$1` = second
    }

    /**
     * Fills the same four fields as the first constructor with the Int moved to third place. The
     * two differ only in argument order, so a caller picks whichever matches the values it holds.
     */
    public constructor(first: Any?, second: Any?, captured: Int, classId: Int) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = captured
    }

    /**
     * Fixes the id at 18 and stores text in f$1 and modifier in f$0, the reverse of the parameter
     * order. Branch 18 reads them back that way: f$0 as Modifier, f$1 as String.
     */
    public constructor(text: String, modifier: Modifier, captured: Int) {
        `$r8$classId` = 18
        `f$1` = text
        `f$0` = modifier
        `f$2` = captured
    }

    /**
     * Fixes the id at 7. Branch 7 casts f$0 back to Array<Any?> and f$1 to ComposableLambdaNImpl,
     * matching what this constructor stores.
     */
    public constructor(args: Array<Any?>, captured: Int, impl: ComposableLambdaNImpl) {
        `$r8$classId` = 7
        `f$0` = args
        `f$2` = captured
        `f$1` = impl
    }

    // Runs the lambda body selected by the class id with the captured values.
    override fun invoke(first: Any?, second: Any?): Any? {
        // The arguments are cast inside each branch rather than up front because branches 17 and
        // 25 expect other types. The value of the when is what invoke returns: Unit where a branch
        // ends in Unit, and the callee's result in the other branches.
        return when (`$r8$classId`) {
            // Branches 0 to 7 pass both the captured Int and the caller's changed Int to the
            // callee as separate arguments, unaltered.
            0 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$1` as Function1<*, *>
                val flags = `f$2`
                CanvasKt.`$r8$lambda$nL0919JqcWsgFLrIOU6YWVtanrE`(`f$0` as Modifier, function, flags, composer,
                    changed)
            }
            // f$1 is passed uncast, so any value, null included, reaches the callee here. Branch 6
            // does the same with its f$1.
            1 -> {
                val composer = first as Composer
                val changed = second as Int
                Transition.`$r8$lambda$JylFe3T8nHlrKOn1h9i9JlfMVMw`(`f$0` as Transition<*>, `f$1`, `f$2`, composer,
                    changed)
            }
            2 -> {
                val composer = first as Composer
                val changed = second as Int
                ContextMenuScope.`$r8$lambda$rAjDNps5rzBS2F2blYccPJVq_g4`(`f$0` as ContextMenuScope,
                    `f$1` as ContextMenuColors, `f$2`, composer, changed)
            }
            3 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$1` as Function2<*, *, *>
                val flags = `f$2`
                CompositionLocalKt.`$r8$lambda$VqDEWG0yvml0h4TULwMyD6c6p1U`(`f$0` as ProvidedValue<*>, function,
                    flags, composer, changed)
            }
            4 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$1` as Function2<*, *, *>
                val flags = `f$2`
                CompositionLocalKt.`$r8$lambda$vd2n1rum508By1vZ8go38nZYl_M`(`f$0` as Array<ProvidedValue<*>>,
                    function, flags, composer, changed)
            }
            5 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$1` as Function2<*, *, *>
                val flags = `f$2`
                CompositionLocalKt.`$r8$lambda$fNuR4gFAeuez5Yt0p6dOTd5dRWE`(`f$0` as CompositionLocalContext,
                    function, flags, composer, changed)
            }
            6 -> {
                val composer = first as Composer
                val changed = second as Int
                ComposableLambdaImpl.`$r8$lambda$qz3voikrQeNn5XJEtUlXR2wfzBw`(`f$0` as ComposableLambdaImpl, `f$1`,
                    `f$2`, composer, changed)
            }
            7 -> {
                val composer = first as Composer
                val changed = second as Int
                val args = `f$0` as Array<Any?>
                val impl = `f$1` as ComposableLambdaNImpl
                ComposableLambdaNImpl.`$r8$lambda$9k_e3la5cGYuh3PnJ0Qve7Y7tVg`(args, `f$2`, impl, composer,
                    changed)
            }
            // This branch, like 9, 10, 12, 15, 19 to 22 and 24, drops the caller's Int after its
            // cast. It calls the composable with updateChangedFlags(f$2 or 1). Setting bit 0 turns
            // a captured 6 into 7, while a 7 stays 7.
            8 -> {
                val composer = first as Composer
                // The cast serves only as a type check. A second argument that is not an Int still
                // throws here, before any call is made.
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                AppNavHostKt.AppNavHost(`f$0` as AppNavigator, `f$1` as String, composer, updateChangedFlags)
                Unit
            }
            9 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                AliveAlbumScreenKt.AliveAlbumFileView(`f$0` as AliveAlbumFileEntity, `f$1` as Function0<*>, composer,
                    updateChangedFlags)
                Unit
            }
            10 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                QrCodeScanDialogScreenKt.QrCodeScanDialogScreen(`f$0` as Function0<*>, `f$1` as Function1<*, *>,
                    composer, updateChangedFlags)
                Unit
            }
            11 -> {
                val composer = first as Composer
                val changed = second as Int
                val text = `f$0` as String
                val controller = `f$1` as NavHostController
                // The captured Int goes first, ahead of the String and the controller, and the
                // caller's changed follows the composer.
                CooperationOrderNavigationKt.`$r8$lambda$xlx_DJSRpFVNyUihFUqXLnV0plE`(`f$2`, text, controller,
                    composer, changed)
            }
            12 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                CooperationOrderAccessGateKt.CooperationOrderAccessGate(`f$0` as Function0<*>,
                    `f$1` as Function2<*, *, *>, composer, updateChangedFlags)
                Unit
            }
            13 -> {
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function0<*>
                val flags = `f$2`
                // Unlike the updateChangedFlags branches, this one passes the captured Int raw in
                // the changed position and ignores the caller's Int. Branches 14, 16, 18, 23, 26,
                // 27 and 28 do the same.
                DepositOrderDetailScreenKt.`$r8$lambda$CU1iJ58TqCg8iiIY3KrgDtiXr3A`(
                    `f$0` as ShootingLocationUiState, function, composer, flags)
            }
            14 -> {
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function3<*, *, *, *>
                val flags = `f$2`
                DeregistrationScreenKt.`$r8$lambda$OofGGYhE4ruNqX0ky85ln3twdKk`(`f$0` as Function0<*>, function,
                    composer, flags)
            }
            15 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                DroneDeliveryDesignKt.DeliveryBoundTask(`f$0` as RemoteDroneMediaTask, `f$1` as Function0<*>,
                    composer, updateChangedFlags)
                Unit
            }
            16 -> {
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function1<*, *>
                val flags = `f$2`
                RemoteDroneWorkbenchScreenKt.`$r8$lambda$5_fMDezBLdv9xPIipUUa1eySgRs`(
                    `f$0` as RemoteDroneOrderFilter, function, composer, flags)
            }
            17 -> {
                // The arguments here are a Float and a Boolean rather than a Composer and an Int.
                // No composable is called; the work goes to JobKt.launch$default.
                val floatValue = first as Float
                val booleanValue = second as Boolean
                val model = `f$0` as RemoteDroneMaterialsModel
                // launch$default gets the model's scope, two nulls and 3. The object built from
                // RemoteDroneMaterialsModel$run$2$1$1 receives the model, the captured
                // RemoteDroneFile, the captured Int, then the Boolean before the Float, the
                // reverse of invoke's order. invoke returns Unit as soon as the launch call
                // returns.
                JobKt.`launch$default`(model.scope, null, null,
                    `RemoteDroneMaterialsModel$run$2$1$1`(model, `f$1` as RemoteDroneFile, `f$2`, booleanValue,
                        floatValue, null), 3)
                Unit
            }
            18 -> {
                val composer = first as Composer
                second as Int
                val modifier = `f$0` as Modifier
                val flags = `f$2`
                RemoteDronePreparationScreenKt.`$r8$lambda$zUBIe_kZGeCXYzVIMIUsaP44DYs`(`f$1` as String, modifier,
                    composer, flags)
            }
            19 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                MainTabScreenKt.MainTabScreen(`f$0` as NavHostController, `f$1` as MainTabViewModel, composer,
                    updateChangedFlags)
                Unit
            }
            20 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                MsgItemKt.MsgItem(`f$0` as MsgEntity, `f$1` as Function0<*>, composer, updateChangedFlags)
                Unit
            }
            21 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                OrderAddTransferScreenKt.OrderAddTransferScreen(`f$0` as NavHostController,
                    `f$1` as OrderAddTransferViewModel, composer, updateChangedFlags)
                Unit
            }
            22 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                // Int? is a nullable cast, so f$0 may be null here, whereas the non-null casts in
                // the other branches throw when their field is null.
                OrderListScreenKt.ExclusiveChoiceButtons(`f$0` as Int?, `f$1` as Function1<*, *>, composer,
                    updateChangedFlags)
                Unit
            }
            23 -> {
                val composer = first as Composer
                second as Int
                // f$1 must be the PaymentSuccessData nested in PaymentCollectionDetailsViewModel.
                // The callee gets the String from f$0 first, then that data, then the captured Int
                // as changed.
                val data = `f$1` as PaymentCollectionDetailsViewModel.PaymentSuccessData
                val flags = `f$2`
                BrandedPaymentCollectionDetailsScreenKt.`$r8$lambda$lML_JqIF2fvyldP9CFw3YqyWxiQ`(`f$0` as String,
                    data, composer, flags)
            }
            24 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$2` or 1)
                QRCodeDialogScreenKt.QrCodeDialog(`f$0` as PayMentViewModel, `f$1` as Function0<*>, composer,
                    updateChangedFlags)
                Unit
            }
            25 -> {
                // Another branch without a Composer: invoke receives a String and a Throwable.
                // These go last, after the captured Int, the model and the captured String.
                val text = first as String
                val error = second as Throwable
                val model = `f$0` as OfflineCollectionDailyViewModel
                val captured = `f$1` as String
                OfflineCollectionDailyViewModel.`$r8$lambda$HswEOjiMEMbebb3x2hsF2jn6ZXA`(`f$2`, model, captured,
                    text, error)
            }
            26 -> {
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function1<*, *>
                val flags = `f$2`
                PunchPointDetailScreenKt.`$r8$lambda$LWcpEuS0qyHHEpa6zhog_wU_uRw`(
                    `f$0` as ScenicSpotDetailResponse, function, composer, flags)
            }
            27 -> {
                val composer = first as Composer
                second as Int
                val model = `f$1` as RealNameAuthViewModel
                val flags = `f$2`
                RealNameAuthScreenKt.`$r8$lambda$42v3x7z0ZQ2SmmJsOgsXGkj_St4`(`f$0` as RealNameAuthUiState, model,
                    composer, flags)
            }
            28 -> {
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function0<*>
                val flags = `f$2`
                UploadSampleScreenKt.`$r8$lambda$yY6gg6tPcRuUMp1gWAd9U8kXwj4`(`f$0` as UploadedMediaItem,
                    function, composer, flags)
            }
            else -> {
                // Runs for id 29 and for any id outside 0 to 28, so an unlisted id is never
                // ignored. The casts throw unless first is a Composer, f$0 a String and f$1 a
                // State.
                val composer = first as Composer
                val changed = second as Int
                val state = `f$1` as State<*>
                // As in branch 11, the captured Int is passed first and the caller's changed last.
                ScenicQueueSettingsScreenKt.`$r8$lambda$OwWPg6Hqydikw4ZcW3GYzVBCBww`(`f$2`, `f$0` as String, state,
                    composer, changed)
            }
        }
    }
}
