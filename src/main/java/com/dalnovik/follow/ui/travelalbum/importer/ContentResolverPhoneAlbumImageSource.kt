/*
 * Reads the MIME type and display name behind a content URI string through the content resolver.
 * Each lookup is wrapped in runCatching, so a provider that throws yields null for that field and
 * does not fail the call. Both values are returned together as metadata.
 */
package com.dalnovik.follow.ui.travelalbum.importer

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

internal class ContentResolverPhoneAlbumImageSource(
    internal val contentResolver: ContentResolver,
) {
    fun metadata(sourceUri: String): PhoneAlbumImageMetadata {
        val uri = Uri.parse(sourceUri)
        val mimeType = runCatching { contentResolver.getType(uri) }.getOrNull()
        val displayName = runCatching {
            // A null cursor skips use and gives a null name, and use closes the cursor after
            // reading.
            contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null,
            )?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    return@use null
                }
                val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex gives -1 when the provider lacks the column, and that case and a
                // null cell both give a null name.
                if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                    cursor.getString(columnIndex)
                } else {
                    null
                }
            }
        }.getOrNull()
        return PhoneAlbumImageMetadata(
            displayName = displayName,
            mimeType = mimeType,
        )
    }
}
