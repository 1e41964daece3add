/*
 * Renders the training exam, with a route-level entry that resolves the task and reset flag and
 * builds the view model, and an inner composable that draws whatever state that view model
 * publishes. Taps on options, previous/next, the bottom action button and the dialogs become view
 * model calls, while local remembered flags only decide which dialog or sheet is open. A lifecycle
 * observer tells the view model when the screen is shown or hidden and keeps a resumed flag. A
 * launched effect reads that flag, so it opens the result page or leaves an unavailable exam only
 * in the foreground, and only once per attempt or exit. An answer-card bottom sheet lists every
 * question in a five-column grid and jumps to the tapped one after the sheet has finished hiding.
 */
package com.dalnovik.follow.ui.training.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.ui.training.data.TrainingResultSeedStore
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.dalnovik.follow.ui.training.data.TrainingQuestionType
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import kotlinx.coroutines.launch

/**
 * The nav graph's entry: the task and reset flag come from the route, the view model from Koin.
 * The submitted result is left in the seed store with the session context, for the result page.
 */
@Composable
fun TrainingExamScreen(backClick: () -> Unit, onTrainingCenterClick: () -> Unit, resultClick: (String) -> Unit) {
    // Arguments come from the back stack entry that owns the view models, so if the owner is not a
    // NavBackStackEntry the bundle is null and the next line throws.
    val arguments = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments
    // requireNotNull throws IllegalArgumentException when the route carries no taskId, so the
    // screen cannot be built without one.
    val taskId = requireNotNull(arguments?.getString("taskId"))
    // The elvis only covers a null bundle, because Bundle.getBoolean already returns false for a
    // missing key.
    val resetDraft = arguments?.getBoolean("resetDraft") ?: false
    // taskId and resetDraft are passed to the Koin definition in that order, and koinViewModel
    // scopes the instance to the current store owner, so recompositions reuse the same view model.
    val viewModel: TrainingExamViewModel = koinViewModel(parameters = { parametersOf(taskId, resetDraft) })
    val seedStore = koinInject<TrainingResultSeedStore>()
    val sessionFactory = koinInject<TrainingRemoteServiceFactory>()
    // The session is read once when this composable enters composition and its context is kept
    // after that, so a null session gives a null context in the seed.
    val context = remember { sessionFactory.readSession()?.context }
    // The result callback writes the seed under the store's lock before it navigates, so the seed
    // is already in place when the result route opens.
    TrainingExamScreen(viewModel, backClick, { attemptId ->
        synchronized(seedStore) { seedStore.seed = Pair(context, viewModel.state.value.submittedResult) }
        resultClick(attemptId)
    }, onTrainingCenterClick)
}

