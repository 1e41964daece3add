/*
 * Wraps one of three composable calls in a two-argument function, so it can be passed where a
 * generic (Any?, Any?) -> Any? is expected. A constructor stores the target's arguments in generic
 * slots and chooses the target through classId. Invoke then casts those slots back and forwards
 * the composer. Case 0 renders the punch point filter section, case 1 the context menu content,
 * and any other value the location report filter section.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUi_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.dalnovik.follow.ui.locationreport.history.view.LocationReportHistoryScreenKt
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType

class PunchPointListScreenLambda43
private constructor(
    private val filter: Any?,
    private val selected: Boolean,
    private val onDismiss: () -> Unit,
    private val onSelect: Any?,
    private val onChange: Any?,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val classId: Int,
) : (Any?, Any?) -> Any? {
    // Entry point for both filter sections. The filter must be the enum type that matches classId,
    // or the casts in invoke throw ClassCastException.
    constructor(
        filter: Enum<*>,
        selected: Boolean,
        onDismiss: () -> Unit,
        onSelect: () -> Unit,
        onChange: Function1<*, *>,
        modifier: Modifier,
        changedFlags: Int,
        changedFlags2: Int,
        classId: Int,
    ) : this(filter as Any?, selected, onDismiss, onSelect, onChange, modifier, changedFlags, changedFlags2, classId)

    // Context menu item variant; always dispatches to case 1.
    constructor(
        label: String,
        enabled: Boolean,
        colors: ContextMenuColors,
        modifier: Modifier,
        content: Function3<*, *, *, *>,
        onClick: () -> Unit,
        changedFlags: Int,
        changedFlags2: Int,
    ) : this(label, enabled, onClick, colors, content, modifier, changedFlags, changedFlags2, 1)

    // The first argument must be a Composer. Only case 1 reads changed, which must then be an Int;
    // the filter cases rely on the stored masks alone.
    override fun invoke(composer: Any?, changed: Any?): Any? {
        return when (classId) {
            0 -> {
                // Each branch sets the lowest bit of the first stored mask and passes the second
                // mask through unchanged.
                PunchPointFilterSection(
                    filter as PunchPointFilterType,
                    selected,
                    onDismiss,
                    onSelect as () -> Unit,
                    onChange as (PunchPointFilterType) -> Unit,
                    modifier,
                    composer as Composer,
                    changedFlags or 0x1,
                    changedFlags2,
                )
            }

            // The slots are reused here, as the context menu constructor arranges them. Filter
            // holds the label, selected the enabled flag, onSelect the colors, onChange the
            // content, and onDismiss the click handler.
            1 -> {
                ContextMenuUi_androidKt.ContextMenuContent(
                    filter as String,
                    selected,
                    onSelect as ContextMenuColors,
                    modifier,
                    onChange,
                    onDismiss,
                    changedFlags or 0x1,
                    changedFlags2,
                    composer as Composer,
                    changed as Int,
                )
            }

            else -> {
                LocationReportFilterSection(
                    filter as LocationReportFilterType,
                    selected,
                    onDismiss,
                    onSelect as () -> Unit,
                    onChange as (LocationReportFilterType) -> Unit,
                    modifier,
                    composer as Composer,
                    changedFlags or 0x1,
                    changedFlags2,
                )
            }
        }
    }
}
