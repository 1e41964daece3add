/*
 * Renders the training center: a greeting header with summary counts, a bottom tab bar, status
 * filters and search on the task and record tabs, a lazy list of task cards or exam records, and a
 * footer for errors, empty lists and paging. Data goes one way. The screen collects the view
 * model's state and hands it to TrainingCenterContent, and every tap or edit comes back as a
 * callback. Those callbacks update the view model before a reload runs, and the reload cancels the
 * previous one. Task cards report whether the card body or its action button was tapped, and the
 * screen decides between course and exam.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.utils.MMKVUtils
import org.koin.compose.viewmodel.koinViewModel
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingLearningFlags
import com.dalnovik.follow.ui.training.data.TrainingMode
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterTab
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import kotlin.collections.listOf
import kotlin.text.isBlank
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The nav graph's entry: the view model from Koin, the learner's name and scenic area from the session. */
@Composable
fun TrainingCenterScreen(backClick: () -> Unit, onNavigateToCourse: (String) -> Unit, onNavigateToResult: (String) -> Unit) {
    // Uses the real name unless it is blank, then the login user name; if both are blank the
    // header falls back to "当前学员".
    val userName = MMKVUtils.getString("key_in_real_name").ifBlank { MMKVUtils.getString("key_in_user_name") }
    // Course and exam ids both go to onNavigateToCourse. An unavailable training center leaves
    // through backClick, the same as the back arrow.
    TrainingCenterScreen(koinViewModel(), userName, AppStoreDataSource.currentScenicName, backClick, onNavigateToCourse, onNavigateToCourse, onNavigateToResult, backClick)
}

/**
 * Takes the view model and session values as parameters, so it runs with whatever instances it is
 * given; the public overload above fills them from Koin and the session.
 */
@Composable
internal fun TrainingCenterScreen(
    viewModel: TrainingCenterViewModel,
    userName: String,
    scenicName: String,
    onBack: () -> Unit,
    onCourse: (String) -> Unit,
    onExam: (String) -> Unit,
    onResult: (String) -> Unit,
    onUnavailable: () -> Unit,
) {
    // Each new state emission recomposes the whole content tree below.
    val state by viewModel.state.collectAsState()
    val scope = rememberCoroutineScope()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Last load started from this screen; a newer load cancels it
    var loadJob by remember { mutableStateOf<Job?>(null) }
    // Cancels the job it started last before launching the next one, so a newer request replaces
    // an older one. Jobs live in the composition's scope and end when the screen leaves
    // composition.
    val reload: () -> Unit = {
        loadJob?.cancel()
        loadJob = scope.launch { viewModel.load() }
    }
    // Refreshes on every ON_RESUME, e.g. when returning from a course or exam screen, and again if
    // the lifecycle or view model changes.
    LaunchedEffect(lifecycle, viewModel) { viewModel.loadTrainingWhileResumed(lifecycle) }
    // Keyed on the flag, so it runs on first composition and again each time the value changes;
    // only true triggers onUnavailable, while null and false do nothing.
    LaunchedEffect(state.unavailable) { if (state.unavailable == true) onUnavailable() }
    // Tab and filter changes update the view model first and reload second, so the new load reads
    // the new selection. loadMore is launched on its own and is not tracked in loadJob, so reload
    // does not cancel it.
    TrainingCenterContent(state, userName, scenicName, onBack, { tab -> viewModel.selectTab(tab); reload() }, { status -> viewModel.selectFilter(status); reload() }, { keyword ->
        viewModel.setKeyword(keyword)
        // Every text change stores the keyword and restarts the load. Typing "abc" starts three
        // loads, and each one cancels the one before.
        loadJob?.cancel()
        loadJob = scope.launch { viewModel.load() }
    }, reload, { scope.launch { viewModel.loadMore() } }, { task, action ->
        if (!state.loading) {
            // Only the action button (action true) on a pending task whose exam can start goes to
            // onExam. Card-body taps and every other state go to onCourse. Taps while
            // state.loading is true are dropped here; loadingMore alone does not block them.
            if (action && task.learnerStatus == TrainingLearnerStatus.PENDING && task.learning.canStartExam) onExam(task.id)
            else onCourse(task.id)
        }
    }, onResult)
}

