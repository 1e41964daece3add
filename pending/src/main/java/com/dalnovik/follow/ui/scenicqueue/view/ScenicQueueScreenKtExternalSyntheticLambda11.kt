/*
 * Holds four untyped slots plus a flag, and when invoked with two arguments it forwards them to
 * one of six functions chosen by classId. The three constructors differ only in how they fill the
 * slots. The general one takes classId directly. The typed ones fix classId at 2 or 1 and place
 * their arguments in the slot order that the matching branch of invoke reads back. invoke casts
 * each slot to the type its branch expects, so a slot filled with the wrong type fails with a
 * ClassCastException only at call time, not at construction.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.view.lambdaRsZo_dXYNrn0rHCGkAsT12bf3s4
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel
import com.dalnovik.follow.ui.travelalbum.view.lambdaefLkgpRonaxUtDQcC_Xs_kK76Kg
import com.dalnovik.follow.ui.travelalbum.view.lambdat32pRB6zz4wpW2SnfkSL8pfY3VI

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

internal class ScenicQueueScreenKtExternalSyntheticLambda11 : Function2<Any?, Any?, Any?> {
    private val classId: Int
    private val flag: Boolean

    // The captured values hold different types depending on classId.
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?

    constructor(classId: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, flag: Boolean) {
        this.classId = classId
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fixes classId 2; the String goes into third and the Function0 into fourth, which matches how
     * branch 2 reads them even though the parameter order differs.
     */
    constructor(account: AccountSwitchAccount, list: List<*>, flag: Boolean, s: String, function0: Function0<*>) {
        this.classId = 2
        this.first = account
        this.second = list
        this.flag = flag
        this.third = s
        this.fourth = function0
    }

    /**
     * Fixes classId 1, the only branch whose call arguments are a PointerInputChange and an Offset
     * rather than a Composer and an Int.
     */
    constructor(longRef: Ref.LongRef, state: TextFieldSelectionState, handle: Handle, longRef2: Ref.LongRef, flag: Boolean) {
        this.classId = 1
        this.first = longRef
        this.second = state
        this.third = handle
        this.fourth = longRef2
        this.flag = flag
    }

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (classId) {
            0 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                lambdae8IJK9BHnNhh5gP_CBas7WjCQ_Y(this.flag, first as ScenicQueueViewModel, second as State<*>, third as State<*>, fourth as State<*>, composer, intValue)
            }
            1 -> {
                val change = arg1 as PointerInputChange
                val offset = arg2 as Offset
                TextFieldSelectionState.`$r8$lambda$SeHFdkFvjsmuW0hxq9AyySp5_3Y`(first as Ref.LongRef, second as TextFieldSelectionState, third as Handle, fourth as Ref.LongRef, flag, change, offset)
            }
            2 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                lambdaRsZo_dXYNrn0rHCGkAsT12bf3s4(first as AccountSwitchAccount, second as List<*>, flag, third as String, fourth as Function0<*>, composer, intValue)
            }
            3 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                lambdaE32yI_vDMTvU_i59Uf56hj9CttY(first as String, flag, second as Function1<*, *>, third as Function0<*>, fourth as Function0<*>, composer, intValue)
            }
            4 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                lambdat32pRB6zz4wpW2SnfkSL8pfY3VI(flag, first as Function0<*>, second as Function0<*>, third as Function1<*, *>, fourth as Function0<*>, composer, intValue)
            }
            else -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                lambdaefLkgpRonaxUtDQcC_Xs_kK76Kg(flag, first as Set<*>, second as Function0<*>, third as Function0<*>, fourth as Function0<*>, composer, intValue)
            }
        }
    }
}
