/*
 * Adds one selectable row per scenic spot to a lazy list, then at most one footer row. classId 0
 * uses the add-screen row and footer composables, and any other value uses the edit-screen ones
 * with the same logic.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.dalnovik.follow.network.model.response.ScenicSpotItem

@Suppress("FunctionName")
class ProjectAddScreenLambda12(
    private val list: List<ScenicSpotItem>,
    private val loading: Boolean,
    private val disabled: Boolean,
    private val selected: Set<String>,
    private val onSelect: (String) -> Unit,
    private val classId: Int
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        when(classId){
            0->{
                // Spot ids serve as item keys, so they must be unique within list, because the
                // lazy list rejects a repeated key. A row is marked selected when its id is in
                // selected, and a click passes that id to onSelect.
                scope.items(
                    items = list,
                    key = { it.id },
                    itemContent = { item ->
                        val isSelected = item.id in selected
                        AddSpotSelectionItem(
                            item = item,
                            selected = isSelected,
                            onClick = { onSelect(item.id) },
                        )
                    }
                )

                // Example: loading true shows loadingItem even for an empty list. Otherwise three
                // spots with disabled false end with noMoreItem, while an empty list or disabled
                // true adds no footer at all.
                if (loading) {
                    scope.item(content = ComposableSingletonsProjectAddScreenKt.loadingItem)
                } else if (!disabled && list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsProjectAddScreenKt.noMoreItem)
                }
            }
            else ->{
                scope.items(
                    items = list,
                    key = { it.id },
                    itemContent = { item ->
                        val isSelected = item.id in selected
                        EditSpotSelectionItem(
                            item = item,
                            selected = isSelected,
                            onClick = { onSelect(item.id) },
                        )
                    }
                )

                if (loading) {
                    scope.item(content = ComposableSingletonsProjectEditScreenKt.loadingItem)
                } else if (!disabled && list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsProjectEditScreenKt.noMoreItem)
                }
            }
        }
    }
}
