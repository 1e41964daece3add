/*
 * Provides three content callbacks that share an Int slot and one object slot. Id 0 renders a
 * ColumnScope section in HomeTabScreenKt, id 1 a CloudFilePreviewScreenKt body given
 * PaddingValues, and id 2 a lazy-list item in RemoteDroneDeliveryScreenKt.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.cloud.view.CloudFilePreviewScreenKt
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryScreenKt

// Shared lambda class; $r8$classId selects which lambda body runs.
class `HomeTabScreenKt$$ExternalSyntheticLambda68` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Int
    /**
     * Holds a String for ids 0 and 1 and a List for id 2.
     */
    @JvmField val `f$1`: Any?

    constructor(i: Int, str: String, i2: Int) {
        // The id is the last argument and is not checked; only 0 and 1 fit the String stored here,
        // since any other value reaches the else branch, which casts f$1 to List and throws.
        this.`$r8$classId` = i2
        this.`f$0` = i
        this.`f$1` = str
    }

    constructor(list: List<*>, i: Int) {
        // Always id 2, so an instance built here renders the lazy item content.
        this.`$r8$classId` = 2
        this.`f$1` = list
        this.`f$0` = i
    }

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (this.`$r8$classId`) {
            0 -> {
                val scope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                HomeTabScreenKt.`$r8$lambda$5sSwaXM03bRgWkd5WVXxj4j8RGM`(this.`f$0`, this.`f$1` as String, scope, composer, intValue)
            }
            1 -> {
                val values = scopeArg as PaddingValues
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                CloudFilePreviewScreenKt.`$r8$lambda$4fL2prcBm0rnF7gGneS_2MiZ_rs`(this.`f$0`, this.`f$1` as String, values, composer, intValue)
            }
            else -> {
                val scope = scopeArg as LazyItemScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                // The List goes first and the Int second, the reverse of the other two targets.
                RemoteDroneDeliveryScreenKt.`$r8$lambda$O3iHIhR188duX4XD7tLJnVNexNw`(this.`f$1` as List<*>, this.`f$0`, scope, composer, intValue)
            }
        }
    }
}
