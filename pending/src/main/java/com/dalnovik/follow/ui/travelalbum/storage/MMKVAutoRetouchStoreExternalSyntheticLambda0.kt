/*
 * Maps an integer id to one of many small one-argument behaviours: key-value reads, navigation
 * argument setup, string checks, id and key extraction for lists and grids, an arrow drawing, a
 * horizontal slide transition, grid spans and accessibility semantics. A caller picks the
 * behaviour once at construction, and every later call to invoke runs that same branch. Branch 9
 * builds new instances with ids 15 and 16 to get its slide offsets.
 */
package com.dalnovik.follow.ui.travelalbum.storage

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobOutput
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSummary
import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity
import com.dalnovik.follow.ui.login.view.LoginScreenKtExternalSyntheticLambda5
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryDateSection
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryPhotoUiModel
import com.dalnovik.follow.ui.travelalbum.view.getShortTitle
import com.dalnovik.follow.utils.MMKVUtils

/** Shared function object; [id] selects which behaviour [invoke] runs. */
class MMKVAutoRetouchStoreExternalSyntheticLambda0(private val id: Int) : (Any?) -> Any? {
    /**
     * The suppression covers the casts of instances to (Int) -> Int in branch 9.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Each branch casts obj to the type it expects, so a wrong argument throws
        // ClassCastException; any id not listed falls to the final branch, which negates an Int.
        return when (id) {
            0 -> {
                val key: String = obj as String
                MMKVUtils.getString(key)
            }
            1 -> {
                // Makes the navigation argument an integer defaulting to 0; the branch returns
                // Unit, as do the other setter branches.
                val builder = obj as NavArgumentBuilder
                builder.type = NavType.IntType
                builder.defaultValue = 0
                Unit
            }
            // Ids 2 and 3 behave identically: a string argument defaulting to "".
            2, 3 -> {
                val builder = obj as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            // True only if the string has a non-whitespace character, so "" and "  " both give
            // false.
            4, 5, 6 -> !(obj as String).isBlank()
            7 -> (obj as TravelAlbumAIRetouchTemplateEntity).id
            8 -> {
                val scope = obj as DrawScope
                // Double-headed horizontal arrow laid out on a 21x21 grid.
                val unitX = scope.size.width / 21.0f
                val unitY = scope.size.height / 21.0f
                // The factor is about one fourteenth of the shorter side, so a 42x42 canvas gives
                // a stroke width of about 3.
                val strokeWidth = scope.size.minDimension * 0.071428575f
                val path = Path()
                val leftHeadX = 7.4f * unitX
                val topY = 6.25f * unitY
                // The left head is a chevron from (7.4, 6.25) to the tip (3.25, 10.5) and back out
                // to (7.4, 14.75) in grid units.
                path.moveTo(leftHeadX, topY)
                val leftTipX = 3.25f * unitX
                val middleY = 10.5f * unitY
                path.lineTo(leftTipX, middleY)
                val bottomY = unitY * 14.75f
                path.lineTo(leftHeadX, bottomY)
                // Starting a new subpath at the left tip draws the shaft without a stroke joining
                // it to the chevron's lower end.
                path.moveTo(leftTipX, middleY)
                val rightTipX = 17.75f * unitX
                path.lineTo(rightTipX, middleY)
                val rightHeadX = unitX * 13.6f
                // The right head's own subpath mirrors the left one around the shaft's right tip
                // at 17.75.
                path.moveTo(rightHeadX, topY)
                path.lineTo(rightTipX, middleY)
                path.lineTo(rightHeadX, bottomY)
                scope.drawPath(
                    path,
                    Color.White,
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
                Unit
            }
            9 -> {
                val scope = obj as AnimatedContentTransitionScope<*>
                // A non-Boolean target state throws here; both directions use 300 ms slides, with
                // offsets from branches 15 and 16 plus LoginScreenKtExternalSyntheticLambda5(28).
                if (scope.targetState as Boolean) {
                    slideInHorizontally(tween(300), LoginScreenKtExternalSyntheticLambda5(28) as (Int) -> Int) togetherWith
                        slideOutHorizontally(tween(300), MMKVAutoRetouchStoreExternalSyntheticLambda0(15) as (Int) -> Int)
                } else {
                    slideInHorizontally(tween(300), MMKVAutoRetouchStoreExternalSyntheticLambda0(16) as (Int) -> Int) togetherWith
                        slideOutHorizontally(tween(300), LoginScreenKtExternalSyntheticLambda5(28) as (Int) -> Int)
                }
            }
            // Spans every column of the row, e.g. for a section header.
            10 -> GridItemSpan((obj as LazyGridItemSpanScope).maxLineSpan)
            11 -> "photo:${(obj as CameraHistoryPhotoUiModel).id}"
            // The cast only checks the type; every photo shares the content type "photo".
            12 -> {
                obj as CameraHistoryPhotoUiModel
                "photo"
            }
            13 -> (obj as CameraHistoryDateSection).photos.asSequence()
            14 -> (obj as CameraHistoryPhotoUiModel).id
            // Unary minus applies before the division, which truncates toward zero: a width of 300
            // gives -100, and 301 also gives -100.
            15, 16 -> -(obj as Int) / 3
            17 -> (obj as CameraHistoryPhotoUiModel).isInCurrentAlbum
            18 -> (obj as CameraHistoryPhotoUiModel).id
            19 -> {
                val receiver = obj as SemanticsPropertyReceiver
                // Sets a fixed content description for accessibility.
                receiver.contentDescription = "\u56fe\u7247\u52a0\u8f7d\u4e2d"
                Unit
            }
            20 -> {
                val receiver = obj as SemanticsPropertyReceiver
                receiver.contentDescription = "\u5237\u65b0\u4efb\u52a1\u8be6\u60c5"
                Unit
            }
            21 -> {
                val output = obj as TravelAlbumAIJobOutput
                "${getShortTitle(output.outputType)} ${output.count}\u5f20"
            }
            22 -> (obj as TravelAlbumAIJobSummary).aiRetouchBatchId
            23 -> {
                val receiver = obj as SemanticsPropertyReceiver
                receiver.role = Role.Button
                Unit
            }
            24 -> {
                val receiver = obj as SemanticsPropertyReceiver
                receiver.role = Role.Button
                // Marks the node as a button and gives it a fixed spoken description.
                receiver.contentDescription = "\u62e8\u6253\u76f8\u518c\u7528\u6237\u7535\u8bdd"
                Unit
            }
            25 -> {
                // The cast checks the type only; the span is a fixed 3 regardless of maxLineSpan.
                obj as LazyGridItemSpanScope
                GridItemSpan(3)
            }
            26 -> (obj as TravelAlbumMaterialEntity).id
            27 -> (obj as TravelAlbumEntity).id
            else -> -(obj as Int)
        }
    }
}
