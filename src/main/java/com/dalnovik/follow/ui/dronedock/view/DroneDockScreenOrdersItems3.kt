package com.dalnovik.follow.ui.dronedock.view

/**
 * Per-index content type lambda for lazy lists: reads the item at the index and always yields no content type.
 */
class DroneDockScreenOrdersItems3(
    val items: ArrayList<*>,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // All three ids behave the same.
        when (classId) {
            0 -> {
                val index = (p1 as Number).toInt()
                // The element is read only so that an out-of-range index throws
                // IndexOutOfBoundsException. Otherwise the result is always null.
                items[index]
                return null
            }
            1 -> {
                val index = (p1 as Number).toInt()
                items[index]
                return null
            }
            else -> {
                val index = (p1 as Number).toInt()
                items[index]
                return null
            }
        }
    }
}
