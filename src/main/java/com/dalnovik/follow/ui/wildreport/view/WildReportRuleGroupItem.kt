/*
 * Draws the rule group at the given index of items as a card made of its title and its entries,
 * for use as the per-item content of a lazy list.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalnovik.follow.ui.wildreport.model.WildReportRuleGroup

internal class WildReportRuleGroupItem(
    private val items: List<WildReportRuleGroup>
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val group = items[index]
        WildReportRuleGroupCard(
            group.title,
            group.items
        )
    }
}
