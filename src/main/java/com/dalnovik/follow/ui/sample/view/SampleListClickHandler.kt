/*
 * Binds one sample to the click callback: invoke passes that sample's id to onSampleClick, and
 * both classId branches make the same call.
 */
package com.dalnovik.follow.ui.sample.view

/** 样品列表项的点击回调（Function0）。 */
class SampleListClickHandler(
    private val onSampleClick: (Int?) -> Unit, private val sample: com.dalnovik.follow.network.model.entity.MaterialItemEntity, val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> onSampleClick(sample.id)
            else -> onSampleClick(sample.id)
        }
    }
}
