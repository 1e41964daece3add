/*
 * Keeps the drone media screen's state in one StateFlow and changes it only by publishing a copy
 * of the current value. Each user action reads state.value, checks its guards and writes a new
 * state. start, pause, resume and scenario raise generation, so an advance call made for an older
 * generation does nothing. onStateChanged calls advance every 300 ms while the state reports
 * running, and each call moves a single batch item one step.
 */
package com.dalnovik.follow.ui.dronedock.media

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DroneMediaViewModel : ViewModel() {
    private val mutable = MutableStateFlow(DroneMediaState())
    val state: StateFlow<DroneMediaState> = mutable
    /**
     * The count from the last synchronize call. It is null until the first call, which takes the
     * built list as it is instead of merging it with existing items.
     */
    private var sourceCount: Int? = null

    // Rebuilds the demo media list so that it holds two items per shooting record, newest record first.
    fun synchronizeShootingCount(count: Int, latestPointId: String? = null) {
        // Sending the same count again returns here, so the items and their progress are not
        // rebuilt.
        if (sourceCount == count) return
        val current = state.value
        val points = linkedMapOf("point-sanhuang" to "三皇寨", "point-jinque" to "金阙云宫", "point-shaoshi" to "少室山")
        // For example, count 5 walks shots 5, 4, 3, 2, 1. Shot 5 takes the demo items of record
        // ((5-1)%3)+1 = 2 and gives them ids "9m" and "10m". Shots 1 to 3 keep the demo ids. A
        // count of zero or less gives an empty list.
        val items = (count.coerceAtLeast(0) downTo 1).flatMap { shot ->
            demoMediaItems().filter { it.record == ((shot - 1) % 3) + 1 }.mapIndexed { offset, item ->
                val id = if (shot == count) latestPointId else null
                item.copy(id = if (shot <= 3) item.id else "${shot * 2 - 1 + offset}m", pointId = id ?: item.pointId, pointName = points[id] ?: item.pointName, title = "素材 ${(shot * 2 - 1 + offset).toString().padStart(2)}", record = shot)
            }
        }
        // Items already known keep their current state.
        val next = if (sourceCount == null) items else items.map { on -> current.items.firstOrNull { it.id == on.id } ?: on }
        sourceCount = count
        // Selected ids that no longer exist are dropped. The batch is left as it is.
        mutable.value = current.copy(items = next, selected = current.selected.intersect(next.map { it.id }.toSet()))
    }

    /**
     * Only clears the loading and loadError flags.
     */
    fun refresh() { mutable.value = state.value.copy(loadError = false, loading = false) }
    /**
     * Ignored while running or when the point is unchanged. Clears the selection and keeps in the
     * batch only items at the new point, or the whole batch when pointId is null.
     */
    fun setPoint(pointId: String?) { val value = state.value; if (value.running || value.pointId == pointId) return; mutable.value = value.copy(pointId = pointId, selected = emptySet(), batch = value.batch.filter { id -> pointId == null || value.items.any { it.id == id && it.pointId == pointId } }.toSet()) }
    fun toggle(id: String) { val value = state.value; if (value.selectionLocked || value.visibleItems.none { it.id == id && it.selectable }) return; val selected = value.selected; mutable.value = value.copy(selected = if (id in selected) selected - id else selected + id) }
    /**
     * If every visible selectable id is already selected, everything is cleared, hidden ids
     * included. Otherwise the selection becomes exactly those visible ids.
     */
    fun toggleAll() { val value = state.value; if (value.selectionLocked) return; val ids = value.visibleItems.filter { it.selectable }.map { it.id }.toSet(); mutable.value = value.copy(selected = if (value.selected.containsAll(ids)) emptySet() else ids) }
    /**
     * Items whose save failed or is pending restart at SAVING, and the others restart the download
     * at progress 0. The batch is replaced by these ids.
     */
    fun start() { val value = state.value; if (value.selectionLocked || !value.permissionAllowed || value.selected.isEmpty()) return; val ids = value.visibleItems.filter { it.id in value.selected && it.selectable }.map { it.id }.toSet(); val generation = value.generation + 1; mutable.value = value.copy(items = value.items.map { if (it.id !in ids) it else it.copy(status = if (it.status == DroneMediaStatus.SAVE_FAILED || it.savePending) DroneMediaStatus.SAVING else DroneMediaStatus.DOWNLOADING, progress = 0f) }, batch = ids, generation = generation) }
    // A paused save remembers that only the saving step is left.
    fun pause() { val value = state.value; if (!value.running) return; mutable.value = value.copy(generation = value.generation + 1, items = value.items.map { when (it.status) { DroneMediaStatus.DOWNLOADING -> it.copy(status = DroneMediaStatus.PAUSED); DroneMediaStatus.SAVING -> it.copy(status = DroneMediaStatus.PAUSED, savePending = true); else -> it } }) }
    /**
     * Only batch items that match the current point filter change. With retryFailed, FAILED and
     * SAVE_FAILED items restart. Without it, only PAUSED items continue, and they keep their
     * progress.
     */
    fun resume(retryFailed: Boolean = false) { val value = state.value; if (value.running || !value.permissionAllowed) return; val generation = value.generation + 1; mutable.value = value.copy(generation = generation, items = value.items.map { if (it.id !in value.batch || value.pointId != null && it.pointId != value.pointId) it else when { retryFailed && it.status == DroneMediaStatus.FAILED -> it.copy(status = if (it.savePending) DroneMediaStatus.SAVING else DroneMediaStatus.DOWNLOADING, progress = 0f); retryFailed && it.status == DroneMediaStatus.SAVE_FAILED -> it.copy(status = DroneMediaStatus.SAVING); !retryFailed && it.status == DroneMediaStatus.PAUSED -> it.copy(status = if (it.savePending) DroneMediaStatus.SAVING else DroneMediaStatus.DOWNLOADING); else -> it } }) }
    /**
     * pause runs first, and state.value is read again afterwards, so the paused statuses are kept
     * in the state that clears the batch.
     */
    fun clearBatch() { pause(); mutable.value = state.value.copy(batch = emptySet(), selected = emptySet()) }
    /**
     * Revoking access pauses the batch; granting it again does not resume.
     */
    fun setPermission(allowed: Boolean) { if (!allowed) pause(); mutable.value = state.value.copy(permissionAllowed = allowed) }
    // Moves the first active item of the batch one step on; ignored when the generation is stale.
    fun advance(generation: Long) { val value = state.value; if (generation != value.generation || !value.running || !value.permissionAllowed) return; val item = value.items.firstOrNull { (it.id in value.batch) && (it.status == DroneMediaStatus.DOWNLOADING || it.status == DroneMediaStatus.SAVING) } ?: return; val next = when { item.status == DroneMediaStatus.SAVING -> item.copy(status = DroneMediaStatus.COMPLETED, progress = 1f); item.progress >= 0.99f -> item.copy(status = DroneMediaStatus.SAVING); else -> item.copy(progress = (item.progress + 0.25f).coerceAtMost(1f)) }; mutable.value = value.copy(items = value.items.map { if (it.id == item.id) next else it }) }

    // Steps the batch every 300 ms while it runs.
    suspend fun onStateChanged(state: DroneMediaState) { if (!state.running) return; while (this.state.value.running) { delay(300); advance(this.state.value.generation) } }
    // Downloads stop before the group is handed to delivery.
    fun prepareDelivery(items: List<DroneMediaItem>) { if (items.isNotEmpty()) pause() }

    // Replaces the state with a preset demo scenario.
    fun scenario(name: String) {
        // The generation goes up by one so that pending advance calls are dropped. Only the point
        // filter survives; every other field takes its default.
        val generation = state.value.generation + 1
        var next = DroneMediaState(pointId = state.value.pointId, generation = generation)
        val base = next.items
        next = when (name) {
            "空列表" -> next.copy(items = emptyList())
            "全部就绪" -> next.copy(items = base.map { it.copy(status = DroneMediaStatus.READY) })
            "加载中" -> next.copy(loading = true)
            "加载失败" -> next.copy(loadError = true)
            "相册权限不足" -> next.copy(permissionAllowed = false)
            "完成", "暂停", "保存失败", "部分失败" -> {
                // The first item is completed. The second becomes COMPLETED, PAUSED, SAVE_FAILED
                // or FAILED depending on which name matched, and the rest are unchanged.
                val target = base.mapIndexed { index, item -> when (index) {
                    0 -> item.copy(status = DroneMediaStatus.COMPLETED, progress = 1f)
                    1 -> item.copy(status = when (name) { "完成" -> DroneMediaStatus.COMPLETED; "暂停" -> DroneMediaStatus.PAUSED; "保存失败" -> DroneMediaStatus.SAVE_FAILED; else -> DroneMediaStatus.FAILED })
                    else -> item }
                }
                // These two ids become both the selection and the batch, so resume and retry act
                // on them.
                val ids = base.take(2).map { it.id }.toSet()
                next.copy(items = target, selected = ids, batch = ids)
            }
            else -> next
        }
        mutable.value = next
    }
}
