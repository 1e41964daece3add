/*
 * Renders one row of the referral-lead lazy list. It uses Compose change flags to decide whether
 * to recompose; if so, it draws AcquirerLeadItem for the lead at the given index inside a replace
 * group. The untyped invoke casts its four arguments and forwards them to the typed overload.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dalnovik.follow.network.model.entity.ReferralLeadEntity

class `CooperationOrderListScreenKt$PaginatedLeadList$lambda$1$1$0$$inlined$items$default$4`(
    /* <captures> */
    @JvmField val `$items`: List<ReferralLeadEntity>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
    invoke(p0 as LazyItemScope, (p1 as Number).toInt(), p2 as Composer, (p3 as Number).toInt())
    return Unit
  }

  @Composable
  public fun invoke(
    `$this$items`: LazyItemScope,
    index: Int,
    `$composer`: Composer,
    `$changed`: Int
  ) {
    var `$changed` = `$changed`
    // When the caller passed no state for the scope (bits 0b110) or the index (bits 0b110000), the
    // composer is queried. It records 4 or 32 for a change and 2 or 16 for no change.
    if ((`$changed` and 6) == 0)   {
      `$changed` = `$changed` or if (`$composer`.changed(`$this$items`)) 4 else 2
    }
    if ((`$changed` and 0x30) == 0)   {
      `$changed` = `$changed` or if (`$composer`.changed(index)) 32 else 16
    }
    // Execution is skipped only when the flags masked with 0x93 equal 146 and bit 1 is clear. For
    // example, 0x80 plus unchanged scope and index gives 0x92 and skips, while 0x80 plus a changed
    // scope gives 0x94, masked to 0x90, and runs.
    if (`$composer`.shouldExecute((`$changed` and 0x93) != 146, `$changed` and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(
            802480018,
            `$changed`,
            -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
        )
      }
      // The index must be a valid position in `$items`. The replace group uses a key distinct from
      // the order list's key, so the two row kinds form separate groups.
      val item = `$items`.get(index)
      `$composer`.startReplaceGroup(-390362050)
      AcquirerLeadItem(item, `$composer`)
      `$composer`.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }

    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
