/*
 * Shows the outcome of one training exam attempt and sends the user on to learning, a retry or the
 * training center. The route-level overload reads the attempt id from the back stack entry and
 * gets a Koin view model bound to that id. The second overload connects lifecycle events and user
 * actions to that view model. TrainingResultContent renders a TrainingResultState snapshot and
 * reports clicks through plain lambdas. Data flows one way: the view model's state is collected as
 * Compose state and passed down as a value, and clicks go back up as coroutines launched in the
 * screen's scope.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultState
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import kotlinx.coroutines.launch

/**
 * The nav graph's entry: the attempt comes from the route, the view model from Koin. Back to
 * learning and retry both go to the course page, which opens the exam again.
 */
@Composable
fun TrainingResultScreen(backClick: () -> Unit, onTrainingCenterClick: () -> Unit, onRetryExam: (String) -> Unit) {
    // Throws IllegalArgumentException when the current view model store owner is not a
    // NavBackStackEntry or its arguments lack an "attemptId" string, so this overload only works
    // as a navigation destination.
    val attemptId = requireNotNull((LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments?.getString("attemptId"))
    // The attempt id is handed to Koin as a parameter, so the view model is created for this one
    // attempt.
    val viewModel: TrainingResultViewModel = koinViewModel(parameters = { parametersOf(attemptId) })
    // Arguments are positional. onRetryExam serves both learning and retry, and
    // onTrainingCenterClick serves both completion and the unavailable case.
    TrainingResultScreen(viewModel, backClick, onRetryExam, onRetryExam, onTrainingCenterClick, onTrainingCenterClick)
}

/**
 * Takes the view model directly, so the screen can be driven without navigation. The outward
 * callbacks are reached only through the launched helpers and the unavailable effect below.
 */
@Composable
fun TrainingResultScreen(
    viewModel: TrainingResultViewModel,
    onBack: () -> Unit,
    onLearning: (String) -> Unit,
    onRetry: (String) -> Unit,
    onComplete: () -> Unit,
    onUnavailable: () -> Unit,
) {
    // Kept as a State rather than its value, so lambdas remembered below read the latest state
    // when they run, not a snapshot from when they were created.
    val state = viewModel.state.collectAsState()
    val scope = rememberCoroutineScope()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on lifecycle and view model. If either changes, the old observer is removed before a
    // new one is added, so a single stop is never reported twice.
    DisposableEffect(lifecycle, viewModel) {
        // Only ON_STOP is forwarded. Resume handling lives in the collector below.
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_STOP) viewModel.onHidden() }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // Loads the result on every resume.
    LaunchedEffect(lifecycle, viewModel) {
        // Runs inside the effect's coroutine, so collection is cancelled when the screen leaves
        // composition or when either key changes.
        TrainingResultLifecycleCollector(lifecycle, viewModel).collect()
    }
    // Keyed on the boolean, so the block reruns only when unavailable flips. onUnavailable fires
    // once when the flag becomes true, including on first composition if it already is, and not on
    // later recompositions.
    LaunchedEffect(state.value.unavailable) {
        if (state.value.unavailable) onUnavailable()
    }
    val current = state.value
    // Each action is remembered so its identity stays the same across recompositions. Each one
    // launches in the composition scope, so pending work is cancelled when the screen is disposed.
    val reload: () -> Unit = remember(viewModel, scope) { { scope.launch { viewModel.load() } } }
    val details: () -> Unit = remember(viewModel, scope) {
        { scope.launch { viewModel.toggleReviews() } }
    }
    val more: () -> Unit = remember(viewModel, scope) {
        { scope.launch { viewModel.loadReviews() } }
    }
    // Passes the State holder rather than current, so navigateToLearning sees the state as it is
    // at click time.
    val openLearning: () -> Unit = remember(scope, viewModel, state, onLearning) {
        {
            scope.launch { navigateToLearning(viewModel, onLearning, state) }
        }
    }
    // The bottom button sends every non-reload click here, and retryOrComplete decides between
    // onRetry and onComplete; the content composable does not make that choice.
    val complete: () -> Unit = remember(scope, viewModel, onRetry, onComplete) {
        {
            scope.launch { retryOrComplete(viewModel, onRetry, onComplete) }
        }
    }
    TrainingResultContent(
        state = current,
        onBack = onBack,
        onReload = reload,
        onDetails = details,
        onMore = more,
        onLearning = openLearning,
        onComplete = complete,
    )
}

/**
 * Stateless: everything shown comes from state, and every interaction is reported through the
 * seven callbacks without touching a view model.
 */