/**
 * Only the dialog, sheet and navigation-guard flags are local, so they reset if this composable
 * leaves composition, while everything shown comes from viewModel.state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrainingExamScreen(
    viewModel: TrainingExamViewModel,
    onBack: () -> Unit,
    onResult: (String) -> Unit,
    onUnavailable: () -> Unit
) {
    val state by viewModel.state.collectAsState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Starts from the current lifecycle state so that the first composition already knows whether
    // the navigation effect may act.
    var resumed by remember { mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) }
    // Holds the last attempt id handed to onResult, so the effect does not navigate again for the
    // same attempt when it restarts because isBusy or resumed changed.
    var openedAttemptId by remember { mutableStateOf<String?>(null) }
    // Makes onUnavailable fire at most once for this composition, even if shouldExit stays true
    // across restarts.
    var exitHandled by remember { mutableStateOf(false) }
    var card by remember { mutableStateOf(false) }
    var submitting by remember { mutableStateOf(false) }
    var conflict by remember { mutableStateOf(false) }
    // Guards closeCard so that a second tap during the hide animation does not start another hide
    // or queue another action.
    var closingCard by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState()

    // Keyed on viewModel and lifecycle, so changing either removes the old observer before adding
    // a new one. A lifecycle that is already resumed replays events up to ON_RESUME to the new
    // observer, so onVisible also runs on attach.
    DisposableEffect(viewModel, lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    resumed = true
                    // Loads the paper on the first resume and reloads it on later ones.
                    viewModel.onVisible()
                }
                // Clearing resumed stops the navigation effect from acting until the next
                // ON_RESUME.
                Lifecycle.Event.ON_PAUSE -> {
                    resumed = false
                    viewModel.onHidden()
                }
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
    // Navigation only happens while the screen is in the foreground.
    LaunchedEffect(state.submittedAttempt?.id, state.shouldExit, state.isBusy, resumed) {
        // Because resumed is a key, a result or exit that arrived while paused is handled when the
        // screen comes back.
        if (!resumed) return@LaunchedEffect
        val attemptId = state.submittedAttempt?.id
        // A new submitted attempt wins over exit. For example, attempt "a1" navigates once, and a
        // later restart with "a1" still set falls through to the exit check.
        if (attemptId != null && attemptId != openedAttemptId) {
            openedAttemptId = attemptId
            onResult(attemptId)
        } else if (state.shouldExit && !state.isBusy && !exitHandled) {
            exitHandled = true
            onUnavailable()
        }
    }

    // System back and the title bar both call the same onBack directly, with no confirmation.
    BackHandler(onBack = onBack)
    Scaffold(
        containerColor = TrainingColors.Background,
        topBar = {
            AppTitleBar(
                title = "培训答题",
                onBack = onBack,
                actions = {
                    TrainingButton(
                        "答题卡",
                        { if (state.hasEditableContent) card = true },
                        modifier = Modifier.testTag("training.exam.card"),
                        compact = true,
                        enabled = state.hasEditableContent,
                        interactive = !state.isBusy
                    )
                }
            )
        },
        bottomBar = {
            Surface(color = Color.White) {
                Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The status line shows the first message that is present: operation, then
                    // load error, then save error, then a saving notice. With none of them it
                    // shows the answered count, e.g. 3 of 10 when three orders are answered out of
                    // ten questions.
                    Text(
                        state.operationMessage ?: state.errorMessage ?: state.saveErrorMessage ?: if (state.isSaving) "正在保存答案…" else "已答 ${state.answeredQuestionOrders.size}/${state.questionCount} · 答案已保存，可稍后继续",
                        Modifier.testTag("training.exam.status"),
                        color = if (state.errorMessage != null || state.saveErrorMessage != null) MaterialTheme.colorScheme.error else TrainingColors.Muted,
                        fontSize = 13.sp
                    )
                    // needsRecovery only routes the click, while the button label is picked by its
                    // own when block below, which has a separate priority order.
                    val needsRecovery = state.saveErrorMessage != null ||
                        state.hasPendingReset ||
                        state.hasPendingSubmission ||
                        state.canRetryPage ||
                        state.recoveryStorageFailed ||
                        state.question == null ||
                        state.errorMessage != null && !state.hasEditableContent
                    TrainingButton(
                        when {
                            state.hasPendingSubmission -> "恢复交卷结果"
                            state.requiresConflictConfirmation -> "处理保存冲突"
                            state.saveErrorMessage != null -> "重试保存"
                            state.hasPendingReset -> "重试重置"
                            state.canRetryPage -> "重试加载本题"
                            state.recoveryStorageFailed || state.question == null || state.errorMessage != null && !state.hasEditableContent -> "重新加载"
                            else -> "交卷"
                        },
                        {
                            // A conflict is checked before needsRecovery, so a save error that is
                            // also a conflict opens the conflict dialog instead of retrying.
                            // Submitting only opens the confirmation dialog, and submit is called
                            // from there.
                            when {
                                state.requiresConflictConfirmation -> conflict = true
                                needsRecovery -> viewModel.retry()
                                else -> submitting = true
                            }
                        },
                        Modifier.fillMaxWidth().testTag("training.exam.submit"),
                        enabled = state.hasEditableContent ||
                            state.saveErrorMessage != null ||
                            state.hasPendingReset ||
                            state.hasPendingSubmission ||
                            state.recoveryStorageFailed ||
                            state.canRetryPage ||
                            state.errorMessage != null,
                        interactive = !state.isBusy
                    )
                }
            }
        }
    ) { inset ->
        Column(
            Modifier.fillMaxSize().padding(inset).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Step indicator fixed on the exam step.
            TrainingSteps(TrainingStep.EXAM)
            // Without a current question the fallback card below shows the load error, the
            // operation message or a loading text, in that order.
            state.question?.let { question ->
                TrainingCard(Modifier.fillMaxWidth()) {
                    // currentIndex is zero-based, so it is shown plus one, e.g. index 0 of 10
                    // reads as 1 / 10.
                    Text(
                        "第 ${state.currentIndex + 1} / ${state.questionCount} 题 · ${if (question.type == TrainingQuestionType.SINGLE) "单选题" else "多选题"}",
                        Modifier.testTag("training.exam.position"),
                        color = TrainingColors.Primary,
                        fontSize = 14.sp
                    )
                    Text(question.stem, color = TrainingColors.Text, fontSize = 21.sp, fontWeight = FontWeight.SemiBold)
                    Text(
                        if (question.type == TrainingQuestionType.SINGLE) "请选择一个答案" else "请选择所有正确答案，少选、多选、错选均不得分",
                        color = TrainingColors.Muted,
                        fontSize = 13.sp
                    )
                    // The whole Surface is the selectable target with a radio or checkbox role,
                    // while the inner RadioButton and Checkbox get null callbacks, so each tap
                    // goes once to selectOption and the toggling is left to the view model.
                    question.options.forEachIndexed { index, option ->
                        val selected = state.selectedOptionIds.contains(option.id)
                        Surface(
                            Modifier.fillMaxWidth()
                                .testTag("training.exam.option.${option.id}")
                                .selectable(selected, role = if (question.type == TrainingQuestionType.SINGLE) Role.RadioButton else Role.Checkbox, enabled = state.hasEditableContent, onClick = { viewModel.selectOption(option.id) }),
                            RoundedCornerShape(12.dp),
                            color = if (selected) TrainingColors.Primary.copy(alpha = 0.09f) else TrainingColors.Background,
                            border = BorderStroke(1.dp, if (selected) TrainingColors.Primary.copy(alpha = 0.25f) else TrainingColors.Border)
                        ) {
                            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                                if (question.type == TrainingQuestionType.SINGLE) {
                                    RadioButton(selected, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = TrainingColors.Primary), enabled = state.hasEditableContent)
                                } else {
                                    Checkbox(selected, onCheckedChange = null, colors = CheckboxDefaults.colors(checkedColor = TrainingColors.Primary), enabled = state.hasEditableContent)
                                }
                                Spacer(Modifier.width(10.dp))
                                // Option letters follow the list position, so index 0 shows A and
                                // index 2 shows C.
                                Text("${('A' + index)}．${option.text}", color = if (selected) TrainingColors.Primary else TrainingColors.Text)
                            }
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                        // The enabled checks keep the requested index within 0 to questionCount
                        // minus 1, e.g. previous is off at index 0 and next is off at the last
                        // index.
                        TrainingButton("上一题", { viewModel.goToQuestion(state.currentIndex - 1) }, Modifier.weight(1f).testTag("training.exam.previous"), secondary = true, enabled = state.hasEditableContent && state.currentIndex > 0, interactive = !state.isBusy)
                        TrainingButton("下一题", { viewModel.goToQuestion(state.currentIndex + 1) }, Modifier.weight(1f).testTag("training.exam.next"), secondary = true, enabled = state.hasEditableContent && state.currentIndex < state.questionCount - 1, interactive = !state.isBusy)
                    }
                }
            } ?: TrainingCard(Modifier.fillMaxWidth()) {
                Text(state.errorMessage ?: state.operationMessage ?: "正在加载试卷…", color = TrainingColors.Text)
            }
        }
    }

    // Both dismissing and the return button call onBack, so confirming the reset is the only way
    // to stay on the screen.
    if (state.requiresResetConfirmation) {
        AlertDialog(
            onDismissRequest = onBack,
            title = { Text("重置试卷") },
            text = { Text("确定要重置本次答题吗？") },
            confirmButton = { TextButton({ viewModel.confirmReset() }) { Text("确定") } },
            dismissButton = { TextButton(onBack) { Text("返回") } }
        )
    }

    // The count in the text is taken from the same answered set as the status line.
    if (submitting) {
        AlertDialog(
            onDismissRequest = { submitting = false },
            title = { Text("交卷") },
            text = { Text("已完成 ${state.answeredQuestionOrders.size} 道题，提交后将生成本次考试记录。") },
            confirmButton = {
                TextButton(
                    {
                        // The flag is cleared before submit so the dialog closes at once, and
                        // navigation follows through the effect when submittedAttempt appears.
                        submitting = false
                        viewModel.submit()
                    },
                    Modifier.testTag("training.exam.confirmSubmit")
                ) { Text("确定") }
            },
            dismissButton = {
                TextButton({ submitting = false }) { Text("取消") }
            }
        )
    }

    // The dialog needs both the local flag and the state, so it disappears if the view model
    // clears the conflict even while conflict is still true.
    if (conflict && state.requiresConflictConfirmation) {
        AlertDialog(
            onDismissRequest = { conflict = false },
            title = { Text("保存冲突") },
            text = { Text("答案与已保存的记录不一致") },
            confirmButton = {
                TextButton(
                    {
                        conflict = false
                        // Applying keeps the answers on screen over the saved record.
                        viewModel.confirmDraftOverwrite()
                    },
                    Modifier.testTag("training.exam.conflict.apply")
                ) { Text("应用") }
            },
            dismissButton = {
                Column {
                    TextButton(
                        {
                            conflict = false
                            // This choice takes the saved answers instead, while cancel below only
                            // closes the dialog and leaves the conflict pending.
                            viewModel.useSavedAnswers()
                        },
                        Modifier.testTag("training.exam.conflict.saved")
                    ) { Text("使用已保存") }
                    TextButton({ conflict = false }) { Text("取消") }
                }
            }
        )
    }
    if (card) {
        // A swipe or scrim dismissal resets both flags directly, without the animated path in
        // closeCard.
        ModalBottomSheet(
            onDismissRequest = {
                card = false
                closingCard = false
            },
            sheetState = sheetState,
            containerColor = Color.White
        ) {
            // Hides the sheet with its animation, then runs the follow-up action.
            val closeCard: (() -> Unit) -> Unit = { afterHidden ->
                if (!closingCard) {
                    closingCard = true
                    // invokeOnCompletion runs whether hide finishes or is cancelled, so the sheet
                    // is always closed and the follow-up still runs. For example, tapping cell 7
                    // hides the sheet and then calls goToQuestion(6).
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        card = false
                        closingCard = false
                        afterHidden()
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("答题卡 · 蓝色为已答", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                // Done closes the sheet with an empty follow-up action.
                TextButton({ closeCard {} }, Modifier.testTag("training.exam.card.done")) { Text("完成") }
            }
            // The grid reports zero-based indices, the same numbering goToQuestion receives from
            // the previous and next buttons.
            TrainingAnswerCard(state.questionCount, state.answeredQuestionOrders, state.currentIndex) { index ->
                closeCard { viewModel.goToQuestion(index) }
            }
        }
    }
}

@Composable
fun TrainingAnswerCard(questionCount: Int, answeredOrders: Set<Int>, currentIndex: Int, onSelect: (Int) -> Unit) {
    // Starts scrolled to the first cell of the row that holds the current question, e.g. index 12
    // gives 10 and index 3 gives 0. maxOf keeps a negative index at 0.
    val rowState = rememberLazyGridState(maxOf((currentIndex / 5) * 5, 0))
    LazyVerticalGrid(
        GridCells.Fixed(5),
        Modifier.fillMaxWidth().heightIn(max = 540.dp).testTag("training.exam.card.grid"),
        state = rowState,
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // One cell per question, so a questionCount of 0 shows an empty grid.
        items(questionCount) { index ->
            val number = index + 1
            // answeredOrders holds 1-based orders, so it is compared against the displayed number.
            val isAnswered = number in answeredOrders
            // Answered cells are filled in the primary color and the current cell gets a border,
            // and both can apply at once.
            Surface(
                Modifier.clickable { onSelect(index) },
                RoundedCornerShape(12.dp),
                color = if (isAnswered) TrainingColors.Primary else TrainingColors.Background,
                border = if (index == currentIndex) BorderStroke(1.dp, TrainingColors.Text) else null
            ) {
                Text(
                    number.toString(),
                    color = TrainingColors.Text,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}
