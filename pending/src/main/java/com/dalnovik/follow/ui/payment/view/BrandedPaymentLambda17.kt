/*
 * Replays BrandedPaymentCollectionDetailsScreen with the 23 values captured at construction and
 * the Composer that Compose hands to invoke. Before the call, each of the three changed words goes
 * through updateChangedFlags. Only the first word also has its lowest bit forced on. The Int
 * argument of invoke plays no part in the result.
 */
package com.dalnovik.follow.ui.payment.view

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.payment.model.PayPageBrandingState
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.MerchantInfo
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.PaymentSuccessData
import kotlin.Unit

internal class BrandedPaymentLambda17(
    private val onBack: () -> Unit,
    private val qrCode: Bitmap,
    private val onShare: () -> Unit,
    private val onCopy: () -> Unit,
    private val onSave: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDone: () -> Unit,
    private val isLoading: Boolean,
    private val title: String,
    private val successData: PaymentSuccessData?,
    private val showSuccess: Boolean,
    private val subtitle: String,
    private val onAmountChange: (String) -> Unit,
    private val amount: String,
    private val onNoteChange: (String) -> Unit,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val logo: Bitmap?,
    private val merchantInfo: MerchantInfo?,
    private val merchantName: String,
    private val reference: String,
    private val onHelp: () -> Unit,
    private val branding: PayPageBrandingState,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1
        // OR-ing with 1 sets bit 0 of the first word only, so changed = 0b110 becomes 0b111 before
        // updateChangedFlags runs. changed1 and changed2 are passed to it as they are.
        val updateChangedFlags = updateChangedFlags(changed or 1)
        val updateChangedFlags1 = updateChangedFlags(changed1)
        val updateChangedFlags2 = updateChangedFlags(changed2)
        // Arguments must follow the screen's parameter order exactly, with composer after branding
        // and then the three flag words. Many neighbouring parameters share a type such as () ->
        // Unit, so a swap would still compile.
        return BrandedPaymentCollectionDetailsScreen(
            onBack,
            qrCode,
            onShare,
            onCopy,
            onSave,
            onRetry,
            onDone,
            isLoading,
            title,
            successData,
            showSuccess,
            subtitle,
            onAmountChange,
            amount,
            onNoteChange,
            onConfirm,
            onCancel,
            logo,
            merchantInfo,
            merchantName,
            reference,
            onHelp,
            branding,
            composer,
            updateChangedFlags,
            updateChangedFlags1,
            updateChangedFlags2,
        )
    }
}
