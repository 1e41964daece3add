package com.dalnovik.follow.ui.training.viewmodel

import androidx.lifecycle.ViewModel
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingRemoteError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Exposes the training center screen state and fills it from source; loadingFactory supplies a
 * lease that is held while a request runs and closed when it ends, by default from the global
 * loading manager.
 */
internal class TrainingCenterViewModel(
    private val source: TrainingDataSource,
    private val loadingFactory: () -> AutoCloseable = { GlobalLoadingManager.acquire() },
) : ViewModel() {
    // The screen starts on the HOME tab with the PENDING filter, an empty keyword, no summary,
    // empty task and record lists and every flag false.
    private val _state = MutableStateFlow(
        TrainingCenterState(
            TrainingCenterTab.HOME,
            TrainingLearnerStatus.PENDING,
            "",
            null,
            emptyList(),
            emptyList(),
            false,
            false,
            false,
            null,
            false,
        )
    )
    val state: StateFlow<TrainingCenterState> = _state.asStateFlow()
    // The cursor for the next page; null means there is nothing more to fetch, so loadMore returns
    // at once.
    private var cursor: String? = null
    // The lease of the running request, kept here so invalidateRequest can close it before that
    // request finishes.
    private var loadingLease: AutoCloseable? = null

    // Bumped whenever in-flight results must be discarded.
    private var generation = 0L

    override fun onCleared() {
        onHidden()
        super.onCleared()
    }

    fun onHidden() {
        invalidateRequest()
    }

    // Raising generation makes every in-flight request fail its generation check and drop its
    // results. Clearing loading and loadingMore lets the guards in load and loadMore pass again
    // right away.
    private fun invalidateRequest() {
        generation += 1L
        loadingLease?.close()
        loadingLease = null
        _state.value = _state.value.copy(loading = false, loadingMore = false)
    }

    // Reloads the current tab from scratch: summary plus either the first task page or the first
    // attempts page, discarding the saved cursor.
    suspend fun load(showsLoading: Boolean = true) {
        if (_state.value.loading || _state.value.loadingMore) return
        if (_state.value.unavailable) return
        // Each load takes a fresh generation, so a load that is still running from earlier can no
        // longer write its results.
        val currentGeneration = generation + 1L
        generation = currentGeneration
        val requested = _state.value
        val lease = if (showsLoading) loadingFactory() else null
        loadingLease = lease
        cursor = null
        // The state is read once into requested, so tab, filter and keyword changes made during
        // the fetch do not affect this request.
        _state.value = requested.copy(loading = true, error = null, hasMore = false)
        var completionError: Throwable? = null
        try {
            source.ensureIdentity()
            coroutineScope {
                // The summary is fetched concurrently with the task or attempt page and awaited
                // after it.
                val summaryDeferred = async { source.summary() }
                val homePage = if (requested.tab != TrainingCenterTab.RECORDS) {
                    // HOME shows a fixed preview of 3 PENDING tasks and ignores the filter and
                    // keyword. Any other non-RECORDS tab uses the chosen filter and trimmed
                    // keyword with pages of 20.
                    val status = if (requested.tab == TrainingCenterTab.HOME) TrainingLearnerStatus.PENDING else requested.filter
                    val keyword = if (requested.tab == TrainingCenterTab.HOME) "" else requested.keyword.trim()
                    source.tasks(status, keyword, null, if (requested.tab == TrainingCenterTab.HOME) 3 else 20)
                } else {
                    null
                }
                val attemptsPage = if (requested.tab == TrainingCenterTab.RECORDS) {
                    source.attempts()
                } else {
                    null
                }
                val summary = summaryDeferred.await()
                // Identity is checked both before and after the fetches.
                source.ensureIdentity()
                // For a stale request, the finally block still closes its lease but leaves loading
                // alone, because invalidateRequest already reset it.
                if (currentGeneration != generation) return@coroutineScope
                // HOME never paginates, so its cursor stays null even when the preview page
                // reports more items.
                cursor = when {
                    homePage != null && requested.tab != TrainingCenterTab.HOME && homePage.hasMore -> homePage.nextCursor
                    attemptsPage != null && attemptsPage.hasMore -> attemptsPage.nextCursor
                    else -> null
                }
                _state.value = _state.value.copy(
                    summary = summary,
                    tasks = homePage?.items ?: emptyList(),
                    records = attemptsPage?.items ?: emptyList(),
                    hasMore = cursor != null,
                )
            }
        } catch (error: CancellationException) {
            // Cancellation is caught before the generic Exception branch so it is not shown as an
            // error. It is rethrown after cleanup.
            completionError = error
        } catch (error: Exception) {
            // A failed full load clears summary, tasks and records.
            if (currentGeneration == generation) report(error, clear = true)
        } catch (error: Throwable) {
            completionError = error
        } finally {
            lease?.close()
            // Only the request that is still current may clear loading, so a newer request's flag
            // is not reset.
            if (currentGeneration == generation) {
                loadingLease = null
                _state.value = _state.value.copy(loading = false)
            }
        }
        if (completionError != null) throw completionError
    }

    // Appends the next page for the current tab. HOME has no cursor after load, so its branch does
    // nothing.
    suspend fun loadMore() {
        val requested = _state.value
        val currentCursor = cursor ?: return
        if (requested.loading || requested.loadingMore || requested.unavailable) return
        // The generation is reused, not bumped, so any tab, filter or keyword change during the
        // fetch invalidates this page.
        val completionGeneration = generation
        val lease = loadingFactory()
        loadingLease = lease
        _state.value = requested.copy(loadingMore = true, error = null)
        var completionError: Throwable? = null
        try {
            source.ensureIdentity()
            when (requested.tab) {
                TrainingCenterTab.HOME -> {}
                TrainingCenterTab.RECORDS -> {
                    val page = source.attempts(cursor = currentCursor)
                    source.ensureIdentity()
                    if (completionGeneration != generation) return
                    // This stops pagination when the server repeats a cursor: requesting "a" and
                    // getting back nextCursor "a" with hasMore true sets the cursor to null.
                    cursor = page.nextCursor?.takeIf { page.hasMore && it != currentCursor }
                    _state.value = _state.value.copy(
                        records = (requested.records + page.items).distinctBy { it.id },
                        hasMore = cursor != null,
                    )
                }
                else -> {
                    val page = source.tasks(requested.filter, requested.keyword.trim(), currentCursor, 20)
                    source.ensureIdentity()
                    if (completionGeneration != generation) return
                    cursor = page.nextCursor?.takeIf { page.hasMore && it != currentCursor }
                    _state.value = _state.value.copy(
                        tasks = (requested.tasks + page.items).distinctBy { it.id },
                        hasMore = cursor != null,
                    )
                }
            }
        } catch (error: CancellationException) {
            completionError = error
        } catch (error: Exception) {
            // A failed page keeps the items already loaded.
            if (completionGeneration == generation) report(error, clear = false)
        } catch (error: Throwable) {
            completionError = error
        } finally {
            lease.close()
            if (completionGeneration == generation) {
                loadingLease = null
                _state.value = _state.value.copy(loadingMore = false)
            }
        }
        if (completionError != null) throw completionError
    }

    // Clears tasks because they belong to the old filter. The caller must call load to fetch the
    // new list.
    fun selectFilter(filter: TrainingLearnerStatus) {
        invalidateRequest()
        cursor = null
        _state.value = _state.value.copy(filter = filter, tasks = emptyList(), hasMore = false, error = null)
    }

    fun selectTab(tab: TrainingCenterTab) {
        // Tasks and records are kept until the next load replaces them.
        invalidateRequest()
        cursor = null
        _state.value = _state.value.copy(
            tab = tab,
            keyword = "",
            hasMore = false,
            error = null,
        )
    }

    fun setKeyword(keyword: String) {
        invalidateRequest()
        cursor = null
        _state.value = _state.value.copy(
            keyword = keyword,
            hasMore = false,
            error = null,
        )
    }

    private fun report(error: Exception, clear: Boolean) {
        // When access is revoked, unavailable is set, which blocks every later load and loadMore.
        // No code here resets that flag.
        val unavailable = (error as? TrainingRemoteError)?.isAccessRevoked == true
        _state.value = _state.value.copy(
            error = error.message ?: "培训任务加载失败，请重试",
            unavailable = unavailable,
            summary = if (clear || unavailable) null else _state.value.summary,
            tasks = if (clear || unavailable) emptyList() else _state.value.tasks,
            records = if (clear || unavailable) emptyList() else _state.value.records,
            hasMore = if (unavailable) false else _state.value.hasMore,
        )
    }
}
