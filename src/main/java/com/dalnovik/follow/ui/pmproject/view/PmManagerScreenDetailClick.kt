/*
 * Turns a project and an id callback into a no-argument click handler that passes the project's
 * possibly null id.
 */
package com.dalnovik.follow.ui.pmproject.view

import com.dalnovik.follow.network.model.response.ProjectItem

class PmManagerScreenDetailClick(
    private val onDetailClick: (Int?) -> Unit,
    private val item: ProjectItem
) : Function0<Unit> {
    override fun invoke() {
        onDetailClick(item.id)
    }
}
