/*
 * Holds the state of a remote drone materials screen; the counts and the running flag are
 * recomputed on every read by matching batch file keys against the downloads map.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

data class RemoteDroneMaterialsState(
    val detail: RemoteDroneOrderDetail? = null,
    val tasks: List<RemoteDroneMediaTask> = emptyList(),
    val spotId: Int? = null,
    val selected: Set<String> = emptySet(),
    val batch: List<RemoteDroneFile> = emptyList(),
    val downloads: Map<String, RemoteDroneDownload> = emptyMap(),
    val loading: Boolean = false,
    val error: String? = null,
    val paused: Boolean = false,
) {
    val files: ArrayList<RemoteDroneFile> get() = tasks.flatMapTo(ArrayList()) { it.files }
    /**
     * Counts only batch files; download entries for keys outside the batch, and batch files with
     * no entry, add nothing.
     */
    val completed: Int get() = batch.count { downloads[it.key]?.phase == RemoteDroneDownloadPhase.COMPLETED }
    val failed: Int get() = batch.count { downloads[it.key]?.phase == RemoteDroneDownloadPhase.FAILED }
    /**
     * False while paused, even if a batch download is still queued, downloading or saving.
     */
    val running: Boolean
        get() = downloads.isNotEmpty() &&
                !paused &&
                downloads.any { (key, value) ->
                    key in batch.map { it.key } &&
                            value.phase in setOf(
                        RemoteDroneDownloadPhase.DOWNLOADING,
                        RemoteDroneDownloadPhase.SAVING,
                        RemoteDroneDownloadPhase.QUEUED,
                    )
                }
}
