package com.dalnovik.follow.ui.travelalbum.storage

import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchRecord

/** Merging rules for stored wired-transfer records, shared by the photo store and the transfer screen. */
object WiredTransferPhotoRecords {
    /**
     * Puts [retouch] on [record] when it belongs to that photo; for the same attempt, a registration
     * (material id and remote URL) the record already holds is kept when [retouch] has none yet.
     */
    fun withAutoRetouch(record: WiredTransferPhotoRecord, retouch: AutoRetouchRecord?): WiredTransferPhotoRecord {
        if (retouch == null || retouch.photoId != record.id) return record
        val current = record.autoRetouch
        val merged = if (current != null && current.attemptId == retouch.attemptId && retouch.materialId <= 0 && current.materialId > 0) {
            retouch.copy(materialId = current.materialId, remoteUrl = current.remoteUrl)
        } else retouch
        return record.copy(autoRetouch = merged)
    }

    /** Equal in everything that is stored, the write time aside. */
    fun hasSameDurableContent(first: WiredTransferPhotoRecord, second: WiredTransferPhotoRecord): Boolean =
        first.copy(updatedAt = second.updatedAt) == second
}

/** The account's photo → album bindings. */
object PhotoAlbumBindings {
    /** Binds each of [photoIds] to [albumId]; a photo bound to another album moves to this one. */
    fun merge(albumId: Int, photoIds: Collection<String>, bindings: List<PhotoAlbumBinding>): PhotoAlbumBindingMergeResult {
        val ids = photoIds.toSet()
        val kept = bindings.filterNot { it.photoId in ids && it.albumId != albumId }
        val added = ids.filter { id -> kept.none { it.photoId == id } }.map { PhotoAlbumBinding(it, albumId) }
        val merged = kept + added
        return PhotoAlbumBindingMergeResult(merged, merged != bindings)
    }
}
