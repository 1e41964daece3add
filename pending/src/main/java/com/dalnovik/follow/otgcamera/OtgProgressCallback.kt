/*
 * Maps a raw percentage onto a file's overall progress: classId 0 reports copying across 0–100, 1
 * scales copying into 0–40 (50 gives 20), and any other id places the upload in 40–100 (50 gives
 * 70).
 */
package com.dalnovik.follow.otgcamera

private class OtgProgressCallback(
    private val controller: OtgCameraController,
    private val file: OtgCameraFile,
    private val sessionId: Long,
    private val classId: Int
) : (Any?) -> Unit {
    @Suppress("OVERRIDE_BY_INLINE")
    override inline fun invoke(p1: Any?): Unit = when (classId) {
        0 -> controller.queueFileProgress(file.id, sessionId, OtgUploadStatus.TRANSFERRING, (p1 as Int).coerceIn(0, 100))
        1 -> controller.queueFileProgress(file.id, sessionId, OtgUploadStatus.TRANSFERRING, p1 as Int * 40 / 100)
        else -> controller.queueFileProgress(file.id, sessionId, OtgUploadStatus.UPLOADING, 40 + (p1 as Int).coerceIn(0, 100) * 60 / 100)
    }
}
