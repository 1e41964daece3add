/*
 * Draws the inside of one acquirer card: a Column padded by 14dp holding the display name in bold
 * 16sp text and, 6dp below it, the display phone in 13sp text. An instance serves as the
 * ColumnScope content that AcquirerItemContent hands to Card. Before drawing, it checks its
 * changed flags and, when told to skip, leaves the earlier output in place.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666

class AcquirerCardContent(private val acquirer: CooperativeSalerEntity) : Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // Skip when nothing the card body reads has changed
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 0x1)) return composer.skipToGroupEnd()
        // The trace start and end calls are both gated on isTraceInProgress, and the skip return
        // above comes before them, so a skipped pass records no trace event.
        if (isTraceInProgress()) traceEventStart(
            1380508641,
            changed,
            -1,
            "com.dalnovik.follow.ui.cooperationorder.view.AcquirerSelectList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReferralOrderSelectScreen.kt:210)"
        )
        Column(modifier = Modifier.padding(14.dp))
        { Text(text = acquirer.displayName, color = TextColor333, fontWeight = FontWeight.Bold, fontSize = 16.sp); Text(text = acquirer.displayPhone, modifier = Modifier.padding(top = 6.dp), color = TextColor666, fontSize = 13.sp) }; if (isTraceInProgress()) traceEventEnd()
    }
}
