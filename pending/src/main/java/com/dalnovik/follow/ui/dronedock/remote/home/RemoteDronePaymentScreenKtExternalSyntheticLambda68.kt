/*
 * Passes a LazyColumn item's receiver, Composer and change flags to one of two box functions that
 * share a payment state and a callback for opening settings. When classId is 0 the first box
 * function runs, and any other value runs the second.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class RemoteDronePaymentScreenKtExternalSyntheticLambda68(
    private val state: RemoteDronePaymentState,
    private val openSettings: () -> Unit,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(param1: Any?, param2: Any?, param3: Any?): Any {
        // All three casts run before classId is read. So, unlike the other routers in this
        // package, the receiver must be a LazyItemScope whatever the classId.
        val scope = param1 as LazyItemScope
        val composer = param2 as Composer
        val changed = param3 as Int
        when (classId) {
            0 -> {
                return remoteDronePaymentLazyBox1(
                    state = state,
                    openSettings = openSettings,
                    `$this$item` = scope,
                    `$composer` = composer,
                    `$changed` = changed,
                )
            }

            else -> {
                return remoteDronePaymentLazyBox2(
                    state = state,
                    openSettings = openSettings,
                    `$this$item` = scope,
                    `$composer` = composer,
                    `$changed` = changed,
                )
            }
        }
    }
}
