/*
 * Maps each list index to a null key, indexing the list first.
 */
package com.dalnovik.follow.ui.transfer.view

internal class TransferScreenItemLookup(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
