/*
 * Registers the training routes and builds each destination. Each destination reads its route
 * arguments, gets a view model from Koin with those arguments as parameters, starts the identity
 * guard, and renders its screen with navigation callbacks. The guard snapshots the signed-in
 * identity once and polls it while resumed, calling the session-expired callback on a mismatch.
 * Course, exam and result routes go through TrainingDestinationLambda; the center route is
 * composed directly.
 */
package com.dalnovik.follow.ui.training.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppRoute
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.ui.training.data.TrainingResultSeedStore
import com.dalnovik.follow.ui.training.view.TrainingCenterScreen
import com.dalnovik.follow.ui.training.view.TrainingCourseScreen
import com.dalnovik.follow.ui.training.view.TrainingExamScreen
import com.dalnovik.follow.ui.training.view.TrainingResultScreen
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import com.dalnovik.follow.utils.MMKVUtils
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
private fun TrainingIdentityGuard(onInvalidNow: () -> Unit) {
    val store = koinInject<AppStoreDataSource>()
    // Snapshot taken once for this composition; the store id is turned into a string so the list
    // compares element by element with the fresh list built in the loop.
    val authKeys = remember {
        listOf(
            store.accountType,
            store.accountCachePrefix,
            store.currentScenicId,
            store.getCurrentStoreId(store.currentScenicId).toString(),
            store.token,
        )
    }
    // Lets the effect call the latest callback passed in without restarting when the lambda
    // instance changes.
    val invalidNowCallback by rememberUpdatedState(onInvalidNow)
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycleOwner, authKeys) {
        // The block restarts on every resume and is cancelled below RESUMED, so polling runs only
        // while the screen is in front.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Keep polling while a signed-in store account's identity is unchanged
            while (
                authKeys.first() == "store_user" &&
                authKeys.last().isNotBlank() &&
                authKeys == listOf(
                    store.accountType,
                    store.accountCachePrefix,
                    store.currentScenicId,
                    store.getCurrentStoreId(store.currentScenicId).toString(),
                    store.token,
                )
            ) {
                // Example: if the token later becomes blank, the rebuilt list no longer equals the
                // snapshot and the callback fires within about 400 ms. If the snapshot itself is
                // not a store_user account or has a blank token, the loop never runs and the
                // callback fires on resume.
                delay(400)
            }
            // Reached only after the loop ends; it fires again on a later resume unless the stored
            // values match the snapshot again.
            invalidNowCallback.invoke()
        }
    }
}

/**
 * onBack goes only to the course, exam and result screens; the center route receives just the
 * session-expired callback.
 */
fun NavGraphBuilder.trainingGraph(
    navController: NavHostController,
    onBack: () -> Unit,
    onSessionExpiredNow: () -> Unit,
) {
    composable(
        route = AppRoute.TRAINING_CENTER,
    ) {
        trainingCenterDestination(
            onInvalidNow = onSessionExpiredNow,
            controller = navController,
            scope = this,
            entry = it
        )
    }

    // The integer chooses the branch in TrainingDestinationLambda: 0 reading, 2 exam, 1 result.
    composable(
        route = AppRoute.TRAINING_COURSE,
        arguments = listOf(
            navArgument("taskId") { type = NavType.StringType },
        ),
    ) { entry ->
        TrainingDestinationLambda(onSessionExpiredNow, navController, onBack, 0)(this, entry)
    }

    composable(
        route = AppRoute.TRAINING_EXAM,
        arguments = listOf(
            navArgument("taskId") { type = NavType.StringType },
            navArgument("resetDraft") {
                // resetDraft may be left out of the route, and it then reads as false.
                type = NavType.BoolType
                defaultValue = false
            },
        ),
    ) { entry ->
        TrainingDestinationLambda(onSessionExpiredNow, navController, onBack, 2)(this, entry)
    }

    composable(
        route = AppRoute.TRAINING_RESULT,
        arguments = listOf(
            navArgument("attemptId") { type = NavType.StringType },
        ),
    ) { entry ->
        TrainingDestinationLambda(onSessionExpiredNow, navController, onBack, 1)(this, entry)
    }
}

