/*
 * Builds the app's Compose navigation graph and performs a set of navigation actions through one
 * callable object. AppNavHostCallback implements Function1, and the 任务id fixed at construction
 * decides what invoke does with its untyped argument. Branch 1 fills a NavGraphBuilder with every
 * destination. Branch 0 ties a destination-changed listener to a DisposableEffect's lifetime. The
 * other branches turn a clicked entity or id into a route string and navigate to it. Every branch
 * drives the one NavHostController passed in, so the routes built in invoke must match the route
 * patterns registered in navGraph.
 */
package com.dalnovik.follow.navigation

import android.net.Uri

import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.google.android.gms.internal.mlkit_common.zzpr
import com.google.android.gms.internal.mlkit_common.zzqf
import com.google.android.gms.internal.mlkit_common.zzqm
import com.google.android.gms.internal.mlkit_common.zzqn
import com.google.android.gms.internal.mlkit_common.zzqr
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.network.model.response.StoreOrderItem
import com.dalnovik.follow.ui.cooperationorder.navigation.cooperationOrderGraph
import com.dalnovik.follow.ui.invite.navigation.inviteRecordScreen
import com.dalnovik.follow.ui.invite.navigation.photographerInviteScreen
import com.dalnovik.follow.ui.locationreport.navigation.locationReportScreen
import com.dalnovik.follow.ui.login.view.RegisterScreen
import com.dalnovik.follow.ui.msg.view.MsgScreen
import com.dalnovik.follow.ui.operatingarea.navigation.operatingAreaScreen
import com.dalnovik.follow.ui.order.view.OrderListScreen
import com.dalnovik.follow.ui.pmproject.navigation.pmprojectScreen
import com.dalnovik.follow.ui.points.navigation.pointsRedemptionScreen
import com.dalnovik.follow.ui.profile.view.ProfileInfoScreen
import com.dalnovik.follow.ui.project.navigation.projectListScreen
import com.dalnovik.follow.ui.sample.view.SampleListScreen
import com.dalnovik.follow.ui.task.view.MultiTravelTaskAddScreen
import com.dalnovik.follow.ui.wallet.navigation.walletScreen
import com.dalnovik.follow.ui.wildreport.navigation.wildReportGraph

/**
 * Each instance does a single job, chosen by 任务id. invoke casts arg to the type that job expects,
 * so pairing an id with the wrong argument type fails at runtime with a ClassCastException.
 * Holding navController lets every branch and every screen callback registered here push or pop on
 * the same back stack.
 */
