/*
 * Scenic entry for the available scenic list; starts neither selected nor disabled.
 */
package com.dalnovik.follow.ui.permissionapply.data

data class ScenicOption(
    val id: Int,
    val name: String,
    val isSelected: Boolean = false,
    val isDisabled: Boolean = false,
)
