package cn.dalnovik.flyotg.vendor.nikon

/**
 * The object handles a Nikon camera already showed. A handle is known once marked; a scan
 * reports only the handles not yet known, so a handle whose inspection failed is not retried
 * once marked.
 */
class ResilientHandlePoller {
    private val known = LinkedHashSet<Int>()

    @Synchronized
    fun markKnown(handle: Int) {
        known.add(handle)
    }

    /** The handles of [current] not known yet, in their listing order. */
    @Synchronized
    fun unseenHandles(current: Collection<Int>): List<Int> = current.filterNot(known::contains)

    @Synchronized
    fun clear() = known.clear()
}
