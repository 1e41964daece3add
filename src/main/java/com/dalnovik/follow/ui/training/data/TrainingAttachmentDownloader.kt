/*
 * Downloads a training attachment into a temporary cache file and checks its contents before
 * returning it for preview. load resolves the format and rejects unsupported types, non-http(s)
 * links and anything over 30 MiB. It then requests the link, following up to five redirects itself
 * and re-checking each target URL. The body is streamed to the file with percent progress and a
 * size cap, and validate then inspects the bytes. The file is deleted on any failure or
 * cancellation; on success it is returned inside TrainingPreviewDocument and left on disk.
 */
package com.dalnovik.follow.ui.training.data

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Locale
import java.util.zip.ZipFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

class TrainingAttachmentDownloader(
    private val cacheDir: File,
    private val client: OkHttpClient,
) {
    /**
     * progress receives null when the body length is unknown; otherwise it receives 0 and then
     * each new whole percent.
     */
    suspend fun load(
        attachment: TrainingAttachmentInfo,
        link: TrainingAttachmentLink,
        progress: (Int?) -> Unit,
    ): TrainingPreviewDocument = coroutineScope {
        val format = TrainingPreviewFormat.resolve(attachment.name, attachment.mimeType)
            ?: throw IOException("暂不支持此文件格式，请选择 PDF、DOCX、TXT 或 MD 文件")
        var currentUrl = link.url
        requireSafeUrl(currentUrl)
        // Rejects by the declared size before any network call; the same limit is checked again
        // against Content-Length and against the bytes actually read.
        if (attachment.sizeBytes > 30 * 1024 * 1024) {
            throw IOException("附件超过 30 MB，暂时无法预览")
        }

        val previewDirectory = File(cacheDir, "training-document-preview").apply { mkdirs() }
        // Each call gets its own uniquely named file, so concurrent loads do not share output; the
        // suffix comes from the resolved format.
        val cacheFile = File.createTempFile("preview-", ".${format.extension}", previewDirectory)
        try {
            // Iterations 0 to 5 allow one initial request plus five redirects; a redirect on the
            // last iteration is an error.
            repeat(6) { redirectIndex ->
                currentCoroutineContext().ensureActive()
                val call = client.newCall(
                    Request.Builder()
                        .url(currentUrl)
                        .header("Accept", format.mimeType)
                        .get()
                        .build(),
                )
                // Cancels the blocking call once this coroutine is cancelled.
                val cancellationWatcher = launch(Dispatchers.IO) {
                    try {
                        awaitCancellation()
                    } catch (cancellation: CancellationException) {
                        call.cancel()
                        throw cancellation
                    }
                }
                try {
                    val response = call.execute()
                    response.use { httpResponse ->
                        if (httpResponse.code in setOf(301, 302, 303, 307, 308)) {
                            val location = httpResponse.header("Location") ?: throw IOException("附件跳转地址无效")
                            if (redirectIndex == 5) {
                                throw IOException("附件跳转次数过多")
                            }
                            currentUrl = URI(currentUrl).resolve(location).toString()
                            requireSafeUrl(currentUrl)
                            // Leaves only the use block, which closes this response, and the loop
                            // repeats with the new URL.
                            return@use
                        }
                        if (httpResponse.code !in 200..299) {
                            throw IOException(
                                when (httpResponse.code) {
                                    401, 403 -> "附件授权已过期，请重新加载"
                                    else -> "附件下载失败（${httpResponse.code}）"
                                },
                            )
                        }
                        val body = httpResponse.body ?: throw IOException("附件响应为空")
                        // contentLength is -1 when unknown; takeIf turns that, and 0, into null,
                        // which disables percent progress and the length match below.
                        val expectedBytes = body.contentLength().takeIf { it > 0L }
                        if (expectedBytes != null && expectedBytes > 30L * 1024 * 1024) {
                            throw IOException("附件超过 30 MB，暂时无法预览")
                        }
                        // Reports 0 when a length is known and null otherwise, which tells the
                        // caller whether determinate progress follows.
                        progress(expectedBytes?.let { 0 })
                        body.byteStream().use { input ->
                            val buffer = ByteArray(32 * 1024)
                            var downloaded = 0L
                            var lastPercent = -1
                            cacheFile.outputStream().use { output ->
                                while (true) {
                                    // Checked per chunk, so cancellation stops a stream that is
                                    // still delivering data.
                                    currentCoroutineContext().ensureActive()
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    downloaded += read
                                    // This running count enforces the limit even when no
                                    // Content-Length was sent.
                                    if (downloaded > 30L * 1024 * 1024) {
                                        throw IOException("附件超过 30 MB，暂时无法预览")
                                    }
                                    output.write(buffer, 0, read)
                                    if (expectedBytes != null) {
                                        // For example, 1,572,864 of 3,145,728 bytes gives 50.
                                        // coerceIn caps the value at 100 if the server sends more
                                        // than it announced, and progress fires only when the
                                        // value changes.
                                        val percent = (downloaded * 100 / expectedBytes).toInt().coerceIn(0, 100)
                                        if (percent != lastPercent) {
                                            lastPercent = percent
                                            progress(percent)
                                        }
                                    }
                                }
                            }
                            // Because && binds tighter than ||, this fails on an empty body, or on
                            // a known length that differs from the bytes read.
                            if (downloaded == 0L || expectedBytes != null && downloaded != expectedBytes) {
                                throw IOException("附件下载不完整，请重试")
                            }
                        }
                        validate(cacheFile, format)
                        // Returns from load itself and keeps the file; the finally below still
                        // runs first.
                        return@coroutineScope TrainingPreviewDocument(cacheFile, format, attachment.name)
                    }
                } finally {
                    // Without this, the watcher would wait forever and coroutineScope would never
                    // complete.
                    cancellationWatcher.cancel()
                }
            }
            throw IOException("附件下载失败，请重试")
        } catch (error: Exception) {
            // Also covers cancellation, since CancellationException is an Exception.
            cacheFile.delete()
            // When the scope was cancelled, whatever error the cancelled call raised is replaced
            // here by the CancellationException.
            currentCoroutineContext().ensureActive()
            throw error
        }
    }

    companion object {
        /**
         * Accepts only http or https URLs with a non-blank host and no user info; strings that URI
         * cannot parse are rejected the same way.
         */
        private fun requireSafeUrl(value: String) {
            val uri = runCatching { URI(value) }.getOrNull()
            val isSafe = uri != null &&
                uri.scheme?.lowercase(Locale.ROOT) in setOf("http", "https") &&
                !uri.host.isNullOrBlank() &&
                uri.userInfo == null
            if (!isSafe) throw IOException("附件地址无效，请重新加载")
        }

        private fun validate(file: File, format: TrainingPreviewFormat) {
            when (format) {
                TrainingPreviewFormat.PDF -> {
                    val header = ByteArray(5)
                    file.inputStream().use { input ->
                        if (input.read(header) != header.size) {
                            throw IOException("PDF 文件不完整")
                        }
                    }
                    if (!header.contentEquals("%PDF-".toByteArray())) {
                        throw IOException("附件不是有效的 PDF 文件")
                    }
                }
                // ZipFile throws ZipException, an IOException, on a non-zip file. That lands in
                // the catch below along with the checks thrown inside.
                TrainingPreviewFormat.DOCX -> try {
                    ZipFile(file).use { zip ->
                        if (zip.getEntry("word/document.xml") == null || zip.getEntry("[Content_Types].xml") == null) {
                            throw IOException("附件不是有效的 DOCX 文件")
                        }
                        var uncompressedBytes = 0L
                        var entries = 0
                        zip.entries().asSequence().forEach { entry ->
                            entries++
                            if (entry.size < 0L) throw IOException("DOCX 压缩信息无效")
                            uncompressedBytes += entry.size
                            // These limits use the declared sizes and the entry count from the zip
                            // directory, without extracting anything.
                            if (entries > 5_000 || uncompressedBytes > 100L * 1024L * 1024L) {
                                throw IOException("DOCX 内容过大，暂时无法预览")
                            }
                        }
                    }
                } catch (error: IOException) {
                    throw IOException("DOCX 文件无效或内容过大，请检查附件", error)
                }
                else -> Unit
            }
        }
    }
}
