/*
 * Lists the image formats recognized for local phone album images. Each entry pairs a canonical
 * MIME type with the extension preferred for naming, every extension that maps to it and the MIME
 * strings treated as the same format; the importer resolves types from this table.
 */
package com.dalnovik.follow.ui.travelalbum.importer

/**
 * In every entry, mimeAliases contains mimeType itself and extensions contains preferredExtension,
 * so matching against the sets alone also covers the canonical values.
 */
internal data class PhoneAlbumLocalImageType(
    val mimeType: String,
    val preferredExtension: String,
    val extensions: Set<String>,
    val mimeAliases: Set<String>,
) {
    companion object {
        /**
         * No extension or alias appears in two entries, so a lookup by either finds at most one
         * type. HEIC and HEIF stay separate: for example, "hif" maps to image/heif and
         * "image/heic-sequence" maps to image/heic. All entries are written in lowercase.
         */
        val knownTypes = listOf(
            PhoneAlbumLocalImageType(
                mimeType = "image/jpeg",
                preferredExtension = "jpg",
                extensions = setOf("jpg", "jpeg"),
                mimeAliases = setOf("image/jpeg", "image/jpg", "image/pjpeg"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/png",
                preferredExtension = "png",
                extensions = setOf("png"),
                mimeAliases = setOf("image/png", "image/x-png"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/heic",
                preferredExtension = "heic",
                extensions = setOf("heic"),
                mimeAliases = setOf("image/heic", "image/heic-sequence"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/heif",
                preferredExtension = "heif",
                extensions = setOf("heif", "hif"),
                mimeAliases = setOf("image/heif", "image/heif-sequence"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/gif",
                preferredExtension = "gif",
                extensions = setOf("gif"),
                mimeAliases = setOf("image/gif"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/tiff",
                preferredExtension = "tiff",
                extensions = setOf("tif", "tiff"),
                mimeAliases = setOf("image/tiff", "image/x-tiff"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/webp",
                preferredExtension = "webp",
                extensions = setOf("webp"),
                mimeAliases = setOf("image/webp"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/avif",
                preferredExtension = "avif",
                extensions = setOf("avif"),
                mimeAliases = setOf("image/avif", "image/avif-sequence"),
            ),
            PhoneAlbumLocalImageType(
                mimeType = "image/bmp",
                preferredExtension = "bmp",
                extensions = setOf("bmp"),
                mimeAliases = setOf(
                    "image/bmp",
                    "image/x-bmp",
                    "image/x-ms-bmp",
                ),
            ),
        )
    }
}
