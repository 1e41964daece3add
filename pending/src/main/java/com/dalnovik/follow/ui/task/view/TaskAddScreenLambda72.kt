/*
 * Holds the arguments for one of two composable calls, EditRemarkDialog or RemoteMediaTopBar, and
 * replays that call with the Composer it is invoked with. The two public constructors differ only
 * in parameter order, which is what lets Kotlin tell them apart, and each fixes classId to 0 or 1.
 * Both store into the same fields, so which argument a field feeds depends on the branch.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaTopBar

class TaskAddScreenLambda72 private constructor(
    private val classId: Int,
    private val index: Int,
    private val label: String,
    private val hint: String,
    private val flags: Int,
    private val onAction: () -> Unit,
    private val content: Function3<Any?, Any?, Any?, Unit>,
    private val changed: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * The parameter list starting with Int selects classId 0 and the EditRemarkDialog branch.
     */
    constructor(
        index: Int,
        label: String,
        hint: String,
        flags: Int,
        onAction: () -> Unit,
        content: Function3<Any?, Any?, Any?, Unit>,
        changed: Int
    ) : this(0, index, label, hint, flags, onAction, content, changed)

    /**
     * The parameter list starting with String selects classId 1. The values land in the same
     * fields as the other constructor; only the parameter order differs.
     */
    constructor(
        label: String,
        onAction: () -> Unit,
        hint: String,
        index: Int,
        content: Function3<Any?, Any?, Any?, Unit>,
        flags: Int,
        changed: Int
    ) : this(1, index, label, hint, flags, onAction, content, changed)

    /**
     * Only the first argument is used, cast to Composer; the second is ignored.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            // In this branch, changed is the mask OR'd with 1, and flags is an ordinary argument.
            // In the else branch the roles swap: flags gets the OR, so 4 becomes 5, and changed
            // passes through raw.
            0 -> EditRemarkDialog(
                index, label, hint, flags, onAction, content, p1 as Composer, updateChangedFlags(
                    changed or 1
                )
            )
            else -> RemoteMediaTopBar(
                label, onAction, hint, index, content, p1 as Composer,
                updateChangedFlags(flags or 1), changed
            )
        }
    }
}
