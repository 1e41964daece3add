/*
 * Wraps several composable bodies that each take a nullable project detail, a Composer and a
 * change mask. The classId fixed at construction picks which function in ProjectDetailScreenKt or
 * PmProjectDetailScreenKt receives each call. The captured project and changed value are forwarded
 * unchanged every time, so one instance repeats the same call with whatever Composer it is given.
 * Supporting a further body means adding an id branch here and building instances with that id.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

/**
 * classId cannot change after construction, so a caller needs a separate instance for each body it
 * wants to reach through this class.
 */
class ProjectDetailScreenLambda0(
    @JvmField val project: ProjectDetailResponse?,
    @JvmField val changed: Int,
    @JvmField val classId: Int
) : (Composer, Int) -> Any? {

    /**
     * The force argument is ignored and the stored changed value is passed on instead. Ids 1
     * through 9 go to PmProjectDetailScreenKt, and 0 and 10 through 16 go to
     * ProjectDetailScreenKt. Any other id, for example 17 or -1, falls to the else branch in
     * ProjectDetailScreenKt.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$s_iucWfvrgx3NjRU_E16B5j5Geo`(project, composer, changed)
            1 -> PmProjectDetailScreenKt.`$r8$lambda$pfqImjiTB_pZEF9nrqkL22scl50`(project, composer, changed)
            2 -> PmProjectDetailScreenKt.`$r8$lambda$XyezFJwb_RXLM_Coeb30e8ykcBE`(project, composer, changed)
            3 -> PmProjectDetailScreenKt.`$r8$lambda$D5zANfmjcAegIyB9ahDzuDXLRO0`(project, composer, changed)
            4 -> PmProjectDetailScreenKt.`$r8$lambda$2iRCEOHmg_oPOJuQaxjtMJehKfw`(project, composer, changed)
            5 -> PmProjectDetailScreenKt.`$r8$lambda$lr_e6_kjz8mKqG1zq_legaB1jc4`(project, composer, changed)
            6 -> PmProjectDetailScreenKt.`$r8$lambda$d_pPjCz1Qx8wgVdMX9rka5dKFBY`(project, composer, changed)
            7 -> PmProjectDetailScreenKt.`$r8$lambda$GS9WJKYNtdAgSeaHQ1nRYjXw3PQ`(project, composer, changed)
            8 -> PmProjectDetailScreenKt.`$r8$lambda$5oH57t_vpAGUoL3XDYmfO35yuUM`(project, composer, changed)
            9 -> PmProjectDetailScreenKt.`$r8$lambda$pFT8ctlf6aL4AD8RUwlcGoqa33s`(project, composer, changed)
            10 -> ProjectDetailScreenKt.`$r8$lambda$iLgnziy7ZchrhfaQXzarkxOvfVA`(project, composer, changed)
            11 -> ProjectDetailScreenKt.`$r8$lambda$pwtxSyofASVD8LtLa1ogQio5EBw`(project, composer, changed)
            12 -> ProjectDetailScreenKt.`$r8$lambda$X3dkARyIB3I2fyYKvKFrtPVbXxk`(project, composer, changed)
            13 -> ProjectDetailScreenKt.`$r8$lambda$Q0oXyZLidLI13CRKbntTphCJJrg`(project, composer, changed)
            14 -> ProjectDetailScreenKt.`$r8$lambda$s6rzg4DhwWH5YabhuFo2ltMCcyw`(project, composer, changed)
            15 -> ProjectDetailScreenKt.`$r8$lambda$zG2XnOZBc8Ha9d647QbmzkTNsng`(project, composer, changed)
            16 -> ProjectDetailScreenKt.`$r8$lambda$HL8hFMCnpLWVvmnCAijlPHCxdW4`(project, composer, changed)
            else -> ProjectDetailScreenKt.`$r8$lambda$Xk9aljffTEduYlZOGo8zYCpZhT4`(project, composer, changed)
        }
    }
}
