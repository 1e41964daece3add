/*
 * Binds an icon and a label text to one of five composable icon-with-text bodies from different
 * screens, so they can be passed wherever a scope, Composer and int function is expected. classId
 * picks the body: the first four draw into a RowScope and the last into a ColumnScope. Each
 * returns what its callee returns, and the vector and text are forwarded unchanged.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.ui.dronedock.remote.delivery.deliveryIconLabel
import com.dalnovik.follow.ui.dronedock.remote.media.mediaIconBadge
import com.dalnovik.follow.ui.dronedock.remote.media.mediaIconLabel
import com.dalnovik.follow.ui.wildreport.view.wildReportIconLabel

class DroneDockScreenLambda66(
    val vector: ImageVector,
    val text: String,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(arg: Any?, arg1: Any?, arg2: Any?): Any? {
        // Values 0 to 3 select the dock label, delivery label, media label and media badge; any
        // other value, including negatives, selects the wild report label.
        return when (classId) {
            0 -> {
                val scope = arg as RowScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                dockIconLabel(vector, text, scope, composer, intValue)
            }
            1 -> {
                val scope = arg as RowScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                deliveryIconLabel(vector, text, scope, composer, intValue)
            }
            2 -> {
                val scope = arg as RowScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                mediaIconLabel(vector, text, scope, composer, intValue)
            }
            3 -> {
                val scope = arg as RowScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                mediaIconBadge(vector, text, scope, composer, intValue)
            }
            else -> {
                // Only this branch casts arg to ColumnScope, so callers for it must supply a
                // column scope and callers for 0 to 3 a row scope, or the cast throws
                // ClassCastException.
                val scope = arg as ColumnScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                wildReportIconLabel(vector, text, scope, composer, intValue)
            }
        }
    }
}
