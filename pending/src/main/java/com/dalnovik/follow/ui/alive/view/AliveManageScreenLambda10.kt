/*
 * Fills a LazyListScope with one AliveCell row per entity in list. Each cell's item, end, guide
 * and clean clicks are wired to first, second, third and fourth, in that order. The receiver
 * arrives as Any? and is cast to LazyListScope, so invoking this with any other object throws
 * ClassCastException.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.LazyListScope
import com.dalnovik.follow.network.model.entity.AliveEntity

class AliveManageScreenLambda10(
    val list: List<AliveEntity>,
    val first: (AliveEntity) -> Unit,
    val second: (AliveEntity) -> Unit,
    val third: (AliveEntity) -> Unit,
    val fourth: (AliveEntity) -> Unit,
    val classId: Int,
) : (Any?) -> Unit {
    // classId picks which of the merged lambda bodies runs.
    override fun invoke(it: Any?) {
        when (classId) {
            0 -> {
                it as LazyListScope
                // Only classId 0 shows AliveEmptyItem for an empty list, and its rows are added
                // with one item call each, without keys.
                if (list.isEmpty()) {
                    it.item {
                        AliveEmptyItem()
                    }
                } else {
                    list.forEach { entity ->
                        it.item {
                            AliveCell(
                                entity = entity,
                                onItemClick = { first.invoke(it) },
                                onEndClick = { second.invoke(it) },
                                onGuideClick = { third.invoke(it) },
                                onCleanClick = { fourth.invoke(it) },
                            )
                        }
                    }
                }
            }

            else -> {
                it as LazyListScope
                // Rows are keyed by entity id, so ids must be unique within list or the lazy list
                // rejects the duplicate key. An empty list adds no rows and no placeholder. Inside
                // each cell callback, it is the entity the cell reports, not the scope.
                it.items(
                    count = list.size,
                    key = { index -> list[index].id },
                    itemContent = { index ->
                        AliveCell(
                            entity = list[index],
                            onItemClick = { first.invoke(it) },
                            onEndClick = { second.invoke(it) },
                            onGuideClick = { third.invoke(it) },
                            onCleanClick = { fourth.invoke(it) },
                        )
                    },
                )
            }
        }
    }
}
