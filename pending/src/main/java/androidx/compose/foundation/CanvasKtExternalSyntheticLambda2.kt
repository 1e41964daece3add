/*
 * Holds one two-argument callback chosen from 30 cases. Constructors store an integer id, three
 * captured objects and one captured Int. invoke switches on the id, casts the stored objects and
 * its own two arguments, and forwards them to one target. Every case reads the first argument as a
 * Composer and the second as an Int. Many cases ignore that Int and pass the captured one in its
 * place. Because the fields are untyped, only the casts in invoke check that the id and the stored
 * values go together.
 */
package androidx.compose.foundation

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumAvailableOrderEntity
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobDetailResponse
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.view.AccountSwitchScreenKt
import com.dalnovik.follow.ui.album.view.AlbumDetailsScreenKt
import com.dalnovik.follow.ui.alive.view.AliveAlbumScreenKt
import com.dalnovik.follow.ui.cloud.view.CloudStorageFileDetailBottomModalKt
import com.dalnovik.follow.ui.common.dialog.TextAreaInputDialogKt
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrder
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreenKt
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationScreenKt
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationState
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenKt
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ui.operatingarea.view.OperatingAreaScreenKt
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaUiState
import com.dalnovik.follow.ui.payment.view.OfflineCollectionRedesignScreensKt
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenKt
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicClip
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsSheetsKt
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionScreenKt
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSettingsScreenKt
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSpotSettingsScreenKt
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSkippedTicket
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueScreenKt
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueuePendingFinish
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueuePendingMark
import com.dalnovik.follow.ui.task.view.TaskAddScreenKt
import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem
import com.dalnovik.follow.ui.travelalbum.view.CreateTravelAlbumModalKt
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumAIJobScreensKt

public class CanvasKtExternalSyntheticLambda2 : (Any?, Any?) -> Any? {
    /**
     * Selects the case in invoke. Values 0 to 28 name a case; anything else, including 29,
     * negatives and large values, runs the else case.
     */
    @JvmField
    public val `$r8$classId`: Int

    /**
     * f$0, f$1 and f$2 carry the captured objects and f$3 the captured Int. Which slot holds what
     * depends on the constructor, since several constructors store their parameters out of order.
     */
    @JvmField
    public val `f$0`: Any?

    @JvmField
    public val `f$1`: Any?

    @JvmField
    public val `f$2`: Any?

    @JvmField
    public val `f$3`: Int

