/*
 * A no-argument click handler that calls onSelect with the one acquirer it was built with.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity

class AcquirerSelectClick(private val onSelect: (CooperativeSalerEntity) -> Unit, private val acquirer: CooperativeSalerEntity) : () -> Unit {
    override fun invoke() {
        onSelect(acquirer)
    }
}
