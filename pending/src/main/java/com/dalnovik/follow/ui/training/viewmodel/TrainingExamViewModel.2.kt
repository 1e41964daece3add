/*
 * Runs training-exam work on the view model's coroutine scope: retry picks a body from the last
 * recorded action, and operate launches it, turns failures into an error message and clears the
 * busy state afterwards. Every retry body holds draftMutex and calls authorize first, so retries
 * run one at a time against other holders of that lock.
 */
package com.dalnovik.follow.ui.training.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal class TrainingExamViewModel : ViewModel() {
    private var needsDraftRefresh = false
    private var isBusy = false
    private var action = TrainingExamAction.None
    private var errorMessage: String? = null
    private var operationMessage: String? = null

    /**
     * Maps a failure to the shown text: exam errors use their own message, argument errors theirs
     * with null becoming empty, FollowException its wrapped error's message, and anything else a
     * fixed fallback text.
     */
    private fun report(error: Throwable) {
        errorMessage = when (error) {
            is TrainingExamException -> error.message

            is FollowException -> error.error.message

            is IllegalArgumentException -> error.message.orEmpty()

            else -> "考试加载失败"
        }
    }

    private suspend fun authorize() {
        pageKey.requireMatches(currentPageKey, "训练考试")
    }

    // Runs the body, reports ordinary failures and always releases the owner and the busy state.
    private fun operate(owner: AutoCloseable? = null, body: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                body()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                report(e)
            } finally {
                if (owner != null) {
                    loadingOwners.remove(owner)
                    owner.close()
                }
                isBusy = false
                operationMessage = null
                publish()
            }
        }
    }

    fun retry() {
        when (action) {
            TrainingExamAction.Reset -> operate {
                draftMutex.withLock {
                    authorize()
                    performReset()
                }
            }

            TrainingExamAction.Refresh -> operate {
                draftMutex.withLock {
                    authorize()
                    refreshDraft()
                    persistDraft()
                }
            }

            else -> operate {
                draftMutex.withLock {
                    authorize()
                    // For any action other than Reset or Refresh, a retry reloads the current page
                    // unless a draft refresh is pending.
                    if (needsDraftRefresh) {
                        refreshDraft()
                    } else {
                        loadCurrentPage()
                    }
                }
            }
        }
    }
}
