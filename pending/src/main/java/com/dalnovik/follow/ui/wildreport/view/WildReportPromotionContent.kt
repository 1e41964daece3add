/*
 * Holds arguments for three composables so the runtime can run them again on recomposition. One is
 * a padded content wrapper, and two are scenic-promotion views that take queue info, a modifier
 * and a float percentage. The two promotion classes set bit 0 of the stored changed mask and pass
 * it through updateChangedFlags, which forces the restarted call to recompose. The padded wrapper
 * forwards changed as captured, and every invoke ignores the runtime's Int.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionQueueInfo
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionMetricsGrid
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionQueuePanel

/**
 * content is an untyped three-parameter function. It is forwarded together with contentPadding and
 * spacing without any checks or conversion.
 */
class WildReportPaddedContent(
    private val contentPadding: PaddingValues?,
    private val spacing: Float,
    private val content: Function3<*, *, *, *>?,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        wildReportPaddedContent(contentPadding, spacing, content, p1, changed, defaults)
    }
}

// Re-runs the queue panel with the caller's arguments when its scope recomposes.
class WildReportPromotionContent(
    private val queueInfo: ScenicPromotionQueueInfo?,
    private val modifier: Modifier?,
    private val enabledPercent: Float,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        // For example, a captured changed of 0b110 becomes 0b111 before updateChangedFlags. The
        // force bit is then set whatever mask the caller supplied.
        ScenicPromotionQueuePanel(
            queueInfo,
            modifier,
            enabledPercent,
            p1,
            updateChangedFlags(changed or 1),
            defaults,
        )
    }
}

// Re-runs the metrics grid with the caller's arguments when its scope recomposes.
class WildReportPromotionMetricsContent(
    private val queueInfo: ScenicPromotionQueueInfo?,
    private val modifier: Modifier?,
    private val enabledPercent: Float,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        ScenicPromotionMetricsGrid(
            queueInfo,
            modifier,
            enabledPercent,
            p1,
            updateChangedFlags(changed or 1),
            defaults,
        )
    }
}
