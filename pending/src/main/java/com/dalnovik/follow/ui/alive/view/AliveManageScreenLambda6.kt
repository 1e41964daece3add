/*
 * Binds one AliveEntity to a content lambda that receives its scope, Composer and changed mask at
 * call time. It forwards all three, with the entity, to one of six row, item or button composables
 * chosen by classId. Any classId above 4 uses AliveManageButtonContent.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.entity.AliveEntity

class AliveManageScreenLambda6(
    val entity: AliveEntity,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any {
    // classId picks which of the merged lambda bodies runs.
    override fun invoke(it: Any?, composer: Any?, changed: Any?): Any {
        return when (classId) {
            0 -> AliveManageRowContent(
                entity,
                it as RowScope,
                composer as Composer,
                changed as Int,
            )

            1 -> AliveDetailsRowContent(
                entity,
                it as RowScope,
                composer as Composer,
                changed as Int,
            )

            // Cases 2 and 3 expect a LazyItemScope and the rest expect a RowScope; handing over
            // the wrong scope makes the cast throw ClassCastException.
            2 -> AliveDetailsItemContent(
                entity,
                it as LazyItemScope,
                composer as Composer,
                changed as Int,
            )

            3 -> AliveDetailsFooterItemContent(
                entity,
                it as LazyItemScope,
                composer as Composer,
                changed as Int,
            )

            4 -> AliveDetailsButtonContent(
                entity,
                it as RowScope,
                composer as Composer,
                changed as Int,
            )

            else -> AliveManageButtonContent(
                entity,
                it as RowScope,
                composer as Composer,
                changed as Int,
            )
        }
    }
}
