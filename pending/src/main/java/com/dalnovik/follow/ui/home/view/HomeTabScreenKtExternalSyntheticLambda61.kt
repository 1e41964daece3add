/*
 * Holds two content callbacks over one set of seven slots. Id 0 renders a ColumnScope section
 * through HomeTabScreenKt, and id 1 renders padded TransferScreenKt content. Each constructor
 * fixes its id and fills the slots in its own order, and invoke casts the untyped slots back
 * according to that id.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.dalnovik.follow.ui.transfer.view.TransferScreenKt
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel

// Shared lambda class; $r8$classId selects which lambda body runs.
class `HomeTabScreenKt$$ExternalSyntheticLambda61` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Only 0 or 1, set by the constructors, so the else branch runs only for the transfer content.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$5`: Int
    @JvmField val `f$2`: List<*>
    /**
     * f$0 holds a MutableState for id 0 and a TransferViewModel for id 1; likewise f$1 holds a
     * String or a NavHostController, and f$6 a Function0 or a List.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$4`: List<*>
    @JvmField val `f$1`: Any?
    @JvmField val `f$6`: Any?
    @JvmField val `f$3`: Function1<*, *>

    /**
     * The Int parameter comes first here but is stored in f$5, as in the other constructor.
     */
    constructor(i: Int, list: List<*>, transferViewModel: TransferViewModel, list2: List<*>, navHostController: NavHostController, list3: List<*>, function1: Function1<*, *>) {
        this.`$r8$classId` = 1
        this.`f$5` = i
        this.`f$2` = list
        this.`f$0` = transferViewModel
        this.`f$4` = list2
        this.`f$1` = navHostController
        this.`f$6` = list3
        this.`f$3` = function1
    }

    constructor(mutableState: MutableState<*>, str: String, list: List<*>, function1: Function1<*, *>, list2: List<*>, i: Int, function0: Function0<*>) {
        this.`$r8$classId` = 0
        this.`f$0` = mutableState
        this.`f$1` = str
        this.`f$2` = list
        this.`f$3` = function1
        this.`f$4` = list2
        this.`f$5` = i
        this.`f$6` = function0
    }

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (this.`$r8$classId`) {
            0 -> {
                val scope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val i = this.`f$5`
                val function = this.`f$6` as Function0<*>
                HomeTabScreenKt.`$r8$lambda$Rv7m43wB6EEGI03hYnfEOcWW5ew`(this.`f$0` as MutableState<*>, this.`f$1` as String, this.`f$2`, this.`f$3`, this.`f$4`, i, function, scope, composer, intValue)
            }
            else -> {
                // For id 1 the first argument is PaddingValues rather than a layout scope, and it
                // is passed last among the content values.
                val values = scopeArg as PaddingValues
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val list = this.`f$6` as List<*>
                val function = this.`f$3`
                // f$5 goes first and the view model third, following the constructor's parameter
                // order rather than the slot numbering.
                TransferScreenKt.`$r8$lambda$dd6tL6hLhaxaZS9pyUowGrU2D2c`(this.`f$5`, this.`f$2`, this.`f$0` as TransferViewModel, this.`f$4`, this.`f$1` as NavHostController, list, function, values, composer, intValue)
            }
        }
    }
}
