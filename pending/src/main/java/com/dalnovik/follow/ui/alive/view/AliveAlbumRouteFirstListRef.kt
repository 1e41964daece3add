/*
 * Adapts getFirstList on one of two view model types into a no-argument callback, with the
 * superclass holding the receiver.
 */
package com.dalnovik.follow.ui.alive.view

import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * 以默认参数调用 getFirstList 的适配函数引用。
 */
internal class AliveAlbumRouteFirstListRef(
    arity: Int,
    receiver: Any,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Int,
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags), Function0<Unit> {

    override fun invoke() {
        // classId 0 treats receiver as AliveAlbumViewModel; every other value treats it as
        // AliveManageViewModel, so a mismatched receiver throws ClassCastException.
        when (classId) {
            0 -> (receiver as AliveAlbumViewModel).getFirstList()
            else -> (receiver as AliveManageViewModel).getFirstList()
        }
    }
}
