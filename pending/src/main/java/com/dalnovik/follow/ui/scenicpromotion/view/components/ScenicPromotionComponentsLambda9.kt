/*
 * Replays one of three sections: spot tabs, a media strip or a header. The section is picked by
 * classId, and all three are fed from one untyped content value and one untyped callback. Title,
 * modifier and padding are shared by every branch. The first flag word is normalised the same way
 * everywhere.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionBoard

internal class ScenicPromotionComponentsLambda9(
    private val content: Any,
    private val title: String,
    private val function: Function<*>,
    private val modifier: Modifier,
    private val padding: Dp,
    private val changed: Int,
    private val changed1: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The casts below trust classId: 0 needs a List of ScenicPromotionSpot with a
        // nullable-spot callback, 1 needs a List of ScenicPromotionMedia with a nullable-media
        // callback, and anything else needs a ScenicPromotionBoard with a no-argument callback. A
        // mismatch fails at the cast.
        when (classId) {
            // The first flag word is rebuilt with updateChangedFlags after bit 0 is set, while
            // changed1 is passed raw. This holds for all three branches.
            0 ->
                ScenicPromotionSpotTabs(
                    spots = content as List<com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot>,
                    title = title,
                    function = function as Function1<com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot?, Unit>,
                    modifier = modifier,
                    padding = padding,
                    composer = composer,
                    changed = updateChangedFlags(this.changed or 1),
                    changed1 = changed1,
                )

            // List element types are not checked at runtime, so wrong element types surface later
            // inside the strip.
            1 ->
                ScenicPromotionMediaStrip(
                    mediaList = content as List<com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia>,
                    title = title,
                    function = function as Function1<com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia?, Unit>,
                    modifier = modifier,
                    padding = padding,
                    composer = composer,
                    changed = updateChangedFlags(this.changed or 1),
                    changed1 = changed1,
                )

            else ->
                ScenicPromotionHeader(
                    board = content as ScenicPromotionBoard,
                    title = title,
                    function = function as Function0<Unit?>,
                    modifier = modifier,
                    padding = padding,
                    composer = composer,
                    changed = updateChangedFlags(this.changed or 1),
                    changed1 = changed1,
                )
        }
    }
}
