/*
 * Wraps one of three view-model actions as a no-argument function: refresh for 0, load more for 1,
 * and otherwise clearing both loading flags.
 */
package com.dalnovik.follow.ui.pmproject.view

import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel

class PmManagerScreenLambda4(private val model: PmManagerViewModel, private val classId: Int, ) : Function0<Unit> {

    override fun invoke(){
            when (classId) {
        0 -> model.refreshList()
        1 -> model.loadMore()
        else -> {
            // Resetting both flags together ends any refresh or load-more indicator at once.
            model._isRefreshing.value = false
            model._isLoadingMore.value = false
        }
        }
    }
}
