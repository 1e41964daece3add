/*
 * Dispatches to one of three composables using three captured Ints, a flag and one untyped slot,
 * extra, whose real type depends on classId. Each public constructor fixes both classId and what
 * extra holds, so the casts in invoke match only for objects built through those constructors.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.common.dialog.ProgressLoadingView
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraTransferContent

// Composable callback shared by several screens; classId selects the body that runs.
internal class TaskDetailLambda20 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val key: Int,
    private val key2: Int,
    private val key3: Int,
    private val extra: Any
) : Function2<Any?, Any?, Unit> {
    /**
     * classId 0: extra holds the String key4, which is passed to taskDetailStatusContent.
     */
    constructor(key: Int, key2: Int, key3: Int, key4: String, flag: Boolean) :
        this(0, flag, key, key2, key3, key4)

    /**
     * classId 2: extra holds onEvent, which is cast back to () -> Unit for
     * wiredCameraTransferContent.
     */
    constructor(key: Int, key2: Int, flag: Boolean, onEvent: () -> Unit, key3: Int) :
        this(2, flag, key, key2, key3, onEvent)

    /**
     * classId 1: extra holds a Function2, which is cast to a composable lambda for
     * ProgressLoadingView.
     */
    constructor(key: Int, flag: Boolean, onEvent: Function2<*, *, *>, key2: Int, key3: Int) :
        this(1, flag, key, key2, key3, onEvent)

    override fun invoke(p1: Any?, p2: Any?) {
        val p1 = p1 as Composer
        val p2 = p2 as Int
        when (classId) {
            0 -> taskDetailStatusContent(
                flag, key, key2, key3,
                extra as String,
                p1, p2
            )
            1 -> {
                // In this branch key2 is used as the changed flags with bit 0 set, and key3 as the
                // defaults value.
                @Suppress("UNCHECKED_CAST")
                ProgressLoadingView(
                    key, flag,
                    extra as (@Composable () -> Unit), p1,
                    updateChangedFlags(key2 or 0b0001), key3
                )
            }
            else -> wiredCameraTransferContent(
                key, key2, flag,
                extra as () -> Unit, p1, key3
            )
        }
    }
}