    /**
     * General form with a caller-chosen id. Parameters map in order to f$0, f$1 and f$2, and the
     * leading Int goes to f$3. Example: captured 0, classId 5, an AccountSwitchAccount and two
     * Function0 values fit case 5.
     */
    public constructor(captured: Int, classId: Int, first: Any?, second: Any?, third: Any?) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$3` = captured
    }

    /**
     * Fixes id 9 and stores function in f$0, state in f$1 and function1 in f$2. Case 9 casts them
     * back in that order: Function0, MutableState, Function1.
     */
    public constructor(captured: Int, state: MutableState<*>, function: Function0<*>, function1: Function1<*, *>) {
        `$r8$classId` = 9
        `f$3` = captured
        `f$2` = function1
        `f$0` = function
        `f$1` = state
    }

    /**
     * The Function1 parameter goes to f$2 and the Function parameter to f$1, crossed against their
     * order in the list. A case fed by this constructor finds the Function1 in f$2. The third
     * parameter only has to be some Function; the case decides which arity to cast it to.
     */
    public constructor(first: Any?, function: Function1<*, *>, function1: Function<*>, captured: Int, classId: Int) {
        `$r8$classId` = classId
        `f$0` = first
        `f$2` = function
        `f$1` = function1
        `f$3` = captured
    }

    /**
     * Puts text in f$1, first in f$0 and second in f$2, swapping the first two against the
     * parameters. Cases that cast f$1 to String, such as 0, 15 and 18, fit this layout.
     */
    public constructor(text: String, first: Any?, second: Any?, captured: Int, classId: Int) {
        `$r8$classId` = classId
        `f$1` = text
        `f$0` = first
        `f$2` = second
        `f$3` = captured
    }

    /**
     * Fixes id 12 with modifier in f$0 and the two strings in f$1 and f$2. Case 12 passes f$1,
     * then f$2, then the Modifier.
     */
    public constructor(text: String, text1: String, modifier: Modifier, captured: Int) {
        `$r8$classId` = 12
        `f$1` = text
        `f$2` = text1
        `f$0` = modifier
        `f$3` = captured
    }

    // Runs the lambda body selected by the class id with the captured values.
    override fun invoke(first: Any?, second: Any?): Any? {
        // Every case casts first to Composer, so calling with anything else throws whichever case
        // runs. The when's value is the return value: Unit where a case ends with it, and the
        // callee's result elsewhere.
        return when (`$r8$classId`) {
            // Cases 0 to 4 pass both the captured Int and the caller's changed Int, unaltered.
            0 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$2` as Function1<*, *>
                val flags = `f$3`
                CanvasKt.`$r8$lambda$j0WTaSzSKZ1cVRkU3N3sFZUXOsQ`(`f$0` as Modifier, `f$1` as String, function, flags,
                    composer, changed)
            }
            1 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$2` as Function0<*>
                val flags = `f$3`
                DefaultTextContextMenuDropdownProvider_androidKt.`$r8$lambda$H7mv3QFDt7js7URSg8Pr4hbp_2o`(
                    `f$0` as TextContextMenuSession, `f$1` as TextContextMenuDataProvider, function, flags, composer,
                    changed)
            }
            2 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$2` as Function2<*, *, *>
                val flags = `f$3`
                // The star-projected Function5 cast checks only that f$1 is a Function5. Its
                // parameter types are not checked here.
                BasicTextContextMenuProviderKt.`$r8$lambda$r1ILuPOJ_4e5aQPgnhzqAD7QJkY`(
                    `f$0` as ProvidableCompositionLocal<*>, `f$1` as Function5<*, *, *, *, *, *>, function, flags,
                    composer, changed)
            }
            3 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$2` as Function2<*, *, *>
                val flags = `f$3`
                AndroidSelectionHandles_androidKt.`$r8$lambda$LgELC1jLNC_9oWK7QFDbyrl1QeI`(`f$0` as OffsetProvider,
                    `f$1` as Alignment, function, flags, composer, changed)
            }
            4 -> {
                val composer = first as Composer
                val changed = second as Int
                val impl = `f$0` as ComposableLambdaImpl
                // f$1 and f$2 go through uncast, so this case accepts any values, null included,
                // for them.
                val value = `f$2`
                val flags = `f$3`
                ComposableLambdaImpl.`$r8$lambda$iiyIPmvajS9jKwPHLwEvJlclFt4`(impl, `f$1`, value, flags, composer,
                    changed)
            }
            5 -> {
                val composer = first as Composer
                second as Int
                // Sets bit 0 of the captured Int before updateChangedFlags, so f$3 = 4 gives 5 and
                // 5 stays 5. The caller's Int is discarded once its cast passes. Cases 7, 8, 11,
                // 20 and 27 do the same.
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$3` or 1)
                AccountSwitchScreenKt.DeregistrationLoginConfirmationDialog(`f$0` as AccountSwitchAccount,
                    `f$1` as Function0<*>, `f$2` as Function0<*>, composer, updateChangedFlags)
                Unit
            }
            // Cases 6, 10, 12 to 19, 21 to 26, 28 and else skip updateChangedFlags. They give the
            // callee f$3 raw in the changed position and drop the caller's Int.
            6 -> {
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function1<*, *>
                val flags = `f$3`
                // f$2 is passed second and f$1 third, so the argument order differs from the slot
                // order. Both must be Function1 values.
                AlbumDetailsScreenKt.`$r8$lambda$nFeeRchUkMtMqOpa8txSz4aMRw0`(`f$0` as AlbumFileEntity,
                    `f$2` as Function1<*, *>, function, composer, flags)
            }
            7 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$3` or 1)
                AliveAlbumScreenKt.AliveAlbumFolderView(`f$0` as AliveAlbumFolderEntity, `f$1` as Function2<*, *, *>,
                    `f$2` as Function1<*, *>, composer, updateChangedFlags)
                Unit
            }
            8 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$3` or 1)
                CloudStorageFileDetailBottomModalKt.CloudStorageFileDetailBottomModal(`f$0` as CloudFileEntity,
                    `f$1` as Function0<*>, `f$2` as Function1<*, *>, composer, updateChangedFlags)
                Unit
            }
            9 -> {
                val composer = first as Composer
                val changed = second as Int
                val function = `f$0` as Function0<*>
                val state = `f$1` as MutableState<*>
                // Case 9 keeps the caller's changed. It passes the captured Int first and changed
                // last, with f$2 as Function1 ahead of the Function0 from f$0 and the state from
                // f$1.
                TextAreaInputDialogKt.`$r8$lambda$foOzZXeg_u9RUqdvvt0GyP8cFLQ`(`f$3`, `f$2` as Function1<*, *>,
                    function, state, composer, changed)
            }
            10 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function0<*>
                val flags = `f$3`
                RemoteDroneWorkbenchScreenKt.`$r8$lambda$V__dgQ5ObjvXClOkjZcBECO8wHI`(`f$0` as RemoteDroneOrder,
                    `f$1` as Function0<*>, function, composer, flags)
            }
            11 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$3` or 1)
                // f$0 reaches RemoteDroneVisibleEffect uncast and may be any value. f$2 is passed
                // before f$1 here.
                RemoteDroneWorkbenchScreenKt.RemoteDroneVisibleEffect(`f$0`, `f$2` as Function1<*, *>,
                    `f$1` as Function0<*>, composer, updateChangedFlags)
                Unit
            }
            12 -> {
                val composer = first as Composer
                second as Int
                val modifier = `f$0` as Modifier
                val flags = `f$3`
                RemoteDroneWorkbenchScreenKt.`$r8$lambda$J54SGRxmuIvU0JqK32gjyVqvOGE`(`f$1` as String,
                    `f$2` as String, modifier, composer, flags)
            }
            13 -> {
                val composer = first as Composer
                second as Int
                val text = `f$2` as String
                val flags = `f$3`
                RemoteDroneWorkbenchScreenKt.`$r8$lambda$rNx0qwkryiUIpEMaCW0iiawqEbw`(`f$0` as ImageVector,
                    `f$1` as String, text, composer, flags)
            }
            14 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function0<*>
                val flags = `f$3`
                RemoteDronePreparationScreenKt.`$r8$lambda$v2JWhPdE4I8Py3ue8C2T0bWBykI`(
                    `f$0` as RemoteDronePreparationState, `f$1` as Function0<*>, function, composer, flags)
            }
            15 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function1<*, *>
                val flags = `f$3`
                // f$1, a String, goes before f$0, a List, so the callee's argument order is the
                // reverse of the slot order. Cases 18 and 21 do the same with two Strings.
                DroneDockScreenKt.`$r8$lambda$AdbKfkq2MjIW1bcf9sHB_VGtd60`(`f$1` as String, `f$0` as List<*>,
                    function, composer, flags)
            }
            16 -> {
                val composer = first as Composer
                second as Int
                val model = `f$2` as DroneDockViewModel
                val flags = `f$3`
                DroneDockScreenKt.`$r8$lambda$i8eBlS7jVH8azATKzKrP5Mq_RNs`(`f$0` as DroneDockState,
                    `f$1` as DroneDockOrder, model, composer, flags)
            }
            17 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function0<*>
                val flags = `f$3`
                OperatingAreaScreenKt.`$r8$lambda$iXs84X8A1phKuqtIpeppocbbTSI`(`f$0` as OperatingAreaUiState,
                    `f$1` as Function0<*>, function, composer, flags)
            }
            18 -> {
                val composer = first as Composer
                second as Int
                val response = `f$2` as OfflineCollectionDetailsResponse
                val flags = `f$3`
                OfflineCollectionRedesignScreensKt.`$r8$lambda$QkbmSz_GL6I_Bmi3nqcp177WdpE`(`f$1` as String,
                    `f$0` as String, response, composer, flags)
            }
            19 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function0<*>
                val flags = `f$3`
                PmProjectAddScreenKt.`$r8$lambda$XWLmL9nowJC2_H2Y2ai3SXpahbA`(`f$0` as UploadedMediaItem,
                    `f$1` as Function0<*>, function, composer, flags)
            }
            20 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$3` or 1)
                RemoteScenicMaterialsSheetsKt.RemotePreviewSheet(`f$0` as RemoteScenicGroup, `f$1` as RemoteScenicClip,
                    `f$2` as Function0<*>, composer, updateChangedFlags)
                Unit
            }
            21 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function3<*, *, *, *>
                val flags = `f$3`
                ScenicPromotionScreenKt.`$r8$lambda$Noywp3cl4kSSGcFvy21W4fWQiFA`(`f$1` as String, `f$0` as String,
                    function, composer, flags)
            }
            22 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function0<*>
                val flags = `f$3`
                ScenicPromotionSettingsScreenKt.`$r8$lambda$XTCobOMCZCzh0AtHvwdtsBsioOM`(
                    `f$0` as ScenicPromotionSettingsSpot, `f$1` as Function0<*>, function, composer, flags)
            }
            23 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function2<*, *, *>
                val flags = `f$3`
                ScenicPromotionSpotSettingsScreenKt.`$r8$lambda$w169tiB2vWZHg9PY8QAKvsCkfFw`(
                    `f$0` as ScenicPromotionManagedMaterial, `f$1` as Function0<*>, function, composer, flags)
            }
            24 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function2<*, *, *>
                val flags = `f$3`
                ScenicQueueScreenKt.`$r8$lambda$NOkTvsWQaaX1MRcCAwrQmxjsMq0`(`f$0` as ScenicQueuePendingMark,
                    `f$1` as Function0<*>, function, composer, flags)
            }
            25 -> {
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function0<*>
                val flags = `f$3`
                // As in case 6, f$2 is passed second and f$1 third.
                ScenicQueueScreenKt.`$r8$lambda$gslVSQbJNMMxK3n3SyYewX0GHgU`(`f$0` as ScenicQueueSkippedTicket,
                    `f$2` as Function1<*, *>, function, composer, flags)
            }
            26 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function0<*>
                val flags = `f$3`
                ScenicQueueScreenKt.`$r8$lambda$nTK_9jEZ8vYVWtQC7BjBlntcoBA`(`f$0` as ScenicQueuePendingFinish,
                    `f$1` as Function0<*>, function, composer, flags)
            }
            27 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(`f$3` or 1)
                TaskAddScreenKt.TaskFileItemView(`f$0` as TaskFileItem, `f$1` as Function0<*>, `f$2` as Function0<*>,
                    composer, updateChangedFlags)
                Unit
            }
            28 -> {
                val composer = first as Composer
                second as Int
                val function = `f$2` as Function1<*, *>
                val flags = `f$3`
                // List<*> only checks that f$0 is a List. Its elements are not checked at this
                // cast.
                CreateTravelAlbumModalKt.`$r8$lambda$tGcyGLbESqDDLggu5F0cdUWKjKw`(`f$0` as List<*>,
                    `f$1` as TravelAlbumAvailableOrderEntity, function, composer, flags)
            }
            else -> {
                // Runs for id 29 and for every id not listed above. With a mismatched id, the
                // TravelAlbumAIJobDetailResponse cast of f$0 or the Function casts throw; the call
                // is not skipped.
                val composer = first as Composer
                second as Int
                val function = `f$1` as Function0<*>
                val flags = `f$3`
                // f$2, a Function1, is passed before f$1, a Function0, which is the crossed layout
                // the third constructor stores.
                TravelAlbumAIJobScreensKt.`$r8$lambda$JxogGYzfmAN5syE_HFhwCt4ZeD4`(
                    `f$0` as TravelAlbumAIJobDetailResponse, `f$2` as Function1<*, *>, function, composer, flags)
            }
        }
    }
}
