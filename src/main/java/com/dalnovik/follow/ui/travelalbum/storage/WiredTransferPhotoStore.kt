/*
 * Keeps per-album lists of wired-transfer photo records as JSON in MMKV, keyed by the account
 * cache prefix and album id, along with a per-account photo-to-album binding list and a per-album
 * deleted-id list. Records are written either right away through save or saveRegistered, or
 * deferred through enqueueSave, which queues one snapshot per key and wakes a background IO
 * coroutine that drains the queue with bounded retries. In the write paths shown, snapshot writes
 * run under snapshotWriteLock, persistenceLock guards the pending map and bindingsLock guards the
 * bindings JSON. Each write drops deleted ids and re-applies auto-retouch data from the retouch
 * store and from retouch anchors already persisted.
 */
package com.dalnovik.follow.ui.travelalbum.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchRecord
import com.dalnovik.follow.utils.MMKVUtils
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WiredTransferPhotoStore(
    internal val appStore: AppStoreDataSource,
    internal val autoRetouchStore: MMKVAutoRetouchStore?
) {
    internal val bindingsLock = Any()
    internal val deletedIdsLock = Any()
    internal val persistenceLock = Any()
    internal val snapshotWriteLock = Any()
    /**
     * LinkedHashMap keeps insertion order, so the drain loop writes the oldest queued key first;
     * replacing the value for a key already queued keeps that key's original position.
     */
    internal val pendingSnapshots = LinkedHashMap<PersistenceKey, PendingSnapshot>()
    /**
     * Conflated, so several enqueues before the drainer wakes collapse into one signal; nothing is
     * lost because each drain empties the whole map.
     */
    internal val persistenceSignal = Channel<Unit>(Channel.CONFLATED)

    /**
     * Captures the account-derived keys and user id when a snapshot is created, so a deferred
     * write lands under the account that was current when it was queued, not under whichever
     * account is active at drain time.
     */
    internal data class PersistenceKey(
        val storageKey: String,
        val bindingsKey: String,
        val albumId: Int,
        val userId: String
    )

    /**
     * attempt counts failed writes of this snapshot; fresh snapshots start at 0.
     */
    internal data class PendingSnapshot(
        val key: PersistenceKey,
        val records: List<WiredTransferPhotoRecord>,
        val attempt: Int
    )

    init {
        // The scope is not stored, so this loop runs for as long as the channel stays open.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            for (ignored in persistenceSignal) {
                drainPendingSnapshots()
            }
        }
    }

    fun load(albumId: Int): List<WiredTransferPhotoRecord> {
        if (albumId <= 0) return emptyList()
        val userId = appStore.getUserId()
        if (userId.isBlank()) return emptyList()
        // Deleted ids are read before the records so tombstoned photos are filtered out of this
        // load.
        val currentDeleted = loadDeletedIds(albumId)
        val json = MMKVUtils.getString(storageKey(albumId))
        // Missing or unparseable JSON yields an empty list instead of throwing.
        val rawRecords = if (json.isNotEmpty()) {
            (try {
                Gson().fromJson<List<WiredTransferPhotoRecord>>(
                    json,
                    object : TypeToken<List<WiredTransferPhotoRecord>>() {}.type
                )
            } catch (e: Exception) {
                null
            }).orEmpty()
        } else {
            emptyList()
        }
        // A record survives only if it is not deleted, belongs to the current user and album, and
        // is either uploaded or still has an existing local file, an existing thumbnail or a
        // remote URL; a pending record whose files are gone and which has no URL is dropped.
        val filtered = rawRecords.filter { record ->
            record.id !in currentDeleted &&
                record.userId == userId &&
                record.albumId == albumId &&
                (record.status == "UPLOADED" ||
                    record.localPath.isNotBlank() && java.io.File(record.localPath).exists() ||
                    record.thumbnailPath.isNotBlank() && java.io.File(record.thumbnailPath).exists() ||
                    record.remoteUrl.isNotBlank())
        }
        val retouchRecordsByPhotoId = readRetouchForDisplay(albumId)
        val result = filtered.map { record ->
            var normalized = record.ensuringClientPhotoId()
            // Interrupted transfers are reset so they can be picked up again.
            if (normalized.status == "TRANSFERRING" || normalized.status == "UPLOADING") {
                normalized = normalized.copy(
                    status = "PENDING",
                    progress = 0,
                    errorMessage = null,
                    updatedAt = System.currentTimeMillis()
                )
            }
            // Retouch data is looked up by the record's id as read from storage.
            WiredTransferPhotoRecords.withAutoRetouch(normalized, retouchRecordsByPhotoId[record.id])
        }
        // Data-class equality against the filtered list means a write happens only when
        // normalization or retouch merging changed a record; records dropped by filtering alone do
        // not trigger a write.
        if (result != filtered) save(result, albumId)
        // Every loaded id is bound to this album.
        bindPhotosToAlbum(result.map { it.id }, albumId)
        return result
    }

    fun save(records: List<WiredTransferPhotoRecord>, albumId: Int) {
        // Null when there is no valid key for the current account, or when every record belongs to
        // another user or album.
        val snapshot = createSnapshot(albumId, records) ?: return
        synchronized(snapshotWriteLock) {
            // A deferred write for the same album is older than the explicit write above.
            synchronized(persistenceLock) { pendingSnapshots.remove(snapshot.key) }
            saveSnapshot(snapshot)
        }
    }

    /**
     * Upserts a single record into its album while folding in any queued snapshot for that album.
     */
    fun saveRegistered(record: WiredTransferPhotoRecord) {
        synchronized(snapshotWriteLock) {
            // Rejects a record for another user, one whose retouch belongs to another account, or
            // one whose id is already tombstoned.
            if (record.userId != appStore.getUserId() ||
                record.autoRetouch?.let { it.accountKey != appStore.getAccountCachePrefix() } == true ||
                record.id in loadDeletedIds(record.albumId)
            ) return
            val key = currentPersistenceKey(record.albumId) ?: return
            val persisted = MMKVUtils.getString(key.storageKey).takeIf { it.isNotEmpty() }?.let { json ->
                try {
                    Gson().fromJson<List<WiredTransferPhotoRecord>>(
                        json,
                        object : TypeToken<List<WiredTransferPhotoRecord>>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            }.orEmpty()
            val pending = synchronized(persistenceLock) {
                pendingSnapshots.remove(key)?.records.orEmpty()
            }
            // associateBy keeps the last value per id, so pending records override persisted ones
            // and the new record overrides both; for example, persisted {a, b} plus pending {b2,
            // c} plus record a2 gives {a2, b2, c}, kept in first-seen order.
            val merged = (persisted + pending).associateBy { it.id }.toMutableMap()
            merged[record.id] = record
            saveSnapshot(PendingSnapshot(key, merged.values.toList(), 0))
        }
    }

    /**
     * Replaces any snapshot already queued for the same key, so only the latest list per album is
     * written.
     */
    fun enqueueSave(albumId: Int, records: List<WiredTransferPhotoRecord>) {
        val snapshot = createSnapshot(albumId, records) ?: return
        synchronized(persistenceLock) {
            pendingSnapshots[snapshot.key] = snapshot
        }
        persistenceSignal.trySend(Unit)
    }

    /**
     * Takes one snapshot at a time while holding snapshotWriteLock and releases persistenceLock
     * before writing, so enqueueSave can keep queueing during the write; returns once the map is
     * empty.
     */
    private suspend fun drainPendingSnapshots() {
        while (true) {
            var delayMs = 0L
            val drained = synchronized(snapshotWriteLock) {
                val snapshot = synchronized(persistenceLock) {
                    pendingSnapshots.entries.firstOrNull()?.let { entry ->
                        pendingSnapshots.remove(entry.key)
                        entry.value
                    }
                }
                if (snapshot == null) {
                    false
                } else {
                    try {
                        saveSnapshot(snapshot)
                    } catch (error: CancellationException) {
                        // Cancellation propagates instead of being treated as a failed write to
                        // retry.
                        throw error
                    } catch (error: Exception) {
                        // With a limit of 2, a snapshot is written at most three times: the first
                        // failure requeues attempt 1 after 200 ms, the second requeues attempt 2
                        // after 400 ms, and a third failure drops it.
                        if (snapshot.attempt < MAX_PERSISTENCE_RETRIES) {
                            val retry = snapshot.attempt + 1
                            synchronized(persistenceLock) {
                                // A newer snapshot queued in the meantime takes precedence over the retry.
                                if (pendingSnapshots[snapshot.key] == null) {
                                    pendingSnapshots[snapshot.key] = snapshot.copy(attempt = retry)
                                    // The delay is set only when a retry was actually queued; a
                                    // retry goes to the end of the queue.
                                    delayMs = retry * PERSISTENCE_RETRY_DELAY_MS
                                }
                            }
                        }
                    }
                    true
                }
            }
            if (!drained) return
            // Sleeps outside both locks so other writers are not blocked during the back-off.
            if (delayMs > 0) delay(delayMs)
        }
    }

    internal fun createSnapshot(
        albumId: Int,
        records: List<WiredTransferPhotoRecord>
    ): PendingSnapshot? {
        val key = currentPersistenceKey(albumId) ?: return null
        // Keeps only records for the key's user and album, in a stable order by capture time and
        // then id.
        val scoped = records
            .filter { it.userId == key.userId && it.albumId == albumId }
            .sortedWith(
                compareBy<WiredTransferPhotoRecord> { it.capturedAt }
                    .thenBy { it.id }
            )
        // A non-empty list with nothing in scope yields null, so foreign records cannot wipe the
        // album; an empty input yields an empty snapshot, which clears the album.
        if (records.isNotEmpty() && scoped.isEmpty()) return null
        return PendingSnapshot(key, scoped.toList(), 0)
    }

    internal fun saveSnapshot(snapshot: PendingSnapshot) {
        val photoIds = snapshot.records.map { it.id }
        if (photoIds.isNotEmpty()) {
            synchronized(bindingsLock) {
                val bindings = PhotoAlbumBindings.merge(
                    snapshot.key.albumId,
                    photoIds,
                    loadBindingsLocked(snapshot.key.bindingsKey)
                )
                if (bindings.changed) {
                    MMKVUtils.putString(
                        snapshot.key.bindingsKey,
                        Gson().toJson(bindings.bindings)
                    )
                }
            }
        }

        // Deleted ids come from the snapshot's own storage key, so a deferred write honours the
        // tombstones of the account it was created for.
        val deletedIds = MMKVUtils.getString(snapshot.key.storageKey + "_deleted")
            .takeIf { it.isNotEmpty() }
            ?.let { json ->
                try {
                    Gson().fromJson<List<String>>(
                        json,
                        object : TypeToken<List<String>>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            }
            .orEmpty()
            .toSet()
        // Live retouch data is merged only when the snapshot's key still matches the current
        // account's key; otherwise the current account's retouch records do not belong to this
        // snapshot.
        val retouchRecords = if (snapshot.key.storageKey == storageKey(snapshot.key.albumId)) {
            readRetouchForDisplay(snapshot.key.albumId)
        } else {
            emptyMap()
        }
        // Anchors are the retouch entries already stored with a positive materialId, keyed by
        // photo id.
        val persistedForCurrentAccount = MMKVUtils.getString(snapshot.key.storageKey)
            .takeIf { it.isNotEmpty() }
            ?.let { json ->
                try {
                    Gson().fromJson<List<WiredTransferPhotoRecord>>(
                        json,
                        object : TypeToken<List<WiredTransferPhotoRecord>>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            }
            .orEmpty()
            .mapNotNull { record ->
                record.autoRetouch?.takeIf { it.materialId > 0 }
            }
            .associateBy { it.photoId }
        MMKVUtils.putStringDurably(
            snapshot.key.storageKey,
            Gson().toJson(
                snapshot.records
                    .filterNot { it.id in deletedIds }
                    .map { record ->
                        val retouch = retouchRecords[record.id]
                        // An anchor is kept only when there is no live retouch or it has the same
                        // attemptId; the live retouch is then applied on top, so live attempt B
                        // discards a stored anchor for attempt A.
                        val anchor = persistedForCurrentAccount[record.id]
                            ?.takeIf { retouch == null || it.attemptId == retouch.attemptId }
                        WiredTransferPhotoRecords.withAutoRetouch(
                            WiredTransferPhotoRecords.withAutoRetouch(record, anchor),
                            retouch
                        )
                    }
            )
        )
    }

    /**
     * Any exception from the retouch store yields an empty map; deleted retouch entries are
     * excluded, and for duplicate photo ids the last one wins.
     */
    internal fun readRetouchForDisplay(albumId: Int): Map<String, AutoRetouchRecord> =
        runCatching {
            autoRetouchStore
                ?.records(
                    albumId = albumId,
                    accountKey = appStore.getAccountCachePrefix()
                )
                .orEmpty()
                .filterNot { it.deleted }
                .associateBy { it.photoId }
        }.getOrDefault(emptyMap())

    internal fun currentPersistenceKey(albumId: Int): PersistenceKey? {
        if (albumId <= 0) return null
        val userId = appStore.getUserId()
        if (userId.isBlank()) return null
        val accountPrefix = appStore.getAccountCachePrefix()
        // The user id is read again after the prefix; if it changed in between, no key is built
        // rather than mixing one account's prefix with another's user id.
        if (appStore.getUserId() != userId) return null
        return PersistenceKey(
            storageKey = "${accountPrefix}_wired_transfer_album_$albumId",
            bindingsKey = "${accountPrefix}_wired_transfer_bindings",
            albumId = albumId,
            userId = userId
        )
    }

    /**
     * Blank ids are dropped, and nothing is written when the merge reports no change.
     */
    fun bindPhotosToAlbum(photoIds: Collection<String>, albumId: Int) {
        if (albumId <= 0) return
        val accountKey = appStore.getUserId()
        if (accountKey.isBlank()) return
        val currentPhotoIds = photoIds.filter { it.isNotBlank() }.toSet()
        if (currentPhotoIds.isEmpty()) return
        synchronized(bindingsLock) {
            val key = appStore.getAccountCachePrefix() + "_wired_transfer_bindings"
            val merged = PhotoAlbumBindings.merge(
                albumId,
                currentPhotoIds,
                loadBindingsLocked(key)
            )
            if (merged.changed) {
                MMKVUtils.putString(key, Gson().toJson(merged.bindings))
            }
        }
    }

    /**
     * Missing or unparseable JSON gives an empty set.
     */
    fun loadDeletedIds(albumId: Int): Set<String> {
        if (albumId <= 0 || appStore.getUserId().isBlank()) return emptySet()
        return synchronized(deletedIdsLock) {
            MMKVUtils.getString(deletedKey(albumId))
                .takeIf { it.isNotEmpty() }
                ?.let { json ->
                    try {
                        Gson().fromJson<List<String>>(
                            json,
                            object : TypeToken<List<String>>() {}.type
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
                .orEmpty()
                .toSet()
        }
    }

    internal fun storageKey(albumId: Int): String =
        "${appStore.getAccountCachePrefix()}_wired_transfer_album_$albumId"

    internal fun deletedKey(albumId: Int): String = storageKey(albumId) + "_deleted"

    companion object {
        private const val MAX_PERSISTENCE_RETRIES = 2
        private const val PERSISTENCE_RETRY_DELAY_MS = 200L

        /**
         * For example, album 7 and source "abc" give "history_album_7_abc"; a non-positive album
         * or blank source throws IllegalArgumentException.
         */
        fun albumScopedHistoryPhotoId(albumId: Int, sourceId: String): String {
            require(albumId > 0) { "albumId must be positive" }
            require(sourceId.isNotBlank()) { "sourceId must not be blank" }
            return "history_album_${albumId}_$sourceId"
        }

        /**
         * Both callers shown hold bindingsLock around this read; missing or corrupt JSON gives an
         * empty list.
         */
        internal fun loadBindingsLocked(bindingsKey: String): List<PhotoAlbumBinding> =
            MMKVUtils.getString(bindingsKey)
                .takeIf { it.isNotEmpty() }
                ?.let { json ->
                    try {
                        Gson().fromJson<List<PhotoAlbumBinding>>(
                            json,
                            object : TypeToken<List<PhotoAlbumBinding>>() {}.type
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
                .orEmpty()

        /**
         * Failures are swallowed and the result of delete is ignored.
         */
        fun deleteFileIfExists(path: String) {
            if (path.isBlank()) return
            runCatching {
                File(path).takeIf { it.exists() }?.delete()
            }
        }
    }
}
