package cn.dalnovik.flyotg.vendor.sony

import android.hardware.usb.UsbDeviceConnection
import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.vendor.ptp.PtpTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class SonyAlphaAdapter {

    companion object {
        private const val TAG = "SonyAlphaAdapter"
    }

    @Volatile
    private var connection: UsbDeviceConnection? = null

    @Volatile
    private var transport: PtpTransport? = null

    /**
     * Serializes every PTP exchange on the shared transport, so disconnect cannot close the
     * session while a fetchFile transfer is still in progress.
     */
    private val ioLock = kotlinx.coroutines.sync.Mutex()

    data class ObjectInMemorySnapshot(val count: Int, val source: String, val detail: String)

    suspend fun disconnect() {
        withContext(Dispatchers.IO) {
            ioLock.withLock {
                val t = transport
                if (t != null) {
                    // A failed CloseSession is only logged, so the transport and USB connection
                    // still get closed and cleared.
                    try {
                        // PTP CloseSession
                        t.transact(0x1003)
                    } catch (throwable: Throwable) {
                        AppFileLogger.w(TAG, "CloseSession threw", throwable)
                    }
                    try {
                        t.close()
                    } catch (throwable: Throwable) {
                        AppFileLogger.w(TAG, "transport.close threw", throwable)
                    }
                    transport = null
                }
                // Runs even when no transport was ever set, so a connection without a session is
                // still released.
                try {
                    connection?.close()
                } catch (throwable: Throwable) {
                    AppFileLogger.w(TAG, "connection.close threw", throwable)
                }
                connection = null
            }
        }
    }

    suspend fun fetchFile(
        file: CameraFile,
        dest: File,
        onProgress: (CameraFile, Long, Long) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        ioLock.withLock {
            // Without an open transport, nothing is written and no file is created.
            val t = transport ?: return@withLock false
            dest.parentFile?.mkdirs()
            try {
                // The 256 KiB buffer batches the streamed chunks before they reach the file.
                BufferedOutputStream(FileOutputStream(dest), 256 * 1024).use { os ->
                    // PTP GetObject, streamed straight into the destination file
                    val r = t.transactReceiveStream(
                        0x1009,
                        intArrayOf(file.handle),
                        { buf: ByteArray, off: Int, len: Int -> os.write(buf, off, len) },
                        { received: Long, total: Long -> onProgress(file, received, total) }
                    )
                    if (!r.isOk) {
                        AppFileLogger.w(
                            TAG,
                            buildString {
                                append("Sony GetObject failed for ")
                                append(file.name)
                                append(": code=0x")
                                // Hex without a prefix, e.g. code 0x2009 is logged as
                                // "code=0x2009".
                                append(r.code.toString(16))
                                append(" err=")
                                append(r.error)
                            },
                            null
                        )
                        // Yields false from use, which still flushes and closes the stream.
                        return@use false
                    }
                    true
                }
            } catch (e: Throwable) {
                AppFileLogger.e(TAG, "Sony fetchFile failed: ${file.name}", e)
                // Removes the partially written file so a failed transfer leaves no truncated
                // copy.
                dest.delete()
                false
            }
        }
    }
}