class AppNavHostCallback(
    val navController: NavHostController,
    val 任务id: Int
) : Function1<Any?, Any?> {

    /**
     * Registers every destination on the builder in order. Each route string is the key that
     * navigate calls must match, and its {name} parts are filled from the path or the query. A
     * declared navArgument supplies a type, and sometimes a default or nullability. Destinations
     * added by the helper calls near the end share the same route namespace.
     */
    private fun navGraph(builder: NavGraphBuilder) {
        // The four training screens share this lambda, so back behaves the same on each of them.
        // popBackStack removes the top entry, and its Boolean result is ignored.
        val onTrainingBack: () -> Unit = { navController.popBackStack() }
        // Pops every entry above training_center and keeps training_center itself, because
        // inclusive is false. When no such entry exists the call returns false, and since the
        // result is ignored the stack stays unchanged.
        val onTrainingCenterNavigated: () -> Unit = { navController.popBackStack("training_center", false) }
        // Hub of the training flow. The course and result pages are reached from here with the id
        // passed through Uri.encode. An id such as a/b becomes a%2Fb, so it stays one path segment
        // instead of splitting the route.
        builder.composable(
            route = "training_center",
            content = {
                TrainingCenterScreen(
                    backClick = onTrainingBack,
                    onNavigateToCourse = { taskId ->
                        navController.navigate("training/course/" + Uri.encode(taskId))
                    },
                    onNavigateToResult = { attemptId ->
                        navController.navigate("training/result/" + Uri.encode(attemptId))
                    }
                )
            }
        )
        // Course page for one taskId. Its exam link always passes resetDraft=false explicitly. It
        // can also jump straight to a result page by attemptId.
        builder.composable(
            route = "training/course/{taskId}",
            arguments = listOf(
                navArgument("taskId") { type = NavType.StringType },
            ),
            content = {
                TrainingCourseScreen(
                    backClick = onTrainingBack,
                    onNavigateToCenter = onTrainingCenterNavigated,
                    onNavigateToExam = { taskId ->
                        navController.navigate("training/exam/" + Uri.encode(taskId) + "?resetDraft=false")
                    },
                    resultClick = { attemptId ->
                        navController.navigate("training/result/" + Uri.encode(attemptId))
                    }
                )
            }
        )
        // Exam page. taskId is a required path segment, while resetDraft is an optional query
        // argument.
        builder.composable(
            route = "training/exam/{taskId}?resetDraft={resetDraft}",
            arguments = listOf(
                navArgument("taskId") { type = NavType.StringType },
                navArgument("resetDraft") {
                    // Because of the false default, a route without the resetDraft query still
                    // resolves. Every navigate call shown here passes resetDraft=false anyway.
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
            content = {
                TrainingExamScreen(
                    backClick = onTrainingBack,
                    onTrainingCenterClick = onTrainingCenterNavigated,
                    resultClick = { attemptId ->
                        navController.navigate("training/result/" + Uri.encode(attemptId))
                    }
                )
            }
        )
        // Result page for an attemptId. A retry goes back through the course page rather than
        // straight into a new exam.
        builder.composable(
            route = "training/result/{attemptId}",
            arguments = listOf(
                navArgument("attemptId") { type = NavType.StringType },
            ),
            content = {
                TrainingResultScreen(
                    backClick = onTrainingBack,
                    onTrainingCenterClick = onTrainingCenterNavigated,
                    onRetryExam = { taskId ->
                        // Return to the course page if it is already on the back stack
                        val courseRoute = "training/course/" + Uri.encode(taskId)
                        if (!navController.popBackStack(courseRoute, false)) {
                            // Reached only when popBackStack returned false, meaning no matching
                            // course entry was found to land on. When one is found, everything
                            // above it is removed instead, so repeated retries do not pile up
                            // course pages.
                            navController.navigate("training/course/" + Uri.encode(taskId))
                        }
                    }
                )
            }
        )
        // The login entry points take no declared arguments.
        builder.composable(route = "login", content = { LoginMainScreen() })
        builder.composable(route = "login_by_sms", content = { SmsLoginScreen() })
        builder.composable(route = "invite_code", content = { InviteCodeVerificationScreen() })
        // The register pattern carries an inviteCode query placeholder but declares no navArgument
        // for it.
        builder.composable(route = "register?inviteCode={inviteCode}", content = { RegisterScreen() })
        // User info is the only screen in this group that receives the controller itself. The
        // real-name and certificate pages below get no callbacks from this graph.
        builder.composable(
            route = "info/user_info",
            content = { UserInfoScreen(navController) }
        )
        builder.composable(
            route = "info/user_info/realname_auth",
            content = { RealNameAuthScreen() }
        )
        builder.composable(
            route = "info/user_info/realname_auth_audit",
            content = { RealNameAuthAuditScreen() }
        )
        builder.composable(
            route = "pilot_cert",
            content = { PilotCertScreen() }
        )
        builder.composable(route = "profile/profile_info", content = { ProfileInfoScreen() })
        // Order number and schedule date are both string query arguments. The task list reaches
        // this page through two callbacks, and only one of them passes a reservation time as
        // schedule_date.
        builder.composable(
            route = "profile/add_schedule?selectedOrderNumber={selectedOrderNumber}&schedule_date={schedule_date}",
            arguments = listOf(
                navArgument("selectedOrderNumber") { type = NavType.StringType },
                navArgument("schedule_date") { type = NavType.StringType },
            ),
            content = { AddScheduleScreen() }
        )
        builder.composable(route = "schedule", content = { ScheduleScreen() })
        // The material list and upload pages have fixed routes. Details, edit and preview select a
        // material through query arguments.
        builder.composable(route = "material/material_list", content = { MaterialListScreen() })
        builder.composable(route = "material/material_upload", content = { UploadMaterialScreen() })
        // material_id is a string query value. Message details open this page through
        // onOpenMaterialDetails using the same query shape.
        builder.composable(
            route = "material/material_details?material_id={material_id}",
            arguments = listOf(
                navArgument("material_id") { type = NavType.StringType },
            ),
            content = { MaterialDetailsScreen() }
        )
        builder.composable(
            route = "material/material_edit?material_id={material_id}",
            arguments = listOf(
                navArgument("material_id") { type = NavType.StringType },
            ),
            content = { MaterialEditScreen() }
        )
        // fileUrl and fileType are read from the entry, and each falls back to an empty string
        // when the entry has no arguments bundle. The title passed to the screen is always empty.
        builder.composable(
            route = "material/material_preview?fileUrl={fileUrl}&fileType={fileType}&id={id}",
            arguments = listOf(
                navArgument("fileUrl") { type = NavType.StringType },
                navArgument("fileType") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                val fileUrl = backStackEntry.arguments?.getString("fileUrl") ?: ""
                val fileType = backStackEntry.arguments?.getString("fileType") ?: ""
                MaterialPreviewScreen(
                    fileType = fileType,
                    materialUrl = fileUrl,
                    title = ""
                )
            }
        )
        // The trailer screen receives the controller directly rather than individual callbacks.
        builder.composable(
            route = "material/material_trailer",
            content = { MaterialTrailerScreen(navController) }
        )
        builder.composable(route = "sample/sample_list", content = { SampleListScreen() })
        // sample_id is parsed as an Int. The ?: 0 fallback applies only when the entry has no
        // arguments bundle at all.
        builder.composable(
            route = "sample/sample_detail?sample_id={sample_id}",
            arguments = listOf(
                navArgument("sample_id") { type = NavType.IntType },
            ),
            content = { backStackEntry ->
                val sampleId = backStackEntry.arguments?.getInt("sample_id") ?: 0
                SampleDetailScreen(
                    sampleId = sampleId
                )
            }
        )
        builder.composable(
            route = "sample/sample_upload",
            content = { SampleUploadScreen() }
        )
        // A tapped order number goes straight into the historical shooting route. For order 1001
        // the route becomes order/historical_shooting_info?orderNumber=1001.
        builder.composable(
            route = "order/order_list",
            content = {
                OrderListScreen(
                    onOrderTableClick = { orderNumber -> navController.navigate("order/historical_shooting_info?orderNumber=$orderNumber") },
                    backClick = { navController.popBackStack() }
                )
            }
        )
        // Message details also reach this page, through onOpenOrder, using the same query shape.
        builder.composable(
            route = "order/historical_shooting_info?orderNumber={orderNumber}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType },
            ),
            content = {
                HistoricalShootingInfoScreen(
                    backClick = { navController.popBackStack() }
                )
            }
        )
        builder.composable(
            route = "order/order_trailer",
            content = {
                OrderTrailerScreen(
                    backClick = { navController.popBackStack() }
                )
            }
        )
        // Central task screen. Most of its callbacks just push a route. The wired-transfer and
        // task-detail callbacks pass their free-text values through Uri.encode, so characters such
        // as & or = cannot split the query string.
        builder.composable(
            route = "task/task_list",
            content = {
                MainTaskScreen(
                    taskAddClick = { navController.navigate("task/task_add") },
                    onOpenMaterialUpload = { navController.navigate("material/material_upload") },
                    onOpenTravelAlbumEditor = { albumId ->
                        navController.navigate("task/travel_album_detail/$albumId")
                    },
                    onOpenWiredTransfer = { orderNumber, albumId, albumName, phone ->
                        navController.navigate(
                            "task/wired_transfer?orderNumber=${Uri.encode(orderNumber)}" +
                                "&albumId=${Uri.encode(albumId)}" +
                                "&albumName=${Uri.encode(albumName)}" +
                                "&phone=${Uri.encode(phone)}"
                        )
                    },
                    onOpenTaskDetail = { taskId, planId, orderNumber ->
                        navController.navigate(
                            "task/task_detail/$taskId?" +
                                "planId=${Uri.encode(planId)}&" +
                                "orderNumber=${Uri.encode(orderNumber)}"
                        )
                    },
                    onOpenReservationScheduleAdd = { order, reservationTime ->
                        navController.navigate(
                            "profile/add_schedule?selectedOrderNumber=${order.orderNumber}&schedule_date=$reservationTime"
                        ) {
                            // launchSingleTop stops a second tap from stacking another
                            // add_schedule entry when one is already on top. restoreState false
                            // means state saved for that route is not brought back.
                            launchSingleTop = true
                            restoreState = false
                        }
                    },
                    onOpenOrderScheduleAdd = { order ->
                        navController.navigate(
                            "profile/add_schedule?selectedOrderNumber=${order.orderNumber}"
                        ) {
                            // Same single-top rule for the order-only variant, which leaves
                            // schedule_date out of the route.
                            launchSingleTop = true
                            restoreState = false
                        }
                    },
                    onOpenScenicSelection = { navController.navigate("scenicselection") }
                )
            }
        )
        // The task editor is reached from task_add.
        builder.composable(
            route = "task/task_management_editor",
            content = {
                TaskEditorRouteScreen(
                    backClick = { navController.popBackStack() }
                )
            }
        )
        // Detail is keyed by the task_id path segment. The task list, multi-travel creation and
        // message details all navigate here, and the task list also appends planId and orderNumber
        // as query text.
        builder.composable(
            route = "task/task_detail/{task_id}",
            content = { TaskListDetailScreen() }
        )
        // selectedOrderNumber is passed to the screen as read. It is a nullable String, so a
        // missing bundle gives null rather than an empty string.
        builder.composable(
            route = "task/order_select?selectedOrderNumber={selectedOrderNumber}",
            arguments = listOf(
                navArgument("selectedOrderNumber") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                val selectedOrderNumber = backStackEntry.arguments?.getString("selectedOrderNumber")
                OrderSelectScreen(
                    selectedOrderNumber = selectedOrderNumber
                )
            }
        )
        // orderNumber is nullable with a null default. This lets the bare task/task_add route
        // pushed by the task list's add button resolve with no order number.
        builder.composable(
            route = "task/task_add?orderNumber={orderNumber}",
            arguments = listOf(
                navArgument("orderNumber") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                },
            ),
            content = { backStackEntry ->
                val orderNumber = backStackEntry.arguments?.getString("orderNumber")
                TaskAddScreen(
                    backClick = { navController.popBackStack() },
                    onOpenMultiTravelTaskAdd = {
                        if (!orderNumber.isNullOrBlank()) {
                            // Runs only for a non-blank orderNumber. When task_add was opened from
                            // the bare route, orderNumber is null and the multi-travel tap does
                            // nothing.
                            navController.navigate("task/task_multi_travel_add?orderNumber=$orderNumber")
                        }
                    },
                    onOpenTaskEditor = {
                        navController.navigate("task/task_management_editor")
                    }
                )
            }
        )
        // orderNumber falls back to an empty string via orEmpty. In the code shown, this page is
        // pushed only from task_add with a non-blank order number.
        builder.composable(
            route = "task/task_multi_travel_add?orderNumber={orderNumber}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                val orderNumber = backStackEntry.arguments?.getString("orderNumber").orEmpty()
                MultiTravelTaskAddScreen(
                    orderNumber = orderNumber,
                    backClick = {
                        navController.popBackStack()
                    },
                    onCreateSuccess = { createdTaskId ->
                        navController.navigate("task/task_detail/$createdTaskId") {
                            // After creation, the detail page is pushed on top with single-top. No
                            // popUpTo is set, so the multi-travel page stays below it on the
                            // stack.
                            launchSingleTop = true
                            restoreState = false
                        }
                    }
                )
            }
        )
        builder.composable(
            route = "task/task_new_entry",
            content = {
                TaskNewEntryScreen()
            }
        )
        // albumId is the path segment the task list's travel album editor callback appends.
        builder.composable(
            route = "task/travel_album_detail/{albumId}",
            arguments = listOf(
                navArgument("albumId") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                val albumId = backStackEntry.arguments?.getString("albumId").orEmpty()
                TravelAlbumDetailScreen(
                    albumId = albumId
                )
            }
        )
        // Bare wired-transfer route with no arguments. The screen is built without any initial
        // values passed.
        builder.composable(
            route = "task/wired_transfer",
            content = {
                WiredTransferScreen()
            }
        )
        builder.composable(
            route = "task/ai_retouch_jobs",
            content = {
                AiRetouchJobsScreen()
            }
        )
        // Batch variant of the AI retouch jobs page. The batch id path argument defaults to an
        // empty string and is not passed to the screen as a parameter.
        builder.composable(
            route = "task/ai_retouch_jobs/{aiRetouchBatchId}",
            arguments = listOf(
                navArgument("aiRetouchBatchId") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
            content = {
                AiRetouchJobsScreen()
            }
        )
        // Full wired-transfer route. Every query value defaults to an empty string, so when the
        // task list sends only order number, album id, album name and phone, the scenic-spot and
        // transfer-mode values arrive empty.
        builder.composable(
            route = "task/wired_transfer?orderNumber={orderNumber}&albumId={albumId}&albumName={albumName}&phone={phone}&scenicSpotId={scenicSpotId}&scenicSpotName={scenicSpotName}&transferMode={transferMode}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("albumId") { type = NavType.StringType; defaultValue = "" },
                navArgument("albumName") { type = NavType.StringType; defaultValue = "" },
                navArgument("phone") { type = NavType.StringType; defaultValue = "" },
                navArgument("scenicSpotId") { type = NavType.StringType; defaultValue = "" },
                navArgument("scenicSpotName") { type = NavType.StringType; defaultValue = "" },
                navArgument("transferMode") { type = NavType.StringType; defaultValue = "" }
            ),
            content = { backStackEntry ->
                WiredTransferScreen(
                    initialOrderNumber = backStackEntry.arguments?.getString("orderNumber").orEmpty(),
                    initialAlbumId = backStackEntry.arguments?.getString("albumId").orEmpty(),
                    initialAlbumName = backStackEntry.arguments?.getString("albumName").orEmpty(),
                    initialPhone = backStackEntry.arguments?.getString("phone").orEmpty(),
                    initialScenicSpotId = backStackEntry.arguments?.getString("scenicSpotId").orEmpty(),
                    initialScenicSpotName = backStackEntry.arguments?.getString("scenicSpotName").orEmpty(),
                    initialTransferMode = backStackEntry.arguments?.getString("transferMode").orEmpty()
                )
            }
        )
        // The statistics overview takes no arguments.
        builder.composable(
            route = "statistics",
            content = {
                StatisticsOverviewRoute()
            }
        )
        // zzqr.agreementGraph receives this builder and controller and adds to the same graph.
        zzqr.agreementGraph(builder, navController)
        builder.composable(
            route = "album/album_list",
            content = {
                AlbumListScreen()
            }
        )
        // album_id is a string query value. Message details open this page via onOpenAlbumDetails.
        builder.composable(
            route = "album/album_details?album_id={album_id}",
            arguments = listOf(
                navArgument("album_id") {
                    type = NavType.StringType
                },
            ),
            content = {
                AlbumDetailsScreen()
            }
        )
        // Mirrors the material preview. fileUrl and fileType fall back to empty strings, and the
        // title is always empty.
        builder.composable(
            route = "album/album_preview?fileUrl={fileUrl}&fileType={fileType}&id={id}",
            arguments = listOf(
                navArgument("fileUrl") { type = NavType.StringType },
                navArgument("fileType") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                val fileUrl = backStackEntry.arguments?.getString("fileUrl") ?: ""
                val fileType = backStackEntry.arguments?.getString("fileType") ?: ""
                AlbumPreviewScreen(
                    fileType = fileType,
                    materialUrl = fileUrl,
                    title = ""
                )
            }
        )
        builder.composable(
            route = "album/album_trailer",
            content = { AlbumTrailerScreen(navController) }
        )
        // The QR scan page takes no arguments and no callbacks.
        builder.composable(
            route = "camera/camera_scan",
            content = { QrCodeScanScreen() }
        )
        // Settings and the four account-deregistration pages each use a fixed route with no
        // arguments.
        builder.composable(route = "setting", content = { SettingScreen() })
        builder.composable(
            route = "account_deregistration",
            content = { AccountDeregistrationScreen() }
        )
        builder.composable(
            route = "account_deregistration_conditions",
            content = { DeregistrationConditionScreen() }
        )
        builder.composable(
            route = "account_deregistration_status",
            content = { DeregistrationStatusScreen() }
        )
        builder.composable(
            route = "account_deregistration_submitted",
            content = { DeregistrationSubmittedScreen() }
        )
        zzqr.agreementGraph(builder, navController)
        // The batch folder transfer screen receives the controller itself.
        builder.composable(
            route = "transfer",
            content = { BatchFolderTransferRouteScreen(navController) }
        )
        // Title, Content and time are encoded before going into the query, because free text may
        // contain & or =. type, id and aiRetouchBatchId are inserted as given. launchSingleTop
        // stops a double tap from pushing two identical detail entries.
        builder.composable(
            route = "msg/msg_list",
            content = { MsgScreen(
                navigateToDetail = { title, Content, time, type, id, aiRetouchBatchId ->
                    val encodedTitle = Uri.encode(title)
                    val encodedContent = Uri.encode(Content)
                    val encodedTime = Uri.encode(time)
                    val route =
                        "msg/msg_detail?title=$encodedTitle&Content=$encodedContent&time=$encodedTime&type=$type&id=$id&aiRetouchBatchId=$aiRetouchBatchId"
                    navController.navigate(route) {
                        launchSingleTop = true
                    }
                },
                backClick = { navController.popBackStack() }
            ) }
        )
        // All six values are strings, and every one falls back to an empty string before being
        // packed into a MsgItem. The detail page can then open an order, task, material or album
        // through the same route shapes used elsewhere in this graph.
        builder.composable(
            route = "msg/msg_detail?title={title}&Content={Content}&time={time}&type={type}&id={id}&aiRetouchBatchId={aiRetouchBatchId}",
            arguments = listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("Content") { type = NavType.StringType },
                navArgument("time") { type = NavType.StringType },
                navArgument("type") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
                navArgument("aiRetouchBatchId") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                val title = Uri.decode(backStackEntry.arguments?.getString("title")).orEmpty()
                val content = Uri.decode(backStackEntry.arguments?.getString("Content")).orEmpty()
                val time = Uri.decode(backStackEntry.arguments?.getString("time")).orEmpty()
                val type = Uri.decode(backStackEntry.arguments?.getString("type")).orEmpty()
                val id = Uri.decode(backStackEntry.arguments?.getString("id")).orEmpty()
                val aiRetouchBatchId = backStackEntry.arguments?.getString("aiRetouchBatchId").orEmpty()
                MsgDetailScreen(
                    MsgItem(id, title, content, type, time, aiRetouchBatchId),
                    backClick = { navController.popBackStack() },
                    onOpenOrder = { orderNumber ->
                        navController.navigate("order/historical_shooting_info?orderNumber=$orderNumber")
                    },
                    onOpenTask = { taskId ->
                        navController.navigate("task/task_detail/$taskId")
                    },
                    onOpenMaterialDetails = { materialId ->
                        navController.navigate("material/material_details?material_id=$materialId")
                    },
                    onOpenAlbumDetails = { albumId ->
                        navController.navigate("album/album_details?album_id=$albumId")
                    }
                )
            }
        )
        // isMultiSelect defaults to false, while targetId, moduleType and uris have no default.
        // Both the back action and the select-complete action simply pop this page.
        builder.composable(
            route = "preview?targetId={targetId}&moduleType={moduleType}&isMultiSelect={isMultiSelect}&uris={uris}",
            arguments = listOf(
                navArgument("targetId") { type = NavType.StringType },
                navArgument("moduleType") { type = NavType.StringType },
                navArgument("isMultiSelect") {
                    type = NavType.BoolType
                    defaultValue = false
                },
                navArgument("uris") { type = NavType.StringType },
            ),
            content = {
                PreviewScreen(
                    backClick = { navController.popBackStack() },
                    selectCompleteBackClick = { navController.popBackStack() }
                )
            }
        )
        // The write-off list only receives a back action.
        builder.composable(
            route = "writeOff/writeOff_list",
            content = {
                WriteOffListScreen(
                    backClick = { navController.popBackStack() }
                )
            }
        )
        // The alive pages use fixed routes, except details and album preview, which take query
        // arguments.
        builder.composable(
            route = "alive/alive_manage",
            content = { AliveManageScreen() }
        )
        builder.composable(
            route = "alive/alive_album",
            content = {
                AliveAlbumScreen()
            }
        )
        builder.composable(
            route = "alive/alive_album_add",
            content = { AliveAlbumAddScreen() }
        )
        builder.composable(
            route = "alive/alive_details?alive_id={alive_id}",
            arguments = listOf(
                navArgument("alive_id") {
                    type = NavType.StringType
                },
            ),
            content = { AliveDetailsScreen() }
        )
        // folder_index is parsed as an Int and folder_id as a string.
        builder.composable(
            route = "alive/alive_album_preview?folder_id={folder_id}&folder_index={folder_index}",
            arguments = listOf(
                navArgument("folder_id") { type = NavType.StringType },
                navArgument("folder_index") { type = NavType.IntType },
            ),
            content = { AliveAlbumPreviewScreen() }
        )
        // withdrawal, withdrawal/audit and withdraw are three separate fixed routes.
        builder.composable(
            route = "withdrawal",
            content = { WithDrawalScreen() }
        )
        builder.composable(
            route = "withdrawal/audit",
            content = { WithDrawalAuditScreen() }
        )
        builder.composable(
            route = "withdraw",
            content = {
                WithdrawScreen()
            }
        )
        // mode is a string query argument. The main tab's account switch callback navigates to the
        // bare account_switch path.
        builder.composable(
            route = "account_switch?mode={mode}",
            arguments = listOf(
                navArgument("mode") {
                    type = NavType.StringType
                },
            ),
            content = {
                AccountSwitchScreen()
            }
        )
        // The scenic selection page is also opened from the task list's onOpenScenicSelection.
        builder.composable(
            route = "scenicselection",
            content = {
                ScenicSelectionScreen()
            }
        )
        builder.composable(
            route = "scenicapplication",
            content = {
                ScenicApplicationScreen()
            }
        )
        builder.composable(
            route = "scenic_settlement",
            content = {
                ScenicSettlement()
            }
        )
        builder.composable(
            route = "scenic_settlement_review",
            content = {
                ScenicSettlementReview()
            }
        )
        // pendingDataJson defaults to an empty string, so the page opens with an empty value when
        // the query is omitted.
        builder.composable(
            route = "permission_apply?pendingDataJson={pendingDataJson}",
            arguments = listOf(
                navArgument("pendingDataJson") { type = NavType.StringType; defaultValue = "" }
            ),
            content = { backStackEntry ->
                val pendingDataJson = backStackEntry.arguments?.getString("pendingDataJson").orEmpty()
                PermissionApplyScreen(
                    pendingDataJson = pendingDataJson
                )
            }
        )
        // applyCode defaults to an empty string and is passed to the screen after orEmpty.
        builder.composable(
            route = "permission_apply_status?applyCode={applyCode}",
            arguments = listOf(
                navArgument("applyCode") { type = NavType.StringType; defaultValue = "" }
            ),
            content = { backStackEntry ->
                PermissionApplyingScreen(
                    applyCode = backStackEntry.arguments?.getString("applyCode").orEmpty()
                )
            }
        )
        // The queue screen receives the controller itself.
        builder.composable(
            route = "scenic_queue",
            content = {
                ScenicQueueRouteScreen(navController)
            }
        )
        // The settings page pushes the change log, and both pages pop back to the previous entry.
        builder.composable(
            route = "scenic_queue_settings",
            content = {
                ScenicQueueSettingsScreen(
                    onBack = { navController.popBackStack() },
                    onViewChangeHistory = { navController.navigate("scenic_queue_setting_change_log") }
                )
            }
        )
        builder.composable(
            route = "scenic_queue_setting_change_log",
            content = {
                ScenicQueueSettingChangeLogScreen(
                    onBack = { navController.popBackStack() }
                )
            }
        )
        // The promotion flow runs promotion, then settings, then per-spot settings, each pushed on
        // top of the last.
        builder.composable(
            route = "scenic_promotion",
            content = {
                ScenicPromotionScreen(
                    onBack = { navController.popBackStack() },
                    onOpenSettingsPage = { navController.navigate("scenic_promotion_settings") }
                )
            }
        )
        builder.composable(
            route = "scenic_promotion_settings",
            content = {
                ScenicPromotionSettingsScreen(
                    onBack = { navController.popBackStack() },
                    onOpenSpotSettings = { spotId -> navController.navigate("scenic_promotion_spot_settings/$spotId") }
                )
            }
        )
        // spotId is a path segment. Invoke branch 4 builds the same route by replacing {spotId},
        // so both entry points land here.
        builder.composable(
            route = "scenic_promotion_spot_settings/{spotId}",
            arguments = listOf(navArgument("spotId") { type = NavType.StringType }),
            content = { ScenicPromotionSpotSettingsScreen(onBack = { navController.popBackStack() }) }
        )
        // materialId is a path segment. Invoke branch 5 builds this route.
        builder.composable(
            route = "scenic_promotion_material_preview/{materialId}",
            arguments = listOf(navArgument("materialId") { type = NavType.StringType }),
            content = { ScenicPromotionMaterialPreviewScreen(onBack = { navController.popBackStack() }) }
        )
        // The drone dock screen only receives a back action.
        builder.composable(
            route = "drone_dock",
            content = { SdkScreen(
                clickBack = { navController.popBackStack() }
            ) }
        )
        // shotClick sends id 15 to the material list and every other id to the album list.
        // jumpPaimaiClick opens all_functions.
        builder.composable(
            route = "sceniclibrary",
            content = { SceniclibraryScreen(
                backClick = { navController.popBackStack() },
                jumpPaimaiClick = { navController.navigate("all_functions") },
                shotClick = { id ->
                    if (id == 15) navController.navigate("material/material_list")
                    else navController.navigate("album/album_list")
                }
            ) }
        )
        // The main tab's only callback here opens the account switch route.
        builder.composable(
            route = "main_tab",
            content = { MainTabScreen(
                accountSwitchClick = { navController.navigate("account_switch") }
            ) }
        )
        builder.composable(
            route = "all_functions",
            content = {
                AllFunctionsScreen(onBack = { navController.popBackStack() })
            }
        )
        // onSupplyDemandNavigate passes whatever route the detail screen builds straight to
        // navigate, so that route must exist in this graph. Invoke branch 3 opens this page for a
        // store order.
        builder.composable(
            route = "deposit_order/detail/{orderNumber}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType }
            ),
            content = {
                DepositOrderListDetailScreen(
                    onBack = { navController.popBackStack() },
                    onSupplyDemandNavigate = { route -> navController.navigate(route) }
                )
            }
        )
        // All three path segments are strings, and the screen only receives a back action.
        builder.composable(
            route = "deposit_order/shooting_info/{orderNumber}/{scenicSpotId}/{photogUid}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType },
                navArgument("scenicSpotId") { type = NavType.StringType },
                navArgument("photogUid") { type = NavType.StringType }
            ),
            content = {
                DepositOrderHistoricalShootingInfoScreen(
                    backClick = { navController.popBackStack() }
                )
            }
        )
        // The remaining destinations are added by helpers that receive this builder and
        // controller. Their routes share the namespace of the ones registered above.
        zzpr.cloudStorageGraph(builder, navController)
        builder.cooperationOrderGraph(navController)
        // The punch point list receives the controller itself.
        builder.composable(
            route = "punch_point/punch_point_list",
            content = { PunchPointListScreen(navController) }
        )
        // The id falls back to an empty string when the entry has no arguments bundle.
        builder.composable(
            route = "punch_point/punch_point_detail?id={id}",
            arguments = listOf(
                navArgument("id") {
                    type = NavType.StringType
                },
            ),
            content = { backStackEntry ->
                val id = backStackEntry.arguments?.getString("id") ?: ""
                PunchPointDetailScreen(
                    id = id,
                    backClick = { navController.popBackStack() }
                )
            }
        )
        builder.composable(
            route = "punch_point/add_punch_point",
            content = { AddPunchPointScreen() }
        )
        zzqn.editPunchPointScreen(builder, navController)
        builder.walletScreen(navController)
        builder.pointsRedemptionScreen(navController)
        builder.locationReportScreen(navController)
        zzqf.locationReportHistoryScreen(builder, navController)
        builder.wildReportGraph(navController)
        builder.operatingAreaScreen(navController)
        builder.projectListScreen(navController)
        builder.pmprojectScreen(navController)
        builder.photographerInviteScreen(navController)
        builder.inviteRecordScreen(navController)
        zzqm.payMentGraph(builder, navController)
    }

    /**
     * Dispatches on 任务id, which is fixed at construction. Every branch except 0 ends in Unit.
     * Branch 0 returns the value of onDispose.
     */
    override fun invoke(arg: Any?): Any? {
        return when (任务id) {
            0 -> {
                // Branch 0 runs inside a DisposableEffect. The listener is added when the effect
                // starts and removed in onDispose, so it is registered exactly as long as that
                // effect lives.
                val scope = arg as DisposableEffectScope
                val listener = NavController.OnDestinationChangedListener { _, _, _ -> }
                navController.addOnDestinationChangedListener(listener)
                // onDispose returns the DisposableEffectResult that DisposableEffect requires, and
                // that result becomes this branch's return value.
                scope.onDispose {
                    navController.removeOnDestinationChangedListener(listener)
                }
            }
            // Branch 1 is the NavHost builder block. navGraph returns Unit.
            1 -> navGraph(arg as NavGraphBuilder)
            2 -> {
                val saler = arg as CooperativeSalerEntity
                // Only a positive saleUserId leads to navigation; zero or a negative value shows a
                // toast instead. For saleUserId 42 and displayName "  A B ", the name is trimmed
                // to "A B" and encoded to A%20B. The route becomes
                // cooperation_order/acquirer/42/commission_rate_logs?saleUserName=A%20B.
                if (saler.saleUserId > 0) {
                    val saleUserId = saler.saleUserId
                    val saleUserName = saler.displayName
                    // The id is substituted first, and the name is encoded before its own
                    // substitution. This keeps characters such as / or ? in the name from changing
                    // the route's structure.
                    val route = "cooperation_order/acquirer/{saleUserId}/commission_rate_logs?saleUserName={saleUserName}"
                        .replace("{saleUserId}", saleUserId.toString())
                    val encodedName = Uri.encode(saleUserName.trim())
                    navController.navigate(route.replace("{saleUserName}", encodedName))
                } else {
                    Toaster.show("获客员信息无效")
                }
                Unit
            }
            3 -> {
                val item = arg as StoreOrderItem
                // Only an orderType of 19 opens the deposit-order detail. Any other value shows a
                // toast and leaves the stack alone. For order A1 the route is
                // deposit_order/detail/A1.
                if (item.orderType != 19) {
                    Toaster.show("该订单不可查看详情")
                } else {
                    navController.navigate("deposit_order/detail/{orderNumber}".replace("{orderNumber}", item.orderNumber))
                }
                Unit
            }
            4 -> {
                val spotId = arg as String
                // For spotId s1 the route becomes scenic_promotion_spot_settings/s1.
                navController.navigate("scenic_promotion_spot_settings/{spotId}".replace("{spotId}", spotId))
                Unit
            }
            5 -> {
                val materialId = arg as String
                // For materialId m1 the route becomes scenic_promotion_material_preview/m1.
                navController.navigate("scenic_promotion_material_preview/{materialId}".replace("{materialId}", materialId))
                Unit
            }
            6 -> {
                val taskId = arg as String
                // Branches 6 to 9 repeat the training navigations built inside navGraph, so
                // callers outside those lambdas reach the same routes. Task a/b becomes
                // training/course/a%2Fb.
                navController.navigate("training/course/" + Uri.encode(taskId))
                Unit
            }
            7 -> {
                val taskId = arg as String
                // Same exam route as the course page builds, with resetDraft=false written
                // explicitly.
                navController.navigate("training/exam/" + Uri.encode(taskId) + "?resetDraft=false")
                Unit
            }
            8 -> {
                val attemptId = arg as String
                // attemptId is encoded so it stays a single path segment.
                navController.navigate("training/result/" + Uri.encode(attemptId))
                Unit
            }
            9 -> {
                val taskId = arg as String
                // Return to the course page if it is already on the back stack
                val courseRoute = "training/course/" + Uri.encode(taskId)
                // Pops back to an existing course entry for this task when one exists. Only when
                // none is found is a new course page pushed.
                if (!navController.popBackStack(courseRoute, false)) {
                    navController.navigate("training/course/" + Uri.encode(taskId))
                }
                Unit
            }
            else -> {
                // Any id outside 0 to 9, negative values included, takes this branch and expects
                // an Int. Report 7 gives the route wild_report/detail/7.
                val reportId = arg as Int
                navController.navigate("wild_report/detail/{id}".replace("{id}", reportId.toString()))
                Unit
            }
        }
    }
}
