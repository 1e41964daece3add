/*
 * Runs an exam screen. It loads a task's paper, question pages and server draft from
 * TrainingDataSource, keeps the learner's unconfirmed choices in `desired` until a save confirms
 * them into `answers`, and ends with a recoverable submission. Every unsaved piece (desired
 * answers, the in-flight save, the pending position, a pending reset) is journaled through
 * draftStore, and a started submission through pendingStore, so both can be resumed after the
 * process restarts. User actions go through operate(), which runs only one at a time, and draft
 * saves run in one writer coroutine guarded by draftMutex. After each change, publish() rebuilds
 * the whole TrainingExamUiState from these fields.
 */
package com.dalnovik.follow.ui.training.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.data.TrainingAttemptSummary
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingDraftChange
import com.dalnovik.follow.ui.training.data.TrainingDraftPage
import com.dalnovik.follow.ui.training.data.TrainingDraftResetRequest
import com.dalnovik.follow.ui.training.data.TrainingDraftSaveRequest
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingMmkvPendingStorage
import com.dalnovik.follow.ui.training.data.TrainingMode
import com.dalnovik.follow.ui.training.data.TrainingPaperInfo
import com.dalnovik.follow.ui.training.data.TrainingPendingDraft
import com.dalnovik.follow.ui.training.data.TrainingPendingDraftAnswer
import com.dalnovik.follow.ui.training.data.TrainingPendingDraftError
import com.dalnovik.follow.ui.training.data.TrainingPendingDraftStore
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmission
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmissionStore
import com.dalnovik.follow.ui.training.data.TrainingProgressSnapshot
import com.dalnovik.follow.ui.training.data.TrainingQuestionItem
import com.dalnovik.follow.ui.training.data.TrainingQuestionType
import com.dalnovik.follow.ui.training.data.TrainingRemoteError
import com.dalnovik.follow.ui.training.data.TrainingSubmissionRequest
import com.dalnovik.follow.ui.training.data.TrainingTaskState
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary
import com.dalnovik.follow.utils.MMKVUtils
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** 考试页 ViewModel。 */
class TrainingExamViewModel(
    val taskId: String,
    private val source: TrainingDataSource,
    private val pendingStore: TrainingPendingSubmissionStore = TrainingPendingSubmissionStore(TrainingMmkvPendingStorage()),
    private val resetDraft: Boolean = false,
    pageSize: Int = 10,
    private val operationScope: CoroutineScope? = null,
    private val loadingFactory: () -> AutoCloseable = { GlobalLoadingManager.acquire() },
    private val draftStore: TrainingPendingDraftStore = TrainingPendingDraftStore(),
    private val saveDebounceMillis: Long = 300,
    private val saveDelay: suspend (Long) -> Unit = { delay(it) },
) : ViewModel() {
    private val _state = MutableStateFlow(TrainingExamUiState())
    // Requested sizes are clamped to 1..20, so 50 becomes 20 and 0 becomes 1. The same value is
    // the length of both question pages and draft pages.
    private val pageSize = pageSize.coerceIn(1, 20)
    // Captured once at construction. authorize() compares the source's current context with this
    // value, so once the identity changes, every later remote step fails.
    private val context = source.context
    // Keyed by zero-based index, which is the server's 1-based order minus one.
    private val questions = linkedMapOf<Int, TrainingQuestionItem>()
    // Server-confirmed selections by question id. An empty set means the question's draft page was
    // loaded and it has no answer.
    private val answers = linkedMapOf<String, Set<String>>()
    // Local selections not yet confirmed by a save, keyed by question id. Each entry also keeps
    // the option ids it was based on.
    private val desired = linkedMapOf<String, TrainingPendingDraftAnswer>()
    // A question counts as editable in publish() only when its index is here and its question is
    // loaded.
    private val loadedDraftIndices = mutableSetOf<Int>()
    // Makes drainDraft callers queue up, so only one save loop talks to the server at a time.
    private val draftMutex = Mutex()
    // Open loading handles, tracked so onHidden can close them while operations are still running.
    private val loadingOwners = mutableSetOf<AutoCloseable>()
    private var isVisible = true
    private var hasBeenVisible = false
    private var task: TrainingTaskSummary? = null; private var progress: TrainingProgressSnapshot? = null; private var paper: TrainingPaperInfo? = null; private var currentIndex = 0
    // revision is the last known server draft revision and is the base of every save, reset and
    // submission. inFlight is kept until acknowledged, so a retry resends the same request id.
    // pendingPosition is the 1-based order of the last viewed question that still has to be
    // reported.
    private var answeredOrders = setOf<Int>(); private var revision = 0; private var inFlight: TrainingDraftSaveRequest? = null; private var pendingReset: TrainingDraftResetRequest? = null; private var pendingPosition: Int? = null
    // submissionDraftJournal is the draft journal captured when submitting; finishSubmission
    // deletes it after success. restoredPaperId makes restoreDraft read the journal at most once
    // per paper.
    private var pendingSubmission: TrainingPendingSubmission? = null; private var submissionDraftJournal: TrainingPendingDraft? = null; private var persistedDraft: TrainingPendingDraft? = null; private var restoredPaperId: String? = null
    private var submittedAttempt: TrainingAttemptSummary? = null; private var submittedResult: TrainingAttemptDetail? = null
    private var isBusy = false; private var operationMessage: String? = null; private var errorMessage: String? = null; private var saveError: String? = null; private var conflictConfirmation = false; private var requiresResetConfirmation = false
    private var writerJob: Job? = null; private var debounceJob: Job? = null; private var writerRunning = false; private var storageFailed = false; private var needsDraftRefresh = false; private var hasLoaded = false; private var identityInvalid = false; private var shouldExit = false; private var initialResetRequested = false

    val state: StateFlow<TrainingExamUiState> = _state.asStateFlow()

    // Order matters here: a journaled submission is checked before anything else, eligibility
    // before the paper, and the first question and draft page before the local journal is merged
    // in.
    fun load(): Job? = operate("正在加载试卷…") {
        authorize()
        val boundContext = context ?: throw TrainingRemoteError.identityChanged()
        // A storage read failure marks storageFailed, which blocks automatic saving and submit
        // until storage works again.
        pendingSubmission = try { pendingStore.load(boundContext, taskId) } catch (error: Exception) { storageFailed = true; throw error }
        // A journaled submission takes over the load: the paper is not fetched and the submission
        // is confirmed or resent instead.
        if (pendingSubmission != null) { recoverSubmission(); return@operate }
        val info = source.trainingInfo(taskId)
        authorize()
        if (info.task.id != taskId) invalidPaper()
        task = info.task
        progress = info.progress
        // Throws error code 150110 unless the task is an exam that is still pending, reading is
        // complete and the exam can be started.
        requireExamAllowed()
        val current = source.paper(taskId)
        authorize()
        paper = current
        // Read before hasLoaded is set below, so the constructor's resetDraft flag only asks for
        // confirmation on the very first load.
        val firstLoad = !hasLoaded
        // Clears all per-paper state, so a reload starts from the server. Local choices come back
        // only through restoreDraft.
        questions.clear(); answers.clear(); desired.clear(); loadedDraftIndices.clear(); inFlight = null; pendingReset = null; pendingPosition = null; submissionDraftJournal = null; persistedDraft = null; restoredPaperId = null; storageFailed = false; saveError = null; conflictConfirmation = false; requiresResetConfirmation = false; answeredOrders = emptySet(); revision = 0; currentIndex = 0; hasLoaded = true
        fetchQuestions(0, current.id)
        questions[0] ?: invalidPaper()
        fetchDraft(0)
        // The first draft page must cover index 0; otherwise the draft is treated as invalid.
        if (0 !in loadedDraftIndices) invalidAnswers()
        // Runs after the first draft page. The journal's base revision then replaces the server
        // revision, so a restored in-flight save is resent against the revision it was built on.
        restoreDraft()
        publish()
        recoverSubmission()
        // Chooses a branch. A restored conflict only publishes. A journaled reset is replayed. A
        // first load with resetDraft waits for confirmReset. Otherwise the writer resumes any
        // restored unsaved work.
        if (pendingSubmission != null || conflictConfirmation) {
            publish()
        } else if (initialResetRequested) {
            initialResetRequested = false
            performReset()
            publish()
        } else if (resetDraft && firstLoad) {
            currentIndex = 0; requiresResetConfirmation = true; publish()
        } else {
            if (canAutomaticallySave()) startWriter()
            publish()
        }
    }

    // Returns null while busy, when no confirmation is pending, or while a submission is pending.
    fun confirmReset(): Job? = if (isBusy || !requiresResetConfirmation || pendingSubmission != null) null else operate("正在准备重新考试…") {
        authorize()
        requiresResetConfirmation = false
        // The reset request is journaled by persistDraft before it is sent. If the app dies
        // mid-request, restoreDraft sets initialResetRequested and load() replays the same request
        // id.
        pendingReset = TrainingDraftResetRequest(newId(), requirePaper().id, revision)
        currentIndex = 0
        persistDraft()
        performReset()
    }

    // Picks what to retry, in priority order: pending submission, pending reset, conflict refresh,
    // failed save or storage, page load, and finally a full load.
    fun retry(): Job? = if (isBusy) {
        null
    } else if (pendingSubmission != null) {
        submit()
    } else if (pendingReset != null) {
        operate("正在重试重置…") {
            initialResetRequested = false
            performReset()
            persistDraft()
            drainDraft()
        }
    } else if (conflictConfirmation) {
        // Reloads server state, then clears the conflict, so local desired choices remain and can
        // be saved against the new revision.
        operate("正在刷新草稿…", showsLoading = false) {
            refreshDraft()
            conflictConfirmation = false
            saveError = null
            persistDraft()
        }
    } else if (saveError != null || (storageFailed && paper != null)) {
        startWriter(retrying = true)
    } else if (_state.value.canRetryPage) {
        operate("正在加载题目…") { loadCurrentPage() }
    } else {
        load()
    }

    // Allowed only when no save is in flight and no submission is pending, because the revision is
    // advanced under any outstanding request.
    fun confirmDraftOverwrite(): Job? = if (isBusy || !conflictConfirmation || inFlight != null || pendingSubmission != null) null else operate("正在确认保存…", showsLoading = false) {
        // 以服务端最新版本为基准，用本机未保存的选择覆盖
        val metadata = source.draft(0, 0, taskId)
        authorize()
        revision = maxOf(revision, metadata.draftRevision)
        conflictConfirmation = false
        saveError = null
        persistDraft()
        drainDraft()
        refreshDraft()
    }

    // Drops every local choice and the in-flight request, then reloads the current page, so the
    // screen shows only what the server holds.
    fun useSavedAnswers(): Job? = if (isBusy || !conflictConfirmation || inFlight != null || pendingSubmission != null) null else operate("正在读取已保存答案…", showsLoading = false) {
        refreshDraft()
        desired.clear()
        pendingPosition = null
        inFlight = null
        conflictConfirmation = false
        saveError = null
        persistDraft(); loadCurrentPage()
    }

    // Rejects the call when editing is not allowed, the index is out of range, or the index is the
    // current one.
    fun goToQuestion(index: Int): Job? {
        if (!_state.value.canEdit || index !in 0 until getQuestionCount() || index == currentIndex) return null
        // If the target's question or draft page is missing, it is fetched inside a busy
        // operation, and the new position is drained right after.
        if (questions[index] == null || index !in loadedDraftIndices) {
            return operate("正在加载题目…") {
                currentIndex = index
                pendingPosition = index + 1
                persistDraft()
                loadCurrentPage()
                drainDraft()
            }
        }
        currentIndex = index
        pendingPosition = index + 1
        // If journaling fails, this is reported as a save error and no save is scheduled.
        if (!persistOrReport()) return null
        publish()
        // Only the position changed, so the position-only save waits out the debounce like an
        // option change.
        return scheduleSave()
    }

    fun selectOption(optionId: String): Job? {
        if (!_state.value.canEdit) return null
        // The identity is checked before any local state changes, so choices are never recorded
        // under a different identity.
        if (context != source.context) { report(TrainingRemoteError.identityChanged()); publish(); return null }
        val question = questions[currentIndex] ?: return null
        if (question.options.none { it.id == optionId }) return null
        val next = selectedIds().toMutableSet()
        // Single choice: picking the already chosen option does nothing, and any other option
        // replaces the set ({a} + b gives {b}). Multiple choice toggles ({a,b} - a gives {b}).
        if (question.type == TrainingQuestionType.SINGLE) {
            if (next == setOf(optionId)) return null
            next.clear(); next += optionId
        } else if (!next.remove(optionId)) next += optionId
        val draft = desired[question.id]
        // The base keeps the ids from the first unsaved edit, so later edits still record what the
        // server last confirmed.
        desired[question.id] = TrainingPendingDraftAnswer(question.id, question.order, next.sorted(), draft?.baseOptionIds ?: answers[question.id].orEmpty().sorted())
        // When the choice goes back to the confirmed value and nothing is in flight, the entry is
        // dropped. While a request is in flight it is kept, because that request may still change
        // the server value.
        if (inFlight == null && next == answers[question.id].orEmpty()) desired.remove(question.id)
        // The 1-based order, so the server also learns where the learner is.
        pendingPosition = question.order
        if (!persistOrReport()) return null
        publish()
        return if (canAutomaticallySave()) scheduleSave() else null
    }

    fun submit(): Job? {
        // Blocked while anything could leave the server draft out of date: storage failure, a
        // pending reset, a conflict or a failed save.
        if (isBusy || storageFailed || pendingReset != null || conflictConfirmation || saveError != null) return null
        // Read before operate() publishes the busy state, so it reflects whether the learner could
        // edit when tapping submit.
        val wasEditable = _state.value.canEdit
        // The pending debounce is cancelled because drainDraft below flushes everything directly.
        debounceJob?.cancel(); debounceJob = null
        return operate("正在保存并确认成绩…") {
            authorize()
            if (wasEditable) drainDraft()
            val pending = pendingSubmission ?: run {
                // Every question must be confirmed as answered on the server. For example, 9
                // answered orders out of 10 questions stops here.
                if (hasUnsaved() || answeredOrders.size != getQuestionCount()) error("请先检查所有题目后再提交。")
                val context = context ?: throw TrainingRemoteError.identityChanged()
                // Journaled before sending, so recoverSubmission can look up the attempt by
                // submissionId and never submit twice. submissionDraftJournal lets the local draft
                // be deleted after success.
                TrainingPendingSubmission(taskId, context, TrainingSubmissionRequest(newId(), requirePaper().id, revision, SCORING)).also {
                    pendingStore.save(it)
                    pendingSubmission = it
                    submissionDraftJournal = persistedDraft
                }
            }
            sendSubmission(pending)
        }
    }

    // The first call loads when nothing is loaded yet. Every later return to the screen reloads.
    // After a submission or a forced exit, it only re-checks progress and any pending submission.
    fun onVisible() {
        val hadBeenVisible = hasBeenVisible
        hasBeenVisible = true
        isVisible = true
        if (isBusy) return
        if (submittedAttempt != null || shouldExit) {
            operate("正在确认考试状态…", showsLoading = false) {
                val confirmed = recoverBestEffort { source.progress(taskId) }
                if (confirmed != null) progress = confirmed
                recoverSubmission()
            }
        } else if (!hasLoaded || hadBeenVisible) load()
    }

    // Closes loading handles and flushes unsaved work at once instead of waiting for the debounce.
    fun onHidden() {
        isVisible = false
        loadingOwners.toList().forEach { it.close() }
        loadingOwners.clear()
        debounceJob?.cancel(); debounceJob = null
        if (!isBusy && canAutomaticallySave()) startWriter()
    }

    public override fun onCleared() { onHidden(); super.onCleared() }

    // Each call cancels the previous timer. With the default 300 ms, only the last of several
    // quick taps starts the writer. Undispatched start means the wait begins right away.
    private fun scheduleSave(waitMillis: Long = saveDebounceMillis): Job { debounceJob?.cancel(); val job = workScope.launch(start = CoroutineStart.UNDISPATCHED) { saveDelay(waitMillis); if (canAutomaticallySave()) startWriter() }; debounceJob = job; return job }
    // Single-flight gate: returns null while another operation runs. It clears the old error,
    // shows the message and publishes before the block starts.
    private fun operate(message: String, showsLoading: Boolean = true, block: suspend () -> Unit): Job? {
        if (isBusy) return null
        isBusy = true; errorMessage = null; operationMessage = message; publish()
        // A loading indicator is acquired only while the screen is visible.
        val loading = if (showsLoading && isVisible) loadingFactory().also { loadingOwners += it } else null
        return workScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                block()
                errorMessage = null
                operationMessage = null
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                report(error)
            } finally {
                loading?.let {
                    it.close()
                    loadingOwners -= it
                }
                isBusy = false
                publish()
            }
        }
    }
    // Reuses an active writer instead of starting a second one. A retry first clears saveError and
    // rewrites the journal, because drainDraft refuses to run while either is set.
    private fun startWriter(retrying: Boolean = false): Job { val current = writerJob; if (current?.isActive == true) return current; val job = workScope.launch(start = CoroutineStart.UNDISPATCHED) { try { if (retrying) { saveError = null; persistDraft() }; drainDraft() } catch (error: CancellationException) { throw error } catch (error: Exception) { reportSave(error); publish() } }; writerJob = job; return job }

    // Each loop pass sends one request with at most 20 changes, lowest orders first, plus the
    // pending position. For example, 25 changes go as 20 and then 5. sendSave removes entries as
    // they are confirmed, and the loop ends when nothing is unsaved. A conflict aborts the loop
    // with an error.
    private suspend fun drainDraft() { draftMutex.withLock { if (saveError != null || conflictConfirmation || storageFailed) error("答案尚未确认保存，请先重试保存"); writerRunning = true; publish(); try { if (desired.isEmpty() && inFlight == null && pendingPosition == null) return; authorize(); while (true) { if (inFlight == null) { inFlight = TrainingDraftSaveRequest(newId(), requirePaper().id, revision, pendingPosition, desired.values.sortedBy { it.order }.take(20).map { TrainingDraftChange(it.questionId, it.selectedOptionIds) }); persistDraft() }; sendSave(); if (conflictConfirmation) error(CONFLICT_MESSAGE); if (desired.isEmpty() && inFlight == null && pendingPosition == null) break; authorize() } } catch (error: Exception) { if (error !is CancellationException) reportSave(error); throw error } finally { writerRunning = false; publish() } } }
    // Returns without sending when no request is built.
    private suspend fun sendSave() {
        val request = inFlight ?: return
        try {
            val saved = source.saveDraft(taskId, request)
            authorize()
            // A revision below the request's base, or an answered count outside 0..questionCount,
            // makes the draft invalid.
            if (saved.draftRevision < request.baseRevision || saved.answeredCount !in 0..getQuestionCount()) invalidAnswers()
            // Stale means the server answered with a lower revision than one this instance has
            // already seen.
            val stale = saved.draftRevision < revision
            inFlight = null
            revision = maxOf(revision, saved.draftRevision)
            // Applies the confirmed changes. If the learner changed a question again while the
            // save ran (sent {a}, now {b}), the entry stays as {b} with base {a}.
            request.changes.forEach {
                answers[it.questionId] = it.selectedOptionIds.toSet()
                (desired[it.questionId]?.order ?: questions.values.firstOrNull { candidate -> candidate.id == it.questionId }?.order)?.let { order -> answeredOrders = if (it.selectedOptionIds.isEmpty()) answeredOrders - order else answeredOrders + order }
                val latest = desired[it.questionId]
                if (latest?.selectedOptionIds == it.selectedOptionIds) desired.remove(it.questionId) else if (latest != null) desired[it.questionId] = TrainingPendingDraftAnswer(latest.questionId, latest.order, latest.selectedOptionIds, it.selectedOptionIds)
            }
            // Cleared only if the learner has not moved since this request was built.
            if (pendingPosition == request.lastQuestionOrder) pendingPosition = null
            if (stale && desired.isNotEmpty()) { conflictConfirmation = true; saveError = CONFLICT_MESSAGE }
            // When the server's answered count disagrees with the local set, or the response is
            // stale, the draft is refetched.
            if (stale || answeredOrders.size != saved.answeredCount) refreshDraft()
            persistDraft()
        } catch (error: TrainingRemoteError) {
            val code = error.code
            if (code == 150106) {
                // 服务端草稿已被其他设备更新
                inFlight = null; conflictConfirmation = true; saveError = CONFLICT_MESSAGE; needsDraftRefresh = true; persistDraft()
                recoverBestEffort { refreshDraft() }
            } else if (code != null && code in 150100..150113 && code != 150107) {
                inFlight = null; persistDraft()
                recoverBestEffort { source.progress(taskId) }?.let { progress = it }
            }
            throw error
        }
    }
    // On success, the server's task state replaces the provisional result built by
    // finishSubmission. Codes in 150100..150113 other than 150100, 150101 and 150107 drop the
    // journaled submission and refresh progress. The draft is refreshed only if the exam can still
    // start. Other errors keep the journal, so retry resends the same submissionId.
    private suspend fun sendSubmission(pending: TrainingPendingSubmission) { try { val result = source.submit(taskId, pending.request); authorize(); revision = maxOf(revision, result.draftRevision); finishSubmission(pending, result.attempt, result.serverTime); submittedResult = TrainingAttemptDetail(result.attempt, result.taskState, result.serverTime) } catch (error: TrainingRemoteError) { val code = error.code ?: throw error; if (code !in 150100..150113 || code in setOf(150100, 150101, 150107)) throw error; authorize(); pendingStore.remove(pending); pendingSubmission = null; needsDraftRefresh = true; recoverBestEffort { source.progress(taskId) }?.let { progress = it }; if (progress?.canStartExam == true) recoverBestEffort { refreshDraft() }; throw error } }
    private suspend fun recoverSubmission() {
        val pending = pendingSubmission ?: return
        val request = pending.request
        // Loads the draft journal that belongs to the submitted paper, so it can be deleted later.
        // A load failure just leaves it unknown.
        if (submissionDraftJournal == null) {
            submissionDraftJournal = try {
                draftStore.load(taskId, request.paperSnapshotId, pending.context)
            } catch (_: TrainingPendingDraftError) {
                null
            }
        }
        // Looks up at most one attempt by submissionId. More than one attempt, or more pages,
        // makes the draft invalid.
        val attempts = source.attempts(taskId, request.submissionId, null, 1)
        authorize()
        if (attempts.items.size > 1 || attempts.hasMore) invalidAnswers()
        val recovered = attempts.items.firstOrNull()
        if (recovered != null) {
            // An attempt already exists, so the submission is finished without sending it again.
            finishSubmission(pending, recovered, attempts.serverTime ?: recovered.submittedAt)
            return
        }
        sendSubmission(pending)
    }

    // Does nothing when no reset is pending. The server result must not fall below the request's
    // base revision.
    private suspend fun performReset() {
        val request = pendingReset ?: return
        val result = source.resetDraft(taskId, request)
        authorize()
        if (result.draftRevision < request.baseRevision || result.answeredCount !in 0..getQuestionCount()) invalidAnswers()
        pendingReset = null; desired.clear(); pendingPosition = null; saveError = null; conflictConfirmation = false; revision = maxOf(revision, result.draftRevision); currentIndex = 0
        // persistDraft after the refresh removes the journal unless new unsaved work appeared.
        refreshDraft(); persistDraft()
    }

    // Sets needsDraftRefresh first, so the UI blocks editing until loadCurrentPage clears it.
    // Fetching metadata only also wipes cached answers, so pages are refetched.
    private suspend fun refreshDraft() { needsDraftRefresh = true; val metadata = source.draft(0, 0, taskId).also { authorize() }; answers.clear(); loadedDraftIndices.clear(); applyMetadata(metadata); loadCurrentPage() }
    private suspend fun loadCurrentPage() {
        val info = requirePaper()
        // Aligns to the page start: with page size 10, index 23 gives offset 20. If that page does
        // not reach index 23, a second fetch starts at 23.
        val offset = currentIndex / pageSize * pageSize
        if (questions[currentIndex] == null) {
            fetchQuestions(offset, info.id)
            if (questions[currentIndex] == null && currentIndex != offset) fetchQuestions(currentIndex, info.id)
        }
        if (questions[currentIndex] == null) invalidPaper()
        if (currentIndex !in loadedDraftIndices) {
            fetchDraft(offset)
            if (currentIndex !in loadedDraftIndices && currentIndex != offset) fetchDraft(currentIndex)
        }
        if (currentIndex !in loadedDraftIndices) invalidAnswers()
        val question = questions.getValue(currentIndex)
        val selected = selectedIds()
        // The shown selection must use this question's options, and a single-choice question may
        // have at most one.
        if (!question.options.map { it.id }.toSet().containsAll(selected) || (question.type == TrainingQuestionType.SINGLE && selected.size > 1)) invalidAnswers()
        needsDraftRefresh = false
    }
    private suspend fun fetchDraft(offset: Int) {
        val page = source.draft(offset, pageSize, taskId)
        authorize()
        applyMetadata(page)
        val end = minOf(getQuestionCount(), offset + pageSize)
        // The server may end the page early through nextOffset. With 25 questions, offset 20 and
        // page size 10, end is 25; a nextOffset of 23 marks only indices 20 to 22 as loaded.
        val actualEnd = page.nextOffset ?: end
        if (page.offset != offset || actualEnd <= offset || actualEnd > end) invalidAnswers()
        if (page.items.map { it.questionId }.distinct().size != page.items.size) invalidAnswers()
        if (page.items.map { it.order }.distinct().size != page.items.size) invalidAnswers()
        // Questions in the range start out empty, so questions without saved items count as loaded
        // and unanswered.
        for (order in offset until actualEnd) questions[order]?.let { answers[it.id] = emptySet() }
        page.items.forEach { saved ->
            if (saved.order !in (offset + 1)..actualEnd || saved.questionId.isBlank()) invalidAnswers()
            if (saved.selectedOptionIds.distinct().size != saved.selectedOptionIds.size) invalidAnswers()
            // Checked against the question only if that question is already loaded; otherwise the
            // saved ids are stored unchecked.
            questions[saved.order - 1]?.let { question ->
                if (question.id != saved.questionId || saved.selectedOptionIds.any { option -> question.options.none { it.id == option } } || (question.type == TrainingQuestionType.SINGLE && saved.selectedOptionIds.size > 1)) invalidAnswers()
            }
            answers[saved.questionId] = saved.selectedOptionIds.toSet()
        }
        loadedDraftIndices += offset until actualEnd
    }
    // Checks a question page against the paper: the total must match the paper, items must fit the
    // range with unique ids and orders, each question needs 2 to 6 unique non-blank options, and
    // an id may not move to another order. Each item is stored at order minus one.
    private suspend fun fetchQuestions(offset: Int, paperId: String) { val page = source.questions(paperId, taskId, offset, pageSize); authorize(); val end = minOf(getQuestionCount(), offset + pageSize); if (page.paperSnapshotId != paperId || page.total != getQuestionCount() || page.offset != offset || page.items.isEmpty() || page.items.size > end - offset) invalidPaper(); if (page.items.map { it.order }.distinct().size != page.items.size || page.items.map { it.id }.distinct().size != page.items.size) invalidPaper(); page.items.forEach { question -> if (question.order !in (offset + 1)..end || question.id.isBlank()) invalidPaper(); if (question.options.size !in 2..6 || question.options.any { it.id.isBlank() }) invalidPaper(); if (question.options.map { it.id }.distinct().size != question.options.size) invalidPaper(); if (questions.values.any { it.id == question.id && it.order != question.order }) invalidPaper(); questions[question.order - 1] = question } }
    // Deletes the local draft journal only if its base revision is not newer than the submitted
    // one and the stored copy still equals it, checked under the store's lock. It then builds a
    // provisional result: a pass becomes COMPLETED, dated at submission.
    private fun finishSubmission(pending: TrainingPendingSubmission, attempt: TrainingAttemptSummary, serverTime: Instant?) { if (attempt.taskId != taskId || attempt.paperSnapshotId != pending.request.paperSnapshotId) invalidAnswers(); val local = submissionDraftJournal ?: persistedDraft; if (local != null && local.baseRevision <= pending.request.draftRevision) synchronized(TrainingPendingDraftStore.lock) { if (draftStore.load(local.taskId, local.paperSnapshotId, local.context) == local) MMKVUtils.remove(TrainingPendingDraftStore.key(local.taskId, local.paperSnapshotId, local.context)) }; submissionDraftJournal = null; pendingStore.remove(pending); pendingSubmission = null; submittedAttempt = attempt; submittedResult = TrainingAttemptDetail(attempt, TrainingTaskState(if (attempt.passed) TrainingLearnerStatus.COMPLETED else TrainingLearnerStatus.PENDING, if (attempt.passed) attempt.submittedAt else null, blockReason = if (attempt.passed) "completed" else null), serverTime ?: attempt.submittedAt) }

    // Every draft response passes through here. A revision change drops cached answers and loaded
    // pages, and it becomes a conflict when confirmed local choices exist with nothing in flight
    // and no reset pending.
    private fun applyMetadata(value: TrainingDraftPage) {
        val orders = value.answeredQuestionOrders.toSet()
        if (value.taskId != taskId || value.paperSnapshotId != paper?.id || value.total != getQuestionCount() || value.draftRevision <= 0 || orders.size != value.answeredCount || orders.size != value.answeredQuestionOrders.size || orders.any { it !in 1..getQuestionCount() }) invalidAnswers()
        if (value.draftRevision != revision) {
            // 服务端版本已变化：本机仍有未保存选择时需要用户决定如何继续
            if (revision > 0 && desired.isNotEmpty() && inFlight == null && pendingReset == null) {
                conflictConfirmation = true
                saveError = CONFLICT_MESSAGE
            }
            answers.clear()
            loadedDraftIndices.clear()
        }
        revision = value.draftRevision
        answeredOrders = orders
    }

    // Called after every remote call, so a response that arrives after an identity change is never
    // applied.
    private suspend fun authorize() { source.ensureIdentity(); val context = context; if (context == null || source.context != context) throw TrainingRemoteError.identityChanged() }

    // When access is revoked, all task, paper and draft state is wiped and shouldExit is set; the
    // journals in storage are left as they are.
    private fun report(error: Exception) { errorMessage = error.message?.takeIf(String::isNotBlank) ?: "请求失败，请稍后重试"; if (error is TrainingRemoteError && error.isAccessRevoked) { shouldExit = true; identityInvalid = identityInvalid || error.identityChanged; debounceJob?.cancel(); debounceJob = null; task = null; progress = null; paper = null; questions.clear(); answers.clear(); desired.clear(); loadedDraftIndices.clear(); inFlight = null; pendingReset = null; pendingPosition = null; answeredOrders = emptySet(); revision = 0; currentIndex = 0; submittedAttempt = null; submittedResult = null } }
    // A conflict always shows the fixed conflict message instead of the error's own text.
    private fun reportSave(error: Exception) { if (error is TrainingRemoteError && error.isAccessRevoked) { report(error); return }; saveError = if (conflictConfirmation) CONFLICT_MESSAGE else error.message?.takeIf(String::isNotBlank) ?: "答案保存失败，本机选择已保留，请重试保存" }
    private fun persistOrReport(): Boolean = try { persistDraft(); true } catch (error: Exception) { reportSave(error); publish(); false }
    // Removes the journal when nothing is unsaved and no conflict is open; otherwise it writes a
    // full snapshot, passing the previous one to the store. The storageFailed flag follows the
    // result.
    private fun persistDraft() { val context = context ?: throw TrainingRemoteError.identityChanged(); val id = requirePaper().id; try { if (!hasUnsaved() && !conflictConfirmation) { persistedDraft?.let(draftStore::remove); persistedDraft = null } else persistedDraft = TrainingPendingDraft(taskId, id, context, revision, desired.values.sortedBy { it.order }, inFlight, pendingPosition, conflictConfirmation, pendingReset).also { draftStore.save(it, persistedDraft) }; storageFailed = false } catch (error: Exception) { storageFailed = true; throw error } }
    @Throws(TrainingRemoteError::class)
    private fun restoreDraft() {
        val id = requirePaper().id
        if (restoredPaperId == id) return
        try {
            val context = context ?: throw TrainingRemoteError.identityChanged()
            val local = draftStore.load(taskId, id, context)
            persistedDraft = local
            local?.let {
                if (it.desiredAnswers.any { answer -> answer.order > getQuestionCount() } || it.lastQuestionOrder?.let { order -> order > getQuestionCount() } == true) invalidAnswers()
                desired.putAll(it.desiredAnswers.associateBy(TrainingPendingDraftAnswer::questionId)); revision = it.baseRevision; inFlight = it.inFlight; initialResetRequested = it.resetRequest != null; pendingReset = it.resetRequest; pendingPosition = it.lastQuestionOrder; conflictConfirmation = it.requiresConflictConfirmation
            }
            restoredPaperId = id
            storageFailed = false
        } catch (error: Exception) {
            storageFailed = true; throw error
        }
    }

    // Automatic saving is only allowed when there is unsaved work and nothing blocks it: no error,
    // no open confirmation, no reset or submission pending, no identity change, no exit and no
    // pending refresh.
    private fun canAutomaticallySave(): Boolean = hasUnsaved() && saveError == null && !storageFailed && !conflictConfirmation && !requiresResetConfirmation && pendingReset == null && pendingSubmission == null && !identityInvalid && !shouldExit && !needsDraftRefresh
    private fun hasUnsaved(): Boolean = desired.isNotEmpty() || inFlight != null || pendingPosition != null || pendingReset != null
    // A local choice takes precedence over the confirmed answer for the current question.
    private fun selectedIds(): Set<String> = questions[currentIndex]?.let { desired[it.id]?.selectedOptionIds?.toSet() ?: answers[it.id] }.orEmpty()
    private fun confirmedIds(): Set<String> = questions[currentIndex]?.let { answers[it.id] }.orEmpty()
    private fun invalidPaper(): Nothing = error("试卷信息无效，请重新加载")
    private fun invalidAnswers(): Nothing = error("草稿信息无效，请重新加载")
    private fun requirePaper(): TrainingPaperInfo = paper ?: invalidPaper()
    private fun requireExamAllowed() { if (task?.id != taskId || progress?.taskId != taskId) invalidPaper(); if (task?.mode != TrainingMode.EXAM || task?.learnerStatus != TrainingLearnerStatus.PENDING || progress?.learnerStatus != TrainingLearnerStatus.PENDING || progress?.completedAt != null || progress?.canStartExam != true || progress?.readingCompleted != true) throw TrainingRemoteError(150110, "当前任务暂不能考试，请返回课程确认学习进度和任务状态", false) }
    private fun getQuestionCount() = paper?.questionCount ?: 0
    private fun newId() = UUID.randomUUID().toString()
    // The answered set overlays local choices on the confirmed ones: {1,2}, with order 2 cleared
    // and order 3 chosen, shows as {1,3}.
    private fun publish() { _state.value = TrainingExamUiState(task, progress, paper, currentIndex, questions[currentIndex], selectedIds(), confirmedIds(), answeredOrders.toMutableSet().apply { desired.values.forEach { if (it.selectedOptionIds.isEmpty()) remove(it.order) else add(it.order) } }, revision, isBusy, questions[currentIndex] != null && currentIndex in loadedDraftIndices && !needsDraftRefresh, inFlight != null || pendingReset != null, pendingSubmission != null, storageFailed, needsDraftRefresh, identityInvalid, shouldExit, requiresResetConfirmation, errorMessage, operationMessage, submittedAttempt, submittedResult, writerRunning || (hasUnsaved() && saveError == null && !conflictConfirmation && !storageFailed), hasUnsaved(), saveError, conflictConfirmation, pendingReset != null) }


    // Swallows failures for optional refreshes, except cancellation and revoked access, which
    // still propagate.
    private suspend fun <T> recoverBestEffort(block: suspend () -> T): T? = try {
        block()
    } catch (error: CancellationException) {
        throw error
    } catch (error: TrainingRemoteError) {
        if (error.isAccessRevoked) throw error else null
    } catch (_: Exception) {
        null
    }

    // A supplied scope, if any, is used instead of viewModelScope.
    private val workScope: CoroutineScope get() = operationScope ?: viewModelScope
    companion object {
        private const val CONFLICT_MESSAGE = "其他设备已更新答案，本机未保存选择已保留，请选择如何继续"
        private const val SCORING = "equal-percentage-v1"
    }
}
