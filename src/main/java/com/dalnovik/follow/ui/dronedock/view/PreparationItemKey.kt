package com.dalnovik.follow.ui.dronedock.view

/**
 * An index outside items throws IndexOutOfBoundsException instead of returning null.
 */
class PreparationItemKey(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Every item has the default (null) content type; the lookup still checks the index.
        items[index]
        return null
    }
}
