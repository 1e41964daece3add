/*
 * Captures two integers and two callbacks and, when invoked with a Composer, forwards them to one
 * of seven targets chosen by `$r8$classId`. The second invocation argument is never read. Which
 * integer slot is passed through updateChangedFlags depends on the branch.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.camera.view.QrCodeScanScreen
import com.dalnovik.follow.ui.cloud.view.AddFileBottomModalContent
import com.dalnovik.follow.ui.cloud.view.AddFolderDialog
import com.dalnovik.follow.ui.cloud.view.`$r8$lambda$QagGaYijJtTEYHKKfREFiHSenL0`
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.ui.profile.view.AddDeviceDialog

/* Shared composable lambda; `$r8$classId` selects which body runs and how the captured values are passed on. */
class HomeTabScreenLambda32 : (Any?, Any?) -> Any? {
    @JvmField val `$r8$classId`: Int
    /**
     * In branch 0 this is a plain argument and `f$3` feeds the flags. Branches 1, 2, 3, 5 and else
     * swap those roles, and branch 4 passes both unchanged.
     */
    @JvmField val `f$0`: Int
    @JvmField val `f$1`: Function0<*>?
    @JvmField val `f$2`: Function1<*, *>?
    @JvmField val `f$3`: Int

    constructor(i: Int, i2: Int, function0: Function0<*>?, function1: Function1<*, *>?) {
        this.`$r8$classId` = 0
        this.`f$0` = i
        this.`f$1` = function0
        this.`f$2` = function1
        this.`f$3` = i2
    }

    /**
     * The id comes from the caller, and any id outside 0 to 5 reaches the else branch. This fills
     * the same slots as the next constructor, which only takes the Function1 first.
     */
    constructor(function0: Function0<*>?, function1: Function1<*, *>?, i: Int, i2: Int, i3: Int) {
        this.`$r8$classId` = i3
        this.`f$1` = function0
        this.`f$2` = function1
        this.`f$0` = i
        this.`f$3` = i2
    }

    constructor(function1: Function1<*, *>?, function0: Function0<*>?, i: Int, i2: Int, i3: Int) {
        this.`$r8$classId` = i3
        this.`f$2` = function1
        this.`f$1` = function0
        this.`f$0` = i
        this.`f$3` = i2
    }

    /**
     * Only obj is used, cast to a nullable Composer; obj2 is ignored by every branch.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer?
        return when (this.`$r8$classId`) {
            0 -> {
                // Example: `f$3` = 4 becomes 5 before updateChangedFlags, while `f$0` goes through
                // as is.
                ReminderSettingsDialog(this.`f$0`, this.`f$1`, this.`f$2`, composer, updateChangedFlags(this.`f$3` or 1))
                Unit
            }
            1 -> {
                QrCodeScanScreen(this.`f$1`, this.`f$2`, composer, updateChangedFlags(this.`f$0` or 1), this.`f$3`)
                Unit
            }
            2 -> {
                AddFileBottomModalContent(this.`f$1`, this.`f$2`, composer, updateChangedFlags(this.`f$0` or 1), this.`f$3`)
                Unit
            }
            3 -> {
                // Branches 3, 5 and else pass the Function1 ahead of the Function0, unlike
                // branches 1 and 2.
                AddFolderDialog(this.`f$2`, this.`f$1`, composer, updateChangedFlags(this.`f$0` or 1), this.`f$3`)
                Unit
            }
            4 -> `$r8$lambda$QagGaYijJtTEYHKKfREFiHSenL0`(this.`f$0`, this.`f$1`, this.`f$2`, composer, this.`f$3`)
            5 -> {
                DatePickDialog(this.`f$2`, this.`f$1`, composer, updateChangedFlags(this.`f$0` or 1), this.`f$3`)
                Unit
            }
            else -> {
                AddDeviceDialog(this.`f$2`, this.`f$1`, composer, updateChangedFlags(this.`f$0` or 1), this.`f$3`)
                Unit
            }
        }
    }
}
