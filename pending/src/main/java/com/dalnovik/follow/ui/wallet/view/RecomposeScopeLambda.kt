/*
 * Stores the arguments of one list-item composable call so the Compose runtime can re-run it when
 * its scope restarts. The three constructors take the same seven values in different parameter
 * orders, and that order alone decides classId. invoke then uses classId to pick
 * walletItemRecompose, acquirerItemRecompose or workbenchItemRecompose. Every field is a val set
 * once, so each restart replays identical arguments.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.cooperationorder.view.acquirerItemRecompose
import com.dalnovik.follow.ui.dronedock.remote.home.workbenchItemRecompose

// Restart lambda shared by three screens; classId selects which composable is re-invoked.
public class RecomposeScopeLambda : (Composer, Int) -> Any? {
    /**
     * 0 comes from the constructor with flag third, 1 from the one with action second, and 2 from
     * the one with action third; invoke sends any value other than 0 or 1 down the workbench
     * branch.
     */
    public val classId: Int
    public val primaryText: String
    public val secondaryText: String
    public val action: () -> Unit
    public val modifier: Modifier
    public val flag: Boolean
    /**
     * Stored as received; invoke sets the low bit on every call, so a stored 6 is passed on as 7
     * and a stored 7 stays 7.
     */
    public val changed: Int
    public val defaults: Int

    public constructor(primaryText: String, secondaryText: String, action: () -> Unit, modifier: Modifier, flag: Boolean, changed: Int, defaults: Int) {
        this.classId = 2
        this.primaryText = primaryText
        this.secondaryText = secondaryText
        this.action = action
        this.modifier = modifier
        this.flag = flag
        this.changed = changed
        this.defaults = defaults
    }

    public constructor(primaryText: String, secondaryText: String, flag: Boolean, modifier: Modifier, action: () -> Unit, changed: Int, defaults: Int) {
        this.classId = 0
        this.primaryText = primaryText
        this.secondaryText = secondaryText
        this.flag = flag
        this.modifier = modifier
        this.action = action
        this.changed = changed
        this.defaults = defaults
    }

    public constructor(primaryText: String, action: () -> Unit, secondaryText: String, modifier: Modifier, flag: Boolean, changed: Int, defaults: Int) {
        this.classId = 1
        this.primaryText = primaryText
        this.action = action
        this.secondaryText = secondaryText
        this.modifier = modifier
        this.flag = flag
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * changedFlags is ignored. Every restart passes the changed captured at construction with the
     * force bit set, plus the captured defaults, and all branches get the fields in one fixed order whatever the constructor
     * order was.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return when (classId) {
            0 -> walletItemRecompose(primaryText, secondaryText, action, modifier, flag, composer, changed or 1, defaults)
            1 -> acquirerItemRecompose(primaryText, secondaryText, action, modifier, flag, composer, changed or 1, defaults)
            else -> workbenchItemRecompose(primaryText, secondaryText, action, modifier, flag, composer, changed or 1, defaults)
        }
    }
}
