package com.dalnovik.follow.ui.transfer.view

/**
 * Per-index lookup for lazy list items: id 27 returns the item itself as an Int,
 * every other id reads the item and returns null.
 */
internal class TransferScreenItemKey(
    private val items: List<*>,
    private val classId: Int
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        when (classId) {
            // A non-Int item throws ClassCastException, and an out-of-range index throws too.
            27 -> return items[index] as Int
            else -> {
                items[index]
                return null
            }
        }
    }
}
