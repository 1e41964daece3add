/*
 * One-argument role callback whose classId chooses the view model call. 0 selects the id and name
 * taken from a RoleOption, 1 clears the selection and ignores its argument, and any other value
 * passes a JsonElement to jsonB.
 */
package com.dalnovik.follow.ui.permissionapply.view

import com.dalnovik.follow.ui.permissionapply.data.RoleOption
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel

import kotlinx.serialization.json.JsonElement

class PermissionApplyRoleCallbacks(
    private val model: PermissionApplyViewModel,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            0 -> {
                val item = value as RoleOption
                model.selectRole(item.id, item.name)
                Unit
            }
            1 -> {
                model.clearRoleSelection()
                Unit
            }
            else -> {
                // This branch returns the result of jsonB, while the other branches return Unit.
                model.jsonB(value as JsonElement)
            }
        }
    }
}
