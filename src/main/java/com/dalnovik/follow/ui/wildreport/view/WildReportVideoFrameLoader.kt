/*
 * A suspend loader, run with a CoroutineScope, that opens a video either as a plain file path or
 * as a URI through the context. It hands back one decoded frame as a Bitmap.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import kotlinx.coroutines.CoroutineScope

internal class WildReportVideoFrameLoader(
    private val context: Context,
    private val path: String
) : suspend (CoroutineScope) -> Bitmap? {

    // 读取视频 0.1 秒附近的关键帧作为缩略图，失败时返回 null
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return runCatching {
            val retriever = android.media.MediaMetadataRetriever()
            try {
                val uri = Uri.parse(path)
                if (uri.scheme.isNullOrBlank()) {
                    retriever.setDataSource(path)
                } else {
                    retriever.setDataSource(context, uri)
                }
                retriever.getFrameAtTime(
                    100_000L,
                    android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                )
            } finally {
                // finally releases the retriever even when setDataSource or frame extraction
                // throws, and runCatching then turns that exception into null.
                retriever.release()
            }
        }.getOrNull()
    }
}
