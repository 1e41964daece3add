/*
 * Loads a training task, its course, the first page of attachments and the saved progress, then
 * downloads the first attachment for preview and counts the time that preview is on screen. The
 * load path is load, then loadAll in parallel, then the state update, then openAttachment and the
 * downloader. The reading clock runs in setReadingTrackingAllowed: it starts a session if none is
 * open, adds 250 ms per tick and sends a heartbeat through flush. The server's confirmation then
 * sets sequence and acceptedSeconds. Preview callbacks count only for the document currently held
 * in state.
 */
package com.dalnovik.follow.ui.training.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingAttachmentDownloader
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.data.TrainingProgressSnapshot
import com.dalnovik.follow.ui.training.data.TrainingRemoteError
import com.dalnovik.follow.ui.training.data.TrainingStudySession
import java.io.IOException
import java.net.URI
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 课程阅读页 ViewModel：加载任务、课程与附件，下载并预览首个附件；附件完整显示在前台时累计阅读秒数，
 * 按学习会话的心跳间隔上报，保存时发送最终心跳。
 */
class TrainingReadingViewModel(
    private val source: TrainingDataSource,
    val taskId: String,
    private val downloader: TrainingAttachmentDownloader,
) : ViewModel() {
    /**
     * Every change goes through update, so each writer starts from the latest state.
     */
    private val mutableState = MutableStateFlow(TrainingReadingState())
    internal val state: StateFlow<TrainingReadingState> = mutableState.asStateFlow()
    /**
     * The cast throws ClassCastException on first use unless the source also implements
     * TrainingApi.
     */
    private val api get() = source as TrainingApi
    /**
     * Ticker, leave-page and save flushes can overlap, so this lock keeps each heartbeat's
     * read-send-apply step whole and keeps sequence numbers from being reused.
     */
    private val sendMutex = Mutex()
    /**
     * Stays null until startSession runs, and is set back to null once the server reports the
     * session closed.
     */
    private var session: TrainingStudySession? = null
    /**
     * The last sequence number the server accepted; the next heartbeat sends sequence + 1.
     */
    private var sequence = 0
    // Visible reading time in milliseconds, and the whole seconds of it the server has accepted.
    private var visibleMillis = 0L
    /**
     * Taken from the server's confirmation, not from what was sent, so seconds the server did not
     * accept stay pending and are sent again.
     */
    private var acceptedSeconds = 0
    /**
     * Read by the ticker loop on each tick, so clearing it also ends the loop.
     */
    private var trackingAllowed = false
    private var tickerJob: Job? = null
    private var previewJob: Job? = null

    /** Seconds still to read before the requirement is met, counting time not yet sent. */
    val remainingSeconds: Int
        get() = state.value.progress?.let { it.requiredReadingSeconds - it.readingSeconds - (activeSeconds() - acceptedSeconds) }?.coerceAtLeast(0) ?: 0

    /**
     * Whole seconds only, so 1999 ms counts as 1 second.
     */
    private fun activeSeconds() = (visibleMillis / 1000).toInt()

    /** Loads the task, its course snapshot, the first attachments and the progress, then opens the first attachment. */
    suspend fun load() {
        // Marks the page busy and clears old content errors and notices before fetching again.
        mutableState.update { it.copy(userBusy = true, contentError = null, notice = null) }
        try {
            source.ensureIdentity()
            val detail = api.task(taskId)
            // Thrown on purpose, so it ends up in contentError through the catch below.
            if (!detail.summary.learning.canViewCourse) throw TrainingRemoteError(150101, "当前任务不能查看课程", false)
            val (course, attachments, progress) = loadAll(detail.summary.courseSnapshotId)
            source.ensureIdentity()
            mutableState.update {
                // distinctBy keeps the first item for each id, so the id lookup in openAttachment
                // finds one match.
                it.copy(task = detail, course = course, progress = progress, attachments = attachments.items.distinctBy { item -> item.id },
                    hasMoreAttachments = attachments.hasMore, hasLoadedAttachments = true, attachmentListError = null)
            }
            val first = attachments.items.firstOrNull() ?: throw TrainingRemoteError(150111, "当前课程暂无可预览附件", false)
            // A failure in the link check or the download comes back here and is shown as a
            // content error.
            openAttachment(first.id)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that it is never shown as a load error.
            throw error
        } catch (error: Exception) {
            report(error) { copy(contentError = it) }
        } finally {
            // Runs even on failure or cancellation, so the busy flag cannot stay set.
            mutableState.update { it.copy(userBusy = false) }
        }
    }

    suspend fun reloadContent() = load()

    /** Fetches a fresh signed link and downloads the attachment into the preview cache. */
    private suspend fun openAttachment(attachmentId: String) {
        // first() throws if the id is missing; the only caller passes an id taken from the same
        // list.
        val attachment = state.value.attachments.first { it.id == attachmentId }
        // Setting document to null makes onDocument ignore late callbacks from the previous
        // preview.
        mutableState.update { it.copy(currentAttachmentId = attachmentId, document = null, previewLoading = true, previewProgress = null, previewRendered = false) }
        try {
            val link = api.attachmentLink(attachmentId, taskId)
            // The link is checked before any download, so an unusable URL fails as an IOException.
            if (!isSafeAttachmentUrl(link.url)) throw IOException("附件地址无效，请重新加载")
            val document = downloader.load(attachment, link) { progress -> mutableState.update { it.copy(previewProgress = progress) } }
            mutableState.update { it.copy(document = document) }
        } finally {
            // No catch here: errors reach the caller, and only the loading flag is reset.
            mutableState.update { it.copy(previewLoading = false) }
        }
    }

    suspend fun refreshProgress() {
        try {
            val progress = api.progress(taskId)
            source.ensureIdentity()
            mutableState.update { it.copy(progress = progress) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Progress failures go to readingError, so the loaded content stays visible.
            report(error) { copy(readingError = it) }
        }
    }

    fun notifyEnterCurrentPage() {
        // Loads only while no task is held, and cancels any earlier load so two never run
        // together.
        if (state.value.task == null) {
            previewJob?.cancel()
            previewJob = viewModelScope.launch { load() }
        }
    }

    /** Leaving the page stops the clock and sends the time read so far. */
    fun notifyLeaveCurrentPage(result: TrainingPreviewCloseResult) {
        setReadingTrackingAllowed(false)
        // flush returns early on its own when no session is open or nothing new needs to be sent;
        // runCatching drops any send error.
        if (result == TrainingPreviewCloseResult.CLOSED_CLEANUP_SUCCEEDED || activeSeconds() > acceptedSeconds) {
            viewModelScope.launch { runCatching { flush(finalize = false) } }
        }
    }

    /** The clock runs only while the screen allows it and the task can still be studied. */
    fun setReadingTrackingAllowed(allowed: Boolean) {
        // Allowed only if the screen asks for it and the state says the task can still be studied.
        trackingAllowed = allowed && state.value.canStudy
        mutableState.update { it.copy(isReading = trackingAllowed) }
        // Any previous ticker is cancelled first, so at most one loop adds time.
        tickerJob?.cancel()
        if (!trackingAllowed) return
        tickerJob = viewModelScope.launch {
            try {
                // The session starts lazily, and startSession resets the counters to zero.
                if (session == null) startSession()
                while (trackingAllowed && state.value.canStudy && state.value.readingError == null) {
                    delay(250L)
                    // Time is added per tick, not from the wall clock, so each pass counts 250 ms.
                    visibleMillis += 250L
                    mutableState.update { it.copy(activeSecondsTotal = activeSeconds()) }
                    // Falls back to 15 seconds when no session is held, for example after the
                    // server closes it.
                    val interval = session?.heartbeatIntervalSeconds ?: 15
                    // Example: interval 15, 30 accepted, 45 counted gives 15 pending, so a
                    // heartbeat is sent. Needing 600 with 300 saved, a pending 15 leaves 285
                    // remaining.
                    if (activeSeconds() - acceptedSeconds >= interval || remainingSeconds == 0) flush(finalize = false)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // An error ends the loop; it only restarts when setReadingTrackingAllowed is
                // called again.
                report(error) { copy(readingError = it) }
            }
        }
    }

    fun stopReadingForWatermarkFailure() {
        setReadingTrackingAllowed(false)
        mutableState.update { it.copy(notice = "附件安全水印加载失败，已暂停累计阅读时长") }
    }

    private suspend fun startSession() {
        // Each start sends a new random UUID.
        val started = api.startReading(taskId, TrainingApi.ReadingStartBody(UUID.randomUUID().toString()))
        source.ensureIdentity()
        session = started
        sequence = 0
        visibleMillis = 0L
        // The counters restart with the session, since totals are counted per session.
        acceptedSeconds = 0
        mutableState.update { it.copy(progress = started.progress, activeSecondsTotal = 0) }
    }

    /** Sends the seconds read since the last accepted heartbeat; the final one closes the session. */
    internal suspend fun flush(finalize: Boolean = false) = sendMutex.withLock {
        val current = session ?: return@withLock
        // A non-final heartbeat with nothing new is skipped; a final one is always sent.
        if (!finalize && activeSeconds() == acceptedSeconds) return@withLock
        // total is the session's whole count of seconds, not the seconds since the last heartbeat.
        val payload = HeartbeatPayload(current.sessionId, sequence + 1, activeSeconds(), finalize)
        val confirmation = api.heartbeat(taskId, payload.sessionId, TrainingApi.HeartbeatBody(payload.sequence, payload.total, payload.final))
        source.ensureIdentity()
        sequence = confirmation.acceptedSequence
        acceptedSeconds = confirmation.acceptedActiveSecondsTotal
        // With the session closed, the next tick or save starts a new one.
        if (confirmation.sessionClosed) session = null
        applyProgress(confirmation.progress)
    }

    private fun applyProgress(progress: TrainingProgressSnapshot) {
        mutableState.update { it.copy(progress = progress, readingError = null) }
        // Stops the clock as soon as the confirmed progress says the task can no longer be
        // studied.
        if (!state.value.canStudy) setReadingTrackingAllowed(false)
    }

    /** Saves the reading: the final heartbeat of the session, then the confirmed progress. */
    suspend fun save() {
        mutableState.update { it.copy(userBusy = true, readingError = null) }
        try {
            // If no session exists and studying is not allowed, flush below returns without
            // sending.
            if (session == null && state.value.canStudy) startSession()
            flush(finalize = true)
            // refreshProgress reports its own errors, so save does not see them.
            refreshProgress()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            report(error) { copy(readingError = it) }
        } finally {
            mutableState.update { it.copy(userBusy = false) }
        }
    }

    fun onPreviewProgress(document: TrainingPreviewDocument?, progress: Int?) = onDocument(document) { copy(previewProgress = progress) }
    fun onPdfPageRendered(document: TrainingPreviewDocument?, pageIndex: Int) = onDocument(document) { copy(previewRendered = true) }
    fun onPreviewShown(document: TrainingPreviewDocument?) = onDocument(document) { copy(previewRendered = true) }
    fun onPreviewRendered(document: TrainingPreviewDocument?, rendered: Boolean) = onDocument(document) { copy(previewRendered = rendered) }
    fun onPreviewClosed(document: TrainingPreviewDocument?) = onDocument(document) { copy(previewRendered = false) }
    fun onPreviewError(document: TrainingPreviewDocument?, message: String) = onDocument(document) {
        // A failed preview stops the clock before the error is shown.
        setReadingTrackingAllowed(false)
        copy(contentError = message, previewRendered = false)
    }

    /** Only events of the document now shown change the state. */
    private fun onDocument(document: TrainingPreviewDocument?, change: TrainingReadingState.() -> TrainingReadingState) {
        // Compares with equals, so events from a replaced or null document change nothing.
        if (document != null && document == state.value.document) mutableState.update { it.change() }
    }

    /** Revoked access makes the page unavailable; anything else is shown through [field]. */
    private fun report(error: Exception, field: TrainingReadingState.(String) -> TrainingReadingState) {
        val revoked = (error as? TrainingRemoteError)?.isAccessRevoked == true
        if (revoked) setReadingTrackingAllowed(false)
        // A blank or missing message falls back to a generic text, and once set, unavailable never
        // goes back to false.
        mutableState.update { it.field(error.message?.takeIf(String::isNotBlank) ?: "课程加载失败，请重试").copy(unavailable = it.unavailable || revoked) }
    }

    override fun onCleared() {
        // The flag is cleared before cancelling, so the loop condition fails too.
        trackingAllowed = false
        tickerJob?.cancel()
        super.onCleared()
    }
    /** Loads course metadata, attachments and saved progress in parallel. */
    private suspend fun loadAll(id: String) = coroutineScope {
        // Inside coroutineScope, one failed request cancels the other two and the error reaches
        // load.
        val metadata = async { (source as TrainingApi).course(id, taskId) }
        // Only the first page is fetched: no cursor and up to 20 items.
        val attachments = async { (source as TrainingApi).attachments(id, taskId, null, 20) }
        val saved = async { (source as TrainingApi).progress(taskId) }
        Triple(metadata.await(), attachments.await(), saved.await())
    }

    /**
     * Holds the sequence, the cumulative total and the final flag that are copied into
     * HeartbeatBody.
     */
    data class HeartbeatPayload(val sessionId: String, val sequence: Int, val total: Int, val final: Boolean)

    companion object {
        /** Accepts only http(s) URLs that have a host and carry no user info. */
        fun isSafeAttachmentUrl(value: String): Boolean = runCatching {
            val uri = URI(value)
            (uri.scheme.equals("https", ignoreCase = true) || uri.scheme.equals("http", ignoreCase = true)) &&
                !uri.host.isNullOrBlank() && uri.userInfo == null
        }.getOrDefault(false)
    }
}
