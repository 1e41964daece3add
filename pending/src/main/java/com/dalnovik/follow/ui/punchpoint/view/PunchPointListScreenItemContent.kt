/*
 * Renders one list entry as a ScenicSpotItemCard inside an animated visibility block. The item is
 * fixed at construction, so every card callback hands that same item to its matching handler. The
 * body does not use the scope, composer or changed arguments it receives.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.dalnovik.follow.network.model.response.ScenicSpotItem

class PunchPointListScreenItemContent(
    private val item: ScenicSpotItem,
    private val onDetailClick: (ScenicSpotItem) -> Unit,
    private val onQrClick: (ScenicSpotItem) -> Unit,
    private val onDeleteRequest: (ScenicSpotItem) -> Unit,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        ScenicSpotItemCard(
            item = item,
            onDetailClick = {
                onDetailClick(item)
            },
            onQrClick = {
                onQrClick(item)
            },
            onDeleteRequest = {
                onDeleteRequest(item)
            },
        )
    }
}
