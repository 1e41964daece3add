/*
 * Shows every configured order source as a card in a lazy column, or a single empty-state card
 * when the list is empty. All cards share one expanded-tag value and one saving flag held here, so
 * the cards always see the same expansion and saving state. A card's save request is not run
 * inside the card. It is stored in pendingSave, and a LaunchedEffect keyed on that value runs the
 * suspending onSaveClick, raising isSaving for the duration and clearing the request afterwards.
 * Selection changes from the cards are passed straight to the caller's callbacks.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection

/**
 * 选择片源表单。
 */
@Composable
fun OrderSourcePicker(
    selectedSource: OrderSourceSelection?,
    onSourceChange: (OrderSourceSelection?) -> Unit,
    selectedPerson: OrderSourcePerson?,
    onPersonChange: (OrderSourcePerson?) -> Unit,
    onSaveClick: suspend (SaveResult) -> Unit,
    modifier: Modifier = Modifier,
    style: OrderSourcePickerStyle = OrderSourcePickerStyle()
) {
    val sourceList = OrderSourceConfig.SourceList
    // One tag value shared by every card, so only one tag can be recorded as expanded at a time.
    // Null means no card is recorded as expanded.
    val expandedTag = remember { mutableStateOf<String?>(null) }
    // 正在保存状态（在顶层定义，供所有 items 使用）
    val isSaving = remember { mutableStateOf(false) }
    // Holds a save request reported by a card. Writing a new value here restarts the effect below,
    // which runs the save.
    val pendingSave = remember { mutableStateOf<SaveResult?>(null) }

    // Keyed on the request itself, so each new request cancels any running block and starts a
    // fresh one. If a second request arrives while a save is still suspended, the first
    // onSaveClick is cancelled. The new run then sets isSaving to true again.
    LaunchedEffect(pendingSave.value) {
        // This early return also handles the restart caused by resetting pendingSave to null at
        // the end of a save, so that restart does nothing.
        val result = pendingSave.value ?: return@LaunchedEffect
        isSaving.value = true
        onSaveClick(result)
        isSaving.value = false
        // Clearing the request after the save finishes lets a later request start the effect
        // again.
        pendingSave.value = null
    }

    LazyColumn(
        state = rememberLazyListState(),
        modifier = modifier
            .fillMaxWidth()
            .imePadding()
            .padding(style.contentPadding),
        verticalArrangement = Arrangement.spacedBy(style.itemSpacing)
    ) {
        if (sourceList.isEmpty()) {
            item {
                OrderSourceEmptyCard(
                    message = "片源列表待录入"
                )
            }
        } else {
            // The key joins the tag with the index, for example "a_0" and "a_1", so two sources
            // with the same tag still get distinct keys. Each card's onInfoChange callback writes
            // straight into that source object's info map, keyed by tagId.
            items(
                count = sourceList.size,
                key = { index -> "${sourceList[index].tag}_$index" }
            ) { index ->
                val source = sourceList[index]
                // hasPriorityOrder is true only when the source's tag is in the configured
                // priority set. onSaveClick only queues the result into pendingSave; it never
                // calls the suspending callback directly.
                OrderSourceSectionCard(
                    source = source,
                    selectedSource = selectedSource,
                    selectedPerson = selectedPerson,
                    hasPriorityOrder = OrderSourceConfig.PriorityOrderSources.contains(source.tag),
                    onSourceChange = { clickedSource ->
                        onSourceChange(clickedSource)
                    },
                    onPersonChange = onPersonChange,
                    expandedTag = expandedTag.value,
                    onExpandChange = { tag ->
                        expandedTag.value = tag
                    },
                    onInfoChange = { tagId, info ->
                        source.info[tagId] = info
                    },
                    isSaving = isSaving.value,
                    onSaveClick = { result ->
                        pendingSave.value = result
                    },
                    modifier = Modifier.padding(vertical = 4.dp)
                )
            }
        }
    }
}
