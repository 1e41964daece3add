/*
 * Routes an untyped three-argument call to one of three content functions chosen by classId,
 * casting each argument to the type that function expects.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState

class TravelAlbumAIRetouchTemplateSheetLambda6(
    val state: TravelAlbumAIRetouchTemplateState,
    val classId: Int
) : (Any?, Any?, Any?) -> Any {

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        // classId 0 needs a RowScope and every other value needs a LazyItemScope. A mismatched
        // scope, or a null changed, makes the cast throw.
        return when (classId) {
            0 -> templateRowContent(state, scope as RowScope, composer as Composer, changed as Int)
            1 -> templateListItemContent(state, scope as LazyItemScope, composer as Composer, changed as Int)
            else -> templateListExtraContent(state, scope as LazyItemScope, composer as Composer, changed as Int)
        }
    }
}
