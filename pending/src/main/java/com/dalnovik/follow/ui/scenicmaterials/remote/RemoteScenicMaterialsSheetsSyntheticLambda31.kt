/*
 * Holds the arguments for one of two composable calls and replays that call when Compose invokes
 * it with a Composer and an Int, as a restart lambda does. The constructor used decides the
 * branch. A ScenicPromotionMediaMode subject redraws ScenicPromotionMediaToolbar, and any other
 * subject is passed to scenicSection. The meaning of each field therefore depends on which
 * constructor built the instance.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionMediaToolbar

/** 共用的重组回调：重绘分区内容，或重绘 ScenicPromotionMediaToolbar。 */
internal class RemoteScenicMaterialsSheetsSyntheticLambda31 : Function2<Any?, Any?, Any?> {
    private val subject: Any?
    private val argument: Any?
    private val dimension: Float
    private val extra: Any?
    private val changed: Int
    private val defaults: Int

    /**
     * Toolbar form: the mode becomes subject, so invoke takes the toolbar branch. changed1 is kept
     * in defaults and passed as the toolbar's last argument.
     */
    constructor(
        mode: ScenicPromotionMediaMode,
        callback: Function1<*, *>,
        modifier: Modifier,
        itemHeight: Float,
        changed: Int,
        changed1: Int,
    ) {
        this.subject = mode
        this.argument = callback
        this.dimension = itemHeight
        this.extra = modifier
        this.changed = changed
        this.defaults = changed1
    }

    /**
     * Section form: onClick is stored as subject and is not a ScenicPromotionMediaMode, so invoke
     * takes the else branch.
     */
    constructor(
        onClick: Function0<*>,
        title: String,
        containerHeight: Float,
        content: Function3<*, *, *, *>,
        changed: Int,
        changed1: Int,
    ) {
        this.subject = onClick
        this.argument = title
        this.dimension = containerHeight
        this.extra = content
        this.changed = changed
        this.defaults = changed1
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.subject) {
            is ScenicPromotionMediaMode -> {
                val composer: Composer = p1 as Composer
                p2 as Int
                // Setting bit 0 before updateChangedFlags marks the call as forced, so the toolbar
                // recomposes instead of skipping on unchanged arguments.
                val updatedChanged: Int = updateChangedFlags(this.changed or 1)
                ScenicPromotionMediaToolbar(this.subject as ScenicPromotionMediaMode, this.argument as Function1<Any?, Unit>, this.extra as Modifier, this.dimension, composer, updatedChanged, this.defaults)
                return Unit
            }
            else -> {
                val composer2: Composer = p1 as Composer
                p2 as Int
                return scenicSection(this.subject as Function0<Unit>, this.argument as String, this.dimension, this.extra as Function3<RowScope?, Composer?, Int?, Unit?>, composer2, this.changed, this.defaults)
            }
        }
    }
}
