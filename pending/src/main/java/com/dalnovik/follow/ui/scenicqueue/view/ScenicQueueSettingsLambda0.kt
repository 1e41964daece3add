/*
 * Adapts one of three composable bodies to Compose's untyped two-argument lambda shape, keeping
 * the captured values in four generic fields. A constructor writes the fields once, and invoke
 * reads them back with casts, so each field's runtime type must match the branch that classId
 * selects.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.applicationLambda1
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.applicationLambda2
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel

// Shared composable lambda; classId selects which body runs.
class ScenicQueueSettingsLambda0 : Function2<Any?, Any?, Any?> {
    private val classId: Int
    private val target: Any?
    private val firstFlag: Boolean
    private val secondFlag: Boolean
    private val argument: Any?

    constructor(model: ScenicApplicationViewModel, z: Boolean, z2: Boolean, state: State<*>, classId: Int) {
        this.classId = classId
        this.target = model
        this.firstFlag = z
        this.secondFlag = z2
        this.argument = state
    }

    /**
     * This form sets classId to 0, so it only reaches settingsLambda0, with target and argument
     * holding the two Function0 callbacks.
     */
    constructor(z: Boolean, function0: Function0<*>, z2: Boolean, function02: Function0<*>) {
        this.classId = 0
        this.firstFlag = z
        this.target = function0
        this.secondFlag = z2
        this.argument = function02
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        // Any classId other than 0 or 1 goes to applicationLambda2, so a view-model instance built
        // with classId 0 fails the Function0 cast.
        return when (classId) {
            0 -> settingsLambda0(firstFlag, target as Function0<*>, secondFlag, argument as Function0<*>, composer, changed)
            1 -> applicationLambda1(target as ScenicApplicationViewModel, firstFlag, secondFlag, argument as State<*>, composer, changed)
            else -> applicationLambda2(target as ScenicApplicationViewModel, firstFlag, secondFlag, argument as State<*>, composer, changed)
        }
    }
}
