/*
 * Forwards the captured photographer and change mask with the caller's Composer to a body in
 * ProjectDetailScreenKt for id 0, or in PmProjectDetailScreenKt for any other id.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ProjectPhotographer
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

class ProjectDetailScreenLambda25(
    @JvmField val photographer: ProjectPhotographer?,
    @JvmField val changed: Int,
    @JvmField val classId: Int
) : (Composer, Int) -> Any? {

    /**
     * force is unused. A null photographer is passed on as it is, so any null handling lives in
     * the target.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$N4VpDSm6MEFJJLWs7JQpnSH0L_g`(photographer, composer, changed)
            else -> PmProjectDetailScreenKt.`$r8$lambda$DOy1VuBkhvzwZcHvKZsqNKZS87A`(photographer, composer, changed)
        }
    }
}
