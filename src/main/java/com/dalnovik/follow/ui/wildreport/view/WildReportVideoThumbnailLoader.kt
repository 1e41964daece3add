/*
 * Pulls one frame from the video at the given URI string on the IO dispatcher and publishes it, or
 * null on any failure, as a Compose produced-state value.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

import androidx.compose.runtime.ProduceStateScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProduceStateScope<Bitmap?>.loadWildReportVideoThumbnail(
    context: Context,
    path: String
) {
    // Frame extraction runs off the main thread; the result becomes the produced state.
    value = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, Uri.parse(path))
            // This can itself be null, which becomes the state unchanged.
            retriever.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            // Runs on success and on failure.
            retriever.release()
        }
    }
}