@Composable
private fun trainingCenterDestination(
    onInvalidNow: () -> Unit,
    controller: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    val store = koinInject<AppStoreDataSource>()
    val vm: TrainingCenterViewModel = koinViewModel()

    TrainingIdentityGuard(onInvalidNow)

    // Shows the stored real name, falling back to the user name when it is blank.
    val userName = MMKVUtils.getString("key_in_real_name").let { realName ->
        if (realName.isNotBlank()) realName else MMKVUtils.getString("key_in_user_name")
    }

    TrainingCenterScreen(
        vm = vm,
        userName = userName,
        area = store.currentScenicName,
        onOpenTraining = {
            controller.navigate(AppRoute.TRAINING_REPORT)
        },
        onOpenExam = {
            controller.navigate(AppRoute.EXAM_HOME)
        },
        onOpenReading = {
            controller.navigate(AppRoute.READING_LIST)
        },
        onOpenCourse = {
            controller.navigate(AppRoute.TRAINING_COURSE)
        },
        onSessionExpiredNow = onInvalidNow
    )
}

@Composable
internal fun readingDestination(
    onInvalidNow: () -> Unit,
    controller: NavHostController,
    onBack: () -> Unit,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    // requireNotNull throws IllegalArgumentException if the route carried no taskId.
    val taskId = requireNotNull(entry.arguments?.getString("taskId"))

    val vm: TrainingReadingViewModel = koinViewModel (parameters = {
        parametersOf(
            taskId
        )
    })

    TrainingIdentityGuard(onInvalidNow)
    // Opening the paper pushes the exam for the same task on top, keeping this screen on the back
    // stack.
    TrainingCourseScreen(
        vm = vm,
        onOpenReading = {
            controller.navigate(AppRoute.READING_LIST)
        },
        onOpenPaper = {
            controller.navigate(AppRoute.trainingExam(taskId))
        },
        onBack = onBack
    )
}

@Composable
internal fun examDestination(
    onInvalidNow: () -> Unit,
    controller: NavHostController,
    onBack: () -> Unit,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    val taskId = requireNotNull(entry.arguments?.getString("taskId"))
    // Bundle.getBoolean returns false for a missing key, so the elvis only covers absent
    // arguments.
    val resetDraft = entry.arguments?.getBoolean("resetDraft") ?: false

    val vm: TrainingExamViewModel = koinViewModel(parameters = {
        parametersOf(
            taskId,
            resetDraft
        )
    })

    val sessionFactory = koinInject<TrainingRemoteServiceFactory>()
    val resultSeedStore = koinInject<TrainingResultSeedStore>()
    // Read once when this destination first composes and may be null; reused for every result
    // opened from here.
    val currentContext = remember {
        sessionFactory.readSession()?.context
    }
    TrainingIdentityGuard(onInvalidNow)
    TrainingExamScreen(
        vm = vm,
        onOpenRecord = {
            controller.navigate(AppRoute.TRAINING_REPORT)
        },
        onOpenResult = {
            resultSeedStore.put(it, currentContext)
            controller.navigate(AppRoute.trainingResult(it)) {
                // The context was stored under the attempt id first; this removes the exam entry
                // inclusive so back from the result does not return to it.
                TrainingPopUpLambda(entry, 0)(this)
            }
        },
        onBack = onBack
    )
}

@Composable
internal fun resultDestination(
    onInvalidNow: () -> Unit,
    controller: NavHostController,
    onBack: () -> Unit,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    // Throws IllegalArgumentException if attemptId is missing; the id is the view model's only
    // parameter.
    val attemptId = requireNotNull(entry.arguments?.getString("attemptId"))

    val vm: TrainingResultViewModel = koinViewModel(parameters = {
        parametersOf(
            attemptId
        )
    })

    TrainingIdentityGuard(onInvalidNow)
    TrainingResultScreen(
        vm = vm,
        onOpenCourse = {
            controller.navigate(AppRoute.UNIFORM_REPORT)
        },
        onOpenExamHome = {
            controller.navigate(AppRoute.EXAM_HOME)
        },
        onOpenUniformReport = {
            controller.navigate(AppRoute.trainingReportSessionDetail(it, isResign = true)) {
                // Pops the result entry inclusive, so back from the session detail skips the
                // result screen.
                TrainingPopUpLambda(entry, 1)(this)
            }
        },
        onBack = onBack,
        onSessionExpiredNow = onInvalidNow
    )
}
