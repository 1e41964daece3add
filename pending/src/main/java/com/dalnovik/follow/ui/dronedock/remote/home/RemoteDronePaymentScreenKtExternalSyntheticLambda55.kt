/*
 * Routes a content lambda holding a single RemoteDronePaymentState. When classId is 0 it renders
 * through the Column variant, and any other value renders through the LazyColumn variant.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class RemoteDronePaymentScreenKtExternalSyntheticLambda55(
    private val state: RemoteDronePaymentState,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Any {
    /**
     * The state is fixed when the instance is built, so showing a newer state needs a new
     * instance. A classId that does not match the receiver's scope type makes the cast throw.
     */
    override fun invoke(param1: Any?, param2: Any?, param3: Any?): Any {
        when (classId) {
            0 -> {
                return remoteDronePaymentColumnContent(
                    state = state,
                    `$this$Column` = param1 as ColumnScope,
                    `$composer` = param2 as Composer,
                    `$changed` = param3 as Int,
                )
            }

            else -> {
                return remoteDronePaymentLazyContent(
                    state = state,
                    `$this$LazyColumn` = param1 as LazyItemScope,
                    `$composer` = param2 as Composer,
                    `$changed` = param3 as Int,
                )
            }
        }
    }
}
