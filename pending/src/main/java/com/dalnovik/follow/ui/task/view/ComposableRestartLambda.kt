/*
 * Packages a captured call so the Compose runtime can call it again with a Composer and an int.
 * The primary constructor stores three object slots, two ints and a selector, and invoke casts the
 * slots back to each target's parameter types and forwards them. The two secondary constructors
 * take the argument order of the wallet filter chip and the camera file selector, then place each
 * value in the slot that case 10 or case 7 reads. The changed argument of invoke is never read;
 * the stored ints are forwarded instead.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.dalnovik.follow.network.model.entity.TaskEntity
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.TaskDetailResponse
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSettingsRoute
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementUiState
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SelectionField
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.dalnovik.follow.ui.training.data.TrainingMode
import com.dalnovik.follow.ui.training.view.TrainingSteps
import com.dalnovik.follow.ui.training.view.TrainingStep
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchConfigurationState
import com.dalnovik.follow.ui.travelalbum.view.AutoRetouchSettingChip
import com.dalnovik.follow.ui.travelalbum.view.recomposeCameraFileSelector
import com.dalnovik.follow.ui.wallet.data.WalletFilter
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import com.dalnovik.follow.ui.wallet.view.recomposeWalletFilterChip
import com.dalnovik.follow.ui.wallet.view.recomposeWalletTransactionList
import com.dalnovik.follow.ui.wildreport.model.WildReportFilter
import com.dalnovik.follow.ui.wildreport.view.recomposeWildReportFilterBar
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalSettingsScreen
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import com.dalnovik.follow.ui.writeoff.view.WriteOffOrderDialog

// Re-invokes one of several composables with its captured arguments; classId selects which one.
class ComposableRestartLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val firstInt: Int,
    val secondInt: Int,
    val classId: Int
) : Function2<Composer, Int, Any?> {

    /**
     * Stores filter, label and onSelect in first, second and third, and fixes classId at 10, so
     * case 10 reads the label from second and the callback from third.
     */
    constructor(
        filter: WalletFilter,
        label: String,
        firstInt: Int,
        onSelect: Function1<*, *>,
        secondInt: Int
    ) : this(filter, label, onSelect, firstInt, secondInt, 10)

    /**
     * Moves onSelect into first and the two lists into second and third, with classId 7; case 7
     * swaps them back when it calls recomposeCameraFileSelector.
     */
    constructor(
        firstList: List<*>,
        secondList: List<*>,
        firstInt: Int,
        onSelect: Function1<*, *>,
        secondInt: Int
    ) : this(onSelect, firstList, secondList, firstInt, secondInt, 7)

    /**
     * The casts are not checked against classId, so a slot holding the wrong type for its case
     * throws ClassCastException instead of being skipped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int): Any? {
        // Cases 4, 7, 9, 10 and 11 forward firstInt unchanged. Every other case ORs in the lowest
        // bit and passes the result through updateChangedFlags; for example, firstInt 6 becomes 7
        // before that call.
        return when (classId) {
            0 -> AddTaskContent(first as Function5<Any?, Any?, Any?, Any?, Any?, Unit>, second as List<Nothing>, third as List<Nothing>, composer, updateChangedFlags(firstInt or 1), secondInt)
            1 -> ScenicPromotionSettingsRoute(first as Function0<Unit>, second as Function1<Any?, Unit>, third as ScenicPromotionSettingsViewModel, composer, updateChangedFlags(firstInt or 1), secondInt)
            2 -> SelectionField(first as SettlementUiState, second as Modifier, third as Function0<Unit>, composer, updateChangedFlags(firstInt or 1), secondInt)
            3 -> TaskAddRoute(first as NavHostController, second as TaskAddViewModel, third as String, composer, updateChangedFlags(firstInt or 1), secondInt)
            4 -> recomposeTaskDetailSection(first as TaskDetailResponse, second as List<Nothing>, third as Function1<Any?, Unit>, composer, firstInt, secondInt)
            5 -> TaskItem(first as TaskEntity, second as Function0<Unit>, third as Function0<Unit>, composer, updateChangedFlags(firstInt or 1), secondInt)
            6 -> TrainingSteps(first as TrainingStep, second as Modifier, third as TrainingMode, composer, updateChangedFlags(firstInt or 1), secondInt)
            // Here firstInt is a plain argument placed before the callback rather than used as
            // flags.
            7 -> recomposeCameraFileSelector(second as List<Nothing>, third as List<Nothing>, firstInt, first as Function1<Any?, Unit>, composer, secondInt)
            8 -> AutoRetouchSettingChip(first as AutoRetouchConfigurationState, second as Function0<Unit>, third as Modifier, composer, updateChangedFlags(firstInt or 1), secondInt)
            9 -> recomposeWalletTransactionList(first as LazyListState, second as WalletUiState, third as Modifier, composer, firstInt, secondInt)
            10 -> recomposeWalletFilterChip(first as WalletFilter, second as String, firstInt, third as Function1<Any?, Unit>, composer, secondInt)
            11 -> recomposeWildReportFilterBar(first as WildReportFilter, second as Function1<Any?, Unit>, third as Modifier, composer, firstInt, secondInt)
            // Any classId outside 0 through 12, negative values included, reaches the else branch,
            // which calls WriteOffOrderDialog.
            12 -> WithdrawalSettingsScreen(first as Function0<Unit>, second as Function0<Unit>, third as WithdrawalSettingsViewModel, composer, updateChangedFlags(firstInt or 1), secondInt)
            else -> WriteOffOrderDialog(first as NetworkResponse<*>, second as Function0<Unit>, third as Function0<Unit>, composer, updateChangedFlags(firstInt or 1), secondInt)
        }
    }

}
