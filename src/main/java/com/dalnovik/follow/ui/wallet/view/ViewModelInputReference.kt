/*
 * Wraps a call to one single-argument view-model method so screens can pass it as a (Any?) -> Any?
 * callback for text changes, selections and picked media. classId is the only thing invoke
 * consults: it casts receiver and value to the types that id expects, calls one method and
 * discards any result. The two secondary constructors derive the reflection metadata from classId,
 * one for the withdrawal-settings case and one for the wild-report attachment case.
 */
package com.dalnovik.follow.ui.wallet.view

import com.dalnovik.follow.network.model.response.AreasResponse
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.ui.wallet.data.WalletFilter
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import com.dalnovik.follow.ui.wildreport.model.WildReportFilter
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker
import com.dalnovik.follow.ui.wildreport.model.WildReportType
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportListViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementViewModel
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound one-argument method reference; classId selects the view-model method called on the receiver.
public class ViewModelInputReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    public val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * Chooses the metadata from classId: 28 records onPhoneCodeChange, and any other id records
     * onBranchChange, which is the method invoke calls for 27. The receiver parameter is typed, so
     * only a WithdrawalSettingsViewModel can be bound here.
     */
    public constructor(viewModel: WithdrawalSettingsViewModel, classId: Int) : this(
        1,
        viewModel,
        WithdrawalSettingsViewModel::class.java,
        if (classId == 28) "onPhoneCodeChange" else "onBranchChange",
        if (classId == 28) "onPhoneCodeChange(Ljava/lang/String;)V" else "onBranchChange(Ljava/lang/String;)V",
        0,
        classId,
    )

    /**
     * The owner is WildReportSupplementViewModel for 20 and 21 and WildReportSubmitViewModel
     * otherwise. The name is addPaymentImages for 17, addVideos for 21 and addImages for
     * everything else. For example, classId 12 gives WildReportSubmitViewModel.addImages, the same
     * method invoke calls for 12. viewModel is not type-checked here, so a mismatch only surfaces
     * as a ClassCastException in invoke.
     */
    public constructor(viewModel: Any?, classId: Int) : this(
        1,
        viewModel,
        when (classId) {
            20, 21 -> WildReportSupplementViewModel::class.java
            else -> WildReportSubmitViewModel::class.java
        },
        when (classId) {
            17 -> "addPaymentImages"
            20 -> "addImages"
            21 -> "addVideos"
            else -> "addImages"
        },
        when (classId) {
            17 -> "addPaymentImages(Ljava/util/List;)V"
            20 -> "addImages(Ljava/util/List;)V"
            21 -> "addVideos(Ljava/util/List;)V"
            else -> "addImages(Ljava/util/List;)V"
        },
        0,
        classId,
    )

    /**
     * Both casts depend on classId: a wrong receiver or a value of the wrong type throws
     * ClassCastException, and a null value also throws because every target type is non-null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> (receiver as WalletViewModel).selectTab(value as WalletTab)
            1 -> (receiver as WiredCameraTransferViewModel).toggleTransferPhotoSelection(value as String)
            2 -> (receiver as WiredCameraTransferViewModel).selectTransferMode(value as String)
            3 -> (receiver as WiredCameraTransferViewModel).retryRetouch(value as String)
            // Accepts any boxed Number, so a Long 3 and a Double 3.9 both arrive as 3.
            4 -> (receiver as WiredCameraTransferViewModel).selectTab((value as Number).toInt())
            5 -> (receiver as AutoRetouchSettingModel).select((value as Number).toInt())
            6 -> (receiver as AutoRetouchSettingModel).setEnabled(value as Boolean)
            7 -> (receiver as WalletViewModel).selectFilter(value as WalletFilter)
            8 -> (receiver as WildReportListViewModel).selectFilter(value as WildReportFilter)
            9 -> (receiver as WildReportRiskMapViewModel).selectMarker(value as WildReportMapMarker)
            10 -> (receiver as WildReportSubmitViewModel).selectType(value as WildReportType)
            11 -> (receiver as WildReportSubmitViewModel).removeAttachment(value as String)
            // The unchecked cast verifies only that value is a List; element types are erased and
            // are not checked here.
            12 -> (receiver as WildReportSubmitViewModel).addImages(value as List<Nothing>)
            // Ids 11, 13 and 16 all reach removeAttachment on the same view-model type.
            13 -> (receiver as WildReportSubmitViewModel).removeAttachment(value as String)
            14 -> (receiver as WildReportSubmitViewModel).updateDescription(value as String)
            15 -> (receiver as WildReportSubmitViewModel).updateContact(value as String)
            16 -> (receiver as WildReportSubmitViewModel).removeAttachment(value as String)
            17 -> (receiver as WildReportSubmitViewModel).addPaymentImages(value as List<Nothing>)
            18 -> (receiver as WildReportSupplementViewModel).updateText(value as String)
            19 -> (receiver as WildReportSupplementViewModel).removeAttachment(value as String)
            20 -> (receiver as WildReportSupplementViewModel).addImages(value as List<Nothing>)
            21 -> (receiver as WildReportSupplementViewModel).addVideos(value as List<Nothing>)
            22 -> (receiver as WithdrawViewModel).updateVerificationCode(value as String)
            23 -> (receiver as WithdrawViewModel).updateAmount(value as String)
            24 -> (receiver as WithdrawalSettingsViewModel).onHolderNamePicked(value as String)
            25 -> (receiver as WithdrawalSettingsViewModel).onBankNoChange(value as String)
            26 -> (receiver as WithdrawalSettingsViewModel).onProvinceSelect(value as AreasResponse)
            27 -> (receiver as WithdrawalSettingsViewModel).onBranchChange(value as String)
            // Any id outside 0 to 28 lands here and expects a String value.
            28 -> (receiver as WithdrawalSettingsViewModel).onPhoneCodeChange(value as String)
            else -> (receiver as WithdrawalSettingsViewModel).onBankPopSelect(value as String)
        }
        // The caller receives Unit whichever branch ran.
        return Unit
    }
}
