package cn.dalnovik.flyotg.vendor

import android.os.SystemClock
import cn.dalnovik.flyotg.usb.CameraFile
import kotlin.math.abs

/**
 * Identity of the files a vendor adapter has published: which exact objects were emitted, and
 * the photo still held in camera memory (the transient candidate) that a later card object may
 * replace ("promotion").
 */
class VendorCameraEventIdentity {
    /** A photo published from camera memory, and when it was remembered ([clock] time). */
    data class TransientCandidate(val file: CameraFile, val rememberedAt: Long)

    val emittedKeys: MutableSet<String> = mutableSetOf()
    var transientCandidate: TransientCandidate? = null

    fun clock(): Long = SystemClock.elapsedRealtime()

    /** Records [file] as emitted; false when this exact object was emitted before. */
    @Synchronized
    fun markEmitted(file: CameraFile): Boolean = emittedKeys.add(exactObjectKey(file))

    @Synchronized
    fun rememberCurrentTransient(file: CameraFile) {
        transientCandidate = TransientCandidate(file, clock())
    }

    /**
     * When [file] (a card object) is the card copy of the current transient photo, clears the
     * candidate and returns the transient file it replaces; otherwise null.
     */
    @Synchronized
    fun consumePromotion(file: CameraFile): CameraFile? {
        val candidate = transientCandidate ?: return null
        if (isExpired(candidate, clock())) {
            transientCandidate = null
            return null
        }
        if (promotionDistanceSeconds(candidate.file, file) == null) return null
        transientCandidate = null
        return candidate.file
    }

    companion object {
        /** How long a photo in camera memory waits for its card copy. */
        private const val TRANSIENT_TTL_MS = 30 * 60 * 1000L

        /**
         * How far apart the two modification times may be: the card copy keeps the capture time,
         * and a memory photo without one took the time it was read.
         */
        private const val MAX_PROMOTION_DISTANCE_SECONDS = 10L

        fun isExpired(candidate: TransientCandidate, now: Long): Boolean =
            now - candidate.rememberedAt > TRANSIENT_TTL_MS

        /** One object as the camera reported it: handle, path and modification time. */
        fun exactObjectKey(file: CameraFile): String = "${file.handle}|${file.path}|${file.dateModified}"

        /**
         * Seconds between the two files' modification times (both in seconds) when [card] can be the
         * card copy of [transient] (same kind, format and size, times close); null when it cannot.
         */
        fun promotionDistanceSeconds(transient: CameraFile, card: CameraFile): Long? {
            if (transient.isVideo != card.isVideo || transient.format != card.format) return null
            if (transient.size > 0 && card.size > 0 && transient.size != card.size) return null
            return abs(transient.dateModified - card.dateModified).takeIf { it <= MAX_PROMOTION_DISTANCE_SECONDS }
        }
    }
}