/**
 * Stateless: it only reads state and reports events through callbacks, so every change goes back
 * through the caller.
 */
@Composable
internal fun TrainingCenterContent(
    state: TrainingCenterState,
    userName: String,
    scenicName: String,
    onBack: () -> Unit,
    onTab: (TrainingCenterTab) -> Unit,
    onFilter: (TrainingLearnerStatus) -> Unit,
    onKeyword: (String) -> Unit,
    onReload: () -> Unit,
    onMore: () -> Unit,
    onTask: (TrainingTaskSummary, Boolean) -> Unit,
    onResult: (String) -> Unit,
) {
    // True during either a full load or a paging load; it disables tab switches, filters, task
    // taps, retry and load-more.
    val loading = state.loading || state.loadingMore
    // One equal-width button per TrainingCenterTab entry, in declaration order. The current tab is
    // drawn in Primary and the others in Muted.
    Scaffold(
        topBar = { AppTitleBar(title = "培训中心", onBack = onBack) },
        bottomBar = { Surface(color = Color.White) { Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp, vertical = 7.dp)) { TrainingCenterTab.entries.forEach { tab -> TextButton({ if (!loading) onTab(tab) }, Modifier.weight(1f).testTag("training.tab.${tab.name}")) { Text(tab.title, color = if (state.tab == tab) TrainingColors.Primary else TrainingColors.Muted, fontSize = 13.sp) } } } } },
        containerColor = TrainingColors.Background,
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).testTag("training.center.list"),
            contentPadding = PaddingValues(horizontal = 13.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each count shows "—" while summary or the value is null, and the latest score shows
            // "—" when there is no attempt or trainingScore returns null. A divider is drawn
            // before every item but the first, so three items get two dividers, and
            // IntrinsicSize.Min lets them stretch to the tallest column.
            item {
                Surface(shape = RoundedCornerShape(14.dp), color = Color(0xFF2D80FA)) { Column(Modifier.fillMaxWidth().padding(18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { Text("你好，${userName.ifBlank { "当前学员" }}", color = Color.White, fontSize = 14.sp); Text(if (scenicName.isBlank()) "我的培训中心" else "$scenicName · 培训中心", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold); Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) { listOf("待考试" to (state.summary?.pendingCount?.toString() ?: "—"), "已完成" to (state.summary?.completedCount?.toString() ?: "—"), "最近得分" to (state.summary?.latestAttempt?.let { trainingScore(it.scoreHundredths) } ?: "—")).forEachIndexed { index, item -> if (index > 0) VerticalDivider(Modifier.fillMaxHeight().width(1.dp), thickness = 1.dp, color = Color.White.copy(alpha = 0.4f)); Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) { Text(item.second, color = Color.White, fontSize = 23.sp, fontWeight = FontWeight.Bold); Text(item.first, color = Color.White, fontSize = 12.sp) } } } } }
            }
            item {
                // The section title follows the tab. Only HOME shows "查看全部", which switches to
                // TASKS unless a load is running.
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) { Text(when (state.tab) { TrainingCenterTab.HOME -> "新政策与必读内容"; TrainingCenterTab.TASKS -> "我的学习任务"; TrainingCenterTab.RECORDS -> "考试记录" }, Modifier.weight(1f), color = TrainingColors.Text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold); if (state.tab == TrainingCenterTab.HOME) TrainingButton("查看全部", { if (!loading) onTab(TrainingCenterTab.TASKS) }, selected = true) }
            }
            // Filters and search appear only on TASKS and RECORDS; HOME shows the task list
            // without them.
            if (state.tab != TrainingCenterTab.HOME) {
                // Filter labels fall back to 0 when summary is missing, unlike the header's "—".
                // The selected filter is the filled button and the rest are outlined. The IME
                // search action calls onReload, which loads again even though each edit has
                // already started a load.
                item { Column(verticalArrangement = Arrangement.spacedBy(10.dp)) { Row(horizontalArrangement = Arrangement.spacedBy(9.dp)) { TrainingLearnerStatus.entries.forEach { status -> val label = when (status) { TrainingLearnerStatus.PENDING -> "待考试 ${state.summary?.pendingCount ?: 0}"; TrainingLearnerStatus.COMPLETED -> "已完成 ${state.summary?.completedCount ?: 0}"; TrainingLearnerStatus.ENDED -> "已结束" }; TrainingButton(label, { onFilter(status) }, Modifier.weight(1f).testTag("training.filter.${status.name}"), outlined = state.filter != status, enabled = !loading) } }; OutlinedTextField(state.keyword, onKeyword, Modifier.fillMaxWidth().testTag("training.search"), placeholder = { Text("搜索培训任务") }, keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = { onReload() }), singleLine = true, shape = RoundedCornerShape(8.dp)) } }
            }
            // Records are keyed by their own id and open their result by it.
            if (state.tab == TrainingCenterTab.RECORDS) items(state.records, key = { it.id }) { record -> TrainingCard(Modifier.testTag("training.record.${record.taskId}").clickable { onResult(record.id) }) { Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) { Text(record.submittedAt?.let(::trainingDateTime) ?: "已提交", color = TrainingColors.Muted, fontSize = 13.sp); Text(trainingScore(record.scoreHundredths) ?: "待解析", color = TrainingColors.Primary, fontSize = 24.sp, fontWeight = FontWeight.Bold) }; Text(record.taskTitle, color = TrainingColors.Text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold); Text("合格线 ${record.passScore ?: 0} 分", color = TrainingColors.Muted, fontSize = 13.sp); TrainingNotice(record.resultTitle); Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(9.dp)) { Text(record.resultDescription, Modifier.weight(1f), color = TrainingColors.Muted, fontSize = 13.sp, maxLines = 1); TrainingButton(record.actionTitle, { onResult(record.id) }, selected = true) } } } else items(state.tasks, key = { it.id }) { task ->
                TrainingTaskCard(task, loading, onTask)
            }
            item {
                // An error takes priority over the empty message. The empty check looks at the
                // list the current tab shows: records on RECORDS, tasks on HOME and TASKS. The
                // load-more button is a separate check, shown whenever hasMore is true, and when
                // an error is present it is labelled as a retry.
                Column(Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) { if (state.error != null) { TrainingNotice(state.error); TrainingButton("重新加载", onReload, Modifier.testTag("training.center.retry"), outlined = true, enabled = !loading) } else if ((state.tab == TrainingCenterTab.RECORDS && state.records.isEmpty()) || (state.tab != TrainingCenterTab.RECORDS && state.tasks.isEmpty())) Text(if (state.loading) "正在加载培训任务…" else if (state.tab == TrainingCenterTab.RECORDS) "暂无考试记录\n交卷后可在此查看成绩和解析" else "暂无符合条件的任务\n景区分配给当前账号的任务会显示在这里", color = TrainingColors.Muted, fontSize = 14.sp); if (state.hasMore) TrainingButton(if (state.error == null) "加载更多" else "重试加载更多", onMore, Modifier.testTag("training.center.more"), selected = true, enabled = !loading) }
            }
        }
    }
}

