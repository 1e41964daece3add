/*
 * Forwards one captured scenic spot and its change mask, with the caller's Composer, to
 * ProjectDetailScreenKt for id 0 or to PmProjectDetailScreenKt for any other id.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ProjectScenicSpot
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

class ProjectDetailScreenLambda4(
    @JvmField val spot: ProjectScenicSpot?,
    @JvmField val changed: Int,
    @JvmField val classId: Int
) : (Composer, Int) -> Any? {

    /**
     * force is ignored. A null spot reaches the target unchanged.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$nnEqNeg1iwJMez_v7tCFSoLYXWc`(spot, composer, changed)
            else -> PmProjectDetailScreenKt.`$r8$lambda$dX_ChNHHpMuLBFTbgCxGEeRRsRA`(spot, composer, changed)
        }
    }
}
