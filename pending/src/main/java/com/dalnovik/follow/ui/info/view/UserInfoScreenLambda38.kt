/*
 * Wraps one callback in a function object whose behaviour is chosen by classId. Branches 0 to 2
 * filter text before passing it to onValue. Any other value adds four lazy grid items, each drawn
 * by orderStatusCardGridItem with the same limit and onValue. The secondary constructor fixes
 * classId at 2. Every branch returns Unit.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.dalnovik.follow.ui.profile.view.orderStatusCardGridItem

internal class UserInfoScreenLambda38(
    private val limit: Int,
    private val onValue: (String) -> Unit,
    private val classId: Int,
) : (Any?) -> Any? {
    constructor(onValue: (String) -> Unit, limit: Int) : this(limit, onValue, 2)

    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                val newValue = value as String
                // A limit of zero or less turns off truncation; with limit 3, "abcde" becomes
                // "abc".
                val limitedValue = if (limit > 0) newValue.take(limit) else newValue
                onValue.invoke(limitedValue)
            }

            1 -> {
                val filteredValue = value as String
                // Input that is too long is dropped rather than cut, so onValue never sees it;
                // with limit 5, "abcdef" is ignored.
                if (filteredValue.length <= limit) onValue.invoke(filteredValue)
            }

            2 -> {
                val integerText = value as String
                // With limit 99, "150" sends "99", "42" sends "42", and "-3" or "1a" send nothing.
                val intValue = integerText.toIntOrNull()
                when {
                    // Empty text is checked first because toIntOrNull gives null for it, so
                    // clearing the field still reaches onValue.
                    integerText.isEmpty() -> onValue.invoke("")
                    // 超过上限时截为上限；负数或非数字输入被忽略。
                    intValue != null && intValue >= 0 ->
                        if (intValue <= limit) onValue.invoke(integerText) else onValue.invoke(limit.toString())
                }
            }

            else -> {
                // Any classId outside 0 to 2 expects a LazyGridScope; any other argument throws
                // ClassCastException.
                val lazyGridScope = value as LazyGridScope
                lazyGridScope.items(
                    count = 4,
                    itemContent = composableLambdaInstance(640046487, true) { itemScope: LazyGridItemScope, index: Int, composer: Composer, changed: Int ->
                        orderStatusCardGridItem(this.limit, this.onValue, itemScope, index, composer, changed)
                    } as @Composable LazyGridItemScope.(Int) -> Unit,
                )
            }
        }
        return Unit
    }
}
