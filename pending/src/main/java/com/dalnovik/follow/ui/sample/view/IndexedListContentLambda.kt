/*
 * Adapts four item-rendering composables to one three-argument function that takes a scope, a
 * Composer and an Int, and passes the captured index, list and callbacks through unchanged. The
 * class id fixed at construction picks the target on every call.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.alive.view.aliveAlbumPreviewContent
import com.dalnovik.follow.ui.material.view.editMaterialDropdownItems
import com.dalnovik.follow.ui.material.view.uploadMaterialDropdownItems

/**
 * 捕获选中下标、列表与回调的可组合内容，按 [classId] 分派到对应页面的实现。
 */
class IndexedListContentLambda(
    @JvmField val selectedIndex: Int,
    @JvmField val items: List<*>,
    @JvmField val onSelect: Function1<*, *>,
    @JvmField val onDismiss: Function0<*>,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes its arguments in a different order and fixes classId at 1. Instances built this way
     * always call aliveAlbumPreviewContent and need PaddingValues as the first argument; any other
     * first argument fails the cast with ClassCastException.
     */
    constructor(items: List<*>, onDismiss: Function0<*>, onSelect: Function1<*, *>, selectedIndex: Int) :
        this(selectedIndex, items, onSelect, onDismiss, 1)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> sampleDropdownItems(
                selectedIndex, items, onSelect, onDismiss, p1 as LazyItemScope, p2 as Composer, p3 as Int
            )
            1 -> aliveAlbumPreviewContent(
                items, selectedIndex, onSelect, onDismiss, p1 as PaddingValues, p2 as Composer, p3 as Int
            )
            2 -> editMaterialDropdownItems(
                selectedIndex, items, onSelect, onDismiss, p1 as LazyItemScope, p2 as Composer, p3 as Int
            )
            else -> uploadMaterialDropdownItems(
                selectedIndex, items, onSelect, onDismiss, p1 as LazyItemScope, p2 as Composer, p3 as Int
            )
        }
    }
}
