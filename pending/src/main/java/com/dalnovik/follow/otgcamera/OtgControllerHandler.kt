/*
 * A function object whose behaviour is picked by classId: 0 traces a camera file's identity, and
 * any other id merges a batch of progress updates into the controller's file list.
 */
package com.dalnovik.follow.otgcamera

import kotlinx.coroutines.flow.update

private class OtgControllerHandler(
    private val controller: OtgCameraController,
    private val classId: Int
) : (Any?) -> Any? {
    @Suppress("OVERRIDE_BY_INLINE")
    override inline fun invoke(p1: Any?): Any? = when (classId) {
        0 -> controller.traceIdentity(p1 as OtgCameraFile)
        else -> {
            @Suppress("UNCHECKED_CAST")
            val updates = p1 as List<OtgProgressBatcher.Update>
            if (updates.isNotEmpty()) {
                // If a batch holds several updates for one file, associateBy keeps the last one.
                val byId = updates.associateBy { it.fileId }
                // 只把仍属于当前会话、且更靠前的进度写回传输中/上传中的文件
                controller._files.update { files ->
                    files.map { file ->
                        val update = byId[file.id]
                        // Progress only moves forward: an update of 30 is ignored for a file
                        // already at 45, and updates from a session that is no longer current are
                        // dropped.
                        if (
                            update != null &&
                            (file.status == OtgUploadStatus.TRANSFERRING || file.status == OtgUploadStatus.UPLOADING) &&
                            controller.progressBatcher.isCurrent(update.sessionId, update.fileId) &&
                            update.progress > file.progress
                        ) {
                            file.copy(progress = update.progress)
                        } else {
                            file
                        }
                    }
                }
            }
            Unit
        }
    }
}
