/*
 * Binds one sample to the selection callback: invoke forwards the new selected state together with
 * that sample's id, and both classId branches make the same call.
 */
package com.dalnovik.follow.ui.sample.view

/** 样品列表项的选中切换回调（Function1）。 */
class SampleListToggleHandler(
    private val onSampleToggle: (Int?, Boolean) -> Unit, private val sample: com.dalnovik.follow.network.model.entity.MaterialItemEntity, val classId: Int
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        when (classId) {
            0 -> onSampleToggle(sample.id, selected)
            else -> onSampleToggle(sample.id, selected)
        }
    }
}
