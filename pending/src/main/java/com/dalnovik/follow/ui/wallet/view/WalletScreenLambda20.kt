/*
 * Binds one value and one Int to a selector so that a single class can back many list-item and
 * dialog bodies. For classId 0 to 14 except 6, invoke casts arg0 to the item type, takes the
 * Composer from p1 and passes arg1 through unchanged as the final Int, ignoring p2. Branch 6 makes
 * no composable call: it hands arg1, a String from p1 and an optional Throwable from p2 to the
 * view model's error handler. Every other id shows the permission dialog.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.EarningDetailItem
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobStatus
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobTarget
import com.dalnovik.follow.network.model.response.WalletWithdrawItem
import com.dalnovik.follow.network.model.response.WithdrawBankCardInfo
import com.dalnovik.follow.ui.task.view.taskManagementEditorItem
import com.dalnovik.follow.ui.task.viewmodel.TaskManagementEditorItem
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferUploadStatus
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportProgress
import com.dalnovik.follow.ui.travelalbum.view.cameraHistoryImportContent
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumAIJobStatusItem
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumAIJobTargetItem
import com.dalnovik.follow.ui.travelalbum.view.wiredTransferStatusItem
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.ui.wildreport.model.WildReportDetail
import com.dalnovik.follow.ui.wildreport.model.WildReportHandlerInfo
import com.dalnovik.follow.ui.wildreport.model.WildReportProgressStepState
import com.dalnovik.follow.ui.wildreport.model.WildReportSubmitResult
import com.dalnovik.follow.ui.wildreport.view.wildReportDetailItem
import com.dalnovik.follow.ui.wildreport.view.wildReportHandlerItem
import com.dalnovik.follow.ui.wildreport.view.wildReportProgressStepItem
import com.dalnovik.follow.ui.wildreport.view.wildReportSubmitResultItem
import com.dalnovik.follow.ui.withdraw.view.withdrawBankCardItem
import com.dalnovik.follow.ui.withdrawal.view.bankCardInfoItem
import com.dalnovik.follow.utils.PermissionRequestDialogHandler

/**
 * arg0 is untyped and its meaning depends on classId. arg1 is passed on unchanged in every branch
 * except the fallback, which adjusts it first.
 */
class WalletScreenLambda20(val arg0: Any,val arg1:Int,val classId:Int) : Function2<Any?, Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // A classId below 0 or above 14 reaches the permission-dialog branch rather than raising
        // an error.
        when(classId){
            0 ->{
                return earningDetailItem(arg0 as EarningDetailItem, p1 as Composer, arg1)
            }
            1 ->{
                return taskManagementEditorItem(arg0 as TaskManagementEditorItem, p1 as Composer, arg1)
            }
            2 ->{
                return cameraHistoryImportContent(arg0 as CameraHistoryImportProgress, p1 as Composer, arg1)
            }
            3 ->{
                return travelAlbumAIJobStatusItem(arg0 as TravelAlbumAIJobStatus, p1 as Composer, arg1)
            }
            4 ->{
                return travelAlbumAIJobTargetItem(arg0 as TravelAlbumAIJobTarget, p1 as Composer, arg1)
            }
            5 ->{
                return wiredTransferStatusItem(arg0 as WiredTransferUploadStatus, p1 as Composer, arg1)
            }
            6 ->{
                // Here p1 and p2 carry a message string and an optional throwable instead of a
                // Composer, and the handler's result is returned as it is.
                return (arg0 as TravelAlbumEntryViewModel).travelAlbumEntryError(arg1,p1 as String, p2 as Throwable?)
            }
            7 ->{
                return transactionHeaderItem(arg0 as TransactionListEntry.Header, p1 as Composer, arg1)
            }
            8 ->{
                return walletWithdrawItem(arg0 as WalletWithdrawItem, p1 as Composer, arg1)
            }
            9 ->{
                return wildReportDetailItem(arg0 as WildReportDetail, p1 as Composer, arg1)
            }
            10 ->{
                return wildReportProgressStepItem(arg0 as WildReportProgressStepState, p1 as Composer, arg1)
            }
            11 ->{
                return wildReportHandlerItem(arg0 as WildReportHandlerInfo, p1 as Composer, arg1)
            }
            12 ->{
                return wildReportSubmitResultItem(arg0 as WildReportSubmitResult, p1 as Composer, arg1)
            }
            13 ->{
                return withdrawBankCardItem(arg0 as WithdrawBankCardInfo, p1 as Composer, arg1)
            }
            14 ->{
                return bankCardInfoItem(arg0 as BankCardInfo, p1 as Composer, arg1)
            }
            else ->{
                // Sets the lowest bit of arg1 and then runs the result through updateChangedFlags.
                // For example, an arg1 of 4 becomes 5 before that call.
                val changedFlags = updateChangedFlags(arg1 or 1)
                // The dialog is driven by the MutableState<Boolean> in arg0. The call's result is
                // not forwarded, so this branch returns Unit.
                PermissionRequestDialogHandler(arg0 as MutableState<Boolean>, p1 as Composer, changedFlags)
                return Unit
            }
        }
    }
}
