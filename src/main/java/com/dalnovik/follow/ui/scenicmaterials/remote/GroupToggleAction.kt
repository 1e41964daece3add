package com.dalnovik.follow.ui.scenicmaterials.remote

/**
 * Both branches key on the group's session id, not on the group itself.
 */
class GroupToggleAction(
    private val model: RemoteScenicMaterialsViewModel,
    private val group: RemoteScenicGroup,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        // 0 toggles the group itself, any other value toggles its expansion
        if (action == 0) {
            model.toggleGroup(group.session.id)
        } else {
            model.toggleExpanded(group.session.id)
        }
    }
}
