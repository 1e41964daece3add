/*
 * Captures the queue setting from a flow of network results into a caller-supplied Ref holder,
 * which this collector writes but never reads.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.ScenicQueueSettingData
import com.dalnovik.follow.network.model.response.ScenicQueueSettingItem
import com.dalnovik.follow.network.result.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class FetchQueueSettingCollector(
    private val setting: Ref.ObjectRef<ScenicQueueSettingItem?>,
) : FlowCollector<Result<NetworkResponse<ScenicQueueSettingData>>> {
    override suspend fun emit(value: Result<NetworkResponse<ScenicQueueSettingData>>) {
        // Error results and responses not marked succeeded are ignored, so the holder keeps
        // whatever it held before.
        if (value is Result.Success) {
            if (value.data.isSucceeded) {
                setting.element = value.data.data?.setting
            }
        }
    }
}
