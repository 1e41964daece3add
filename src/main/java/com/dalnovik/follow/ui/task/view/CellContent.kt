/*
 * Sealed cell variants, each holding a task material and an index.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.ui.task.viewmodel.TaskMaterialItem

/**
 * 格子内容
 */
sealed class CellContent {
    data class Media(val material: TaskMaterialItem, val index: Int) : CellContent()
    /**
     * Same fields as Media, but as a separate type it lets a when expression tell the two cases
     * apart.
     */
    data class MediaWithMore(val material: TaskMaterialItem, val index: Int) : CellContent()
}
