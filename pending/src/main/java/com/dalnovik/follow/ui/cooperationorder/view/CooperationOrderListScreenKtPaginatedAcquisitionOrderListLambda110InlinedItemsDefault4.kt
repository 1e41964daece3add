/*
 * Renders one row of the acquisition-order lazy list. From the Compose change flags it decides
 * whether to recompose; if so, it draws AcquisitionOrderItem for the order at the given index
 * inside a replace group. The untyped invoke only casts its four arguments and delegates to the
 * typed overload.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dalnovik.follow.network.model.entity.AcquisitionOrderEntity

class `CooperationOrderListScreenKt$PaginatedAcquisitionOrderList$lambda$1$1$0$$inlined$items$default$4`(
    /* <captures> */
    @JvmField val `$items`: List<AcquisitionOrderEntity>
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
    // Bits 0b110 describe the item scope and bits 0b110000 describe the index. When the caller
    // left them unset, the composer is asked: 4 or 32 marks a change, and 2 or 16 marks none.
    if ((`$changed` and 6) == 0)   {
      `$changed` = `$changed` or if (`$composer`.changed(`$this$items`)) 4 else 2
    }
    if ((`$changed` and 0x30) == 0)   {
      `$changed` = `$changed` or if (`$composer`.changed(index)) 32 else 16
    }
    // The row skips only when the masked flags equal 146 (bits 0x80, 16 and 2 set, bit 1 clear)
    // and the force bit is clear. For example, an incoming 0x80 with an unchanged scope and index
    // gives 146 and skips, while a changed index gives 0x82 and runs.
    if (`$composer`.shouldExecute((`$changed` and 0x93) != 146, `$changed` and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(
            802480018,
            `$changed`,
            -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
        )
      }
      // The index must lie within `$items`. The fixed group key around the row lets the composer
      // match this content across recompositions.
      val item = `$items`.get(index)
      `$composer`.startReplaceGroup(-1926205308)
      AcquisitionOrderItem(item, `$composer`)
      `$composer`.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }

    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
