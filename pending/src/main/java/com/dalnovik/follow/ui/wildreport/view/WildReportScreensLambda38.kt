/*
 * Restart lambda holding three untyped captures whose meaning depends on classId. It redraws one
 * of six composables from several screens. p1 is the composer, p2 is unused, and the captured
 * change mask is passed on unchanged. Each branch casts first, second and third to the types its
 * target expects. If a classId is paired with the wrong captures, invoke throws
 * ClassCastException; construction does not.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.app.Activity
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState
import com.dalnovik.follow.ui.travelalbum.view.retouchTemplateListRestart
import com.dalnovik.follow.ui.travelalbum.view.retouchTemplateSheetRestart
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumShareTemplateRestart
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import com.dalnovik.follow.ui.withdrawal.view.withdrawalSettingsScreenRestart
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

// classId picks which captured lambda body runs.
class WildReportScreensLambda38(
    val changed: Int,
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        val composer = p1 as Composer
        // third is read once, as last, because its type differs by branch: a one-argument function
        // in 0, 2 and 3, a zero-argument function in 1 and 4, and an Activity otherwise.
        val last = third
        when (id) {
            0 -> {
                val function = last as Function1<*, *>
                return attachmentItemRestart(first as WildReportAttachment, second as Function0<*>, function, composer, changed)
            }
            1 -> {
                val function = last as Function0<*>
                return retouchTemplateSheetRestart(first as TravelAlbumAIRetouchTemplateState, second as Function0<*>, function, composer, changed)
            }
            2 -> {
                val function = last as Function1<*, *>
                // Here second is a two-argument function, while branches 0, 1 and 4 take a
                // zero-argument function in that place.
                return retouchTemplateListRestart(first as TravelAlbumAIRetouchTemplateState, second as Function2<*, *, *>, function, composer, changed)
            }
            3 -> {
                val function = last as Function1<*, *>
                // second is cast to a nullable String, so a null capture is accepted in this
                // branch.
                return travelAlbumShareTemplateRestart(first as TravelAlbumEntity, second as String?, function, composer, changed)
            }
            4 -> {
                val function = last as Function0<*>
                return attachmentPreviewItemRestart(first as WildReportAttachment, second as Function0<*>, function, composer, changed)
            }
            else -> {
                val activity = last as Activity
                // Any classId of 5 or more reaches the withdrawal settings screen, and this is the
                // only branch where third is an Activity.
                return withdrawalSettingsScreenRestart(first as WithdrawalSettingsUiState, second as WithdrawalSettingsViewModel, activity, composer, changed)
            }
        }
    }
}
