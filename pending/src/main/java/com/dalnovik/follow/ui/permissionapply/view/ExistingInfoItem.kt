/*
 * Renders one row of a lazy list as a padded, rounded, tinted box holding the string at the given
 * index of items. Each call receives the item scope, the row index, the composer and a changed
 * mask. It first records in that mask whether the scope and the index changed. It then either
 * draws the row inside a replace group or skips to the end of the group.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ExistingInfoItem(
    private val items: List<String>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        i: Int,
        composer: Composer,
        changed: Int,
    ) {
        // The mask bits 2 and 4 describe the scope and bits 16 and 32 describe the index. Each
        // pair is filled in here only when the caller left it zero: 4 or 32 means changed, and 2
        // or 16 means unchanged.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(i)) 32 else 16)
        }
        // Example: with changed 0 and an unchanged scope and index, dirty becomes 18, and 18 and
        // 147 is 18, not 146, so the row is drawn. The result equals 146 only when bit 128 also
        // arrived set from the caller.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val item = items[i]
            composer.startReplaceGroup(-695914600)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFF2F4F8))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(text = item, fontSize = 14.sp, color = Color(0xFF666666))
            }
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When the inputs did not change, the row composed earlier is kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
