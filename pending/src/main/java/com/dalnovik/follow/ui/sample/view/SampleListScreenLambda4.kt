/*
 * Wraps a call to one of two screen composables, SampleListScreen or MaterialListScreen, in a
 * two-argument function so that a caller holding only a Composer can repeat the call. Both
 * branches pass the same eighteen captured values in the same order, followed by the Composer and
 * three flag ints. classId alone picks the screen, and the second argument is never read.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.material.view.MaterialListScreen

class SampleListScreenLambda4(
    private val onClick: () -> Unit,
    private val title: String,
    private val onSelect: (Any?) -> Unit,
    private val items: List<Any?>,
    private val selectedIndex: Int,
    private val enabled: Boolean,
    private val onRetry: () -> Unit,
    private val onChange: (Any?) -> Unit,
    private val onItemClick: (String?, Int?) -> Unit,
    private val onIndexChange: (Int?) -> Unit,
    private val onDismiss: () -> Unit,
    private val count: Int,
    private val subtitle: String,
    private val hint: String,
    private val loading: Boolean,
    private val visible: Boolean,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val changed: Int,
    private val changedNext: Int,
    private val mask: Int,
    private val classId: Int,
) : Any(),
    Function2<Any?, Any?, Any?> {
    /**
     * p0 must be a Composer or the cast throws; p1 can be anything, null included.
     */
    override fun invoke(
        p0: Any?,
        p1: Any?,
    ): Any? =
        when (classId) {
            0 -> {
                    // changed has its lowest bit set before updateChangedFlags, so 6 becomes 7 and
                    // 7 stays 7; changedNext goes through updateChangedFlags without that bit, and
                    // mask is passed untouched.
                    SampleListScreen(
                        onClick,
                        title,
                        onSelect,
                        items,
                        selectedIndex,
                        enabled,
                        onRetry,
                        onChange,
                        onItemClick,
                        onIndexChange,
                        onDismiss,
                        count,
                        subtitle,
                        hint,
                        loading,
                        visible,
                        onConfirm,
                        onCancel,
                        p0 as Composer,
                        updateChangedFlags(changed or 1),
                        updateChangedFlags(changedNext),
                        mask,
                    )
                    // Returning Unit makes invoke yield the same result whatever the screen call
                    // returns.
                    Unit
                }

            else -> {
                    // Any classId other than 0 renders MaterialListScreen with an identical
                    // argument list, so the two screens must keep matching parameter orders.
                    MaterialListScreen(
                        onClick,
                        title,
                        onSelect,
                        items,
                        selectedIndex,
                        enabled,
                        onRetry,
                        onChange,
                        onItemClick,
                        onIndexChange,
                        onDismiss,
                        count,
                        subtitle,
                        hint,
                        loading,
                        visible,
                        onConfirm,
                        onCancel,
                        p0 as Composer,
                        updateChangedFlags(changed or 1),
                        updateChangedFlags(changedNext),
                        mask,
                    )
                    Unit
                }
        }
}
