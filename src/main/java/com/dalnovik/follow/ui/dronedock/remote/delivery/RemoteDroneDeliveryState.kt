/*
 * Holds one immutable snapshot of the remote drone delivery screen and derives which actions are
 * allowed from it. Upload, save retry and confirmation generation each require a trusted snapshot
 * and no busy work, then add their own checks on the order detail, the selected task and the film
 * phase. A selected task counts only while its spot matches the selected spot.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneConfirmation
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneOrderDetail
import com.dalnovik.follow.ui.dronedock.remote.media.isActiveDroneOrderStatus

data class RemoteDroneDeliveryState(
    val detail: RemoteDroneOrderDetail? = null,
    val tasks: List<RemoteDroneMediaTask> = emptyList(),
    val selectedTaskId: Int? = null,
    val selectedSpotId: Int? = null,
    val video: DroneLocalFilm? = null,
    val phase: DroneFilmPhase = DroneFilmPhase.IDLE,
    val progress: Int = 0,
    val uploadedUrl: String? = null,
    val loading: Boolean = false,
    val submitting: Boolean = false,
    val reviewed: Boolean = false,
    val confirmation: RemoteDroneConfirmation? = null,
    val error: String? = null,
    val snapshotTrusted: Boolean = false,
    val unknownChecked: Boolean = false,
    val selectionRevision: Int = 0
) {
    /**
     * Being busy blocks every action gate below, and it also disables the spot chips.
     */
    val busy: Boolean
        get() = loading || submitting || phase in setOf(DroneFilmPhase.UPLOADING, DroneFilmPhase.SAVING)

    /**
     * SUCCEEDED is excluded so a finished film is not uploaded again. UNKNOWN is left to
     * canRetrySave.
     */
    val canUpload: Boolean
        get() = !busy &&
                snapshotTrusted &&
                detail?.canUpload == true &&
                selectedTask != null &&
                video != null &&
                phase !in setOf(DroneFilmPhase.UNKNOWN, DroneFilmPhase.SUCCEEDED)

    /**
     * Retry covers the UNKNOWN phase that canUpload rejects. It needs an already uploaded URL and
     * a completed unknown check.
     */
    val canRetrySave: Boolean
        get() = !busy &&
                snapshotTrusted &&
                unknownChecked &&
                phase == DroneFilmPhase.UNKNOWN &&
                uploadedUrl != null &&
                video != null &&
                selectedTask != null &&
                detail?.canUpload == true

    /**
     * Any pending error blocks generation, even when the order detail allows confirmation.
     */
    val canGenerate: Boolean
        get() = !busy &&
                snapshotTrusted &&
                reviewed &&
                detail?.canConfirm == true &&
                error == null

    val confirmationPending: Boolean
        get() = detail?.orderStatus.isActiveDroneOrderStatus() &&
                (confirmation != null || detail?.confirmStatus == 1)

    // Without a selected spot no task is listed.
    val filteredTasks: ArrayList<RemoteDroneMediaTask>
        get() = tasks.filterTo(ArrayList()) { task -> task.spotId == selectedSpotId }

    /**
     * Returns null when the remembered task id belongs to another spot, for example after the spot
     * changes while selectedTaskId is kept.
     */
    val selectedTask: RemoteDroneMediaTask?
        get() = tasks.firstOrNull { task ->
            task.id == selectedTaskId && task.spotId == selectedSpotId
        }

    /**
     * Null unless the snapshot is trusted and the order allows upload. It carries
     * selectionRevision alongside the task and spot ids.
     */
    val selectionTarget: DroneFilmTarget?
        get() = selectedTask?.takeIf { snapshotTrusted && detail?.canUpload == true }?.let { task ->
            DroneFilmTarget(task.id, task.spotId, selectionRevision)
        }
}
