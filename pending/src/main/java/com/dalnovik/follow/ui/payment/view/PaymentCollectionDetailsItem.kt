/*
 * Wraps display text and payment-success data in objects that are themselves composable lambdas
 * with a receiver, so they can be passed directly as column content or as a lazy-list item.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.PaymentSuccessData

internal class PaymentCollectionDetailsItem(
    private val text: String,
    private val paymentSuccess: PaymentSuccessData,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun ColumnScope.invoke() {
        buildBrandedPaymentSuccessColumn(text, paymentSuccess)
    }
}


/**
 * Holds the same data as the column variant but renders it with a different builder, in a
 * LazyItemScope receiver.
 */
internal class PaymentCollectionDetailsLazyItem(
    private val text: String,
    private val paymentSuccess: PaymentSuccessData,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        buildPaymentSuccessItem(text, paymentSuccess)
    }
}
