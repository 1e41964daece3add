/*
 * Mirrors each log call to logcat and, when a file is set, appends a timestamped line with any
 * stack trace to it. Writes run one at a time under a lock. Before each write the file is created
 * if missing, and if it is past the size limit it is deleted and restarted with a truncation
 * notice.
 */
package cn.dalnovik.flyotg.log

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppFileLogger {
    private const val TAG = "AppFileLogger"
    /**
     * Checked before each write, so the file can exceed this by one entry before it is reset.
     */
    private const val MAX_LOG_BYTES = 1024_000L
    private val lock = Any()
    /**
     * SimpleDateFormat is not thread-safe, so it is only used while holding the lock.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @Volatile
    var logFile: File? = null

    fun i(tag: String, message: String) {
        Log.i(tag, message)
        append("I", tag, message, null)
    }

    fun w(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) Log.w(tag, message) else Log.w(tag, message, throwable)
        append("W", tag, message, throwable)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
        append("E", tag, message, throwable)
    }

    private fun append(level: String, tag: String, message: String, throwable: Throwable?) {
        val file = logFile ?: return
        synchronized(lock) {
            // Trim and write failures are caught separately, so a failed trim still lets the write
            // be tried and logging never throws to callers.
            runCatching { trimIfNeeded(file) }
            runCatching {
                FileOutputStream(file, true).bufferedWriter(Charsets.UTF_8).use { writer ->
                    writer.append(formatter.format(Date()))
                    writer.append(' ')
                    writer.append(level)
                    writer.append('/')
                    writer.append(tag)
                    writer.append(": ")
                    writer.append(message)
                    writer.append('\n')
                    if (throwable != null) {
                        val sw = StringWriter()
                        PrintWriter(sw).use { throwable.printStackTrace(it) }
                        writer.append(sw.toString())
                        writer.append('\n')
                    }
                }
            }
        }
    }

    private fun trimIfNeeded(file: File) {
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        if (file.length() <= MAX_LOG_BYTES) return
        runCatching {
            file.delete()
            file.createNewFile()
            FileOutputStream(file, true).bufferedWriter(Charsets.UTF_8).use { writer ->
                writer.append(formatter.format(Date()))
                writer.append(" I/")
                writer.append(TAG)
                writer.append(": log truncated after reaching size limit\n")
            }
        }
    }
}
