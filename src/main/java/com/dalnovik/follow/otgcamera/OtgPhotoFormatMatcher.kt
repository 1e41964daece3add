/*
 * Sorts camera files into JPEG, RAW or other by file extension or reported format code, with RAW
 * checked first, and uses that sorting to pick preview images and upload targets. Files from one
 * capture are grouped by captureStem, the uppercased name without its last extension. That
 * grouping lets a RAW file borrow a same-stem JPEG's thumbnail or local copy for its preview. It
 * also lets an upload option turn each requested file into the matching members of its group.
 * Preview lookups return only files that exist and are non-empty.
 */
package com.dalnovik.follow.otgcamera

import java.io.File

object OtgPhotoFormatMatcher {
    enum class PhotoKind { JPEG, RAW, OTHER }

    val JPEG_EXTENSIONS = setOf(
        "jpg", "jpeg", "png", "heic", "heif", "hif",
    )

    val RAW_EXTENSIONS = setOf(
        "dng",
        "cr2", "cr3",
        "nef", "nrw",
        "arw", "srf", "sr2",
        "orf",
        "rw2", "raw",
        "raf",
        "srw",
        "pef", "ptx",
        "rwl",
    )

    val uploadableImageExtensions = JPEG_EXTENSIONS + RAW_EXTENSIONS

    // 相机上报的对象格式码
    val JPEG_FORMAT_CODES = setOf(
        14337,
        14344,
        14347,
        14354,
    )

    val RAW_FORMAT_CODES = setOf(
        14349,
        45313,
        45315,
        45320,
    )

    fun classify(format: Int, name: String, isVideo: Boolean): PhotoKind {
        if (isVideo) return PhotoKind.OTHER
        // The extension is empty when the name has no dot; "IMG_1.CR2" gives "cr2".
        val extension = name.substringAfterLast('.', "").lowercase()
        return when {
            // RAW wins when extension and code disagree; format 14349 with name "a.jpg" classifies
            // as RAW.
            extension in RAW_EXTENSIONS || format in RAW_FORMAT_CODES -> PhotoKind.RAW
            extension in JPEG_EXTENSIONS || format in JPEG_FORMAT_CODES -> PhotoKind.JPEG
            else -> PhotoKind.OTHER
        }
    }

    fun classify(file: OtgCameraFile): PhotoKind = classify(file.format, file.name, file.isVideo)

    /**
     * Format 0 is in neither code set, so only the extension decides.
     */
    fun classify(fileName: String): PhotoKind = classify(0, fileName, false)

    /** Writes the RAW file's embedded preview to the "{id}_preview.jpg" that [resolvePreviewFile] looks for. */
    fun extractRawPreview(source: File, thumbsDir: File, id: String): File? =
        RawEmbeddedPreviewExtractor.extractPreviewToFile(source, File(thumbsDir, "${id}_preview.jpg"))

    /**
     * "img_1.CR2" and "IMG_1.jpg" both give "IMG_1", so pairing ignores case; a name without a dot
     * is kept whole.
     */
    fun captureStem(name: String): String = name.substringBeforeLast('.').uppercase()

    fun isUploadableImageFile(name: String, isVideo: Boolean): Boolean {
        return !isVideo && classify(0, name, false) != PhotoKind.OTHER
    }

    /**
     * @param cacheRoot OTG 缓存根目录；RAW 文件会优先查找 `otg_thumbs` 下的「{id}_preview.jpg」。
     */
    fun resolvePreviewFile(
        file: OtgCameraFile,
        allFiles: List<OtgCameraFile>,
        cacheRoot: File?,
    ): File? {
        // Order of sources: own thumbnail, cached RAW preview, paired JPEG's thumbnail, paired
        // JPEG's local file, then own local file for JPEG only. A RAW with none of these yields
        // null.
        file.thumbnailFile?.takeIf { it.exists() && it.length() > 0L }?.let { return it }
        if (cacheRoot != null && classify(file) == PhotoKind.RAW) {
            // mkdirs creates the cache directory even though this branch only reads from it.
            val dir = File(cacheRoot, "otg_thumbs").apply { mkdirs() }
            val preview = File(dir, "${file.id}_preview.jpg").takeIf { it.exists() && it.length() > 0L }
            if (preview != null) return preview
        }
        if (classify(file) == PhotoKind.RAW) {
            val stem = captureStem(file.name)
            if (stem.isNotEmpty()) {
                // When several JPEGs share the stem, the first in allFiles order wins.
                val jpegPair = allFiles.firstOrNull { f ->
                    !f.isVideo &&
                        classify(f) == PhotoKind.JPEG &&
                        captureStem(f.name) == stem
                }
                if (jpegPair != null) {
                    jpegPair.thumbnailFile?.takeIf { it.exists() && it.length() > 0L }?.let { return it }
                    jpegPair.localFile?.takeIf { it.exists() && it.length() > 0L }?.let { return it }
                }
            }
        }
        if (classify(file) == PhotoKind.JPEG) {
            file.localFile?.takeIf { it.exists() && it.length() > 0L }?.let { return it }
        }
        return null
    }

    fun matchesUploadKind(file: OtgCameraFile, option: OtgPhotoFormatOption): Boolean {
        return when (option) {
            OtgPhotoFormatOption.JPG -> classify(file) == PhotoKind.JPEG
            OtgPhotoFormatOption.RAW -> classify(file) == PhotoKind.RAW
            OtgPhotoFormatOption.JPEG_RAW -> {
                classify(file) == PhotoKind.JPEG || classify(file) == PhotoKind.RAW
            }
        }
    }

    fun resolveUploadTargets(
        requested: List<OtgCameraFile>,
        allFiles: List<OtgCameraFile>,
        option: OtgPhotoFormatOption,
    ): List<OtgCameraFile> {
        if (requested.isEmpty()) return emptyList()
        // The set keeps first-seen order and drops repeats when several requested files share a
        // stem, so requesting both IMG_1.jpg and IMG_1.cr2 under JPEG_RAW adds the pair once.
        val seen = LinkedHashSet<OtgCameraFile>()
        for (file in requested) {
            val stem = captureStem(file.name)
            val candidates = if (stem.isEmpty()) {
                listOf(file)
            } else {
                // If no non-video file in allFiles shares the stem, the requested file alone is
                // used; a video then classifies as OTHER and adds nothing.
                allFiles.filter { f ->
                    !f.isVideo && captureStem(f.name) == stem
                }.ifEmpty { listOf(file) }
            }
            val jpegs = candidates.filter { classify(it) == PhotoKind.JPEG }
            val raws = candidates.filter { classify(it) == PhotoKind.RAW }
            when (option) {
                // The requested file is swapped for its group's first JPEG, so asking for
                // IMG_1.cr2 under JPG uploads IMG_1.jpg, and a group with no JPEG adds nothing.
                OtgPhotoFormatOption.JPG -> jpegs.firstOrNull()?.let(seen::add)
                OtgPhotoFormatOption.RAW -> raws.firstOrNull()?.let(seen::add)
                OtgPhotoFormatOption.JPEG_RAW -> {
                    // Within each group, JPEGs are added before RAWs.
                    seen.addAll(jpegs)
                    seen.addAll(raws)
                }
            }
        }
        return seen.toList()
    }
}
