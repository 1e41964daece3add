/*
 * Keeps two strings, an action and an int so that one of two composables can be called again later
 * with a supplied Composer; the constructor's last argument picks which one.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.travelalbum.view.`$r8$lambda$V2pR7cizqR_wqo1CA7JdZLvVWAc`

class HomeTabScreenLambda73 : (Any?, Any?) -> Any? {
    val classId: Int
    val firstText: String
    val secondText: String
    val action: () -> Unit
    val changed: Int

    constructor(
        str: String,
        str2: String,
        function0: () -> Unit,
        i: Int,
        i2: Int
    ) {
        // Any value other than 0 selects the imported travel album function, so
        // HomeTabScreenLambda73(a, b, onClick, 5, 1) takes the else branch.
        this.classId = i2
        this.firstText = str
        this.secondText = str2
        this.action = function0
        this.changed = i
    }

    override fun invoke(
        obj: Any?,
        obj2: Any?
    ): Any? {
        val composer = obj as Composer?
        when (this.classId) {
            0 -> {
                // changed gets bit 0 set before updateChangedFlags here, whereas the else branch
                // passes it unchanged.
                LocationReportSuccessDialog(
                    this.firstText,
                    this.secondText,
                    this.action,
                    composer,
                    updateChangedFlags(this.changed or 1)
                )
                return Unit
            }
            else -> {
                return `$r8$lambda$V2pR7cizqR_wqo1CA7JdZLvVWAc`(
                    this.firstText,
                    this.secondText,
                    this.action,
                    composer,
                    this.changed
                )
            }
        }
    }
}
