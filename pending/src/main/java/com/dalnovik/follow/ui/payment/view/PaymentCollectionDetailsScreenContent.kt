/*
 * Holds every value and callback of the payment collection details screen in one object and, when
 * invoked as a composable lambda, calls PaymentCollectionDetailsScreen with them. The fields are
 * immutable, so the screen shows the values given at construction, and new state needs a new
 * instance. Callers pass strings, bitmaps and handlers in, and the object only forwards them.
 */
package com.dalnovik.follow.ui.payment.view

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.payment.model.PayPageBrandingState
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.MerchantInfo
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.PaymentSuccessData

/**
 * A composable wrapper for [PaymentCollectionDetailsScreen].
 */
internal class PaymentCollectionDetailsScreenContent(
    private val onBack: () -> Unit,
    private val amount: String,
    private val remark: String,
    private val qrCode: Bitmap?,
    private val onSave: () -> Unit,
    private val onShare: () -> Unit,
    private val onCopy: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
    private val showBrand: Boolean,
    private val status: String,
    private val paymentSuccess: PaymentSuccessData,
    private val showSuccess: Boolean,
    private val statusText: String,
    private val onAmountChange: (String) -> Unit,
    private val hint: String,
    private val onRemarkChange: (String) -> Unit,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val logo: Bitmap?,
    private val merchantInfo: MerchantInfo,
    private val payerName: String,
    private val payerNote: String,
    private val onSettle: () -> Unit,
    private val branding: PayPageBrandingState?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments go by position in declaration order. Many neighbours share a type, such as the
        // String fields or the () -> Unit handlers, so reordering either list still compiles but
        // silently swaps values, for example onSave with onShare.
        PaymentCollectionDetailsScreen(
            onBack,
            amount,
            remark,
            qrCode,
            onSave,
            onShare,
            onCopy,
            onRetry,
            onDismiss,
            showBrand,
            status,
            paymentSuccess,
            showSuccess,
            statusText,
            onAmountChange,
            hint,
            onRemarkChange,
            onConfirm,
            onCancel,
            logo,
            merchantInfo,
            payerName,
            payerNote,
            onSettle,
            branding,
        )
    }
}
