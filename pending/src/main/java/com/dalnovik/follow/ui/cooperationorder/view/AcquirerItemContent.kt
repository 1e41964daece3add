/*
 * Composes one row of the acquirer list: it reads items[index], draws a full-width white card with
 * 10dp rounded corners, and makes the card clickable so a tap passes that acquirer to onSelect.
 * The click handler is an AcquirerSelectClick kept in a remembered slot, and the card body is an
 * AcquirerCardContent for the same acquirer.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity

class AcquirerItemContent(private val items: List<CooperativeSalerEntity>, private val onSelect: (CooperativeSalerEntity) -> Unit) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Add the changed bits of the scope and the index when the caller did not supply them
        var dirty = changed
        if ((changed and 0x6) == 0) dirty = changed or (if (composer.changed(scope)) 4 else 2)
        if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(index)) 32 else 16)
        // Worked case: with changed 0 and neither argument changed, dirty is 2 or 16 = 18, and 18
        // and 0x93 is 18, not 146, so the body runs; only a masked value of exactly 146 hands
        // shouldExecute false.
        if (!composer.shouldExecute((dirty and 0x93) != 146, dirty and 0x1)) return composer.skipToGroupEnd()
        if (isTraceInProgress()) traceEventStart(
            802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        // index must lie within items; an index outside it throws before the replace group is
        // started.
        val acquirer = items[index]
        composer.startReplaceGroup(1959044942)
        val modifier = Modifier.fillMaxWidth()
        // Reuse the click handler unless the callback or the acquirer changed
        val invalid = composer.changed(onSelect) or composer.changed(acquirer)
        var onClick = composer.rememberedValue()
        // The eager or above runs both changed checks on every pass. changed compares by equality,
        // so a new but equal acquirer keeps the old handler.
        if (invalid || onClick === Composer.Empty) {
            onClick = AcquirerSelectClick(onSelect, acquirer)
            composer.updateRememberedValue(onClick)
        }
        Card(modifier = modifier.clickable(onClick = onClick as () -> Unit), shape = RoundedCornerShape(
            10.dp), colors = CardDefaults.cardColors(containerColor = Color.White),
            content = rememberComposableLambda(1380508641, true, AcquirerCardContent(acquirer)) as @Composable ColumnScope.() -> Unit
        )
        composer.endReplaceGroup(); if (isTraceInProgress()) traceEventEnd()
    }
}
