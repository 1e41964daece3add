/*
 * Renders one template card for a given lazy-list index. invoke compares the caller's flags and
 * the composer's change checks for the scope and the index, then either builds the card or skips
 * the group. The card is selected when the entity's id equals the state's selected id for this
 * category. Its two click objects are remembered and rebuilt only when their inputs change. A tap
 * goes through AIRetouchTemplateClickAction, which reports the toggle and then scrolls the same
 * listState to centre the card.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateCategory
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AIRetouchTemplateGroupsItem(val items: List<TravelAlbumAIRetouchTemplateEntity>, val state: TravelAlbumAIRetouchTemplateState, val category: TravelAlbumAIRetouchTemplateCategory, val onToggleTemplate: (TravelAlbumAIRetouchTemplateCategory, Int?) -> Unit, val coroutineScope: CoroutineScope, val listState: LazyListState, val onPreviewTemplate: (TravelAlbumAIRetouchTemplateEntity) -> Unit) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty: Int
        // When the caller's bits under mask 6 are zero, the composer is asked whether scope
        // changed, and 4 or 2 is merged in. Otherwise the caller's bits are kept as given.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // The index is handled the same way under mask 48: 32 is added if it changed and 16 if
        // not.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body runs unless dirty's bits under mask 147 equal exactly 146. In that case
        // skipToGroupEnd keeps what was composed before.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            // items[index] throws if index falls outside items.
            val item = items[index]
            composer.startReplaceGroup(84270372)
            val selectedId = state.selectedTemplateId(category)
            val templateId = item.id
            // A null selected id means nothing in this category is selected, so no card shows as
            // selected.
            val selected = selectedId != null && selectedId == templateId
            // composer.changed(index) is consulted only when the index bits in dirty don't already
            // decide it. Bits equal to 32 count as a change.
            val clickChanged = composer.changed(onToggleTemplate) or composer.changed(category.ordinal) or
                composer.changed(item) or composer.changedInstance(coroutineScope) or composer.changed(listState) or
                ((((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32)
            // rememberedValue is read in slot order, so this first read belongs to the click
            // action and the second to the preview action. Swapping the blocks would swap the
            // stored objects.
            var onClick = composer.rememberedValue()
            if (clickChanged || onClick === Composer.Empty) {
                onClick = AIRetouchTemplateClickAction(onToggleTemplate, category, item, coroutineScope, listState, index)
                composer.updateRememberedValue(onClick)
            }
            val previewChanged = composer.changed(onPreviewTemplate) or composer.changed(item)
            var onPreview = composer.rememberedValue()
            if (previewChanged || onPreview === Composer.Empty) {
                onPreview = AutoRetouchSettingSheetPreviewAction(onPreviewTemplate, item, 1)
                composer.updateRememberedValue(onPreview)
            }
            @Suppress("UNCHECKED_CAST")
            AIRetouchTemplateCard(item, selected, onClick as () -> Unit, onPreview as () -> Unit, null, false, composer, 0, 48)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Reached when nothing relevant changed, so the previously composed card stays.
        composer.skipToGroupEnd()
    }
}

/**
 * Reports the tapped template for its category, then scrolls the list so that card sits centred.
 */
class AIRetouchTemplateClickAction(
    val onToggleTemplate: (TravelAlbumAIRetouchTemplateCategory, Int?) -> Unit,
    val category: TravelAlbumAIRetouchTemplateCategory,
    val template: TravelAlbumAIRetouchTemplateEntity,
    val coroutineScope: CoroutineScope,
    val listState: LazyListState,
    val index: Int
) : () -> Unit {

    override fun invoke() {
        onToggleTemplate(category, template.id)
        // Scroll the tapped card so that its centre lines up with the centre of the viewport.
        coroutineScope.launch {
            // If the card at index is not currently laid out, the toggle still happens but no
            // scroll is made.
            val info = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return@launch
            val viewportStartOffset = listState.layoutInfo.viewportStartOffset
            val viewportCenter = (listState.layoutInfo.viewportEndOffset + viewportStartOffset) / 2
            val offset = info.offset
            // Example: a viewport from 0 to 1000 has its centre at 500. A card at offset 700 with
            // size 200 has its centre at 800, so the list scrolls forward by 100 + 700 − 500 =
            // 300.
            listState.animateScrollBy((info.size / 2 + offset - viewportCenter).toFloat())
        }
    }
}
