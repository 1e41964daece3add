/*
 * Serves as a disposable effect body. It builds a back-press callback around onBack, adds it to
 * the dispatcher and returns an onDispose handle built from that same callback instance. This
 * handle is the value the effect scope expects back.
 */
package com.dalnovik.follow.ui.project.view

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.`OnBackPressedDispatcherKt$addCallback$callback$1`
import androidx.activity.compose.`BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`
import androidx.compose.runtime.DisposableEffectScope

class ProjectDetailScreenLambda19(
    @JvmField val dispatcher: OnBackPressedDispatcher?,
    @JvmField val onBack: Function0<*>?,
    @JvmField val classId: Int
) : (DisposableEffectScope) -> Any? {

    /**
     * Both branches run the same three steps and differ only in the integer tags given to the two
     * constructors: 2 and 11 for id 0, and 1 and 10 otherwise. When dispatcher is null nothing is
     * added, but a dispose handle is still returned.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope): Any? {
        when (classId) {
            0 -> {
                val callback = `OnBackPressedDispatcherKt$addCallback$callback$1`(onBack, 2)
                dispatcher?.addCallback(callback)
                return `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(callback, 11)
            }
            else -> {
                val callback = `OnBackPressedDispatcherKt$addCallback$callback$1`(onBack, 1)
                dispatcher?.addCallback(callback)
                return `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(callback, 10)
            }
        }
    }
}
