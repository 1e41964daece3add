package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OfflineCollectionRedesignScreensKtExternalSyntheticLambda43(
  private val scope: CoroutineScope,
  private val pagerState: PagerState,
  private val center: Int,
  private val variant: Int
) : Function0<Unit> {
  // Variant 0 scrolls the calendar pager one page back, any other variant one page forward.
  override fun invoke() {
    when (variant) {
      // The target comes from the captured center, so repeated calls before recomposition all aim
      // at the same page.
      0 -> scope.launch { pagerState.animateScrollToPage(center - 1) }
      else -> scope.launch { pagerState.animateScrollToPage(center + 1) }
    }
  }
}
