/*
 * Runs one PTP scan routine, chosen by classId, on a transport passed in as Any?. Mode 0 gathers
 * every object handle on all storages. Mode 1 returns the adapter's handle snapshot. Mode 2 lists
 * JPEG files with the highest handle first. Any other value takes a fresh snapshot and pairs it
 * with candidates for handles missing from the stored baseline. Modes 0 and 2 switch between a
 * flat listing and a recursive walk, and throw only when both fail.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.vendor.VendorHistoricalFileCandidate
import cn.dalnovik.flyotg.vendor.ptp.PtpTransport

/**
 * classId is fixed at construction and picks the branch that every invoke runs.
 */
private class NikonCameraAdapterLambda(
    private val adapter: NikonCameraAdapter,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(
        transport: Any?, 
    ): Any? {
        return when(classId) {
        // All object handles of every storage; a recursive walk is used when the flat listing fails or is empty.
        0 -> {
            // Each branch casts transport to PtpTransport, so any other argument throws
            // ClassCastException before any I/O.
            val session = transport as PtpTransport
            val storageIds = NikonCameraAdapter.run { fetchStorageIds(session) }
            // With no storages the result is an empty set and no enumerator is built.
            if (storageIds.isEmpty()) {
                emptySet<Int>()
            } else {
            val enumerator = NikonObjectEnumerator(
                                        objectHandlesFetcher = { storageId, parent ->
                                            NikonCameraAdapter.run { session.getObjectHandles(storageId, parent) }
                                        },
                                        objectInfoFetcher = { handle ->
                                            NikonCameraAdapter.run {
                                                // A failing ObjectInfo read becomes null instead of
                                                // throwing.
                                                try { session.getObjectInfo(handle) } catch (_: Exception) { null }
                                            }
                                        },
                                    )
                                    buildSet {
                                        storageIds.forEach { storageId ->
                                            val lots = runCatching { enumerator.objectHandlesFetcher(storageId, -1).toSet() }
                                            // Parent -1 requests a storage's flat listing. A
                                            // non-empty result is used as is; for example, a
                                            // listing of {5, 9} adds 5 and 9. A failed or empty
                                            // listing falls back to the recursive walk from parent
                                            // 0.
                                            if (lots.getOrNull()?.isNotEmpty() == true) {
                                                addAll(lots.getOrNull().orEmpty())
                                            } else {
                                                val recursiveHandles = mutableSetOf<Int>()
                                                // Only a failure is checked here, because the walk's
                                                // handles go into recursiveHandles.
                                                val otherLots = runCatching { enumerator.collectHandlesRecursive(storageId, 0, recursiveHandles, mutableSetOf()) }
                                                if (otherLots.isFailure) {
                                                    // Only a failed walk throws. If the flat listing was
                                                    // merely empty, primary is null.
                                                    throw NikonObjectEnumerator.combinedEnumerationFailure(
                                                        storageId = storageId,
                                                        primary = lots.exceptionOrNull(),
                                                        fallback = otherLots.exceptionOrNull(),
                                                    )
                                                }
                                                addAll(recursiveHandles)
                                            }
                                        }
                                    }
            }
        }
        
        // This is the same snapshot that connectBaseline stores as its baseline.
        1 -> adapter.snapshotObjectHandlesOrThrow(transport as PtpTransport)
        
        // JPEG files of all storages, last storage first; a flat listing is used when the recursive walk finds nothing.
        2 -> {
            val session = transport as PtpTransport
            val storageIds = NikonCameraAdapter.run { fetchStorageIds(session) }
            val enumerator = NikonObjectEnumerator(
                               objectHandlesFetcher = { storageId, parent ->
                                   NikonCameraAdapter.run { session.getObjectHandles(storageId, parent) }
                               },
                               objectInfoFetcher = { handle ->
                                   NikonCameraAdapter.run {
                                       try { session.getObjectInfo(handle) } catch (_: Exception) { null }
                                   }
                               },
                           )
                           // The entries are then deduplicated by storage and handle, sorted by
                           // handle descending and mapped to plain files. The Int.MAX_VALUE caps
                           // impose no practical limit.
                           buildList {
                               for (storageId in storageIds.reversedArray()) {
                                   val deepFiles = mutableListOf<NikonObjectEnumerator.StoredCameraFile>()
                                   val deep = runCatching {
                                       enumerator.collectJpegsRecursive(storageId, 0, "", deepFiles, NikonObjectEnumerator.ScanState(Int.MAX_VALUE))
                                   }
                                   val collected = when {
                                       // The walk's result is kept only if it succeeded with at
                                       // least one JPEG. An empty walk that succeeded still leads
                                       // to the flat listing.
                                       deep.isSuccess && deepFiles.isNotEmpty() -> deepFiles
                                       else -> {
                                           val shallow = runCatching {
                                               buildList {
                                                   // Flat handles are read in reverse listing order. A
                                                   // handle with null ObjectInfo is skipped and not
                                                   // counted, and toImageCameraFile can drop objects
                                                   // that aren't images.
                                                   val d = enumerator.objectHandlesFetcher(storageId, -1).reversedArray()
                                                   var infoCount = 0
                                                   for (h in d) {
                                                       if (infoCount >= Int.MAX_VALUE) {
                                                           break
                                                       }
                                                       val info = enumerator.objectInfoFetcher(h)
                                                       if (info != null) {
                                                           infoCount++
                                                           NikonCameraFileMapper.toImageCameraFile(h, info, storageId = storageId)?.let {
                                                               add(NikonObjectEnumerator.StoredCameraFile(storageId, it))
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                           // Throws only when both scans failed. Here the flat
                                           // error is primary, the reverse of mode 0. A failed
                                           // walk with a working flat listing uses the flat
                                           // result. An empty walk with a failed flat listing adds
                                           // nothing for that storage.
                                           if (deep.isFailure && shallow.isFailure) {
                                               throw NikonObjectEnumerator.combinedEnumerationFailure(
                                                   storageId = storageId,
                                                   primary = shallow.exceptionOrNull(),
                                                   fallback = deep.exceptionOrNull(),
                                               )
                                           }
                                           shallow.getOrNull().orEmpty()
                                       }
                                   }
                                   addAll(collected)
                                   if (size >= Int.MAX_VALUE) {
                                       break
                                   }
                               }
                           }
            .distinctBy { it.storageId to it.file.handle }
            .sortedWith(compareByDescending { it.file.handle })
            .take(Int.MAX_VALUE)
            .map { it.file }
        }
        
        else -> {
        val session = transport as PtpTransport
        // A new snapshot is taken on each call. This branch compares it with handleBaseline but
        // never resets handleBaseline.
        val baseline = adapter.snapshotObjectHandlesOrThrow(session)
                        val currentFiles =
                            buildList {
                                // Each unseen handle must yield ObjectInfo. A null fails the whole
                                // call, naming the handle in hex.
                                adapter.handleBaseline.unseenHandles(baseline).forEach { handle ->
                                    val info = NikonCameraAdapter.run { waitForObjectInfo(session, handle) }
                                        ?: error("Nikon ObjectInfo unavailable during rebaseline: 0x${handle.toUInt().toString(16)}")
                                    NikonCameraFileMapper.toImageCameraFile(handle, info)?.let { add(it) }
                                }
                            }
        
                        // The caller gets the new snapshot plus the files, each wrapped as a
                        // VendorHistoricalFileCandidate.
                        baseline to currentFiles.map { file ->
                            VendorHistoricalFileCandidate(file)
                        }
        }
        
        }
    }
}
