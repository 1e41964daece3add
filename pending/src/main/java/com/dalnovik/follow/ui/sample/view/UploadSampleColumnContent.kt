/*
 * Takes a spot list, the selected spot and a selection callback and draws them inside a Column
 * through one of two composables, picked by the constructor that built the instance.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddColumn1

/**
 * 景点列表的 Column 内容
 */
class UploadSampleColumnContent : (ColumnScope, Composer, Int) -> Unit {
    val kind: Int
    val spotList: List<ScenicSpotItem>
    val selectedSpot: ScenicSpotItem?
    val onSpotSelect: (ScenicSpotItem) -> Unit

    /**
     * Only the parameter order tells the constructors apart. Passing selectedSpot before
     * onSpotSelect gives kind 1, which draws pmProjectAddColumn1.
     */
    constructor(
        spotList: List<ScenicSpotItem>,
        selectedSpot: ScenicSpotItem?,
        onSpotSelect: (ScenicSpotItem) -> Unit,
    ) {
        kind = 1
        this.spotList = spotList
        this.selectedSpot = selectedSpot
        this.onSpotSelect = onSpotSelect
    }

    /**
     * Passing the callback before selectedSpot gives kind 0, which draws UploadSampleColumnSlot0.
     * Swapping those two arguments at a call site therefore swaps the composable that is drawn.
     */
    constructor(
        spotList: List<ScenicSpotItem>,
        onSpotSelect: (ScenicSpotItem) -> Unit,
        selectedSpot: ScenicSpotItem?,
    ) {
        kind = 0
        this.spotList = spotList
        this.onSpotSelect = onSpotSelect
        this.selectedSpot = selectedSpot
    }

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> UploadSampleColumnSlot0(spotList, selectedSpot, onSpotSelect, scope, composer, changed)
            else -> pmProjectAddColumn1(spotList, selectedSpot, onSpotSelect, scope, composer, changed)
        }
    }
}
