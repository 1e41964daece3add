/*
 * Uses classId to pick one of three helpers. Each helper receives the captured size, the untyped
 * content, the captured changed value and the composer. content must be a column-content lambda
 * for 0, a String for 1, and a TravelAlbumAIJobStatus for any other id.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobStatus
import com.dalnovik.follow.ui.depositorder.view.lambda_gVuDAB4M_ewVs9987ZE4SB7PKGA
import com.dalnovik.follow.ui.travelalbum.view.lambda_rplk_rIkHFbElIzj3vBAv5xU_YQ

class WildReportScreensLambda66(
    private val size: Float,
    private val content: Any?,
    private val changed: Int,
    private val classId: Int
) : (Any?, Any?) -> Any? {

    /**
     * Fixes classId to 1, so content is always the String that the String branch expects.
     */
    constructor(text: String, size: Float, changed: Int) : this(size, text, changed, 1)

    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val composer = composerValue as Composer
        // The runtime Int is only type-checked; every branch passes on the captured changed value
        // instead.
        changedValue as Int
        when (classId) {
            0 -> {
                return lambda_GoZTJDqXNCNo8XXt79BdO3mwjMY(
                    size = size,
                    content = content as Function3<ColumnScope, Composer, Int, Unit>,
                    composer = composer,
                    changed = changed
                )
            }
            1 -> {
                return lambda_gVuDAB4M_ewVs9987ZE4SB7PKGA(
                    size = size,
                    text = content as String,
                    composer = composer,
                    changed = changed
                )
            }
            else -> {
                return lambda_rplk_rIkHFbElIzj3vBAv5xU_YQ(
                    size = size,
                    job = content as TravelAlbumAIJobStatus,
                    composer = composer,
                    changed = changed
                )
            }
        }
    }
}
