/*
 * Renders one cell of the template grid from its index. It looks up the template, works out
 * whether that template is the selected one, and builds an AIRetouchTemplateCard whose tap selects
 * it and whose detail tap opens a comparison preview.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState

class AutoRetouchTemplateGridItem(
    private val items: List<TravelAlbumAIRetouchTemplateEntity>,
    private val state: AutoRetouchSettingState,
    private val onSelect: (Int) -> Unit,
    private val context: Context,
    private val enabled: Boolean,
    private val comparisonContent: MutableState<BeforeAfterComparisonContent?>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val template = items[index]
        // Both conditions must hold: if state.enabled is false, a template whose id equals
        // selectedId still shows as unselected.
        val selected = state.enabled && state.selectedId == template.id
        // Both action objects are wrapped in remember with keys, so they are rebuilt only when a
        // key changes, not on every recomposition; the test tag embeds the template id.
        AIRetouchTemplateCard(
            template = template,
            selected = selected,
            onClick = remember(onSelect, template) { AutoRetouchTemplateSelectAction(onSelect, template) },
            onDetailClick = remember(template, context) {
                AutoRetouchTemplateAction(template, context, comparisonContent)
            },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("auto_retouch_template_${template.id}"),
            clickEnabled = enabled,
        )
    }
}
