/*
 * Provides okio-style ByteString builders (hex decoding, UTF-8 encoding, prefix copy) and checks a
 * package's single signing certificate against the candidates in `zzm.zza`. `isTrustedPackage`
 * decides whether to compare against every candidate or only the first, then delegates to
 * `findMatchingSignature`. The instance members map numeric log levels to android.util.Log, check
 * a SQLite table for a path, and build a `zzu` on a new single-thread executor.
 */
package com.ralnevan.lite.util2

import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewmodel.CreationExtras
import com.ralnevan.lite.digest.ExceptionReporter
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.gms.common.zzj
import com.google.android.gms.common.zzk
import com.google.android.gms.common.zzm
import com.google.android.gms.tasks.zzu
import com.ss.android.ttvecamera.TELogUtils.ILog
import java.util.concurrent.Executors
import okio.ByteString
import okio.checkOffsetAndCount
import okio.internal.decodeHexDigit

class PackageSignatureUtils : CreationExtras.Key<Any?>, Factory<Any>, ILog {

    companion object {
        @JvmField
        var instance: PackageSignatureUtils? = null

        @JvmStatic
        fun decodeHex(str: String): ByteString {
            val bytes: ByteArray
            // An odd length is rejected, for example "0a1". Each pair gives a high nibble shifted
            // left 4 plus a low nibble, so "7f" becomes 7*16 + 15 = 127.
            if (str.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $str")
            } else {
                bytes = ByteArray(str.length / 2)
                for (i in bytes.indices) {
                    bytes[i] =
                        ((decodeHexDigit(str[i * 2]) shl 4) + decodeHexDigit(str[i * 2 + 1])).toByte()
                }
                return ByteString(bytes)
            }
        }

        @JvmStatic
        fun encodeUtf8(source: String): ByteString {
            val `data` = source.toByteArray(charset("UTF-8"))
            val byteString = ByteString(`data`)
            // The source string is stored as the cached utf8 value, so reading it back does not
            // need to decode the bytes again.
            byteString.utf8 = source
            return byteString
        }

        @JvmStatic
        fun of(byteCount: Int, array: ByteArray): ByteString {
            // byteCount is a prefix length. For a 10-byte array with byteCount 4, bytes 0 to 3 are
            // copied, and checkOffsetAndCount rejects a count that is negative or larger than the
            // array.
            var realEnd = byteCount
            // -1234567890 stands for "up to the end of the array"
            if (realEnd == -1234567890) {
                realEnd = array.size
            }
            checkOffsetAndCount(array.size.toLong(), 0, realEnd.toLong())
            return ByteString(array.copyOfRange(0, realEnd))
        }

        @JvmStatic
        fun findMatchingSignature(
            info: PackageInfo,
            vararg array: zzj
        ): zzj? {
            val signatures = info.signatures ?: return null
            // Any count other than exactly one, including zero, returns null after the warning.
            if (signatures.size != 1) {
                Log.w(
                    "GoogleSignatureVerifier",
                    "Package has more than one signature."
                )
                return null
            }
            // The sole certificate is wrapped and compared with equals against each candidate in
            // order; the first equal one is returned.
            val packageSignature =
                zzk(signatures[0].toByteArray())
            var i = 0
            while (i < array.size) {
                if (array[i].equals(packageSignature)) {
                    return array[i]
                }
                i++
            }
            return null
        }

        @JvmStatic
        fun isTrustedPackage(info: PackageInfo?): Boolean {
            var matchAllSignatures: Boolean
            // Packages other than the two named ones are compared against all candidates. Those
            // two are compared against all only when a bit of the mask is set in their flags,
            // otherwise against the first candidate alone.
            if (info != null && ("com.android.vending" == info.packageName || "com.google.android.gms" == info.packageName)) {
                val applicationInfo = info.applicationInfo
                // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                matchAllSignatures = applicationInfo != null && (applicationInfo.flags and 129) != 0
            } else {
                matchAllSignatures = true
            }
            // A null info or null signatures gives false before any comparison is made.
            return info != null && info.signatures != null && (if (matchAllSignatures) findMatchingSignature(
                info, *zzm.zza
            ) else findMatchingSignature(
                info,
                zzm.zza[0]
            )) != null
        }
    }

    override fun Log(level: Byte, tag: String?, msg: String) {
        // Levels 1, 2, 4, 8 and 16 map to e, w, i, d and v; any other value logs at debug.
        when (level.toInt()) {
            1 -> android.util.Log.e(tag, msg)
            2 -> android.util.Log.w(tag, msg)
            4 -> android.util.Log.i(tag, msg)
            8 -> android.util.Log.d(tag, msg)
            16 -> android.util.Log.v(tag, msg)
            else -> android.util.Log.d(tag, msg)
        }
    }

    fun hasDuplicateLog(db: SQLiteDatabase?, fileName: String?): Boolean {

        // The count stays 0 for a null db, an empty fileName, or a failure before the count is
        // read, so all of these return false. Failures are reported, not rethrown.
        var count = 0
        db?.apply {
            if (!TextUtils.isEmpty(fileName)) {
                try {
                    val cursor = query(
                        "duplicatelog", null, "path=?",
                        arrayOf(fileName), null, null, null
                    )
                    count = cursor.count
                    cursor?.close()
                } catch (e: Throwable) {
                    ExceptionReporter.report(e)
                }
            }
        }
        return count > 0
    }

    override fun get(): Any {
        // Each call builds a new instance with its own executor, so nothing is shared between
        // calls.
        return zzu(
            Executors.newSingleThreadExecutor(),
            1
        )
    }
}
