/*
 * Draws one of seventeen targets chosen by kind, handing each the same action callback, the
 * composer and the changed flags. The instance is itself a function of a Composer and an Int, so
 * it can be stored and invoked later as content. Because kind is fixed at construction, one
 * instance always draws the same target.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.component.auth.AuthExpiredDialog
import com.dalnovik.follow.ui.dronedock.media.PauseDemoOnBackground
import com.dalnovik.follow.ui.dronedock.remote.RemoteScenicMaterialsEntry
import com.dalnovik.follow.ui.dronedock.remote.remoteDroneAction3
import com.dalnovik.follow.ui.material.view.editMaterialAction6
import com.dalnovik.follow.ui.material.view.uploadMaterialAction7
import com.dalnovik.follow.ui.permissionapply.view.NewScenicBanner
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddAction10
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddAction11
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddAction9
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.TopBanner
import com.dalnovik.follow.ui.training.navigation.trainingNavigationAction13
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumAIJobAction14
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraTransferAction15
import com.dalnovik.follow.ui.wildreport.view.wildReportAction16

/**
 * 按 kind 分发到各页面、携带一个回调的重组内容
 */
class UploadSampleActionContent(
    val changed: Int,
    val kind: Int,
    val action: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Any kind outside 0 to 15, negatives included, falls to the else branch and draws
     * wildReportAction16.
     */
    override fun invoke(composer: Composer, exparamIndex: Int) {
        when (kind) {
            0 -> uploadSampleAction0(action, composer, changed)
            // Branches that call a named composable set bit 0 of changed before passing it on, and
            // Compose reads that bit as a forced call, so the callee recomposes instead of
            // skipping. updateChangedFlags then adjusts the remaining bits. The other branches
            // pass changed on as received.
            1 -> AuthExpiredDialog(action, composer, updateChangedFlags(changed or 1))
            2 -> PauseDemoOnBackground(action, composer, updateChangedFlags(changed or 1))
            3 -> remoteDroneAction3(action, composer, changed)
            // Kinds 4 and 5 make the same call with the same arguments, so either value draws the
            // same entry.
            4 -> RemoteScenicMaterialsEntry(action, composer, updateChangedFlags(changed or 1))
            5 -> RemoteScenicMaterialsEntry(action, composer, updateChangedFlags(changed or 1))
            6 -> editMaterialAction6(action, composer, changed)
            7 -> uploadMaterialAction7(action, composer, changed)
            8 -> NewScenicBanner(action, composer, updateChangedFlags(changed or 1))
            9 -> pmProjectAddAction9(action, composer, changed)
            10 -> pmProjectAddAction10(action, composer, changed)
            11 -> pmProjectAddAction11(action, composer, changed)
            12 -> TopBanner(action, composer, updateChangedFlags(changed or 1))
            13 -> trainingNavigationAction13(action, composer, changed)
            14 -> travelAlbumAIJobAction14(action, composer, changed)
            15 -> wiredCameraTransferAction15(action, composer, changed)
            else -> wildReportAction16(action, composer, changed)
        }
    }
}
