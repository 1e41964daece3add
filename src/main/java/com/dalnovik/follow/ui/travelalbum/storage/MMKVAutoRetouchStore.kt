/*
 * Keeps auto-retouch records for each account and album as a JSON list under one string key,
 * reading and writing through functions that default to MMKVUtils. records, compareAndSet and
 * delete each hold lock, and the last two call write while holding it; write takes no lock itself.
 * Every write bumps changes so observers know to reload. Once delete has stored an album-level
 * marker, compareAndSet refuses all further updates for that album.
 */
package com.dalnovik.follow.ui.travelalbum.storage

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchRecord
import com.dalnovik.follow.utils.AppJson
import com.dalnovik.follow.utils.MMKVUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer

/** Photo id of the marker record that flags a whole album as deleted. */
private const val ALBUM_DELETED_MARK_ID = "__deleted_album__"

/**
 * currentAccount is read on each mutation; records for any other account are rejected.
 */
class MMKVAutoRetouchStore(
    internal val currentAccount: () -> String,
    private val readString: (String) -> String = MMKVUtils::getString,
    private val writeString: (String, String) -> Boolean = { key, value ->
        MMKVUtils.saveString(key, value)
    },
) {
    // JVM monitors are reentrant, so compareAndSet and delete can call records while already
    // holding this lock.
    internal val lock = Any()
    private val revision = MutableStateFlow(0L)
    val changes: StateFlow<Long> = revision.asStateFlow()

    fun records(albumId: Int, accountKey: String): List<AutoRetouchRecord> = synchronized(lock) {
        // A blank account returns an empty list without reading storage.
        if (accountKey.isBlank()) return emptyList()
        val raw = readString(key(accountKey, albumId))
        // A missing or empty value gives an empty list; malformed JSON makes decodeFromString
        // throw.
        if (raw.isBlank()) emptyList() else AppJson.json.decodeFromString(ListSerializer(AutoRetouchRecord.serializer()), raw)
    }

    /**
     * Replaces the stored record for [updated]'s photo only if it still equals [expected]
     * and the album has not been marked as deleted.
     */
    fun compareAndSet(expected: AutoRetouchRecord?, updated: AutoRetouchRecord): Boolean = synchronized(lock) {
        if (updated.accountKey != currentAccount() || updated.accountKey.isBlank()) return false
        val current = records(updated.albumId, updated.accountKey)
        if (current.any { it.photoId == ALBUM_DELETED_MARK_ID && it.deleted }) return false
        val actual = current.firstOrNull { it.photoId == updated.photoId }
        // A null expected requires that the photo has no record yet; comparison uses data class
        // equality.
        if (actual != expected) return false
        // The old entry is removed and the new one appended, so an updated photo moves to the end
        // of the list.
        val next = current.filterNot { it.photoId == updated.photoId } + updated
        write(updated.albumId, updated.accountKey, next)
        return true
    }

    /** Marks one photo, or the whole album when [photoId] is null, as deleted. */
    fun delete(albumId: Int, accountKey: String, photoId: String?) {
        synchronized(lock) {
            if (accountKey != currentAccount() || accountKey.isBlank()) return
            // A null photoId marks every record of the album deleted.
            val current = records(albumId, accountKey).map { record ->
                if (photoId == null || record.photoId == photoId) record.copy(deleted = true) else record
            }.toMutableList()
            val markId = photoId ?: ALBUM_DELETED_MARK_ID
            // A marker is appended only when none exists, so deleting an unknown photo still
            // stores a deleted record with a default configuration.
            if (current.none { it.photoId == markId }) {
                current += AutoRetouchRecord(accountKey, albumId, markId, TravelAlbumAutoRetouchConfiguration(), "deleted", deleted = true)
            }
            write(albumId, accountKey, current)
        }
    }

    /** Persists [records] and bumps [changes] so observers reload. */
    fun write(albumId: Int, accountKey: String, records: List<AutoRetouchRecord>) {
        writeString(key(accountKey, albumId), AppJson.json.encodeToString(ListSerializer(AutoRetouchRecord.serializer()), records))
        // The revision rises on every call, even when the stored list is unchanged, and
        // writeString's result is ignored.
        revision.value += 1
    }

    // Account "a1" and album 7 give the key "a1_wired_auto_retouch_7".
    private fun key(accountKey: String, albumId: Int) = "${accountKey}_wired_auto_retouch_$albumId"
}
