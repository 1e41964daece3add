/*
 * Chooses between a grid and a list rendering of the same untyped items, title and click callback.
 * The choice is made by classId, and both renderings run inside a BoxWithConstraints scope. The
 * composer and flag value from invoke are passed straight through.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer

internal class ScenicPromotionComponentsLambda8(
    private val spacing: Float,
    private val items: List<*>,
    private val title: String,
    private val onItemClick: (Any?) -> Unit,
    private val classId: Int,
) : Function3<Any, Composer, Int, Unit> {
    override fun invoke(
        scope: Any,
        composer: Composer,
        intValue: Int,
    ) {
        // classId 0 selects the grid layout, and any other value selects the list layout. Either
        // way the scope must be a BoxWithConstraintsScope or the cast throws.
        when (classId) {
            0 ->
                ScenicPromotionGridLayout(
                    spacing = spacing,
                    items = items,
                    title = title,
                    onItemClick = onItemClick,
                    `$this$BoxWithConstraints` =
                        scope as BoxWithConstraintsScope,
                    `$composer` = composer,
                    `$changed` = intValue,
                )

            else ->
                ScenicPromotionListLayout(
                    spacing = spacing,
                    items = items,
                    title = title,
                    onItemClick = onItemClick,
                    `$this$BoxWithConstraints` =
                        scope as BoxWithConstraintsScope,
                    `$composer` = composer,
                    `$changed` = intValue,
                )
        }
    }
}
