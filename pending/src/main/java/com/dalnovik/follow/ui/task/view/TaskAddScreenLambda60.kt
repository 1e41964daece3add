/*
 * Routes a single composable call to one of thirty content functions, chosen by the integer fixed
 * when the instance is built. The no-argument action, the Composer and the Int all reach the
 * chosen function unchanged. The class only decides which function runs. Since classId is a
 * private val, a given instance always calls the same function.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.project.view.projectDetailActionContent
import com.dalnovik.follow.ui.project.view.projectEditActionContent
import com.dalnovik.follow.ui.project.view.projectListActionContent
import com.dalnovik.follow.ui.project.view.projectListSecondaryActionContent
import com.dalnovik.follow.ui.punchpoint.view.addPunchPointActionContent
import com.dalnovik.follow.ui.punchpoint.view.editPunchPointActionContent
import com.dalnovik.follow.ui.punchpoint.view.punchPointDetailActionContent
import com.dalnovik.follow.ui.punchpoint.view.punchPointDetailSecondaryActionContent
import com.dalnovik.follow.ui.punchpoint.view.punchPointDetailTertiaryActionContent
import com.dalnovik.follow.ui.punchpoint.view.punchPointListActionContent
import com.dalnovik.follow.ui.sample.view.sampleDetailActionContent
import com.dalnovik.follow.ui.sample.view.sampleListActionContent
import com.dalnovik.follow.ui.sample.view.sampleListSecondaryActionContent
import com.dalnovik.follow.ui.sample.view.uploadSampleActionContent
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsActionContent
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsSecondaryActionContent
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsActionContent
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionMaterialPreviewActionContent
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSettingsActionContent
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSpotSettingsActionContent
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueSettingChangeLogActionContent
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.settlementReviewActionContent
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.settlementReviewSecondaryActionContent
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.settlementActionContent
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.settlementSecondaryActionContent
import com.dalnovik.follow.ui.schedule.view.scheduleActionContent
import com.dalnovik.follow.ui.setting.dialog.versionUpdateActionContent
import com.dalnovik.follow.ui.setting.view.settingActionContent

// Dispatches to the composable content selected by classId.
class TaskAddScreenLambda60(
    private val action: () -> Unit,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The when is the body's expression, and its Unit result is what invoke returns. Ids 0 through
     * 28 each name exactly one function. Every other Int, negative or 29 and above, falls to the
     * else branch and runs cloudStorageListForTaskActionContent. An out-of-range id never throws
     * here but shows that content instead: classId 15 runs remoteScenicMaterialsActionContent,
     * while classId 40 or -1 runs the cloud storage list content.
     */
    override fun invoke(p1: Composer, p2: Int) = when (classId) {
        // Id 0 and the else branch call functions from this same package, which is why neither is
        // imported. Ids 1 to 28 reach functions imported from the project, punch point, sample,
        // scenic, schedule and setting packages.
        0 -> taskAddActionContent(action, p1, p2)
        // Ids 1 to 4 are the four project contents: detail, edit, list and secondary list.
        1 -> projectDetailActionContent(action, p1, p2)
        2 -> projectEditActionContent(action, p1, p2)
        3 -> projectListActionContent(action, p1, p2)
        4 -> projectListSecondaryActionContent(action, p1, p2)
        // Ids 5 to 10 are the six punch point contents.
        5 -> addPunchPointActionContent(action, p1, p2)
        6 -> editPunchPointActionContent(action, p1, p2)
        7 -> punchPointDetailActionContent(action, p1, p2)
        8 -> punchPointDetailSecondaryActionContent(action, p1, p2)
        9 -> punchPointDetailTertiaryActionContent(action, p1, p2)
        10 -> punchPointListActionContent(action, p1, p2)
        // Ids 11 to 14 are the four sample contents.
        11 -> sampleDetailActionContent(action, p1, p2)
        12 -> sampleListActionContent(action, p1, p2)
        13 -> sampleListSecondaryActionContent(action, p1, p2)
        14 -> uploadSampleActionContent(action, p1, p2)
        // Ids 15 to 25 all come from the scenic packages: materials, promotion, queue and
        // settlement.
        15 -> remoteScenicMaterialsActionContent(action, p1, p2)
        16 -> remoteScenicMaterialsSecondaryActionContent(action, p1, p2)
        17 -> scenicMaterialsActionContent(action, p1, p2)
        18 -> scenicPromotionMaterialPreviewActionContent(action, p1, p2)
        19 -> scenicPromotionSettingsActionContent(action, p1, p2)
        20 -> scenicPromotionSpotSettingsActionContent(action, p1, p2)
        21 -> scenicQueueSettingChangeLogActionContent(action, p1, p2)
        22 -> settlementReviewActionContent(action, p1, p2)
        23 -> settlementReviewSecondaryActionContent(action, p1, p2)
        24 -> settlementActionContent(action, p1, p2)
        25 -> settlementSecondaryActionContent(action, p1, p2)
        // Ids 26 to 28 come from the schedule, version update dialog and setting packages.
        26 -> scheduleActionContent(action, p1, p2)
        27 -> versionUpdateActionContent(action, p1, p2)
        // 28 is the highest explicit id, so 29 is the first value that reaches the else branch.
        28 -> settingActionContent(action, p1, p2)
        else -> cloudStorageListForTaskActionContent(action, p1, p2)
    }
}
