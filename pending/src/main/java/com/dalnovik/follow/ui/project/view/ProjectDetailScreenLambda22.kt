/*
 * Captures every argument of one detail-screen call, including the nav controller, the upload,
 * import and download actions, two change masks and a defaults mask. Each time it is invoked it
 * repeats that call with the Composer it is handed. classId chooses between the function in
 * ProjectDetailScreenKt and the one in PmProjectDetailScreenKt.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

/**
 * changed, changed1 and defaults are stored as given and forwarded without change, so their bit
 * meaning is whatever the target functions expect.
 */
class ProjectDetailScreenLambda22(
    @JvmField val project: ProjectDetailResponse?,
    @JvmField val isEditable: Boolean,
    @JvmField val onBack: Function0<*>?,
    @JvmField val onUpdate: Function0<*>?,
    @JvmField val onDelete: Function0<*>?,
    @JvmField val onEdit: Function0<*>?,
    @JvmField val isUploadEnable: Boolean,
    @JvmField val onUpload: Function0<*>?,
    @JvmField val onImport: Function0<*>?,
    @JvmField val onDownload: Function0<*>?,
    @JvmField val navController: NavHostController?,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
    @JvmField val defaults: Int,
    @JvmField val classId: Int
) : (Composer, Int) -> Any? {

    /**
     * The incoming force value plays no part. Id 0 reaches ProjectDetailScreenKt, and every other
     * id reaches PmProjectDetailScreenKt with identical arguments.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$p7t__Ya_BL5J3O_p4L_DLG4JMN4`(
                project, isEditable, onBack, onUpdate, onDelete, onEdit,
                isUploadEnable, onUpload, onImport, onDownload, navController, composer, changed, changed1, defaults
            )
            else -> PmProjectDetailScreenKt.`$r8$lambda$WWmvTWdCz0KwjCwcNF2M2YSvoZk`(
                project, isEditable, onBack, onUpdate, onDelete, onEdit,
                isUploadEnable, onUpload, onImport, onDownload, navController, composer, changed, changed1, defaults
            )
        }
    }
}
