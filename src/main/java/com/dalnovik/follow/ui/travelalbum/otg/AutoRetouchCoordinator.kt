/*
 * Runs the automatic retouch flow for travel-album photos. It loads a retouch configuration for
 * each album, creates one stored record per photo, submits the registered original as a remote AI
 * job, and later copies the job's status into that record. Every record change goes through
 * store.compareAndSet against the snapshot last read, so a step gives up rather than overwrite a
 * change made concurrently. A record moves from preparePhoto through originalRegistered (PENDING)
 * to submit (SUBMITTING, then PROCESSING, COMPLETED, FAILED or UNKNOWN), and resume and
 * refreshJobs reconcile records that were interrupted or are still running. Keys combine the
 * current account with the album and photo ids, and the account is checked again after suspending
 * calls.
 */
package com.dalnovik.follow.ui.travelalbum.otg

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobDetailResponse
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobStatus
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchConfigurationState
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchRecord
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.travelalbum.model.toPreviewProject
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStore

import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * currentAccount is called on every operation rather than captured once, so switching account
 * changes which records and configurations are visible.
 */
class AutoRetouchCoordinator(
    internal val api: AutoRetouchApi,
    internal val store: MMKVAutoRetouchStore,
    internal val currentAccount: () -> String,
    internal val scope: CoroutineScope
) {
    /**
     * One mutex per "account:albumId" key, so concurrent loads of the same album configuration run
     * one after another; the shown code never removes entries.
     */
    private val configurationLocks = ConcurrentHashMap<String, Mutex>()
    /**
     * One mutex per "account:albumId:photoId" key, serializing submit calls for the same photo.
     */
    private val photoLocks = ConcurrentHashMap<String, Mutex>()
    /**
     * Holds the attemptIds of submissions currently running inside submit; resume uses it to tell
     * a live submission from an interrupted one.
     */
    private val activeAttempts = ConcurrentHashMap.newKeySet<String>()
    private val _configurations = MutableStateFlow<Map<String, AutoRetouchConfigurationState>>(emptyMap())
    val configurations: StateFlow<Map<String, AutoRetouchConfigurationState>> = _configurations.asStateFlow()
    val changes = store.changes
    /**
     * There is no replay, so messages emitted while nobody collects are lost; with collectors, up
     * to 8 are buffered before tryEmit drops more.
     */
    internal val _errors = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val errors: SharedFlow<String> = _errors.asSharedFlow()

    /**
     * Runs load under the key's lock, marks the key as loading, then stores either the result or
     * the error message, and returns the loaded configuration.
     */
    suspend fun changeConfiguration(
        albumId: Int,
        load: suspend () -> TravelAlbumAutoRetouchConfiguration
    ): TravelAlbumAutoRetouchConfiguration {
        val account = currentAccount()
        // Rejects a blank account or a non-positive album before any key is built.
        if (account.isBlank() || albumId <= 0) error("请先选择有效相册")
        val key = "$account:$albumId"
        configurationLocks.getOrPut(key) { Mutex() }.withLock {
            _configurations.update {
                // Keeps the previously known configuration visible while loading.
                it + (key to AutoRetouchConfigurationState(it[key]?.configuration, loading = true))
            }
            return try {
                val loaded = load().normalized()
                // A result that arrives after an account switch is treated as a failure; the catch
                // below records it under the old key.
                if (account != currentAccount()) error("账号已切换")
                _configurations.update {
                    it + (
                        key to AutoRetouchConfigurationState(
                            loaded,
                            message = if (loaded.isValid()) null else "相册精修模板已失效，请重新设置"
                        )
                    )
                }
                loaded
            } catch (error: Exception) {
                _configurations.update {
                    it + (
                        key to AutoRetouchConfigurationState(
                            it[key]?.configuration,
                            message = error.message ?: "配置加载失败"
                        )
                    )
                }
                throw error
            }
        }
    }

    /**
     * Saving goes through changeConfiguration, so it shares the same lock and state; an invalid
     * saved result throws, leaving the previous configuration in place together with the message.
     */
    suspend fun updateConfiguration(
        albumId: Int,
        configuration: TravelAlbumAutoRetouchConfiguration
    ): TravelAlbumAutoRetouchConfiguration = changeConfiguration(albumId) {
        val saved = api.updateConfiguration(albumId, configuration.normalized())
        if (!saved.isValid()) error("相册精修模板已失效，请重新设置")
        saved
    }

    /**
     * A key with no entry yields a freshly constructed default state.
     */
    fun configurationState(albumId: Int): AutoRetouchConfigurationState =
        _configurations.value["${currentAccount()}:$albumId"] ?: AutoRetouchConfigurationState()

    suspend fun preparePhoto(albumId: Int, photoId: String): AutoRetouchRecord {
        val account = currentAccount()
        val existing = store.records(albumId, account).firstOrNull { it.photoId == photoId }
        // A deleted record blocks re-preparation instead of being replaced.
        if (existing?.deleted == true) error("照片已删除，请重新导入")
        // An existing record is returned unchanged, so repeated calls reuse the same attemptId.
        existing?.let { return it }
        // Uses the cached configuration when present and loads from the api only when there is
        // none; a cached invalid one fails just below.
        val configuration = configurationState(albumId).configuration
            ?: changeConfiguration(albumId) { api.configuration(albumId) }
        if (!configuration.isValid()) error("请选择有效的精修模板")
        if (account != currentAccount()) error("账号已切换")
        // A new random attemptId identifies this attempt; recoverRegistration and enqueueRecord
        // compare it later.
        val record = AutoRetouchRecord(account, albumId, photoId, configuration, UUID.randomUUID().toString())
        // existing is null here, so the swap expects no record; it fails if another caller created
        // one in the meantime.
        if (!store.compareAndSet(existing, record)) error("照片状态已变化，请重试")
        return record
    }

    /**
     * Only the first registration takes effect: a non-positive materialId throws, and a snapshot
     * that already has one returns without change.
     */
    fun originalRegistered(snapshot: AutoRetouchRecord, materialId: Int, remoteUrl: String) {
        require(materialId > 0)
        if (snapshot.materialId > 0) return
        val updated = snapshot.copy(
            materialId = materialId,
            remoteUrl = remoteUrl,
            state = if (snapshot.configuration.enabled) AutoRetouchState.PENDING else AutoRetouchState.NONE
        )
        // A failed swap means the record changed since the snapshot, so nothing is enqueued.
        if (!store.compareAndSet(snapshot, updated)) return
        if (updated.state == AutoRetouchState.PENDING) {
            // Not awaited; enqueueRecord rechecks account and attempt before submitting.
            scope.launch { enqueueRecord(updated) }
        }
    }

    /**
     * Reapplies a saved registration only onto the same attempt that is still unregistered and
     * unsubmitted. For example, saved materialId 42 and a stored record with materialId 0 and the
     * same attemptId lead to originalRegistered(current, 42, url).
     */
    fun recoverRegistration(saved: AutoRetouchRecord) {
        if (saved.accountKey != currentAccount() || saved.materialId <= 0) return
        val current = records(saved.albumId).firstOrNull { it.photoId == saved.photoId }
        if (current != null && current.materialId <= 0 && !current.submissionStarted &&
            current.attemptId == saved.attemptId
        ) {
            originalRegistered(current, saved.materialId, saved.remoteUrl)
        }
    }

    fun records(albumId: Int): List<AutoRetouchRecord> =
        store.records(albumId, currentAccount()).filterNot(AutoRetouchRecord::deleted)

    /**
     * First pass: for UNKNOWN records with no batch id, the material is queried for a batch id
     * assigned by the server; a batch equal to retryBatchId is not adopted.
     */
    suspend fun refreshJobs(albumId: Int) {
        records(albumId).filter {
            it.state == AutoRetouchState.UNKNOWN && it.batchId <= 0
        }.forEach { record ->
            try {
                val material = api.material(albumId, record.materialId)
                if (material.id == record.materialId && material.aiRetouchBatchId > 0 &&
                    material.aiRetouchBatchId != record.retryBatchId
                ) {
                    store.compareAndSet(
                        record,
                        record.copy(
                            state = AutoRetouchState.PROCESSING,
                            batchId = material.aiRetouchBatchId,
                            errorMessage = null
                        )
                    )
                }
            } catch (error: Exception) {
                // Other errors are swallowed per record, so one failing lookup does not stop the
                // rest.
                if (error is CancellationException) throw error
            }
        }
        // Records are read again so ones promoted in the first pass are included; grouping means
        // three records in batch 7 cost one api.job(7) call and three applyJob calls.
        records(albumId).filter {
            it.batchId > 0 && it.state in setOf(AutoRetouchState.PROCESSING, AutoRetouchState.UNKNOWN)
        }.groupBy(AutoRetouchRecord::batchId).forEach { (batchId, group) ->
            try {
                val job = api.job(batchId)
                // A job whose id does not match, or whose non-zero album id differs, is skipped
                // for the whole group.
                if (job.aiRetouchBatchId != batchId ||
                    (job.userEquityTravelId > 0 && job.userEquityTravelId != albumId)
                ) return@forEach
                group.forEach { record -> applyJob(record, job) }
            } catch (error: Exception) {
                if (error is CancellationException) throw error
            }
        }
    }

    suspend fun resume(albumId: Int) {
        records(albumId).forEach { record ->
            when (record.state) {
                /**
                 * Each launch runs separately; the photo lock and submissionStarted in submit stop
                 * duplicate submissions.
                 */
                AutoRetouchState.PENDING -> if (!record.submissionStarted) scope.launch { enqueueRecord(record) }
                // A submission with no live attempt was interrupted; its outcome must be synced.
                AutoRetouchState.SUBMITTING -> if (record.attemptId !in activeAttempts) {
                    store.compareAndSet(
                        record,
                        record.copy(
                            state = AutoRetouchState.UNKNOWN,
                            errorMessage = "提交状态待确认，请同步修图状态"
                        )
                    )
                }
                else -> Unit
            }
        }
        // Runs after the changes above, so records just marked UNKNOWN have their material queried
        // in the same call.
        refreshJobs(albumId)
    }

    suspend fun submit(albumId: Int, photoId: String) {
        val account = currentAccount()
        // A second concurrent submit for the same photo waits here, then sees submissionStarted
        // and returns.
        photoLocks.getOrPut("$account:$albumId:$photoId") { Mutex() }.withLock {
            val record = records(albumId).firstOrNull { it.photoId == photoId } ?: return
            if (record.accountKey != account || record.state != AutoRetouchState.PENDING ||
                record.submissionStarted || record.materialId <= 0
            ) return
            // Without a positive template the method returns quietly and the record stays PENDING.
            val template = record.configuration.refinedTemplateId?.takeIf { it > 0 } ?: return
            val submitting = record.copy(
                state = AutoRetouchState.SUBMITTING,
                submissionStarted = true,
                errorMessage = null
            )
            // Registered before the swap so a concurrent resume does not mark this record UNKNOWN;
            // it is removed in finally.
            activeAttempts += submitting.attemptId
            try {
                // submissionStarted is persisted before the network call, so resume never launches
                // this record again.
                if (!store.compareAndSet(record, submitting)) return
                if (account != currentAccount()) error("账号已切换")
                val job = api.submit(albumId, submitting.materialId, template, submitting.retryBatchId)
                // A missing batch id is uncertain, and the catch records it as UNKNOWN.
                if (job.aiRetouchBatchId <= 0) error("提交状态待确认")
                if (job.userEquityTravelId != 0 && job.userEquityTravelId != albumId) error("返回任务与相册不匹配")
                val state = stateFor(job.status)
                store.compareAndSet(
                    submitting,
                    submitting.copy(
                        state = state,
                        batchId = job.aiRetouchBatchId,
                        errorMessage = if (state == AutoRetouchState.FAILED) "修图失败，请重新修图" else null
                    )
                )
            } catch (error: Exception) {
                // Only AutoRetouchRejectedException is a definite failure that carries its own
                // message; every other error leaves UNKNOWN so refreshJobs can learn whether the
                // server accepted the job.
                val rejected = error is AutoRetouchRejectedException
                // A store failure here is swallowed; the original error is rethrown only if it is
                // a cancellation.
                runCatching {
                    store.compareAndSet(
                        submitting,
                        submitting.copy(
                            state = if (rejected) AutoRetouchState.FAILED else AutoRetouchState.UNKNOWN,
                            errorMessage = if (rejected) error.message else "提交状态待确认，请同步修图状态；请勿重复提交"
                        )
                    )
                }
                if (error is CancellationException) throw error
            } finally {
                activeAttempts -= submitting.attemptId
            }
        }
    }

    suspend fun preview(albumId: Int, photoId: String): TravelAlbumPreviewProject {
        val record = records(albumId).firstOrNull { it.photoId == photoId }
        if (record == null || record.state != AutoRetouchState.COMPLETED || record.materialId <= 0) {
            error("暂无法预览修图结果")
        }
        // The record is checked again after this call, so an account switch or a record change
        // during the fetch is rejected.
        val material = api.material(albumId, record.materialId)
        if (currentAccount() != record.accountKey || records(albumId).any { it == record }.not()) {
            error("照片状态已变化")
        }
        // && binds tighter than ||: the check fails on a different id, or on a non-zero album id
        // that differs.
        if (material.id != record.materialId || material.userEquityTravelId != 0 && material.userEquityTravelId != albumId) {
            error("素材信息不匹配")
        }
        // Only original and retouched assets are kept for the comparison.
        return material.toPreviewProject().let { project ->
            project.copy(
                assets = project.assets.filter {
                    it.kind == TravelAlbumPreviewAssetKind.ORIGINAL ||
                        it.kind == TravelAlbumPreviewAssetKind.RETOUCHED
                }
            )
        }.also { project ->
            if (project.comparisonContentFor(TravelAlbumPreviewAssetKind.RETOUCHED) == null) {
                error("精修结果尚未同步，请稍后重试")
            }
        }
    }

    private suspend fun enqueueRecord(record: AutoRetouchRecord) {
        try {
            if (record.accountKey != currentAccount()) return
            // Skips the record if the photo now has a different attempt or no record at all.
            if (records(record.albumId).none { it.photoId == record.photoId && it.attemptId == record.attemptId }) return
            submit(record.albumId, record.photoId)
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            // The record is left as it is; the failure is only reported through errors.
            _errors.tryEmit("原图已上传，自动修图记录保存失败，请返回页面同步")
        }
    }

    private fun applyJob(record: AutoRetouchRecord, job: TravelAlbumAIJobDetailResponse) {
        // Picks the refined target that mentions this material as source or input; without one,
        // the job's overall status is used.
        val target = job.targets.firstOrNull {
            it.outputTypeRaw == "refined" && (
                it.sourceMaterial?.id == record.materialId || record.materialId in it.inputMaterialIds
            )
        }
        val state = stateFor(target?.status ?: job.status)
        store.compareAndSet(
            record,
            record.copy(
                state = state,
                errorMessage = if (state == AutoRetouchState.FAILED) {
                    // The target's own error text is preferred over the generic message.
                    target?.error?.displayMessage ?: "修图失败，请重新修图"
                } else null
            )
        )
    }

    private companion object {
        /**
         * Any status outside the listed ones maps to UNKNOWN, which refreshJobs keeps polling
         * while a batch id is set.
         */
        fun stateFor(raw: String): AutoRetouchState = when (TravelAlbumAIJobStatus.fromRaw(raw)) {
            TravelAlbumAIJobStatus.QUEUED, TravelAlbumAIJobStatus.PROCESSING -> AutoRetouchState.PROCESSING
            TravelAlbumAIJobStatus.SUCCEEDED -> AutoRetouchState.COMPLETED
            TravelAlbumAIJobStatus.FAILED, TravelAlbumAIJobStatus.CANCELED -> AutoRetouchState.FAILED
            else -> AutoRetouchState.UNKNOWN
        }
    }
}
