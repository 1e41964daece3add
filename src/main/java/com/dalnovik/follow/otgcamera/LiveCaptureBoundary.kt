package com.dalnovik.follow.otgcamera

/**
 * Tells a new shot from a file the camera already held: the ids listed as the baseline are old;
 * while [suspended], no file counts as new.
 */
class LiveCaptureBoundary {
    @Volatile
    var suspended = false
    private val knownIds = mutableSetOf<String>()

    @Synchronized
    fun reset() {
        suspended = false
        knownIds.clear()
    }

    @Synchronized
    fun addBaseline(ids: Collection<String>) {
        knownIds.addAll(ids)
    }

    /** True once for a file outside the baseline while live capture runs; it joins the baseline then. */
    @Synchronized
    fun admit(id: String): Boolean = !suspended && knownIds.add(id)
}
