/*
 * Adapts a call with a Composer and an Int into one of two functions chosen by classId, passing
 * the captured ScenicQueueViewModel first. classId 0 selects lambdaZPflDnuiusjEB0ZHRz2p2KDoisE and
 * every other value selects lambdaYT84_Ewjtc9AYa0JzMRSwcsu_tY.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel

import kotlin.jvm.functions.Function2

internal class ScenicQueueScreenKtExternalSyntheticLambda10(
    private val model: ScenicQueueViewModel,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Both casts throw if the caller passes anything other than a Composer and an Int, null
        // included.
        val composer = arg1 as Composer
        val intValue = arg2 as Int
        return when (classId) {
            0 -> lambdaZPflDnuiusjEB0ZHRz2p2KDoisE(this.model, composer, intValue)
            else -> lambdaYT84_Ewjtc9AYa0JzMRSwcsu_tY(this.model, composer, intValue)
        }
    }
}
