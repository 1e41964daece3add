/*
 * Dispatches to Section3 or Section2 with the captured items and two callbacks, picking the target
 * by a variant fixed at construction.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

public class ProfileInfoListLambda private constructor(
    private val variant: Int,
    private val items: List<Any?>,
    private val onClick: () -> Unit,
    private val onSelect: (Any?) -> Unit,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The public constructors differ only in callback order: (items, () -> Unit, (Any?) -> Unit)
     * resolves here and yields variant 0, and the swapped order yields variant 1.
     */
    constructor(items: List<Any?>, onClick: () -> Unit, onSelect: (Any?) -> Unit) :
        this(0, items, onClick, onSelect)

    constructor(items: List<Any?>, onSelect: (Any?) -> Unit, onClick: () -> Unit) :
        this(1, items, onClick, onSelect)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (variant) {
            0 -> {
                com.dalnovik.follow.ui.profile.view.Section3(items, onClick, onSelect, p1 as FlowRowScope, p2 as Composer, p3 as Int)
            }
            else -> {
                // Every variant except 0 reaches this branch, which needs a LazyItemScope and
                // passes onSelect ahead of onClick.
                com.dalnovik.follow.ui.profile.view.Section2(items, onSelect, onClick, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            }
        }
    }
}
