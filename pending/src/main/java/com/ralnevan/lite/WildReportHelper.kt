/*
 * Gathers several unrelated helpers in one stateless class that implements library callback
 * interfaces, plus static utilities that need no instance. The instance answers message-callback
 * matching, Dynamite module selection, time and MDC calls from its arguments alone, so the single
 * shared object built by ensureInstance can serve every caller. The static side binary-searches a
 * sorted newline-separated byte table for a dotted domain, maps codes or names to WildReportStatus
 * and AppRoleCode, and deletes text around the cursor while taking emoji spans out whole.
 */
package com.ralnevan.lite

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.Editable
import android.text.Selection
import androidx.emoji2.text.TypefaceEmojiSpan
import androidx.emoji2.viewsintegration.EmojiInputConnection
import androidx.lifecycle.viewmodel.CreationExtras
import com.ralnevan.lite.runtime.CallbackMatcher
import com.ralnevan.lite.runtime.MessageHolder
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.gms.dynamite.DynamiteModule
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.ui.wildreport.model.WildReportStatus
import java.nio.charset.StandardCharsets
import kotlin.math.max
import kotlin.math.min
import org.slf4j.spi.MDCAdapter

class WildReportHelper :
    CreationExtras.Key<Any>,
    CallbackMatcher,
    Clock,
    DynamiteModule.VersionPolicy,
    MDCAdapter {

    /**
     * Returns true only when token holds a message whose callback equals runnable; a null token or
     * null message gives false.
     */
    override fun matches(token: Any?, runnable: Runnable): Boolean {
        // A non-null token of any other type throws ClassCastException here rather than returning
        // false.
        val holder = token as MessageHolder?
        if (holder != null) {
            val message = holder.message
            if (message != null && runnable == message.callback) {
                return true
            }
        }
        return false
    }

    // No-op MDC: nothing is stored.
    override fun put(key: String?, value: String?) {}

    override fun get(key: String?): String? = null

    override fun remove(key: String?) {}

    override fun clear() {}

    /**
     * Returns null rather than an empty map, so callers asking for a copy must handle null.
     */
    override fun getCopyOfContextMap(): Map<String, String>? = null

    override fun setContextMap(contextMap: Map<String, String>?) {}

    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSigningSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and the
        // signatures array may itself be null.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    override fun getTime(): Long = System.currentTimeMillis()

    /**
     * Prefers local: a nonzero value from zza ends the search with selection -1, and zzb is only
     * asked when zza gave 0.
     */
    override fun selectModule(
        context: Context,
        moduleId: String,
        versions: DynamiteModule.VersionPolicy.IVersions,
    ): DynamiteModule.VersionPolicy.SelectionResult {
        val result = DynamiteModule.VersionPolicy.SelectionResult()
        result.localVersion = versions.zza(context, moduleId)
        if (result.localVersion != 0) {
            result.selection = -1
            return result
        }
        // If this is also 0, selection keeps whatever value SelectionResult was constructed with.
        result.remoteVersion = versions.zzb(context, moduleId, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
        }
        return result
    }

    companion object {
        @JvmField
        @Volatile
        var instance: WildReportHelper? = null

        @JvmStatic
        fun ensureInstance() {
            // Double-checked locking on a volatile field: the outer test skips the lock once set,
            // and the inner test stops two threads that both saw null from each creating one.
            if (instance == null) {
                synchronized(WildReportHelper::class.java) {
                    if (instance == null) {
                        instance = WildReportHelper()
                    }
                }
            }
        }

        /**
         * Binary search over newline separated entries in [data] for the domain made of
         * [labels] starting at [labelIndex], joined by dots.
         */
        @JvmStatic
        fun binarySearch(data: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Preconditions: entries sorted by unsigned byte value, each ending with a newline,
            // the last included; low moves past rejected entries and high back to their preceding
            // newline.
            var low = 0
            var high = data.size
            while (low < high) {
                // Step back to the newline before the midpoint, then find the entry's end.
                var lineBreak = (low + high) / 2
                // Back up from the midpoint to the previous newline, or to -1 inside the first
                // entry, so start is the entry's first byte.
                while (lineBreak > -1 && data[lineBreak] != '\n'.code.toByte()) {
                    lineBreak--
                }
                val start = lineBreak + 1
                var offset = 1
                // Scanning starts one byte past start, so each entry is taken to hold at least one
                // byte; end is its terminating newline.
                while (data[start + offset] != '\n'.code.toByte()) {
                    offset++
                }
                val end = start + offset
                val entryLength = end - start

                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var entryByte = 0
                var compare = 0
                // Example: labels [foo, com] from index 0 form the key foo.com; after foo the loop
                // moves to com with expectDot set, and labelByte -1 becomes 0 once the dot is
                // matched.
                while (true) {
                    val left: Int
                    if (expectDot) {
                        left = '.'.code
                        expectDot = false
                    } else {
                        left = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    compare = left - (data[start + entryByte].toInt() and 0xff)
                    if (compare != 0) break
                    entryByte++
                    labelByte++
                    if (entryByte == entryLength) break
                    if (labels[currentLabel].size != labelByte) continue
                    if (currentLabel == labels.size - 1) break
                    currentLabel++
                    expectDot = true
                    labelByte = -1
                }

                // Positive compare means the key sorts after this entry, so search resumes after
                // its newline; negative falls through to high = lineBreak.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = end + 1
                        continue
                    }
                    // All compared bytes equal, so the shorter side sorts first: labelRemaining
                    // sums unmatched label bytes without dots, and only equal remainders, normally
                    // both 0, count as a match.
                    val entryRemaining = entryLength - entryByte
                    var labelRemaining = labels[currentLabel].size - labelByte
                    for (i in currentLabel + 1 until labels.size) {
                        labelRemaining += labels[i].size
                    }
                    if (labelRemaining >= entryRemaining) {
                        if (labelRemaining <= entryRemaining) {
                            return String(data, start, entryLength, StandardCharsets.UTF_8)
                        }
                        low = end + 1
                        continue
                    }
                }
                // The key sorts before this entry; if lineBreak is -1 the loop ends and null is
                // returned.
                high = lineBreak
            }
            return null
        }

        @JvmStatic
        fun from(reportResultCode: Int, fallback: String): WildReportStatus {
            // A matching code beats the fallback text, which is trimmed and compared exactly with
            // each label; PENDING is used when neither matches.
            return WildReportStatus.entries.firstOrNull { it.code == reportResultCode }
                ?: WildReportStatus.entries.firstOrNull { it.label == fallback.trim() }
                ?: WildReportStatus.PENDING
        }

        @JvmStatic
        fun fromCode(code: String?): AppRoleCode? {
            val value = code?.trim()
            return AppRoleCode.entries.firstOrNull { it.code == value }
        }

        @JvmStatic
        fun fromRoleName(roleName: String?): AppRoleCode? {
            val role = roleName?.trim().orEmpty()
            if (role.isBlank()) return null
            return when {
                // Checks are substring tests, so order matters: 摄影师助理 contains 摄影师 and 副店长
                // contains 店长, so the longer names come first. Names matching no keyword fall back
                // to the first entry whose displayName occurs in them, or null.
                role.contains("摄影师助理") -> AppRoleCode.PHOTOGRAPHER_ASSISTANT
                role.contains("副店长") -> AppRoleCode.ASSISTANT_MANAGER
                role.contains("搭建花艺") || role.contains("花艺师") -> AppRoleCode.FLORIST_BUILDER
                role.contains("店铺管理") || role.contains("店长") -> AppRoleCode.STORE_ADMIN
                role.contains("景区管理") -> AppRoleCode.SCENIC_ADMIN
                role.contains("景区运营") -> AppRoleCode.SCENIC_OPERATION
                role.contains("景区客服") || role.contains("飞手") -> AppRoleCode.SCENIC_CS
                role.contains("剪辑") -> AppRoleCode.EDITOR
                role.contains("化妆师") -> AppRoleCode.MAKEUP_ARTIST
                role.contains("摄影师") -> AppRoleCode.PHOTOGRAPHER
                role.contains("司机") -> AppRoleCode.DRIVER
                role.contains("店员") -> AppRoleCode.CLERK
                role.contains("直播") -> AppRoleCode.LIVE_STREAM
                role.contains("前台") -> AppRoleCode.FRONT_DESK
                else -> AppRoleCode.entries.firstOrNull { role.contains(it.displayName) }
            }
        }

        /**
         * Deletes text around a collapsed selection, widening the range so that any emoji span
         * it touches is removed whole. Returns false when nothing was handled.
         */
        @JvmStatic
        fun handleDeleteSurroundingText(
            connection: EmojiInputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // Only a collapsed cursor is handled; negative lengths, no editable, no selection or a
            // range selection return false untouched.
            if (editable == null || beforeLength < 0 || afterLength < 0) return false
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) return false

            var start = selectionStart
            var end = selectionEnd
            // Here counts are code points, so a surrogate pair counts once; the other branch
            // counts chars clamped to the text bounds.
            if (inCodePoints) {
                // Walk back over whole code points; -1 marks a broken surrogate pair.
                var remainingBefore = max(beforeLength, 0)
                if (start < 0 || editable.length < start || remainingBefore < 0) {
                    start = -1
                } else {
                    var waitingForHigh = false
                    // Example: in a😀b with the cursor at 3 and beforeLength 1, index 2 is a low
                    // surrogate that sets waitingForHigh, index 1 completes the pair, so start
                    // ends at 1.
                    while (remainingBefore > 0) {
                        start--
                        if (start < 0) {
                            start = if (waitingForHigh) -1 else 0
                            break
                        }
                        val c = editable[start]
                        if (waitingForHigh) {
                            if (!Character.isHighSurrogate(c)) {
                                start = -1
                                break
                            }
                            remainingBefore--
                            waitingForHigh = false
                        } else if (!Character.isSurrogate(c)) {
                            remainingBefore--
                        } else if (Character.isHighSurrogate(c)) {
                            start = -1
                            break
                        } else {
                            waitingForHigh = true
                        }
                    }
                }

                // Walk forward over whole code points; -1 marks a broken surrogate pair.
                var remainingAfter = max(afterLength, 0)
                val length = editable.length
                if (end < 0 || length < end || remainingAfter < 0) {
                    end = -1
                } else {
                    var waitingForLow = false
                    while (remainingAfter > 0) {
                        // Reaching the end stops at length, unless a high surrogate still waits
                        // for its low half.
                        if (end >= length) {
                            end = if (waitingForLow) -1 else length
                            break
                        }
                        val c = editable[end]
                        if (waitingForLow) {
                            if (!Character.isLowSurrogate(c)) {
                                end = -1
                                break
                            }
                            remainingAfter--
                            end++
                            waitingForLow = false
                        } else if (!Character.isSurrogate(c)) {
                            remainingAfter--
                            end++
                        } else if (Character.isLowSurrogate(c)) {
                            end = -1
                            break
                        } else {
                            end++
                            waitingForLow = true
                        }
                    }
                }

                // A broken pair on either side makes the whole call return false rather than
                // delete half a character.
                if (start == -1 || end == -1) return false
            } else {
                // Example: cursor 5, beforeLength 2, afterLength 0 gives the range 3..5.
                start = max(selectionStart - beforeLength, 0)
                end = min(selectionEnd + afterLength, editable.length)
            }

            // With no emoji span overlapping the range nothing is deleted, even if the range holds
            // plain text.
            val spans = editable.getSpans(start, end, TypefaceEmojiSpan::class.java)
            if (spans == null || spans.isEmpty()) return false
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                // The range grows to cover each span fully; continuing the example, a span at 2..4
                // widens 3..5 to 2..5.
                start = min(spanStart, start)
                end = max(spanEnd, end)
            }
            val from = max(start, 0)
            val to = min(end, editable.length)
            // The delete is wrapped in a batch edit so the connection reports it as one change.
            connection.beginBatchEdit()
            editable.delete(from, to)
            connection.endBatchEdit()
            return true
        }

        @JvmStatic
        fun textFor(codeOrText: String, fallback: String): String {
            // A non-blank fallback, trimmed, takes priority over any code.
            fallback.trim().takeIf { it.isNotEmpty() }?.let { return it }
            // Example: textFor(" 2 ", " ") returns PROCESSED's label; other text comes back
            // trimmed, and blank text gives PENDING's label.
            return when (codeOrText.trim()) {
                "0" -> WildReportStatus.PENDING.label
                "1" -> WildReportStatus.PROCESSING.label
                "2" -> WildReportStatus.PROCESSED.label
                "3" -> WildReportStatus.REJECTED.label
                else -> codeOrText.trim().ifEmpty { WildReportStatus.PENDING.label }
            }
        }
    }
}
