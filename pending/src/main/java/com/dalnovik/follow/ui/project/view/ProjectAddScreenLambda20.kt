/*
 * Draws one spot card, with its selected state and click callback, through addSpotCard when
 * classId is 0 or through editSpotCard otherwise.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicSpotItem

@Suppress("FunctionName")
class ProjectAddScreenLambda20(
    private val item: ScenicSpotItem,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val index: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        when(classId) {
            // The stored index, not i, is passed last.
            0->addSpotCard(item, selected, onClick, composer, index)
            else->editSpotCard(item, selected, onClick, composer, index)
        }
    }
}
