/*
 * Role entry with id, name and description for the role lists; starts unselected.
 */
package com.dalnovik.follow.ui.permissionapply.data

data class RoleOption(
    val id: Int,
    val name: String,
    val description: String,
    val isSelected: Boolean = false,
)
