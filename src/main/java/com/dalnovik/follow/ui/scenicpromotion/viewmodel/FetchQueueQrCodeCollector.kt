/*
 * Stores the QR code URL from a flow of network results into a caller-supplied nullable Ref
 * holder, and only successful, succeeded responses write it.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.ScenicQueueShootQueueQrcodeData
import com.dalnovik.follow.network.result.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class FetchQueueQrCodeCollector(
    private val qrUrl: Ref.ObjectRef<String?>,
) : FlowCollector<Result<NetworkResponse<ScenicQueueShootQueueQrcodeData>>> {
    override suspend fun emit(value: Result<NetworkResponse<ScenicQueueShootQueueQrcodeData>>) {
        if (value is Result.Success) {
            if (value.data.isSucceeded) {
                // A succeeded response without data sets the URL to null, overwriting any earlier
                // URL.
                qrUrl.element = value.data.data?.qrcode_url
            }
        }
    }
}
