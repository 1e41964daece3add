/*
 * Content lambda that receives padding values on each call. It forwards them, together with the
 * captured project, editability flag and back, update and delete actions, to one of two content
 * bodies picked by classId.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

class ProjectDetailScreenLambda21(
    @JvmField val project: ProjectDetailResponse?,
    @JvmField val isEditable: Boolean,
    @JvmField val onBack: Function0<*>?,
    @JvmField val onUpdate: Function0<*>?,
    @JvmField val onDelete: Function0<*>?,
    @JvmField val classId: Int
) : (PaddingValues, Composer, Int) -> Any? {

    /**
     * Id 0 routes to ProjectDetailScreenKt and any other id to PmProjectDetailScreenKt. Both calls
     * pass arguments in the same order, so the two targets have to keep matching parameter lists
     * for this class to stay valid.
     */
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$bvZ_Y0jy19iAnmxQWUHz6YmCzh0`(
                project, isEditable, onBack, onUpdate, onDelete, paddingValues, composer, changed
            )
            else -> PmProjectDetailScreenKt.`$r8$lambda$oX_8WogWRExZ_AZKftLR8BqAyiE`(
                project, isEditable, onBack, onUpdate, onDelete, paddingValues, composer, changed
            )
        }
    }
}
