/*
 * Keeps the most recent Success or Error emitted by a Result flow in a shared reference cell.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.result.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class OssConfigCollector(private val finalResult: Ref.ObjectRef<Result<*>?>) :
    FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        // Other Result kinds leave the stored value unchanged.
        if (value is Result.Success || value is Result.Error) {
            finalResult.element = value
        }
    }

}
