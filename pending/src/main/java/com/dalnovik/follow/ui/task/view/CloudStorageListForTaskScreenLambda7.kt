/*
 * Replays one file row for Compose when its scope restarts, storing the row's entity, flags,
 * callbacks and masks. The classId field picks which of two composables rebuilds the row, and both
 * receive the same arguments in the same order.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.entity.CloudFileEntity

/**
 * 重组时重新调用文件列表项：classId 为 0 时为 [CloudFileItemForTask]，否则为 [CloudFileItemHorizontalForTask]。
 */
class CloudStorageListForTaskScreenLambda7(
    val entity: CloudFileEntity,
    val selected: Boolean,
    val enabled: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val onClick: (CloudFileEntity) -> Unit,
    val changed: Int,
    val defaults: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int): Unit {
        // Only classId 0 selects CloudFileItemForTask. Any other value, such as 1 or -1, falls
        // through to the horizontal variant.
        when (classId) {
            0 -> CloudFileItemForTask(
                entity,
                selected,
                enabled,
                onCheckedChange,
                onClick,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
            else -> CloudFileItemHorizontalForTask(
                entity,
                selected,
                enabled,
                onCheckedChange,
                onClick,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
        };
    }
}
