/*
 * Downloads one camera object into a local file while holding the adapter's I/O lock, streaming
 * each received chunk straight to disk and reporting bytes received against the object's listed
 * size. It then sends the EOS transfer-complete request. The result is false without writing
 * anything when there is no transport, and false with the partial file deleted when the download
 * fails.
 */
package cn.dalnovik.flyotg.vendor.canon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.sync.withLock

internal class CanonEosAdapterFetchFileTask(
    private val adapter: CanonEosAdapter,
    private val file: CameraFile,
    private val dest: File,
    private val onProgress: (Long, Long) -> Unit
) {
    /**
     * Holding ioLock for the whole exchange stops other adapter operations from interleaving their
     * transactions on the shared transport.
     */
    suspend fun run(): Boolean = adapter.ioLock.withLock {
        val t = adapter.transport ?: return@withLock false
        // The mkdirs result is ignored; if the folder is missing, the FileOutputStream constructor
        // throws and the catch below deletes the file and returns false.
        dest.parentFile?.mkdirs()
        try {
            FileOutputStream(dest).use { fos ->
                // EOS GetObject (0x9104), streamed straight into the destination file
                val getRes = t.transactReceiveStream(
                    0x9104,
                    intArrayOf(file.handle),
                    { bytes, offset, length -> fos.write(bytes, offset, length) },
                    { received -> onProgress(received, file.size) }
                )
                if (!getRes.isOk) {
                    AppFileLogger.w(
                        "CanonEosAdapter",
                        "GetObject failed for ${file.name}: code=0x${
                            getRes.code.toString(
                                16
                            )
                        }"
                    )
                    // The file is deleted while the stream is still open; returning leaves use,
                    // which then closes it.
                    dest.delete()
                    return@withLock false
                }
            }
            // EOS TransferComplete (0x9117)
            val completeRes = t.transact(0x9117, file.handle)
            // A non-OK TransferComplete is only logged; the file is kept and the result is still
            // true.
            if (!completeRes.isOk) {
                AppFileLogger.w(
                    "CanonEosAdapter",
                    "TransferComplete non-OK: 0x${
                        completeRes.code.toString(
                            16
                        )
                    }"
                )
            }
            return@withLock true
        } catch (e: Throwable) {
            // Any exception, from the transport or from writing the file, deletes the destination
            // and returns false.
            AppFileLogger.e("CanonEosAdapter", "fetchFile failed: ${file.name}", e)
            dest.delete()
            return@withLock false
        }
    }
}
