/*
 * Holds every argument of one UploadSampleScreen call and, when invoked with a Composer, calls
 * UploadSampleScreen again with the same values. The four changed masks and the two defaults masks
 * are stored alongside the arguments. The changed masks are refreshed with updateChangedFlags
 * before reuse, and the defaults masks are passed on untouched.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.sample.viewmodel.UploadDialogState
import com.dalnovik.follow.ui.sample.viewmodel.UploadedMediaItem

// Restarts UploadSampleScreen with the captured arguments on recomposition.
class UploadSampleScreenLambda10(
    val onBack: Function0<Unit>,
    val textAnnotation: String,
    val onTextAnnotationChange: Function1<String, Unit>,
    val currentScenic: ScenicInfo?,
    val scenicSpotList: List<ScenicSpotItem>,
    val scenicSpotVisible: Boolean,
    val onScenicSpotClick: Function0<Unit>,
    val onSelectScenicSpot: Function1<ScenicSpotItem, Unit>,
    val claimScenicSpotSelect: ScenicSpotItem?,
    val claimScenicSpotList: List<ScenicSpotItem>,
    val claimSpotVisible: Boolean,
    val claimSpotOnClick: Function0<Unit>,
    val claimSpotOnConfirm: Function1<ScenicSpotItem, Unit>,
    val claimDroneSelect: ProjectItem?,
    val claimDroneList: List<ProjectItem>,
    val claimDroneSelectVisible: Boolean,
    val claimDroneSelectOnClick: Function0<Unit>,
    val claimDroneSelectOnConfirm: Function1<ProjectItem, Unit>,
    val dialogVisible: Boolean,
    val onZoneSelectClick: Function0<Unit>,
    val selectedTagStatus: Int,
    val claimDialogVisible: Boolean,
    val onTagSelectClick: Function0<Unit>,
    val onTagSelected: Function1<String, Unit>,
    val selectedTagValues: List<String>,
    val onAttachMediaClick: Function0<Unit>,
    val onConfirmAttachMedia: Function1<MediaAttachTarget, Unit>,
    val selectedUploadedMedia: UploadedMediaItem?,
    val onTagsConfirmed: Function0<Unit>,
    val onLocationAttachClick: Function0<Unit>,
    val onSelectZone: Function0<Unit>,
    val state: UploadDialogState,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
    val defaults: Int,
    val defaults1: Int
) : Function2<Composer, Int, Unit> {

    // Arguments are passed in constructor order, with the composer inserted after state and the
    // masks last. Reordering the fields could shift values into the wrong parameters of the same
    // type, such as the many Function0<Unit> callbacks, without any compile error.
    override fun invoke(composer: Composer, changedArg: Int) {
        // OR-ing with 1 sets bit 0 of the first mask only, so 0b0110 becomes 0b0111. Compose reads
        // that bit as a forced call, so the restarted screen runs its body instead of skipping it.
        val updatedChanged = updateChangedFlags(changed or 1)
        // The other three masks cover later parameters and only go through updateChangedFlags,
        // without the extra bit.
        val updatedChanged1 = updateChangedFlags(changed1)
        val updatedChanged2 = updateChangedFlags(changed2)
        val updatedChanged3 = updateChangedFlags(changed3)
        UploadSampleScreen(
            onBack, textAnnotation, onTextAnnotationChange, currentScenic, scenicSpotList, scenicSpotVisible,
            onScenicSpotClick, onSelectScenicSpot, claimScenicSpotSelect, claimScenicSpotList, claimSpotVisible,
            claimSpotOnClick, claimSpotOnConfirm, claimDroneSelect, claimDroneList, claimDroneSelectVisible,
            claimDroneSelectOnClick, claimDroneSelectOnConfirm, dialogVisible, onZoneSelectClick, selectedTagStatus,
            claimDialogVisible, onTagSelectClick, onTagSelected, selectedTagValues, onAttachMediaClick,
            onConfirmAttachMedia, selectedUploadedMedia, onTagsConfirmed, onLocationAttachClick, onSelectZone,
            state, composer, updatedChanged, updatedChanged1, updatedChanged2, updatedChanged3, defaults, defaults1
        )
    }
}
