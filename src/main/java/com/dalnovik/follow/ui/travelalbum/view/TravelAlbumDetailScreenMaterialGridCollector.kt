/*
 * Adapts an Int callback to a flow collector.
 */
package com.dalnovik.follow.ui.travelalbum.view

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each emitted count to [onLoadMore]. */
class TravelAlbumDetailScreenMaterialGridCollector(private val onLoadMore: (Int) -> Unit) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-numeric value throws on the cast; fractions are truncated, so 12.7 becomes
        // 12.
        onLoadMore((value as Number).toInt())
    }
}
