/*
 * Renders one row of a lazy statistics list: the entry at the given index, drawn by DailyDataBox,
 * and then a thin light divider. The class has the shape of a lazy list's item content lambda,
 * which takes a scope, an index, a composer and change flags.
 */
package com.dalnovik.follow.ui.statistics.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalnovik.follow.network.model.entity.StatisticsPageEntity

class StatisticsItemContent(
    private val
            items: List<StatisticsPageEntity?>,
    private val statisticsList: List<StatisticsPageEntity?>
) : Function4<LazyItemScope?, Int, Composer?, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope?,
        index: Int,
        composer: Composer?,
        changed: Int
    ) {
        // Nothing checks the index first, so an index past the end of items throws.
        val item = items[index]
        com.dalnovik.follow.ui.statistics.view.DailyDataBox(item, composer, 0)
        // Dividers go only between rows. With three entries lastIndex is 2, so rows 0 and 1 get a
        // divider and the last row gets none.
        if (index < statisticsList.lastIndex) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = Color(0xFFF4F4F4)
            )
        }
    }
}
