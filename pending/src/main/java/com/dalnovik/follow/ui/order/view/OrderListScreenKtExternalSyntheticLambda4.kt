/*
 * Holds one Modifier, selected flag, text, click action and pair of Compose masks, and on invoke
 * passes them to one of nine composables chosen by classId. The four constructors differ only in
 * parameter order: two take classId from the caller, and the other two fix it at 2 and at 7.
 * Branches 0, 3, 5, 7 and the fallback set bit 0 of changed, pass it through updateChangedFlags,
 * call a named composable and return Unit. Branches 1, 2, 4 and 6 hand changed unaltered to a
 * function in another file and return its result. Each target takes its arguments in its own
 * order, so every branch arranges the fields itself.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.dalnovik.follow.ui.common.dialog.MediaPreviewDialogKt
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentScreenKt
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt
import com.dalnovik.follow.ui.profile.view.ProfileInfoScreenKt
import com.dalnovik.follow.ui.project.view.ProjectDetailScreenKt
import com.dalnovik.follow.ui.withdrawal.view.SectionTitleKt
import com.dalnovik.follow.ui.writeoff.view.WriteOffListScreenKt

class OrderListScreenKtExternalSyntheticLambda4 : Function2<Composer, Int, Any?> {
    /**
     * Picks the branch in invoke: values 0 to 7 each have their own target, and any other value
     * falls through to WriteOffListScreenKt.TabViewItem.
     */
    val classId: Int
    val modifier: Modifier?
    val selected: Boolean
    val text: String?
    val onClick: Function0<Any?>?
    val changed: Int
    /**
     * Passed unchanged to the target in every branch.
     */
    val defaults: Int

    constructor(
        modifier: Modifier?,
        selected: Boolean,
        text: String?,
        onClick: Function0<Any?>?,
        changed: Int,
        defaults: Int,
        classId: Int
    ) {
        this.classId = classId
        this.modifier = modifier
        this.selected = selected
        this.text = text
        this.onClick = onClick
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fixes classId at 2, so objects built this way always go to the RemoteDronePaymentScreenKt
     * branch.
     */
    constructor(
        text: String?,
        onClick: Function0<Any?>?,
        modifier: Modifier?,
        selected: Boolean,
        changed: Int,
        defaults: Int
    ) {
        this.classId = 2
        this.text = text
        this.onClick = onClick
        this.modifier = modifier
        this.selected = selected
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fixes classId at 7, so invoke always calls SectionTitleKt.CapsuleButton.
     */
    constructor(
        text: String?,
        selected: Boolean,
        modifier: Modifier?,
        onClick: Function0<Any?>?,
        changed: Int,
        defaults: Int
    ) {
        this.classId = 7
        this.text = text
        this.selected = selected
        this.modifier = modifier
        this.onClick = onClick
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Sets the same fields as the first constructor with the parameters in another order, and
     * classId again comes from the caller.
     */
    constructor(
        text: String?,
        selected: Boolean,
        onClick: Function0<Any?>?,
        modifier: Modifier?,
        changed: Int,
        defaults: Int,
        classId: Int
    ) {
        this.classId = classId
        this.text = text
        this.selected = selected
        this.onClick = onClick
        this.modifier = modifier
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * The Int argument is unused, and each branch either returns Unit or returns what the
     * delegated function returns.
     */
    override fun invoke(composer: Composer, recomposeFlags: Int): Any? {
        when (classId) {
            0 -> {
                val changedFlags = updateChangedFlags(changed or 1)
                OrderListScreenKt.RefinementTabViewItem(modifier, selected, text, onClick, composer, changedFlags, defaults)
                return Unit
            }
            1 -> {
                // Here changed is passed raw, without the bit 0 and updateChangedFlags step used
                // in branch 0.
                return MediaPreviewDialogKt.`$r8$lambda$uyQQYBXvRo03SEl21F6rXo2ogJo`(
                    modifier, selected, text, onClick, composer, changed, defaults
                )
            }
            2 -> {
                return RemoteDronePaymentScreenKt.`$r8$lambda$KjkhpevcuamNR7RcT_VGI0KpWzc`(
                    modifier, selected, text, onClick, composer, changed, defaults
                )
            }
            3 -> {
                val changedFlags = updateChangedFlags(changed or 1)
                OrderListScreenKt.TabViewItem(modifier, selected, text, onClick, composer, changedFlags, defaults)
                return Unit
            }
            4 -> {
                return PmProjectDetailScreenKt.`$r8$lambda$5CH2GoLFu8On7CwOTThxYtiNNY8`(
                    modifier, selected, text, onClick, composer, changed, defaults
                )
            }
            5 -> {
                val changedFlags = updateChangedFlags(changed or 1)
                // DayButton takes text and selected first and the modifier fourth, unlike the tab
                // items.
                ProfileInfoScreenKt.DayButton(text, selected, onClick, modifier, composer, changedFlags, defaults)
                return Unit
            }
            6 -> {
                return ProjectDetailScreenKt.`$r8$lambda$261BfavbiVYQPe8_yakmf4IC6MI`(
                    modifier, selected, text, onClick, composer, changed, defaults
                )
            }
            7 -> {
                val changedFlags = updateChangedFlags(changed or 1)
                // CapsuleButton takes the modifier before onClick.
                SectionTitleKt.CapsuleButton(text, selected, modifier, onClick, composer, changedFlags, defaults)
                return Unit
            }
            else -> {
                // Any classId outside 0 to 7, including a negative one, ends up here.
                val changedFlags = updateChangedFlags(changed or 1)
                WriteOffListScreenKt.TabViewItem(modifier, selected, text, onClick, composer, changedFlags, defaults)
                return Unit
            }
        }
    }
}
