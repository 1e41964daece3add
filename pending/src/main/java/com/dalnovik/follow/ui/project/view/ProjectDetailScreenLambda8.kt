/*
 * Captures a project and a title string. It passes both, with the stored change mask and the
 * current Composer, to ProjectDetailScreenKt for id 0 or to PmProjectDetailScreenKt otherwise.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

class ProjectDetailScreenLambda8(
    @JvmField val project: ProjectDetailResponse?,
    @JvmField val title: String?,
    @JvmField val changed: Int,
    @JvmField val classId: Int
) : (Composer, Int) -> Any? {

    /**
     * Only classId decides the target. force is never read, and null project or title values are
     * passed on as they are.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$BO1dCfukAIiBdgLkcCGtKmmtxfE`(project, title, composer, changed)
            else -> PmProjectDetailScreenKt.`$r8$lambda$lSdYkSfPJckIfrrn_7CBqRJSFFA`(project, title, composer, changed)
        }
    }
}
