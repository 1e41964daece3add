/*
 * Loads a thumbnail inside a produceState block. The frame nearest time zero is decoded on the IO
 * dispatcher and then written to value.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope

// 在 IO 线程读取视频首帧作为缩略图，失败时为 null。
suspend fun ProduceStateScope<Bitmap?>.produceDeliveryThumbnail(film: DroneLocalFilm) {
        val frame = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            val retriever = android.media.MediaMetadataRetriever()
            try {
                retriever.setDataSource(film.file.path)
                if (

                    android.os.Build.VERSION.SDK_INT >= 27

                ) {
                    // On API 27 and later the frame is scaled to 320 by 180; older releases return
                    // a full-size frame.
                    retriever.getScaledFrameAtTime(
                        0L,
                        android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                        320,
                        180,
                    )
                } else {
                    @Suppress("DEPRECATION")
                    retriever.getFrameAtTime(0L, android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                }
            } catch (_: java.lang.Exception) {
                // Any exception from the data source or decoding leaves the thumbnail null instead
                // of failing the producer.
                null
            } finally {
                // Release runs whether or not decoding succeeded, and its own failure is ignored.
                runCatching { retriever.release() }
            }
        }
        value = frame
    }
