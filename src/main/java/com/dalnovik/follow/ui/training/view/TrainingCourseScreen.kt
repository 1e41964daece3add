/*
 * Shows one training course for reading and decides when reading time may be tracked. Tracking
 * needs four things: the screen is in the foreground, the attachment or every composed PDF page
 * has been shown, the list is scrolled to its bottom, and no error or lock is set. View model
 * state drives the status line, the single action button and a lazy list of PDF pages or one
 * attachment card. Preview callbacks report back to the view model. A lifecycle observer and keyed
 * effects share local state; each resume bumps a counter that rebuilds preview state.
 */
package com.dalnovik.follow.ui.training.view

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.training.data.TrainingMode
import com.dalnovik.follow.ui.training.data.TrainingPreviewFormat
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState
import com.dalnovik.follow.ui.training.viewmodel.TrainingPreviewCloseResult
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import android.content.Intent
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import android.net.Uri
import kotlinx.coroutines.launch

/** The nav graph's entry: the task comes from the route, the view model from Koin. */
@Composable
fun TrainingCourseScreen(backClick: () -> Unit, onNavigateToCenter: () -> Unit, onNavigateToExam: (String) -> Unit, resultClick: (String) -> Unit) {
    // requireNotNull throws if the owner is not a back stack entry or has no "taskId" argument, so
    // this overload works only as a navigation destination.
    val taskId = requireNotNull((LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments?.getString("taskId"))
    // parametersOf hands the task id to the Koin definition, and koinViewModel scopes the instance
    // to the current ViewModelStoreOwner.
    val viewModel: TrainingReadingViewModel = koinViewModel(parameters = { parametersOf(taskId) })
    // The exam callback closes over the task id, so the inner screen calls it with no argument;
    // onNavigateToCenter becomes the handler for an unavailable task.
    TrainingCourseScreen(viewModel, backClick, { onNavigateToExam(taskId) }, onNavigateToCenter)
}

@Composable
fun TrainingCourseScreen(
    viewModel: TrainingReadingViewModel,
    onBack: () -> Unit,
    onExam: () -> Unit,
    onUnavailable: () -> Unit,
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Holds the first visible item index and pixel offset saved at pause. While it is non-null a
    // restore is pending and reading tracking stays off.
    var activeVisiblePage by remember { mutableStateOf<Pair<Int, Int>?>(null) }
    // Seeded from the current lifecycle state, so the flag is correct on the first composition
    // before any callback arrives.
    var isResumed by remember {
        mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    // Goes true only two frames after a resume; previews are not composed while it is false.
    var contentReady by remember { mutableStateOf(false) }
    // Bumped on every resume and used as a key that recreates the shown flag, the rendered-page
    // map, the PDF pages and the attachment preview.
    var retryNonce by remember { mutableIntStateOf(0) }
    // Set when the watermark fails and cleared on pause; while set, tracking is blocked.
    var editorialActionLocked by remember { mutableStateOf(false) }
    // Keyed on viewModel and lifecycle, so a new view model or owner disposes the old observer,
    // with a leave notice, before the new enter notice.
    DisposableEffect(viewModel, lifecycle) {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Readiness is reset and the nonce bumped together, so previews rebuild; the
                // LaunchedEffect below sets readiness again two frames later.
                contentReady = false
                retryNonce += 1
                isResumed = true
            }

            override fun onPause(owner: LifecycleOwner) {
                // Clearing this turns readingTrackingAllowed false, and the visibility effect
                // reports the change.
                isResumed = false
                editorialActionLocked = false
                // 记住离开前的阅读位置，回到前台后再恢复
                activeVisiblePage = listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
                // Pause and dispose report leaving with SECURE_CLEANUP_FAILED, while the back
                // paths report CLOSED_CLEANUP_SUCCEEDED.
                viewModel.notifyLeaveCurrentPage(TrainingPreviewCloseResult.SECURE_CLEANUP_FAILED)
            }
        }
        // Adding an observer to a lifecycle that is already resumed delivers onResume at once, so
        // a resumed screen bumps retryNonce right after the enter notice.
        viewModel.notifyEnterCurrentPage()
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
            viewModel.notifyLeaveCurrentPage(TrainingPreviewCloseResult.SECURE_CLEANUP_FAILED)
        }
    }
    // Restarts whenever resume state or the nonce changes; the two empty frame waits mean content
    // is marked ready only after two frames have passed since the resume.
    LaunchedEffect(viewModel, isResumed, retryNonce) {
        contentReady = false
        // When paused, readiness simply stays false.
        if (!isResumed) return@LaunchedEffect
        withFrameNanos { }
        withFrameNanos { }
        contentReady = true
    }
    // Keyed on the flag, so onUnavailable fires once per change to true, not on every
    // recomposition.
    LaunchedEffect(state.unavailable) {
        if (state.unavailable) onUnavailable()
    }
    val document = state.document
    // Converts 40 dp to pixels for the current density; at density 2.75 this is 110 px.
    val bottomTolerancePx = with(LocalDensity.current) { 40.dp.roundToPx() }
    val documentRequestId = document?.requestId
    // Keyed by request id and nonce, so a new document or a resume starts with nothing shown and
    // an empty page map.
    val attachmentShown = remember(documentRequestId, retryNonce) { mutableStateOf(false) }
    val renderedPages = remember(documentRequestId, retryNonce) {
        mutableStateMapOf<Int, Boolean>()
    }
    // Recomputes when the list layout or the preview flags it reads change. It is remembered per
    // request id, so the captured document stays in step with it.
    val canStartLearning by remember(
        documentRequestId,
        listState,
        retryNonce,
        bottomTolerancePx,
    ) {
        derivedStateOf {
            if (document == null) return@derivedStateOf false
            val layoutInfo = listState.layoutInfo
            val viewportEndPx = layoutInfo.viewportEndOffset
            // A viewport end of zero or less means the list has not been measured yet.
            if (viewportEndPx <= 0) return@derivedStateOf false
            val contentShown = if (document.format == TrainingPreviewFormat.PDF) {
                // Items leaving composition remove their entry, so this checks only the pages the
                // lazy list currently holds; at least one must be present and all must be true.
                renderedPages.isNotEmpty() && renderedPages.values.all { it }
            } else {
                attachmentShown.value
            }
            // Example: viewport end 2000 px, tolerance 110 px, last item at offset 1500 with size
            // 600. It ends at 2100, which is within 2110, so the bottom counts as reached.
            val lastItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            // 内容已显示且最后一项底部进入视口（允许少量余量）后才开始计时
            contentShown &&
                lastItem.index == layoutInfo.totalItemsCount - 1 &&
                lastItem.offset + lastItem.size <= viewportEndPx + bottomTolerancePx
        }
    }
    val currentAttachmentId = state.currentAttachmentId
    // A new attachment or document drops any saved position and jumps to the top;
    // requestScrollToItem applies on the next layout without suspending.
    LaunchedEffect(currentAttachmentId, documentRequestId) {
        activeVisiblePage = null
        listState.requestScrollToItem(0)
    }
    LaunchedEffect(
        isResumed,
        contentReady,
        state.previewRendered,
        documentRequestId,
    ) {
        // The saved position is applied only after the preview has rendered, so the list has its
        // rendered item sizes when index and offset are used.
        if (!isResumed || !contentReady || !state.previewRendered) return@LaunchedEffect
        val (index, offset) = activeVisiblePage ?: return@LaunchedEffect
        listState.scrollToItem(index, offset)
        // Clearing the saved position after the scroll lets tracking start again.
        activeVisiblePage = null
    }
    // Every condition must hold; any single false turns tracking off.
    val readingTrackingAllowed = isResumed &&
        contentReady &&
        state.previewRendered &&
        !state.previewLoading &&
        state.contentError == null &&
        !editorialActionLocked &&
        canStartLearning &&
        activeVisiblePage == null
    // Keyed on the Boolean, so visibility is reported each time it flips, not on each
    // recomposition.
    LaunchedEffect(viewModel, readingTrackingAllowed) {
        reportVisibility(viewModel, readingTrackingAllowed)
    }
    // One lambda, remembered per view model and onBack, is shared by the system back handler and
    // the title bar; it reports a successful close before navigating.
    val onBackRequest = remember(viewModel, onBack) {
        {
            viewModel.notifyLeaveCurrentPage(TrainingPreviewCloseResult.CLOSED_CLEANUP_SUCCEEDED)
            onBack()
        }
    }
    // System back goes through the same close path as the title bar button.
    BackHandler(onBack = onBackRequest)
    val onAttachmentEvent = remember(viewModel, context) {
        { event: TrainingAttachmentPreviewEvent ->
            if (event == TrainingAttachmentPreviewEvent.SecurityWatermarkFailed) {
                editorialActionLocked = true
                viewModel.stopReadingForWatermarkFailure()
                // Reads the live state value, not the captured state, so it sees a notice set by
                // the call just before.
                viewModel.state.value.notice?.let {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
            }
            // The lambda's return type is inferred from this last expression.
            Unit
        }
    }
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "课程学习",
                onBackClick = onBackRequest,
            )
        },
        bottomBar = {
            val statusText = when {
                // Branches are checked in order: content error, reading error, loading, completed,
                // study not allowed, then the notice or a default hint.
                state.contentError != null -> state.contentError.orEmpty()
                state.readingError != null -> state.readingError.orEmpty()
                state.previewLoading || !state.previewRendered -> "附件显示后开始累计阅读时长"
                state.progress?.readingCompleted == true -> "课程阅读已完成"
                !state.canStudy && state.progress != null ->
                    "当前任务可回顾课程，不能继续提交学习记录"
                else -> state.notice ?: "请在前台阅读课程内容，倒计时结束后等待保存确认"
            }
            Column(modifier = Modifier.fillMaxWidth().background(Color.White).navigationBarsPadding().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(statusText, color = TrainingColors.Muted, fontSize = 12.sp)
                // Reading counts as locked once progress reports it completed.
                val readingLocked = state.progress?.readingCompleted == true
                val preparing = state.contentError != null ||
                    state.document == null
                // Example: an exam task, not completed, with no errors, canStudy true and
                // remainingSeconds 30 falls to the last branch and shows the exam label followed
                // by (30s).
                val actionText = when {
                    // When reading is done, an exam task offers the exam only if progress allows
                    // it; otherwise the button leads back to the center.
                    readingLocked && !preparing -> if (state.task?.summary?.mode == TrainingMode.EXAM) {
                        if (state.progress?.canStartExam == true) "开始考试" else "返回培训中心"
                    } else {
                        "返回培训中心"
                    }
                    preparing -> if (state.contentError != null) "重新加载课程" else "正在加载课程…"
                    !state.canStudy -> "返回培训中心"
                    state.readingError != null -> "重试保存并继续学习"
                    else -> "${if (state.task?.summary?.mode == TrainingMode.EXAM) "开始考试" else "完成学习"}（${viewModel.remainingSeconds}s）"
                }
                // Secondary style applies on a content error, or, when not preparing, whenever the
                // button does not continue reading. With no document and no error, preparing is
                // true, so the style is primary.
                val secondaryAction = state.contentError != null || if (!preparing) readingLocked || !state.canStudy || state.readingError != null else false
                // The remember keys include the whole state, so the click lambda is rebuilt on
                // each state change and sees current values.
                TrainingButton(
                    actionText,
                    remember(
                        state,
                        preparing,
                        scope,
                        viewModel,
                        readingLocked,
                        onExam,
                        onBack,
                        onBackRequest,
                    ) {
                        {
                            // Every click first reports a successful close, before any branch
                            // runs.
                            viewModel.notifyLeaveCurrentPage(
                                TrainingPreviewCloseResult.CLOSED_CLEANUP_SUCCEEDED,
                            )
                            // Branch order gives the same outcome as the label choice above,
                            // because preparing already includes a content error.
                            when {
                                state.contentError != null -> {
                                    scope.launch { viewModel.reloadContent() }
                                }
                                // While loading, the click does nothing beyond the leave notice.
                                preparing -> Unit
                                readingLocked -> {
                                    if (state.task?.summary?.mode == TrainingMode.EXAM && state.progress?.canStartExam == true) {
                                        onExam()
                                    } else {
                                        onBack()
                                    }
                                }
                                !state.canStudy -> onBack()
                                state.readingError != null -> {
                                    scope.launch { viewModel.save() }
                                }
                                else -> {
                                    // When save finishes without exception, the live state has no
                                    // reading error, and reading is complete or study is no longer
                                    // allowed, the back path runs and sends another close notice
                                    // before navigating.
                                    scope.launch { viewModel.save() }.invokeOnCompletion { error ->
                                        if (error == null &&
                                            viewModel.state.value.readingError == null &&
                                            (viewModel.state.value.progress?.readingCompleted == true || !viewModel.state.value.canStudy)
                                        ) {
                                            onBackRequest()
                                        }
                                    }
                                }
                            }
                            Unit
                        }
                    },
                    Modifier.fillMaxWidth().testTag("training.reading.action"),
                    secondary = secondaryAction,
                    enabled = !state.userBusy,
                )
            }
        },
        containerColor = TrainingColors.Background,
    ) { innerPadding ->
        val previewDocument = document?.takeIf {
            // Previews are composed only after contentReady, so after each resume they are built
            // two frames late; they are never composed for an unavailable task or on a content
            // error.
            contentReady && !state.unavailable && state.contentError == null
        }
        val pdfPages = if (previewDocument != null && previewDocument.format == TrainingPreviewFormat.PDF) {
            // Remembered per document, so the callback identity stays stable across
            // recompositions.
            val onPdfPreviewProgress = remember(viewModel, previewDocument) {
                { message: String -> viewModel.onPreviewError(previewDocument, message) }
            }
            // retryNonce is passed as an input, so each resume gives the page loader new input.
            rememberTrainingPdfPages(
                previewDocument,
                onPdfPreviewProgress,
                retryNonce,
            )
        } else {
            null
        }
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding).testTag("training.reading.content"), contentAlignment = Alignment.TopStart) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("training.reading.scroll"),
                state = listState,
                contentPadding = PaddingValues(bottom = 14.dp),
            ) {
                item {
                    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        state.task?.summary?.let { summary ->
                            TrainingSteps(TrainingStep.LEARNING, Modifier.padding(start = 13.dp, top = 8.dp, end = 13.dp, bottom = 8.dp), summary.mode)
                            TrainingCourseMetadata(state, Modifier.fillMaxWidth())
                        }
                    }
                }
                if (pdfPages != null) {
                    // The list gets one lazy item for each entry in pageSizes.
                    items(pdfPages.pageSizes.size) { pageIndex ->
                        DisposableEffect(pdfPages, pageIndex) {
                            // Registers the page as not yet rendered without overwriting a true
                            // already stored; dispose removes the entry.
                            if (pageIndex !in renderedPages) renderedPages[pageIndex] = false
                            onDispose { renderedPages.remove(pageIndex) }
                        }
                        // Only the first page gets top corners and only the last gets bottom
                        // corners, so the pages form one card; a single page gets all four.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 13.dp)
                                .padding(top = if (pageIndex == 0) 8.dp else 0.dp)
                                .testTag("training.reading.body"),
                            shape = RoundedCornerShape(
                                topStart = if (pageIndex == 0) 11.dp else 0.dp,
                                topEnd = if (pageIndex == 0) 11.dp else 0.dp,
                                bottomStart = if (pageIndex == pdfPages.pageSizes.size - 1) 11.dp else 0.dp,
                                bottomEnd = if (pageIndex == pdfPages.pageSizes.size - 1) 11.dp else 0.dp,
                            ),
                            color = Color.White,
                        ) {
                            TrainingPdfPage(
                                pdfPages,
                                pageIndex,
                                {
                                    // Marking the page true feeds canStartLearning.
                                    renderedPages[pageIndex] = true
                                    viewModel.onPdfPageRendered(document, pageIndex)
                                },
                                { message: String -> viewModel.onPreviewError(document, message) },
                                Modifier.fillMaxWidth().padding(1.dp),
                            )
                        }
                    }
                } else {
                    // For a non-PDF document, or when there is no preview yet, one card holds the
                    // attachment preview, an error text or a spinner.
                    item {
                        Surface(modifier = Modifier.fillMaxWidth().padding(start = 13.dp, top = 8.dp, end = 13.dp).testTag("training.reading.body"), shape = RoundedCornerShape(11.dp), color = Color.White, border = BorderStroke(1.dp, TrainingColors.Border)) {
                            // The card has a minimum height of 160 dp while there is no preview
                            // document and 80 dp once one is present.
                            Box(modifier = Modifier.fillMaxWidth().heightIn(min = if (previewDocument == null) 160.dp else 80.dp), contentAlignment = Alignment.TopStart) {
                                if (previewDocument != null && previewDocument.format != TrainingPreviewFormat.PDF) {
                                    // key ties the preview's composition to request id and nonce.
                                    // A new document or a resume disposes the old preview,
                                    // reporting it closed, and starts a fresh one.
                                    key(previewDocument.requestId, retryNonce) {
                                        DisposableEffect(previewDocument.requestId, retryNonce) {
                                            attachmentShown.value = false
                                            onDispose {
                                                attachmentShown.value = false
                                                // onPreviewClosed receives the document captured
                                                // when this preview was composed.
                                                viewModel.onPreviewClosed(previewDocument)
                                            }
                                        }
                                        // Arguments are, in order: shown, error, open URL through
                                        // an ACTION_VIEW intent, modifier, and a scroll request.
                                        // The scroll request moves to item 1, the card after the
                                        // header item, at the given pixel offset.
                                        TrainingAttachmentPreview(
                                            previewDocument,
                                            {
                                                // The shown flag feeds canStartLearning.
                                                attachmentShown.value = true
                                                viewModel.onPreviewShown(previewDocument)
                                            },
                                            { message: String -> viewModel.onPreviewError(previewDocument, message) },
                                            { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) },
                                            Modifier.fillMaxWidth().padding(1.dp),
                                            { top: Int -> scope.launch { listState.scrollToItem(1, top) } },
                                        )
                                    }
                                }
                                // The error text or the spinner is drawn on top of the preview
                                // inside the same box.
                                if (state.contentError != null) {
                                    Text(state.contentError.orEmpty(), modifier = Modifier.align(Alignment.Center).padding(20.dp).testTag("training.reading.previewError"), color = TrainingColors.Muted)
                                } else if (previewDocument == null || !state.previewRendered || previewDocument.format == TrainingPreviewFormat.PDF) {
                                    Column(modifier = Modifier.align(Alignment.Center).padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                                        // A percentage is shown only while loading and when
                                        // progress is known.
                                        Text(
                                            if (state.previewLoading && state.previewProgress != null) "正在加载附件 ${state.previewProgress}%" else "正在加载附件…",
                                            color = TrainingColors.Muted,
                                            fontSize = 12.sp,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TrainingCourseMetadata(
    state: TrainingReadingState,
    modifier: Modifier,
) {
    // Nothing is drawn until the task summary is loaded.
    val summary = state.task?.summary ?: return
    // A null pass score is shown as 0.
    val examInfo = if (summary.mode == TrainingMode.EXAM) {
        "学习 + 考试 · ${summary.questionCount} 题 · ${summary.passScore ?: 0} 分及格"
    } else {
        "仅学习"
    }
    Column(
        modifier = modifier.padding(start = 13.dp, top = 14.dp, end = 13.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            summary.title,
            modifier = Modifier.testTag("training.reading.taskTitle"),
            color = TrainingColors.Text,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 27.sp,
        )
        // A blank course title is skipped, and so is a blank introduction below.
        state.course?.title?.takeIf { it.isNotBlank() }?.let {
            Text(it, modifier = Modifier.testTag("training.reading.courseTitle"), color = TrainingColors.Muted, fontSize = 12.5.sp, lineHeight = 20.5.sp)
        }
        Text(
            examInfo,
            modifier = Modifier.testTag("training.reading.examInfo"),
            color = TrainingColors.Muted,
            fontSize = 12.5.sp,
            lineHeight = 20.5.sp,
        )
        state.course?.introduction?.takeIf { it.isNotBlank() }?.let {
            Text(it, modifier = Modifier.testTag("training.reading.introduction"), color = TrainingColors.Muted, fontSize = 12.5.sp, lineHeight = 20.5.sp)
        }
    }
}
