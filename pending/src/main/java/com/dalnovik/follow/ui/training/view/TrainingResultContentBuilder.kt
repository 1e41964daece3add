/*
 * Turns an optional attempt detail and the result state into lazy-list items, passing the
 * callbacks and the enabled flag through to the item composables.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultState

// Items of the result list: a placeholder while there is no detail, else overview, details, reviews and hint.
internal fun LazyListScope.trainingResultItems(
    detail: TrainingAttemptDetail?,
    state: TrainingResultState,
    onRetry: () -> Unit,
    enabled: Boolean,
    onContinue: () -> Unit,
    onMoreReviews: () -> Unit,
    showHint: Boolean,
) {
    // With no detail, one unkeyed placeholder is the only item, so no hint is shown.
    if (detail == null) {
        item { TrainingResultPlaceholder(state) }
    } else {
        item(key = "overview") { TrainingResultOverview(detail) }
        item(key = "details") { TrainingResultDetails(state, onRetry, detail, enabled, onContinue) }
        // The "more" item follows the reviews even when the review list is empty.
        if (state.showsReviews && detail.attempt.reviewAvailable) {
            val reviews = state.reviews
            // Review ids share one key space with the fixed string keys, and Compose rejects
            // duplicate keys.
            items(reviews, key = { it.id }) { review -> TrainingReviewItem(review) }
            item(key = "more") { TrainingReviewMore(state, onMoreReviews, enabled) }
        }
        item(key = "hint", content = trainingResultHintContent(showHint))
    }
}
