package androidx.compose.foundation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics

/**
 * The under-laying tooltip [Popup] content which adds accessibility semantics to the tooltip. Hosts
 * the actual tooltip via the specified content lambda.
 *
 * @param tooltipDescription string label assistive services will read for this tooltip element.
 * @param content the tooltip content placed inside the box.
 */
internal fun `BasicTooltipKt$TooltipPopup$2`(
    tooltipDescription: String,
    content: @Composable () -> Unit
): @Composable () -> Unit = {
    Box(
        modifier =
            Modifier.semantics(mergeDescendants = false) {
                // Assertive asks assistive services to announce the tooltip as soon as it appears,
                // interrupting current speech.
                liveRegion = LiveRegionMode.Assertive
                // The pane title names the popup so assistive services can read it as the pane
                // opens.
                paneTitle = tooltipDescription
            },
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
