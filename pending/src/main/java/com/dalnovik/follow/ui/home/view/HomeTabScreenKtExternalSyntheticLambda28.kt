/*
 * Takes a captured list, an int and a one-argument callback and exposes them as a two-argument
 * function that receives a Composer and an Int change mask. classId picks which of five composable
 * targets gets them, across the home, cooperation-order, settlement and transfer screens. The
 * file-level suppression permits references to runtime members outside normal visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderListScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementScreenKt
import com.dalnovik.follow.ui.transfer.view.TransferScreenKt

class HomeTabScreenKtExternalSyntheticLambda28 : (Any?, Any?) -> Any? {
    @JvmField
    val classId: Int

    @JvmField
    val list: List<*>

    @JvmField
    val intValue: Int

    @JvmField
    val callback: Function1<*, *>

    /**
     * Both constructors fill the same four fields and differ only in parameter order, so callers
     * with either argument order share one class.
     */
    constructor(list: List<*>, intValue: Int, callback: Function1<*, *>, classId: Int) {
        this.classId = classId
        this.list = list
        this.intValue = intValue
        this.callback = callback
    }

    constructor(list: List<*>, callback: Function1<*, *>, intValue: Int, classId: Int) {
        this.classId = classId
        this.list = list
        this.callback = callback
        this.intValue = intValue
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        val changed = o1 as Int
        return when (classId) {
            0 -> HomeTabScreenKt.`HomeTabContent$lambda$0`(list, callback, composer, intValue)
            1 -> CooperationOrderListScreenKt.`CooperationOrderListContent$lambda$15`(list, intValue, callback, composer, changed)
            2 -> {
                // Here the captured intValue, not the invocation's changed argument, supplies the
                // flags; or 1 sets their lowest bit before updateChangedFlags adjusts them.
                SettlementScreenKt.SelectedBlock(list, callback, composer, updateChangedFlags(intValue or 1))
                Unit
            }
            3 -> {
                SettlementScreenKt.SelectedSection(list, callback, composer, updateChangedFlags(intValue or 1))
                Unit
            }
            else -> TransferScreenKt.`TransferContent$lambda$0`(list, intValue, callback, composer, changed)
        }
    }
}
