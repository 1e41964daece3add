/*
 * Binds one PermissionEntity to a menu click handler so it can run as a no-argument function.
 * Every classId calls the handler with that same entity and returns Unit, discarding the handler's
 * own result.
 */
package com.dalnovik.follow.ui.home.view

import com.dalnovik.follow.network.model.entity.PermissionEntity

class HomeTabScreenLambda27(
    val onMenuItemClick: Function1<PermissionEntity, Any?>,
    val permission: PermissionEntity,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                onMenuItemClick.invoke(permission)
                Unit
            }
            1 -> {
                onMenuItemClick.invoke(permission)
                Unit
            }
            else -> {
                onMenuItemClick.invoke(permission)
                Unit
            }
        }
    }
}