/**
 * Taps on the card body report action false and taps on the button report true, and both are
 * ignored while loading.
 */
@Composable
private fun TrainingTaskCard(
    summary: TrainingTaskSummary,
    loading: Boolean,
    onTask: (TrainingTaskSummary, Boolean) -> Unit,
) {
    // Status drives the label, its colour, the notice and the button text below.
    val learnerStatus = summary.learnerStatus
    val completed = learnerStatus == TrainingLearnerStatus.COMPLETED
    val ended = learnerStatus == TrainingLearnerStatus.ENDED

    TrainingCard(
        modifier = Modifier
            .testTag("training.task.${summary.id}")
            .clickable { if (!loading) onTask(summary, false) },
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The deadline is formatted by trainingDate from endAt.
            Text("截止时间：${trainingDate(summary.endAt)}", color = Color(0xFFDC5555), fontSize = 12.sp)
            Text(
                when (learnerStatus) {
                    TrainingLearnerStatus.PENDING -> "待考试"
                    TrainingLearnerStatus.COMPLETED -> "已完成"
                    TrainingLearnerStatus.ENDED -> "已结束"
                },
                color = when {
                    // Ended is checked before completed; a pending task is drawn in Primary.
                    ended -> TrainingColors.Muted
                    completed -> TrainingColors.Success
                    else -> TrainingColors.Primary
                },
                fontSize = 12.sp,
            )
        }

        Text(summary.title, color = TrainingColors.Text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // A null or blank publisher shows "未记录".
        Text("发布人：${summary.publisherName?.takeIf { it.isNotBlank() } ?: "未记录"}", color = TrainingColors.Muted, fontSize = 13.sp)
        // Only TrainingMode.EXAM shows the question count and pass mark, with a null pass score
        // shown as 0; any other mode reads "仅学习".
        Text(
            text = if (summary.mode == TrainingMode.EXAM) {
                "学习 + 考试 · ${summary.questionCount} 题 · ${summary.passScore ?: 0} 分及格"
            } else {
                "仅学习"
            },
            color = TrainingColors.Muted,
            fontSize = 13.sp,
        )

        val learning: TrainingLearningFlags = summary.learning
        // The first match wins: ended, completed, exam ready, study allowed, then the server's
        // blockReason or a default text. A completed task whose exam could still start therefore
        // shows the completion text.
        TrainingNotice(
            text = when {
                ended -> "任务已结束，可回顾课程内容"
                completed -> "已完成本次学习任务"
                learning.canStartExam -> "课程已学完，可以开始考试"
                learning.canStudy -> "请阅读课程，完成学习要求"
                else -> learning.blockReason ?: "任务暂不可提交，可回顾课程内容"
            },
        )

        // The percent becomes a fraction, so 45 fills 0.45 of the bar. drawStopIndicator draws
        // nothing, so no end marker appears.
        LinearProgressIndicator(
            progress = { learning.progressPercent / 100f },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp),
            color = TrainingColors.Primary,
            trackColor = TrainingColors.Border,
            drawStopIndicator = {},
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Only the text is clamped: 120 shows "100%" and -5 shows "0%", while the bar above
            // receives the unclamped fraction.
            Text(
                "学习进度 ${learning.progressPercent.coerceIn(0, 100)}%",
                color = TrainingColors.Muted,
                fontSize = 13.sp,
                modifier = Modifier.weight(1f),
            )

            val canStartExam = learning.canStartExam
            // The label uses the same precedence as the notice, and a saved draft turns "开始考试"
            // into "继续答题". The button always reports action true; the screen opens the exam only
            // for a pending task that can start it, so "回顾学习" on a completed task opens the
            // course. For primary, && binds before ||, so the button is primary when canViewCourse
            // is true or when a pending task can start its exam.
            TrainingButton(
                text = when {
                    ended || completed -> "回顾学习"
                    canStartExam -> if (learning.hasDraft) "继续答题" else "开始考试"
                    learning.canStudy -> "去学习"
                    else -> "查看课程"
                },
                onClick = { onTask(summary, true) },
                modifier = Modifier.testTag("training.task.action.${summary.id}"),
                primary = learning.canViewCourse || learnerStatus == TrainingLearnerStatus.PENDING && canStartExam,
                enabled = !loading,
            )
        }
    }
}
