/*
 * Scenic selector slot that stores every ScenicSelector argument at construction and replays them,
 * in the same order, each time it is invoked.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.permissionapply.data.RoleOption

class PermissionApplyScenicSlot(
    private val selectedCount: Int,
    private val scenicList: List<TravelApplyData>,
    private val expanded: Boolean,
    private val onToggle: () -> Unit,
    private val onDismiss: () -> Unit,
    private val roleList: List<RoleOption>,
    private val enabled: Boolean,
    private val onSelect: (Int, String) -> Unit,
    private val changedFlags: Int,
    private val defaultMask: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The flags argument is unused. The stored changedFlags, with bit 1 set, go through
        // updateChangedFlags, and defaultMask is forwarded unchanged, so only construction-time
        // values reach ScenicSelector.
        ScenicSelector(
            selectedCount,
            scenicList,
            expanded,
            onToggle,
            onDismiss,
            roleList,
            enabled,
            onSelect,
            composer,
            updateChangedFlags(changedFlags or 0x1),
            defaultMask,
        )
    }
}