@Composable
fun TrainingResultContent(
    state: TrainingResultState,
    onBack: () -> Unit,
    onReload: () -> Unit,
    onDetails: () -> Unit,
    onMore: () -> Unit,
    onLearning: () -> Unit,
    onComplete: () -> Unit,
) {
    val detail = state.detail
    // While either the attempt or the reviews are loading, four buttons are disabled: the bottom
    // action, the review toggle, back to learning and load more. This stops a second request from
    // starting on top of a running one.
    val reviewActionLocked = state.loading || state.loadingReviews
    // 未通过且仍可重考时，底部按钮改为“再考一次”。
    val canRetry = detail?.let {
        !it.attempt.passed &&
            it.taskState.learnerStatus == TrainingLearnerStatus.PENDING &&
            it.taskState.canRetry
    } ?: false
    Scaffold(
        topBar = { AppTitleBar(title = "考试结果", onBack = onBack) },
        bottomBar = {
            Surface(color = Color.White) {
                // Label and handler are chosen separately. With no detail the button reloads;
                // otherwise it always calls onComplete, and only the label differs between the
                // retry and finish cases.
                TrainingButton(
                    text = when {
                        detail == null -> "重新加载"
                        canRetry -> "再考一次"
                        else -> "完成，返回培训中心"
                    },
                    onClick = if (detail == null) onReload else onComplete,
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(12.dp)
                        .testTag("training.result.action"),
                    enabled = !reviewActionLocked,
                )
            }
        },
        containerColor = TrainingColors.Background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .testTag("training.result.content"),
            contentPadding = PaddingValues(13.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Until detail arrives, the list holds a notice with the load error if there is one,
            // else the loading text, followed by the footer items below.
            if (detail == null) {
                item {
                    TrainingNotice(state.error ?: "正在加载考试成绩…")
                }
            }
            if (detail != null) {
                item {
                    val attempt = detail.attempt
                    TrainingCard {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = if (attempt.passed) "恭喜通过考试" else "本次考试未通过",
                                color = if (attempt.passed) {
                                    TrainingColors.Success
                                } else {
                                    TrainingColors.Text
                                },
                                fontSize = 21.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // The score is stored in hundredths and formatted by trainingScore.
                            // passScore on the next line is printed unconverted.
                            Text(
                                text = "${trainingScore(attempt.scoreHundredths)} 分",
                                color = TrainingColors.Primary,
                                fontSize = 42.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Text(
                                text = "答对 ${attempt.correctCount} / ${attempt.questionCount} 题 · ${attempt.passScore} 分及格",
                                color = TrainingColors.Muted,
                                fontSize = 14.sp,
                            )
                        }
                        Text(
                            text = attempt.taskTitle,
                            color = TrainingColors.Text,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = "考试时间：${trainingDate(attempt.submittedAt)}",
                            color = TrainingColors.Muted,
                            fontSize = 13.sp,
                        )
                        // A passed attempt always shows the saved-and-completed message. A failed
                        // one prefers the task's blockReason and falls back to the
                        // review-and-retry hint when that is null.
                        TrainingNotice(
                            if (attempt.passed) {
                                "本次成绩已保存，学习任务已完成。"
                            } else {
                                detail.taskState.blockReason
                                    ?: "本次成绩已保存，可返回课程复习后再次答题。"
                            }
                        )
                    }
                }
                item {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // available follows whether the attempt has a review, while enabled only
                        // reflects loading, so the two flags are set independently.
                        TrainingButton(
                            text = if (state.showsReviews) "收起答案解析" else "查看答案解析",
                            onClick = onDetails,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("training.result.details"),
                            secondary = true,
                            available = detail.attempt.reviewAvailable,
                            enabled = !reviewActionLocked,
                        )
                        TrainingButton(
                            text = "返回学习",
                            onClick = onLearning,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("training.result.learning"),
                            tertiary = true,
                            enabled = !reviewActionLocked,
                        )
                        // Tells the user why the details button is unavailable; it appears only
                        // when the attempt has no review.
                        if (!detail.attempt.reviewAvailable) {
                            TrainingNotice("当前记录暂不可查看答案解析")
                        }
                    }
                }
                // Shown only while opened and when the attempt has a review; review ids are the keys.
                if (state.showsReviews && detail.attempt.reviewAvailable) {
                    // The builder is made once from the current review list and then called for
                    // each row with the lazy item scope and the row index.
                    val reviewContent = TrainingResultItemContent(state.reviews)
                    // Review ids must be unique within the list, since LazyColumn rejects
                    // duplicate keys.
                    items(state.reviews.size, key = { state.reviews[it].id }) { reviewContent(this, it) }
                }
            }
            // This footer sits outside the detail check. A review error or the load-more button
            // can therefore appear before detail loads, and whether or not reviews are shown.
            item {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    state.reviewError?.let { TrainingNotice(it) }
                    // The button appears when more reviews exist or the last review load failed.
                    // Both labels call onMore, so retrying after an error reuses loadReviews.
                    if (state.hasMoreReviews || state.reviewError != null) {
                        TrainingButton(
                            text = if (state.reviewError == null) "加载更多解析" else "重试加载解析",
                            onClick = onMore,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("training.result.reviews.more"),
                            tertiary = true,
                            enabled = !reviewActionLocked,
                        )
                    }
                }
            }
            // The footnote follows canRetry. It uses the retry wording for a failed, still
            // pending, retryable attempt and the read-only wording otherwise, including before
            // detail loads.
            item {
                Text(
                    text = if (canRetry) {
                        "截止前可不限次数重考，每次成绩都会保留。"
                    } else {
                        "本次记录只读，可回顾课程内容和答案解析。"
                    },
                    color = TrainingColors.Muted,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
