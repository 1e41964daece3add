/*
 * Routes a three-argument content lambda to one of two functions that share the notice-visibility
 * state and the data store. When classId is 0 the receiver is treated as a ColumnScope, and any
 * other value treats it as a LazyItemScope. The classId must match where the lambda is placed, or
 * the receiver cast throws.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.datastore.AppStoreDataSource

class RemoteDronePaymentScreenKtExternalSyntheticLambda53(
    private val legacyNoticeVisible: MutableState<Any?>,
    private val store: AppStoreDataSource,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Any {
    /**
     * Parameters arrive as Any? so one class can serve both receiver kinds. param3 is the Int
     * change-flags value and is unboxed by the cast.
     */
    override fun invoke(param1: Any?, param2: Any?, param3: Any?): Any {
        when (classId) {
            0 -> {
                return remoteDronePaymentColumnItem(
                    legacyNoticeVisible = legacyNoticeVisible,
                    store = store,
                    `$this$Column` = param1 as ColumnScope,
                    `$composer` = param2 as Composer,
                    `$changed` = param3 as Int,
                )
            }

            else -> {
                return remoteDronePaymentLazyItem(
                    legacyNoticeVisible = legacyNoticeVisible,
                    store = store,
                    `$this$LazyColumn` = param1 as LazyItemScope,
                    `$composer` = param2 as Composer,
                    `$changed` = param3 as Int,
                )
            }
        }
    }
}
