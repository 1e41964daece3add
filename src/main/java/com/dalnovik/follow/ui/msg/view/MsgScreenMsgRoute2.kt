/*
 * Declares a suspending CoroutineScope extension whose body returns at once.
 */
package com.dalnovik.follow.ui.msg.view

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.msgRoute2Action() {
    // Effect body does nothing.
}
