/*
 * Packs up to six captured values and a selector into one two-argument function object, so one
 * class can stand in for several unrelated composable or callback bodies. invoke switches on
 * classId, casts the stored values to the types the chosen target expects, and forwards them
 * together with p1 and p2. In most branches p1 is the Composer and p2 an Int, so the object has to
 * be called from composition. Branch 2 instead takes an Int and a JsonObject and works on shared
 * MutableState holders. classId and the stored values are fixed at construction, so an instance
 * always runs the same branch.
 */
package com.dalnovik.follow.ui.wallet.view

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.ui.deregistration.DeregistrationFlowState
import com.dalnovik.follow.ui.deregistration.deregistrationContent
import com.dalnovik.follow.ui.dronedock.remote.remoteDroneDockOpenTask
import com.dalnovik.follow.ui.dronedock.remote.media.DroneMediaDownloadDriver
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.media.remoteDroneMaterialsContent
import com.dalnovik.follow.ui.order.view.orderRefundDialogContent
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementUiState
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.settlementContent
import com.dalnovik.follow.ui.training.view.trainingCourseContent
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.wallet.data.WalletFilter
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import kotlinx.serialization.json.JsonObject

/**
 * The stored values are untyped and each branch of invoke gives them their meaning, so a value
 * placed in the wrong slot only fails when invoke runs, with a ClassCastException.
 */
class WalletScreenLambda17(
    val arg0: Any,
    val arg1: Any,
    val arg2: Any,
    val arg3: Any,
    val arg4: Any,
    val arg5: Any,
    val classId: Int
) : Function2<Any?, Any?, Any> {


    /**
     * Typed entry for the settlement branch. The parameters are stored out of order:
     * onCopiedNotice goes in arg1, onShowMessage in arg2 and scrollState in arg3. classId is fixed
     * to 5, and that branch puts them back in the order settlementContent takes, so changing
     * either side alone breaks the mapping.
     */
    constructor(
        state: SettlementUiState,
        scrollState: ScrollState,
        onCopiedOrderNo: () -> Unit,
        onCopiedNotice: (String) -> Unit,
        onOpenWalletDetail: () -> Unit,
        onShowMessage: (String) -> Unit
    ) :
            this(
                arg0 = state,
                arg1 = onCopiedNotice,
                arg2 = onShowMessage,
                arg3 = scrollState,
                arg4 = onCopiedOrderNo,
                arg5 = onOpenWalletDetail,
                classId = 5
            )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Any classId other than 0 to 5 falls through to the training-course branch, so an
        // unexpected id does not fail here but on that branch's casts.
        when (classId) {
            0 -> {
                return walletListContent(
                    arg0 as WalletUiState,
                    arg1 as (WalletTab) -> Unit,
                    arg2 as (WalletFilter) -> Unit,
                    arg3 as androidx.compose.foundation.lazy.LazyListState,
                    arg4 as androidx.compose.foundation.lazy.LazyListState,
                    arg5 as List<TransactionListEntry>,
                    p1 as Composer,
                    p2 as Int
                )
            }

            1 -> {
                return deregistrationContent(
                    arg0 as String,
                    arg1 as (String) -> Unit,
                    arg2 as DeregistrationFlowState,
                    arg3 as MutableState<Int?>,
                    arg4 as MutableState<Boolean>,
                    arg5 as MutableState<*>,
                    p1 as Composer,
                    p2 as Int
                )
            }

            // Unlike the other branches, p1 and p2 are not a Composer and flags here. p1 must be
            // an Int and p2 a JsonObject, and the branch returns Unit instead of a forwarded
            // result.
            2 -> {
                val deviceId = p1 as Int
                val taskId = p2 as JsonObject
                // Both state values are read before the call. arg1's value is the one passed on,
                // while arg0's value is kept so it can be written back afterwards.
                var deviceIdValue = (arg0 as MutableState<String>).value
                var taskIdValue = (arg1 as MutableState<String>).value
                // arg0 and arg1 are also handed over as holders. Whatever the call leaves in them,
                // arg0 is then reset to its earlier snapshot and arg5 is overwritten with p2.
                remoteDroneDockOpenTask(
                    arg2 as MutableState<*>,
                    arg3 as MutableIntState,
                    arg1 as MutableState<String>,
                    arg4 as MutableState<*>,
                    arg0 as MutableState<String>,
                    arg5 as MutableState<JsonObject?>,
                    deviceId,
                    taskIdValue
                )
                // Restores the value read before the task was opened
                (arg0 as MutableState<String>).value = deviceIdValue
                (arg5 as MutableState<JsonObject?>).value = taskId
                return Unit
            }

            3 -> {
                return remoteDroneMaterialsContent(
                    arg0 as RemoteDroneMaterialsModel,
                    arg1 as State<*>,
                    arg2 as DroneMediaDownloadDriver,
                    arg3 as Context,
                    arg4 as ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
                    arg5 as MutableState<*>,
                    p1 as Composer,
                    p2 as Int
                )
            }

            4 -> {
                return orderRefundDialogContent(
                    arg0 as OrderEntity,
                    arg1 as MutableState<Boolean>,
                    arg2 as MutableState<String>,
                    arg3 as MutableState<Int>,
                    arg4 as () -> Unit,
                    arg5 as (OrderEntity, String, Int) -> Unit,
                    p1 as Composer,
                    p2 as Int
                )
            }

            5 -> {
                // The slots are read in the order arg0, arg3, arg4, arg1, arg5, arg2, which undoes
                // the remapping in the secondary constructor.
                return settlementContent(
                    arg0 as SettlementUiState,
                    arg3 as androidx.compose.foundation.ScrollState,
                    arg4 as () -> Unit,
                    arg1 as (String) -> Unit,
                    arg5 as () -> Unit,
                    arg2 as (String) -> Unit,
                    p1 as Composer,
                    p2 as Int
                )
            }

            else -> {
                // Reached for every classId the branches above do not match, so its casts are the
                // first place a wrong id shows up.
                return trainingCourseContent(
                    arg0 as TrainingReadingViewModel,
                    arg1 as State<*>,
                    arg2 as kotlinx.coroutines.CoroutineScope,
                    arg3 as () -> Unit,
                    arg4 as () -> Unit,
                    arg5 as () -> Unit,
                    p1 as Composer,
                    p2 as Int
                )
            }
        }
    }
}
