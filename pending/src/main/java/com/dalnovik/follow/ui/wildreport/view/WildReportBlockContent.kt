/*
 * Holds the arguments of four composables that share a title, a subtitle, a click handler and two
 * masks, so the runtime can run each again when its scope recomposes. Each invoke ignores the
 * runtime's Int and sends the captured values again with the new Composer. Three classes pass
 * changed through unchanged. DeregistrationSubmittedContent sets bit 0 and runs the mask through
 * updateChangedFlags before the call.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.deregistration.DeregistrationSubmittedScreen
import com.dalnovik.follow.ui.dronedock.media.droneOrderMediaHeaderContent

/**
 * defaults is the caller's mask of parameters left at their default values. It is forwarded as
 * captured so those parameters stay defaulted on re-entry.
 */
class WildReportBlockContent(
    private val title: String?,
    private val subtitle: String?,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        wildReportBlockContent(title, subtitle, onClick, p1, changed, defaults)
    }
}

// Re-runs the screen with the caller's arguments when its scope recomposes.
class DeregistrationSubmittedContent(
    private val title: String?,
    private val subtitle: String?,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        // changed or 1 sets bit 0, the force flag in Compose's change mask, so the restarted
        // screen recomposes instead of skipping. For example, a captured 4 becomes 5 before
        // updateChangedFlags sees it.
        DeregistrationSubmittedScreen(title, subtitle, onClick, p1, updateChangedFlags(changed or 1), defaults)
    }
}

class DroneOrderMediaHeaderContent(
    private val title: String?,
    private val subtitle: String?,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        droneOrderMediaHeaderContent(title, subtitle, onClick, p1, changed, defaults)
    }
}

class WildReportHeaderContent(
    private val title: String?,
    private val subtitle: String?,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        wildReportHeaderContent(title, subtitle, onClick, p1, changed, defaults)
    }
}
