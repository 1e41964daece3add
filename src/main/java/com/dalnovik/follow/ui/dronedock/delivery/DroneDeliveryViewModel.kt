/*
 * Simulates a drone delivery flow in which the visitor picks a point and videos, runs them as an
 * upload batch, then reviews the delivered works and collects a confirmation. All state lives in
 * one StateFlow that every method replaces with a copy. A generation counter ties timer ticks to
 * the batch run that started them: start, pause, resume and failNext bump it, so advance drops
 * ticks from an older run. A revision counter grows with each new work, which voids earlier
 * reviews and confirmations.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryDemoData.deliveryPoints
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryDemoData.demoDeliveryVideos

import androidx.lifecycle.ViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DroneDeliveryViewModel : ViewModel() {
    private val mutable = MutableStateFlow(DroneDeliveryState())
    val state: StateFlow<DroneDeliveryState> = mutable
    private var initialized = false

    /**
     * Runs once per instance. The point index steps after each full pass over the videos, so with
     * 3 videos and 2 points index 4 maps to point 1 and video 1. Past points × videos the ids
     * repeat and distinctBy drops them, so fewer works than deliveredCount may be added.
     */
    fun initialize(deliveredCount: Int, confirmed: Boolean) {
        if (initialized) return
        initialized = true
        if (deliveredCount <= 0) return
        val added = (0 until deliveredCount).map { index ->
            val pointId = deliveryPoints.keys.elementAt((index / demoDeliveryVideos.size) % deliveryPoints.size)
            val video = demoDeliveryVideos[index % demoDeliveryVideos.size]
            DroneDeliveryWork("$pointId:${video.id}", pointId, deliveryPoints.getValue(pointId), video)
        }.distinctBy { it.id }
        // A seeded confirmation carries the same revision as the state and is already confirmed.
        val confirmation = if (confirmed) {
            DroneConfirmation(revision = added.size, works = added, status = DroneConfirmationStatus.CONFIRMED)
        } else null
        mutable.value = DroneDeliveryState(
            works = added,
            revision = added.size,
            confirmation = confirmation,
            history = listOfNotNull(confirmation)
        )
    }

    /**
     * Returns the videos not yet delivered to the selected point. With no point selected no work
     * matches, so every video is returned.
     */
    fun availableVideos(): List<DroneDeliveryVideo> {
        val value = state.value
        return demoDeliveryVideos.filter { video ->
            value.works.none { it.pointId == value.pointId && it.video.id == video.id }
        }
    }

    /**
     * Ignored while a batch exists. Switching points clears the selection, because it was filtered
     * against the old point.
     */
    fun selectPoint(id: String) {
        if (state.value.batch.isEmpty()) mutable.value = state.value.copy(pointId = id, selected = emptySet())
    }

    fun load(initialPointId: String?) {
        if (initialPointId != null) selectPoint(initialPointId)
    }

    // Steps every 300 ms while the batch runs.
    suspend fun sync(generation: Long, running: Boolean) {
        // The loop reads the current generation on each tick and stops once the state is no longer
        // running.
        if (!running) return
        while (state.value.running) {
            delay(300)
            advance(state.value.generation)
        }
    }

    // Reports the delivered count and whether the visitor confirmed, then leaves.
    fun onBackPressed(onDeliverySummary: (Int, Boolean) -> Unit, onBack: () -> Unit) {
        onDeliverySummary(state.value.works.size, state.value.confirmation?.status == DroneConfirmationStatus.CONFIRMED)
        onBack()
    }

    /**
     * Only works between batches, and only for videos still available at the selected point.
     */
    fun toggle(id: String) {
        val value = state.value
        if (value.batch.isNotEmpty() || availableVideos().none { it.id == id }) return
        mutable.value = value.copy(selected = if (id in value.selected) value.selected - id else value.selected + id)
    }

    /**
     * Needs a point and a non-empty selection. Every selected video starts UPLOADING at 0, and the
     * batch stays tied to the point chosen now.
     */
    fun start() {
        val value = state.value
        val pointId = value.pointId ?: return
        if (value.selected.isEmpty() || value.batch.isNotEmpty()) return
        mutable.value = value.copy(
            batch = availableVideos().filter { it.id in value.selected }
                .map { DroneDeliveryUpload(it, DroneDeliveryStatus.UPLOADING, 0f) },
            batchPoint = pointId,
            generation = value.generation + 1
        )
    }

    fun pause() {
        val value = state.value
        if (!value.running) return
        // Bumping the generation makes any pending advance tick stale.
        mutable.value = value.copy(
            generation = value.generation + 1,
            batch = value.batch.map {
                if (it.status == DroneDeliveryStatus.UPLOADING) it.copy(status = DroneDeliveryStatus.PAUSED) else it
            }
        )
    }

    /**
     * With retryFailed, FAILED items restart from 0. Otherwise PAUSED items resume and keep their
     * progress.
     */
    fun resume(retryFailed: Boolean = false) {
        val value = state.value
        if (value.running) return
        val retryStatus = if (retryFailed) DroneDeliveryStatus.FAILED else DroneDeliveryStatus.PAUSED
        mutable.value = value.copy(
            generation = value.generation + 1,
            batch = value.batch.map {
                if (it.status == retryStatus) it.copy(status = DroneDeliveryStatus.UPLOADING, progress = if (retryFailed) 0f else it.progress) else it
            }
        )
    }

    // Moves the uploading video forward; once finished it is added to the delivered works.
    fun advance(generation: Long) {
        val value = state.value
        // Ticks carrying an older generation are ignored.
        if (generation != value.generation || !value.running) return
        val current = value.batch.first { it.status == DroneDeliveryStatus.UPLOADING }
        // Each tick adds 0.2, so a video reaches 1 after five ticks and completes on the sixth.
        // The .99 threshold tolerates float rounding.
        if (current.progress < .99f) {
            mutable.value = value.copy(batch = value.batch.map {
                if (it.video.id == current.video.id) it.copy(progress = (it.progress + .2f).coerceAtMost(1f)) else it
            })
            return
        }
        val pointId = value.batchPoint ?: return
        val key = "$pointId:${current.video.id}"
        val exists = value.works.any { it.id == key }
        // A new work bumps the revision and clears the review and the confirmation, so both must
        // be done again. A duplicate key leaves all three unchanged.
        mutable.value = value.copy(
            works = if (exists) value.works else value.works + DroneDeliveryWork(
                key,
                pointId,
                deliveryPoints[pointId] ?: pointId,
                current.video
            ),
            revision = if (exists) value.revision else value.revision + 1,
            confirmation = if (exists) value.confirmation else null,
            reviewedRevision = if (exists) value.reviewedRevision else null,
            batch = value.batch.map {
                if (it.video.id == current.video.id) it.copy(status = DroneDeliveryStatus.COMPLETED, progress = 1f) else it
            }
        )
    }

    fun newBatch() {
        // pause runs first so that a running sync loop's ticks become stale.
        pause()
        mutable.value = state.value.copy(pointId = null, selected = emptySet(), batch = emptyList(), batchPoint = null)
    }

    fun setReviewed(reviewed: Boolean) {
        val value = state.value
        // Records which revision was reviewed. Any later delivery makes it differ from revision.
        mutable.value = value.copy(reviewedRevision = if (reviewed && value.works.isNotEmpty()) value.revision else null)
    }

    fun createConfirmation() {
        val value = state.value
        // Requires a review of the current revision. toList snapshots the works.
        if (value.works.isEmpty() || value.reviewedRevision != value.revision) return
        mutable.value = value.copy(confirmation = DroneConfirmation(revision = value.revision, works = value.works.toList()))
    }

    fun visitorEvent(token: String, status: DroneConfirmationStatus, feedback: String? = null) {
        val value = state.value
        val confirmation = value.confirmation ?: return
        // Ignores a wrong token, a confirmation from an older revision, and any event after one
        // was confirmed.
        if (token != confirmation.token || confirmation.revision != value.revision || confirmation.status == DroneConfirmationStatus.CONFIRMED) return
        // Only a confirmation gets a timestamp, formatted like 2024-05-01 14:30, and a history
        // entry. Other statuses just replace the current confirmation.
        val submittedAt = if (status == DroneConfirmationStatus.CONFIRMED) {
            LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
        } else null
        val updated = DroneConfirmation(confirmation.token, confirmation.revision, confirmation.works, status, submittedAt, feedback)
        mutable.value = value.copy(
            confirmation = updated,
            history = if (status == DroneConfirmationStatus.CONFIRMED) value.history + updated else value.history
        )
    }

    fun failNext() {
        val value = state.value
        // Targets the first unfinished item whether it is uploading, paused or failed. Other
        // uploading items are paused, and the generation bump stops pending ticks.
        val current = value.batch.firstOrNull { it.status != DroneDeliveryStatus.COMPLETED } ?: return
        mutable.value = value.copy(
            generation = value.generation + 1,
            batch = value.batch.map {
                when {
                    it.video.id == current.video.id -> it.copy(status = DroneDeliveryStatus.FAILED)
                    it.status == DroneDeliveryStatus.UPLOADING -> it.copy(status = DroneDeliveryStatus.PAUSED)
                    else -> it
                }
            }
        )
    }
}
