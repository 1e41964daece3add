/*
 * Turns view-model calls into plain function objects for UI code: a picked Uri saves the QR code,
 * typed strings set the amount or remark, and a pay-code response is handed on.
 */
package com.dalnovik.follow.ui.payment.view

import android.net.Uri
import com.dalnovik.follow.network.model.response.PayCodeResponse
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel

/**
 * SAM adapter: (Uri?) -> Unit
 */
internal class PaymentCollectionDetailsCallback(
    private val viewModel: PaymentCollectionDetailsViewModel,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // A null Uri is dropped, so onSaveQrcode only ever gets a value.
        uri?.let { viewModel.onSaveQrcode(it) }
    }
}


/**
 * SAM adapter: (String) -> Unit
 */
internal class PaymentCollectionDetailsAmountCallback(
    private val viewModel: PaymentCollectionDetailsViewModel,
) : (String) -> Unit {
    override fun invoke(amount: String) {
        // Each value is stored unchanged, and nothing is checked or trimmed here.
        viewModel.amount = amount
    }
}


/**
 * SAM adapter: (String) -> Unit
 */
internal class PaymentCollectionDetailsRemarkCallback(
    private val viewModel: PaymentCollectionDetailsViewModel,
) : (String) -> Unit {
    override fun invoke(remark: String) {
        viewModel.remark = remark
    }
}


/**
 * SAM adapter: (PayCodeResponse?) -> Unit
 */
internal class PaymentCollectionDetailsPayCodeCallback(
    private val viewModel: PaymentCollectionDetailsViewModel,
) : (PayCodeResponse?) -> Unit {
    override fun invoke(response: PayCodeResponse?) {
        // Unlike the Uri adapter, this one passes a null response through.
        viewModel.onPayCodeReceived(response)
    }
}
