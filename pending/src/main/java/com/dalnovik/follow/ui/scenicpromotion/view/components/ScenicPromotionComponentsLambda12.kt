/*
 * Shared body for two scoped content blocks, chosen by classId and fixed at construction. Each
 * block receives the same three colours and the same untyped content. The scope, composer and flag
 * value arrive from the caller of invoke and are handed on unchanged.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementReviewTagFlow

internal class ScenicPromotionComponentsLambda12(
    private val content: Any,
    private val primary: Color,
    private val secondary: Color,
    private val tertiary: Color,
    private val classId: Int,
) : Function3<Any, Composer, Int, Unit> {
    override fun invoke(
        scope: Any,
        composer: Composer,
        intValue: Int,
    ) {
        // classId 0 draws a title inside a BoxWithConstraints scope, and every other value draws a
        // tag flow inside a FlowRow scope. The caller must pair content and scope with the branch,
        // or the casts below throw ClassCastException.
        when (classId) {
            // content must be a String and scope a BoxWithConstraintsScope here.
            0 ->
                ScenicPromotionTitleBox(
                    title = content as String,
                    primary = primary,
                    secondary = secondary,
                    tertiary = tertiary,
                    `$this$BoxWithConstraints` = scope as BoxWithConstraintsScope,
                    `$composer` = composer,
                    `$changed` = intValue,
                )

            else ->
                SettlementReviewTagFlow(
                    tags = content as List<String>,
                    primary = primary,
                    secondary = secondary,
                    tertiary = tertiary,
                    `$this$FlowRow` = scope as FlowRowScope,
                    `$composer` = composer,
                    `$changed` = intValue,
                )
        }
    }
}
