/*
 * Writes text to an output stream like any PrintWriter and, when a digest is set, also hashes it.
 * Each write override first hands the data to the superclass and then updates the digest. Strings
 * and char arrays are encoded with the charset before hashing, and the filter decides which
 * strings are hashed. The nested FormatHelper does more than filter: it also builds a transport
 * scheduler config, answers Dynamite version lookups and holds static helpers for okio paths and
 * format lookups. Callers set digest, charset and, if wanted, filter before writing, because every
 * write reads these public fields.
 */
package com.ralnevan.lite.digest

import android.content.Context
import androidx.lifecycle.viewmodel.CreationExtras
import com.ralnevan.lite.WildReportHelper
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.dynamite.DynamiteModule
import com.dalnovik.follow.otgcamera.OtgPhotoFormatOption
import com.dalnovik.follow.ui.training.data.TrainingPreviewFormat
import java.io.File
import java.io.OutputStream
import java.io.PrintWriter
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import okio.Path
import okio.Path.Companion.toPath

/**
 * A [PrintWriter] that also feeds everything it writes into [digest], when one is set.
 */
class DigestPrintWriter(stream: OutputStream?) : PrintWriter(stream) {
    /**
     * While null, nothing is hashed, but writes still reach the stream.
     */
    @JvmField
    var digest: MessageDigest? = null

    /**
     * Null means every string is hashed. Only the String write consults it.
     */
    @JvmField
    var filter: FormatHelper? = null

    /**
     * Must be non-null whenever digest is set and a String or char array is written, or the !!
     * throws.
     */
    @JvmField
    var charset: Charset? = null

    /**
     * Decides which strings are added to the digest; accepts everything by default.
     * Also serves as the scheduler config factory and the Dynamite module version lookup.
     */
    open class FormatHelper : CreationExtras.Key<Any>, Factory<Any>, DynamiteModule.VersionPolicy.IVersions {
        open fun accepts(string: String?): Boolean {
            return true
        }

        open fun isPrecomputedText(cSeq: CharSequence?): Boolean {
            return false
        }

        /**
         * Builds three priority configs. DEFAULT and HIGHEST have short deltas and VERY_LOW the
         * longest, and all share one max delay. Only VERY_LOW also needs an unmetered network and
         * an idle device.
         */
        override fun get(): Any {
            val noFlags: Set<SchedulerConfig.Flag> = Collections.emptySet()
            val veryLowFlags: Set<SchedulerConfig.Flag> = Collections.unmodifiableSet(
                HashSet(Arrays.asList(SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE))
            )
            return SchedulerConfig.builder()
                .setClock(WildReportHelper())
                .addConfig(
                    Priority.DEFAULT,
                    SchedulerConfig.ConfigValue.builder()
                        .setDelta(30000L)
                        .setMaxAllowedDelay(86400000L)
                        .setFlags(noFlags)
                        .build()
                )
                .addConfig(
                    Priority.HIGHEST,
                    SchedulerConfig.ConfigValue.builder()
                        .setDelta(1000L)
                        .setMaxAllowedDelay(86400000L)
                        .setFlags(noFlags)
                        .build()
                )
                .addConfig(
                    Priority.VERY_LOW,
                    SchedulerConfig.ConfigValue.builder()
                        .setDelta(86400000L)
                        .setMaxAllowedDelay(86400000L)
                        .setFlags(veryLowFlags)
                        .build()
                )
                .build()
        }

        override fun zza(context: Context, moduleId: String): Int {
            return DynamiteModule.getLocalVersion(context, moduleId)
        }

        override fun zzb(context: Context, moduleId: String, flag: Boolean): Int {
            return DynamiteModule.zza(context, moduleId, flag)
        }

        companion object {
            @JvmStatic
            fun Path(file: File): Path = get(file.toString())

            @JvmStatic
            fun Path(path: java.nio.file.Path): Path = get(path.toString())

            /**
             * Passing false leaves the path unnormalized, so "a/../b" keeps its ".." segment.
             */
            @JvmStatic
            fun get(rawPath: String): Path = rawPath.toPath(false)

            /**
             * Matches the label exactly and case-sensitively, and returns null if no entry
             * matches.
             */
            @JvmStatic
            fun fromUiLabel(label: String): OtgPhotoFormatOption? =
                OtgPhotoFormatOption.entries.firstOrNull { it.uiLabel == label }

            /**
             * Looks the format up by the file's extension; without one, by the normalized mime type.
             */
            @JvmStatic
            fun resolve(name: String, mimeType: String): TrainingPreviewFormat? {
                // "photo.PNG" gives "png". A name with no dot, or one ending in a dot, gives ""
                // and falls through to the mime lookup.
                val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
                // A non-empty extension that matches no entry returns null without trying the mime
                // type.
                if (extension.isNotEmpty()) {
                    return TrainingPreviewFormat.entries.firstOrNull { it.extension == extension }
                }
                // "text/markdown; charset=utf-8" becomes "text/markdown".
                val normalized = mimeType.substringBefore(';').trim().lowercase(Locale.ROOT)
                return TrainingPreviewFormat.entries.firstOrNull { it.mimeType == normalized }
                    ?: if (normalized == "text/x-markdown") TrainingPreviewFormat.MD else null
            }
        }
    }

    override fun write(to: Int) {
        super.write(to)
        // Only the low 8 bits of the char code are hashed, bypassing both the charset and the
        // filter.
        if (digest != null) digest!!.update(to.toByte())
    }

    override fun write(str: String, offset: Int, count: Int) {
        super.write(str, offset, count)
        if (digest != null) {
            // The filter judges the whole str, not just the written slice. Rejected text is still
            // written to the stream.
            if (filter != null && !filter!!.accepts(str)) return
            // This wrap takes start and end, so offset 2 with count 3 covers indices 2 to 4.
            val buf = CharBuffer.wrap(str, offset, offset + count)
            digest!!.update(charset!!.encode(buf))
        }
    }

    override fun write(value: CharArray?, offset: Int, length: Int) {
        super.write(value, offset, length)
        if (digest != null) {
            // This char-array wrap takes offset and length directly. The filter is not consulted
            // here.
            val buf = CharBuffer.wrap(value, offset, length)
            digest!!.update(charset!!.encode(buf))
        }
    }
}
