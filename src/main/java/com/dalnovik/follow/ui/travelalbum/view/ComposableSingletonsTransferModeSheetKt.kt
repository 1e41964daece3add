/*
 * Provides one shared composable lambda for a cancel button's row, leaving color, size and weight
 * at Text's defaults.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTransferModeSheetKt {

    /**
     * Cancel text button content.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text("取消")
    }
}
