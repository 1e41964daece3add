/*
 * Drives a result screen for one training attempt. It fetches the attempt detail, then optionally
 * pages through its reviews, and publishes everything through one state flow. Each remote fetch is
 * bracketed by identity checks and holds a lease from the loading factory, which is closed when
 * the load ends. A generation counter ties each load to when it started, and onHidden bumps it so
 * older results and errors are dropped. report turns failures into either a review-only error or a
 * cleared screen; an access-revoked error marks the screen unavailable, which stops later loads.
 */
package com.dalnovik.follow.ui.training.viewmodel

import androidx.lifecycle.ViewModel
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingRemoteError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrainingResultViewModel(
    val attemptId: String,
    private val source: TrainingDataSource,
    private val loadingFactory: () -> AutoCloseable = { GlobalLoadingManager.acquire() },
    initialDetail: TrainingAttemptDetail? = null
) : ViewModel() {
    private val mutableState = MutableStateFlow(TrainingResultState())
    val state: StateFlow<TrainingResultState> = mutableState.asStateFlow()
    // Next-page token saved from the last reviews page; null means there are no more pages or
    // paging was reset.
    private var cursor: String? = null

    // Bumped to invalidate running loads; results of an older generation are dropped.
    private var generation = 0L
    // Lease of the latest load, kept so onHidden can release it before that load returns.
    private var loadingLease: AutoCloseable? = null
    // A preloaded detail is used only if it belongs to this attempt; one for another id is dropped
    // here.
    private var initialDetail = initialDetail?.takeIf { it.attempt.id == attemptId }

    // Returns false while anything is loading; otherwise it checks identity and needs a shown
    // detail on a screen that is not unavailable.
    suspend fun canNavigate(): Boolean {
        if (state.value.loading || state.value.loadingReviews) return false
        return try {
            source.ensureIdentity()
            !state.value.unavailable && state.value.detail != null
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            // An identity failure is reported as a full-screen error, so it also clears the
            // detail.
            report(exception, reviewsOnly = false)
            false
        }
    }

    suspend fun load() {
        if (state.value.loading || state.value.loadingReviews || state.value.unavailable) return
        val cached = initialDetail
        if (cached != null) {
            // The cached detail is consumed before the suspending check, so any later load fetches
            // from the source.
            initialDetail = null
            // The cached path takes no lease and does not bump the generation; if onHidden runs
            // meanwhile, the cached detail is simply lost.
            val loadGeneration = generation
            try {
                source.ensureIdentity()
                if (loadGeneration != generation) return
                mutableState.value = state.value.copy(detail = cached, error = null)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                if (loadGeneration == generation) report(exception, reviewsOnly = false)
            }
            return
        }
        val loadGeneration = generation + 1
        generation = loadGeneration
        val lease = loadingFactory()
        loadingLease = lease
        mutableState.value = state.value.copy(loading = true, error = null)
        try {
            source.ensureIdentity()
            val detail = source.attempt(attemptId)
            // The identity is checked again after the request, so a detail fetched under an
            // identity that has since changed is never shown.
            source.ensureIdentity()
            if (loadGeneration != generation) return
            // When the attempt has no reviews, any review state left from before is cleared with
            // it.
            mutableState.value = if (detail.attempt.reviewAvailable) {
                state.value.copy(detail = detail)
            } else {
                state.value.copy(
                    detail = detail,
                    reviews = emptyList(),
                    hasLoadedReviews = false,
                    hasMoreReviews = false,
                    reviewError = null
                )
            }
            if (!detail.attempt.reviewAvailable) cursor = null
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            if (loadGeneration == generation) report(exception, reviewsOnly = false)
        } finally {
            lease.close()
            // Only the current generation resets the flag; after onHidden, the flags were already
            // reset and a newer load may own them.
            if (loadGeneration == generation) {
                loadingLease = null
                mutableState.value = state.value.copy(loading = false)
            }
        }
    }

    suspend fun loadReviews() {
        val current = state.value
        val detail = current.detail ?: return
        val attempt = detail.attempt
        if (current.loading || current.loadingReviews || !attempt.reviewAvailable) return
        if (current.hasLoadedReviews && !current.hasMoreReviews) return
        // The first page asks with a null cursor; later pages use the saved one.
        val requestedCursor = cursor.takeIf { current.hasLoadedReviews }
        // Reviews share the detail's generation rather than starting a new one, so only onHidden
        // invalidates them.
        val loadGeneration = generation
        val lease = loadingFactory()
        loadingLease = lease
        mutableState.value = current.copy(loadingReviews = true, reviewError = null)
        try {
            source.ensureIdentity()
            val page = source.reviews(10, attemptId, requestedCursor)
            source.ensureIdentity()
            // A page for another attempt counts as a failure and ends up as a review error.
            if (page.attemptId != attemptId) throw IllegalArgumentException("解析记录与当前成绩不匹配")
            if (loadGeneration != generation) return
            // A repeated cursor would page forever, so it ends paging like a missing one.
            cursor = page.nextCursor.takeIf { page.hasMore && it != requestedCursor }
            // Merges pages and drops duplicate ids, e.g. loaded [1,2] plus page [2,3] gives
            // [1,2,3].
            mutableState.value = state.value.copy(
                reviews = (current.reviews + page.items).distinctBy { it.id },
                hasLoadedReviews = true,
                hasMoreReviews = cursor != null
            )
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            if (loadGeneration == generation) report(exception, reviewsOnly = true)
        } finally {
            lease.close()
            if (loadGeneration == generation) {
                loadingLease = null
                mutableState.value = state.value.copy(loadingReviews = false)
            }
        }
    }

    suspend fun toggleReviews() {
        val detail = state.value.detail ?: return
        val attempt = detail.attempt
        if (state.value.loading || state.value.loadingReviews || !attempt.reviewAvailable) return
        try {
            source.ensureIdentity()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            report(exception, reviewsOnly = true)
            return
        }
        mutableState.value = state.value.copy(showsReviews = !state.value.showsReviews)
        // Only the first reveal fetches a page; hiding keeps the loaded reviews.
        if (state.value.showsReviews && !state.value.hasLoadedReviews) loadReviews()
    }

    fun onHidden() {
        // Running loads see the new generation and skip their state writes, but their finally
        // blocks still close their own leases.
        generation++
        loadingLease?.close()
        loadingLease = null
        mutableState.value = state.value.copy(loading = false, loadingReviews = false)
    }

    public override fun onCleared() {
        onHidden()
        super.onCleared()
    }

    private fun report(exception: Exception, reviewsOnly: Boolean) {
        val accessRevoked = (exception as? TrainingRemoteError)?.isAccessRevoked == true
        // Review failures keep the detail. Revoked access or detail failures wipe the screen, e.g.
        // a revoked error during loadReviews clears the detail and sets unavailable.
        mutableState.value = if (!accessRevoked && reviewsOnly) {
            state.value.copy(reviewError = exception.message ?: "解析加载失败，请重试")
        } else {
            state.value.copy(
                detail = null,
                reviews = emptyList(),
                hasLoadedReviews = false,
                hasMoreReviews = false,
                error = exception.message ?: "成绩加载失败",
                unavailable = accessRevoked || state.value.unavailable
            )
        }
        // Paging restarts from the first page after any full reset.
        if (accessRevoked || !reviewsOnly) cursor = null
    }
}
