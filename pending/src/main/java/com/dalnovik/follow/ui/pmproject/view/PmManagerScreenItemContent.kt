/*
 * Shows one project as a card whose click hands the project's id to the supplied callback, keeping
 * the same click handler across recompositions.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dalnovik.follow.network.model.response.ProjectItem

class PmManagerScreenItemContent(
    private val item: ProjectItem,
    private val onDetailClick: (Int?) -> Unit
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        // The handler is rebuilt only when the callback or the item changes, so each recomposition
        // otherwise passes the card the same instance.
        val onClick = remember(onDetailClick, item) {
            PmManagerScreenDetailClick(onDetailClick, item)
        }
        PmProjectItemCard(item, onClick)
    }
}
