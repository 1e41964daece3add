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
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.network.model.response.StoreOrderItem
import com.dalnovik.follow.ui.accountswitch.view.AccountSwitchRoute
import com.dalnovik.follow.ui.album.view.AlbumDetailsRoute
import com.dalnovik.follow.ui.album.view.AlbumListRoute
import com.dalnovik.follow.ui.album.view.AlbumPreviewRoute
import com.dalnovik.follow.ui.album.view.AlbumTrailerRoute
import com.dalnovik.follow.ui.alive.view.AliveAlbumAddRoute
import com.dalnovik.follow.ui.alive.view.AliveAlbumPreviewRoute
import com.dalnovik.follow.ui.alive.view.AliveAlbumRoute
import com.dalnovik.follow.ui.alive.view.AliveDetailsRoute
import com.dalnovik.follow.ui.alive.view.AliveManageRoute
import com.dalnovik.follow.ui.camera.view.QrCodeScanRoute
import com.dalnovik.follow.ui.cloud.navigation.cloudStorageGraph
import com.dalnovik.follow.ui.cooperationorder.navigation.cooperationOrderGraph
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailRoute
import com.dalnovik.follow.ui.depositorder.view.ShootingInfoRoute
import com.dalnovik.follow.ui.deregistration.DeregistrationRoute
import com.dalnovik.follow.ui.deregistration.DeregistrationStatusRoute
import com.dalnovik.follow.ui.deregistration.DeregistrationSubmittedRoute
import com.dalnovik.follow.ui.info.view.UserInfoRoute
import com.dalnovik.follow.ui.invite.navigation.inviteRecordScreen
import com.dalnovik.follow.ui.invite.navigation.photographerInviteScreen
import com.dalnovik.follow.ui.locationreport.history.navigation.locationReportHistoryScreen
import com.dalnovik.follow.ui.locationreport.navigation.locationReportScreen
import com.dalnovik.follow.ui.login.view.InviteCodeRoute
import com.dalnovik.follow.ui.login.view.LoginBySmsRoute
import com.dalnovik.follow.ui.login.view.LoginRoute
import com.dalnovik.follow.ui.login.view.RegisterRoute
import com.dalnovik.follow.ui.maintab.view.AllFunctionsScreen
import com.dalnovik.follow.ui.maintab.view.MainTabRute
import com.dalnovik.follow.ui.material.view.EditMaterialRoute
import com.dalnovik.follow.ui.material.view.MaterialDetailNewRoute
import com.dalnovik.follow.ui.material.view.MaterialListRoute
import com.dalnovik.follow.ui.material.view.MaterialPreviewRoute
import com.dalnovik.follow.ui.material.view.MaterialTrailerRoute
import com.dalnovik.follow.ui.material.view.UploadMaterialRoute
import com.dalnovik.follow.ui.msg.view.MsgDetailRoute
import com.dalnovik.follow.ui.msg.view.MsgRoute
import com.dalnovik.follow.ui.operatingarea.navigation.operatingAreaScreen
import com.dalnovik.follow.ui.order.view.HistoricalShootingInfoRoute
import com.dalnovik.follow.ui.order.view.OrderAddTransferRoute
import com.dalnovik.follow.ui.order.view.OrderListRoute
import com.dalnovik.follow.ui.payment.navigation.payMentGraph
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyRoute
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyStatusRoute
import com.dalnovik.follow.ui.pilotcert.view.PilotCertRoute
import com.dalnovik.follow.ui.pmproject.navigation.pmprojectScreen
import com.dalnovik.follow.ui.points.navigation.pointsRedemptionScreen
import com.dalnovik.follow.ui.profile.view.AddScheduleRoute
import com.dalnovik.follow.ui.profile.view.ProfileInfoRoute
import com.dalnovik.follow.ui.project.navigation.projectListScreen
import com.dalnovik.follow.ui.punchpoint.navigation.editPunchPointScreen
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointRoute
import com.dalnovik.follow.ui.punchpoint.view.PunchPointDetailRoute
import com.dalnovik.follow.ui.punchpoint.view.PunchPointListRoute
import com.dalnovik.follow.ui.realnameauth.view.RealnameAuthAuditStatusRoute
import com.dalnovik.follow.ui.realnameauth.view.RealnameAuthRoute
import com.dalnovik.follow.ui.sample.view.SampleDetailRoute
import com.dalnovik.follow.ui.sample.view.SampleListRoute
import com.dalnovik.follow.ui.sample.view.UploadSampleRoute
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionMaterialPreviewRoute
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionRoute
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSettingsRoute
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSpotSettingsRoute
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreen
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueRoute
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingChangeLogRoute
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingsRoute
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicapplicationRoute
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementReviewRoute
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementRoute
import com.dalnovik.follow.ui.scenicselection.view.ScenicSelectionRoute
import com.dalnovik.follow.ui.schedule.view.ScheduleRoute
import com.dalnovik.follow.ui.setting.navigation.agreementGraph
import com.dalnovik.follow.ui.setting.view.SettingRoute
import com.dalnovik.follow.ui.statistics.view.StatisticsRoute
import com.dalnovik.follow.ui.task.view.MultiTravelTaskAddRoute
import com.dalnovik.follow.ui.task.view.OrderSelectRoute
import com.dalnovik.follow.ui.task.view.TaskAddRoute
import com.dalnovik.follow.ui.task.view.TaskDetailRoute
import com.dalnovik.follow.ui.task.view.TaskListRoute
import com.dalnovik.follow.ui.task.view.TaskManagementEditorRoute
import com.dalnovik.follow.ui.training.view.TrainingCenterScreen
import com.dalnovik.follow.ui.training.view.TrainingCourseScreen
import com.dalnovik.follow.ui.training.view.TrainingExamScreen
import com.dalnovik.follow.ui.training.view.TrainingResultScreen
import com.dalnovik.follow.ui.transfer.view.PreviewScreen
import com.dalnovik.follow.ui.transfer.view.TransferRoute
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumAIJobDetailRoute
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumAIJobListRoute
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumDetailRoute
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumEntryRoute
import com.dalnovik.follow.ui.travelalbum.view.WiredCameraTransferRoute
import com.dalnovik.follow.ui.wallet.navigation.walletScreen
import com.dalnovik.follow.ui.withdraw.view.WithdrawRoute
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalAuditRoute
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalRoute
import com.dalnovik.follow.ui.writeoff.view.WriteOffListRoute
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
        builder.composable(route = "login", content = { LoginRoute() })
        builder.composable(route = "login_by_sms", content = { LoginBySmsRoute() })
        builder.composable(route = "invite_code", content = { InviteCodeRoute() })
        // The register pattern carries an inviteCode query placeholder but declares no navArgument
        // for it.
        builder.composable(route = "register?inviteCode={inviteCode}", content = { RegisterRoute(it.arguments?.getString("inviteCode") ?: "") })
        // User info is the only screen in this group that receives the controller itself. The
        // real-name and certificate pages below get no callbacks from this graph.
        builder.composable(
            route = "info/user_info",
            content = { UserInfoRoute(navController = navController) }
        )
        builder.composable(
            route = "info/user_info/realname_auth",
            content = { RealnameAuthRoute() }
        )
        builder.composable(
            route = "info/user_info/realname_auth_audit",
            content = { RealnameAuthAuditStatusRoute(info = it.savedJson<RealNameInfo>("realNameInfo")) }
        )
        builder.composable(
            route = "pilot_cert",
            content = { PilotCertRoute() }
        )
        builder.composable(route = "profile/profile_info", content = { ProfileInfoRoute() })
        // Order number and schedule date are both optional string query arguments (default ""):
        // the profile page opens it with schedule_date alone.
        builder.composable(
            route = "profile/add_schedule?selectedOrderNumber={selectedOrderNumber}&schedule_date={schedule_date}",
            arguments = listOf(
                navArgument("selectedOrderNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("schedule_date") { type = NavType.StringType; defaultValue = "" },
            ),
            content = {
                AddScheduleRoute(it.arguments?.getString("selectedOrderNumber").orEmpty(), it.arguments?.getString("schedule_date").orEmpty(), it)
            }
        )
        builder.composable(route = "schedule", content = { ScheduleRoute() })
        // The material list and upload pages have fixed routes. Details, edit and preview select a
        // material through query arguments.
        builder.composable(route = "material/material_list", content = { MaterialListRoute(it) })
        builder.composable(route = "material/material_upload", content = { UploadMaterialRoute() })
        // material_id is a string query value. Message details open this page through
        // onOpenMaterialDetails using the same query shape.
        builder.composable(
            route = "material/material_details?material_id={material_id}",
            arguments = listOf(
                navArgument("material_id") { type = NavType.StringType },
            ),
            content = { MaterialDetailNewRoute() }
        )
        builder.composable(
            route = "material/material_edit?material_id={material_id}",
            arguments = listOf(
                navArgument("material_id") { type = NavType.StringType },
            ),
            content = { EditMaterialRoute() }
        )
        // The preview's view model reads fileUrl, fileType and id from the entry.
        builder.composable(
            route = "material/material_preview?fileUrl={fileUrl}&fileType={fileType}&id={id}",
            arguments = listOf(
                navArgument("fileUrl") { type = NavType.StringType },
                navArgument("fileType") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
            ),
            content = { MaterialPreviewRoute() }
        )
        // The trailer screen receives the controller directly rather than individual callbacks.
        builder.composable(
            route = "material/material_trailer",
            content = { MaterialTrailerRoute(navController) }
        )
        builder.composable(route = "sample/sample_list", content = { SampleListRoute(it) })
        // sample_id is an Int query argument, which the detail's view model reads.
        builder.composable(
            route = "sample/sample_detail?sample_id={sample_id}",
            arguments = listOf(
                navArgument("sample_id") { type = NavType.IntType },
            ),
            content = { SampleDetailRoute() }
        )
        builder.composable(
            route = "sample/sample_upload",
            content = { UploadSampleRoute() }
        )
        // A tapped order number goes straight into the historical shooting route. For order 1001
        // the route becomes order/historical_shooting_info?orderNumber=1001.
        builder.composable(
            route = "order/order_list",
            content = {
                OrderListRoute(navController)
            }
        )
        // Message details also reach this page, through onOpenOrder, using the same query shape.
        builder.composable(
            route = "order/historical_shooting_info?orderNumber={orderNumber}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType },
            ),
            content = {
                HistoricalShootingInfoRoute({ navController.popBackStack() }, it.arguments?.getString("orderNumber").orEmpty())
            }
        )
        builder.composable(
            route = "order/order_trailer",
            content = {
                OrderAddTransferRoute(navController)
            }
        )
        // Central task screen. It pushes the add, detail, schedule and transfer routes itself
        // through the controller.
        builder.composable(
            route = "task/task_list",
            content = {
                TaskListRoute(navController)
            }
        )
        // The task editor is reached from task_add.
        builder.composable(
            route = "task/task_management_editor",
            content = {
                TaskManagementEditorRoute(navController)
            }
        )
        // Detail is keyed by the task_id path segment. The task list, multi-travel creation and
        // message details all navigate here, and the task list also appends planId and orderNumber
        // as query text.
        builder.composable(
            route = "task/task_detail/{task_id}",
            content = {
                TaskDetailRoute(it.arguments?.getString("task_id")?.toIntOrNull() ?: 0, list = it.savedJson<List<TaskMediaEntity>>("mediaList").orEmpty())
            }
        )
        // selectedOrderNumber is passed to the screen as read. It is nullable with a null default,
        // so the bare task/order_select (no order chosen yet) opens with null.
        builder.composable(
            route = "task/order_select?selectedOrderNumber={selectedOrderNumber}",
            arguments = listOf(
                navArgument("selectedOrderNumber") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
            content = { backStackEntry ->
                val selectedOrderNumber = backStackEntry.arguments?.getString("selectedOrderNumber")
                OrderSelectRoute(selectedOrderNumber)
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
                TaskAddRoute(navController, orderNumber = orderNumber)
            }
        )
        // Pushed from task_add with a non-blank order number, which the page's view model reads.
        builder.composable(
            route = "task/task_multi_travel_add?orderNumber={orderNumber}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                MultiTravelTaskAddRoute(navController)
            }
        )
        builder.composable(
            route = "task/task_new_entry",
            content = {
                TravelAlbumEntryRoute(it)
            }
        )
        // albumId is the path segment the task list's travel album editor callback appends.
        builder.composable(
            route = "task/travel_album_detail/{albumId}",
            arguments = listOf(
                navArgument("albumId") { type = NavType.StringType },
            ),
            content = { backStackEntry ->
                TravelAlbumDetailRoute(backStackEntry)
            }
        )
        // Bare wired-transfer route with no arguments. The screen is built without any initial
        // values passed.
        builder.composable(
            route = "task/wired_transfer",
            content = {
                WiredCameraTransferRoute()
            }
        )
        builder.composable(
            route = "task/ai_retouch_jobs",
            content = {
                TravelAlbumAIJobListRoute()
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
                TravelAlbumAIJobDetailRoute()
            }
        )
        // Full wired-transfer route. Every query value defaults to an empty string (scenicSpotId, an
        // Int as its openers send it and the view model reads it, to 0), so when the task list sends
        // only order number, album id, album name and phone, the others arrive empty.
        builder.composable(
            route = "task/wired_transfer?orderNumber={orderNumber}&albumId={albumId}&albumName={albumName}&phone={phone}&scenicSpotId={scenicSpotId}&scenicSpotName={scenicSpotName}&transferMode={transferMode}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("albumId") { type = NavType.StringType; defaultValue = "" },
                navArgument("albumName") { type = NavType.StringType; defaultValue = "" },
                navArgument("phone") { type = NavType.StringType; defaultValue = "" },
                navArgument("scenicSpotId") { type = NavType.IntType; defaultValue = 0 },
                navArgument("scenicSpotName") { type = NavType.StringType; defaultValue = "" },
                navArgument("transferMode") { type = NavType.StringType; defaultValue = "" }
            ),
            content = { WiredCameraTransferRoute() }
        )
        // The statistics overview takes no arguments.
        builder.composable(
            route = "statistics",
            content = {
                StatisticsRoute()
            }
        )
        // zzqr.agreementGraph receives this builder and controller and adds to the same graph.
        builder.agreementGraph(navController)
        builder.composable(
            route = "album/album_list",
            content = {
                AlbumListRoute()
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
                AlbumDetailsRoute()
            }
        )
        // Mirrors the material preview.
        builder.composable(
            route = "album/album_preview?fileUrl={fileUrl}&fileType={fileType}&id={id}",
            arguments = listOf(
                navArgument("fileUrl") { type = NavType.StringType },
                navArgument("fileType") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
            ),
            content = { AlbumPreviewRoute() }
        )
        builder.composable(
            route = "album/album_trailer",
            content = { AlbumTrailerRoute(navController) }
        )
        // The QR scan page takes no arguments and no callbacks.
        builder.composable(
            route = "camera/camera_scan",
            content = { QrCodeScanRoute() }
        )
        // Settings and the four account-deregistration pages each use a fixed route with no
        // arguments.
        builder.composable(route = "setting", content = { SettingRoute() })
        builder.composable(
            route = "account_deregistration",
            content = { DeregistrationRoute() }
        )
        builder.composable(
            route = "account_deregistration_conditions",
            content = { DeregistrationRoute(true) }
        )
        builder.composable(
            route = "account_deregistration_status",
            content = { DeregistrationStatusRoute() }
        )
        builder.composable(
            route = "account_deregistration_submitted",
            content = { DeregistrationSubmittedRoute() }
        )
        // The batch folder transfer screen receives the controller itself.
        builder.composable(
            route = "transfer",
            content = { TransferRoute(navController) }
        )
        // The message list opens msg_detail with its values in the query.
        builder.composable(
            route = "msg/msg_list",
            content = { MsgRoute(navController) }
        )
        // title, Content and time are strings; type, id and aiRetouchBatchId are the numbers the
        // detail view model reads as Int. The detail page can then open an order, task, material or
        // album through the same route shapes used elsewhere in this graph.
        builder.composable(
            route = "msg/msg_detail?title={title}&Content={Content}&time={time}&type={type}&id={id}&aiRetouchBatchId={aiRetouchBatchId}",
            arguments = listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("Content") { type = NavType.StringType },
                navArgument("time") { type = NavType.StringType },
                navArgument("type") { type = NavType.IntType; defaultValue = 0 },
                navArgument("id") { type = NavType.IntType; defaultValue = 0 },
                navArgument("aiRetouchBatchId") { type = NavType.IntType; defaultValue = 0 },
            ),
            content = { MsgDetailRoute(navController) }
        )
        // isMultiSelect defaults to false, while targetId, moduleType and uris have no default.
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
                PreviewScreen(navController)
            }
        )
        // The write-off list receives the controller itself.
        builder.composable(
            route = "writeOff/writeOff_list",
            content = {
                WriteOffListRoute(navController)
            }
        )
        // The alive pages use fixed routes, except details and album preview, which take query
        // arguments.
        builder.composable(
            route = "alive/alive_manage",
            content = { AliveManageRoute() }
        )
        builder.composable(
            route = "alive/alive_album",
            content = {
                AliveAlbumRoute()
            }
        )
        builder.composable(
            route = "alive/alive_album_add",
            content = { AliveAlbumAddRoute() }
        )
        builder.composable(
            route = "alive/alive_details?alive_id={alive_id}",
            arguments = listOf(
                navArgument("alive_id") {
                    type = NavType.StringType
                },
            ),
            content = { AliveDetailsRoute() }
        )
        // folder_index is parsed as an Int and folder_id as a string.
        builder.composable(
            route = "alive/alive_album_preview?folder_id={folder_id}&folder_index={folder_index}",
            arguments = listOf(
                navArgument("folder_id") { type = NavType.StringType },
                navArgument("folder_index") { type = NavType.IntType },
            ),
            content = { AliveAlbumPreviewRoute() }
        )
        // withdrawal, withdrawal/audit and withdraw are three separate fixed routes.
        builder.composable(
            route = "withdrawal",
            content = { WithdrawalRoute() }
        )
        builder.composable(
            route = "withdrawal/audit",
            content = { WithdrawalAuditRoute(it.savedJson<BankCardInfo>("bankCardInfo")) }
        )
        builder.composable(
            route = "withdraw",
            content = {
                WithdrawRoute()
            }
        )
        // mode is a string query argument. The main tab's account switch callback navigates to the
        // bare account_switch path.
        builder.composable(
            route = "account_switch?mode={mode}",
            arguments = listOf(
                navArgument("mode") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
            content = {
                AccountSwitchRoute()
            }
        )
        // The scenic selection page is also opened from the task list's onOpenScenicSelection.
        builder.composable(
            route = "scenicselection",
            content = {
                ScenicSelectionRoute()
            }
        )
        builder.composable(
            route = "scenicapplication",
            content = {
                ScenicapplicationRoute()
            }
        )
        builder.composable(
            route = "scenic_settlement",
            content = {
                SettlementRoute()
            }
        )
        builder.composable(
            route = "scenic_settlement_review",
            content = {
                SettlementReviewRoute()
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
                PermissionApplyRoute(pendingDataJson)
            }
        )
        // applyCode defaults to an empty string and is passed to the screen after orEmpty.
        builder.composable(
            route = "permission_apply_status?applyCode={applyCode}",
            arguments = listOf(
                navArgument("applyCode") { type = NavType.StringType; defaultValue = "" }
            ),
            content = { backStackEntry ->
                PermissionApplyStatusRoute()
            }
        )
        // The queue screen receives the controller itself.
        builder.composable(
            route = "scenic_queue",
            content = {
                ScenicQueueRoute(navController)
            }
        )
        // The settings page pushes the change log, and both pages pop back to the previous entry.
        builder.composable(
            route = "scenic_queue_settings",
            content = {
                ScenicQueueSettingsRoute(navController)
            }
        )
        builder.composable(
            route = "scenic_queue_setting_change_log",
            content = {
                ScenicQueueSettingChangeLogRoute(navController)
            }
        )
        // The promotion flow runs promotion, then settings, then per-spot settings, each pushed on
        // top of the last.
        builder.composable(
            route = "scenic_promotion",
            content = {
                ScenicPromotionRoute(
                    onBack = { navController.popBackStack() },
                    onOpenSettings = { navController.navigate("scenic_promotion_settings") }
                )
            }
        )
        builder.composable(
            route = "scenic_promotion_settings",
            content = {
                ScenicPromotionSettingsRoute(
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
            content = {
                ScenicPromotionSpotSettingsRoute(
                    it.arguments?.getString("spotId").orEmpty(), { navController.popBackStack() }, { materialId -> navController.navigate("scenic_promotion_material_preview/$materialId") }, remember(it) { navController.getBackStackEntry("scenic_promotion_settings") }
                )
            }
        )
        // materialId is a path segment. Invoke branch 5 builds this route. The page shares the
        // settings' view model, so its owner is the settings entry below it, as for the spot page.
        builder.composable(
            route = "scenic_promotion_material_preview/{materialId}",
            arguments = listOf(navArgument("materialId") { type = NavType.StringType }),
            content = {
                ScenicPromotionMaterialPreviewRoute(it.arguments?.getString("materialId").orEmpty(), { navController.popBackStack() }, remember(it) { navController.getBackStackEntry("scenic_promotion_settings") })
            }
        )
        // 景区素材库 (Home "sceniclibrary") is the scenic materials page.
        builder.composable(
            route = "sceniclibrary",
            content = { ScenicMaterialsScreen(onBack = { navController.popBackStack() }) }
        )
        // The main tab receives the controller itself.
        builder.composable(
            route = "main_tab",
            content = { MainTabRute(navController) }
        )
        builder.composable(
            route = "all_functions",
            content = {
                AllFunctionsScreen(navController)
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
                DepositOrderDetailRoute(
                    onBack = { navController.popBackStack() },
                    orderNumber = it.arguments?.getString("orderNumber").orEmpty(),
                    onNavigate = { route -> navController.navigate(route) }
                )
            }
        )
        // All three path segments are strings; the two ids become 0 when they are not numbers.
        builder.composable(
            route = "deposit_order/shooting_info/{orderNumber}/{scenicSpotId}/{photogUid}",
            arguments = listOf(
                navArgument("orderNumber") { type = NavType.StringType },
                navArgument("scenicSpotId") { type = NavType.StringType },
                navArgument("photogUid") { type = NavType.StringType }
            ),
            content = {
                ShootingInfoRoute(
                    onBack = { navController.popBackStack() },
                    orderNumber = it.arguments?.getString("orderNumber").orEmpty(),
                    scenicSpotId = it.arguments?.getString("scenicSpotId")?.toIntOrNull() ?: 0,
                    photogUid = it.arguments?.getString("photogUid")?.toIntOrNull() ?: 0
                )
            }
        )
        // The remaining destinations are added by helpers that receive this builder and
        // controller. Their routes share the namespace of the ones registered above.
        builder.cloudStorageGraph(navController)
        builder.cooperationOrderGraph(navController)
        // The punch point list receives the controller itself.
        builder.composable(
            route = "punch_point/punch_point_list",
            content = { PunchPointListRoute(navController) }
        )
        // The detail's view model reads the id from the entry.
        builder.composable(
            route = "punch_point/punch_point_detail?id={id}",
            arguments = listOf(
                navArgument("id") {
                    type = NavType.StringType
                },
            ),
            content = { PunchPointDetailRoute(navController) }
        )
        builder.composable(
            route = "punch_point/add_punch_point",
            content = { AddPunchPointRoute() }
        )
        builder.editPunchPointScreen(navController)
        builder.walletScreen(navController)
        builder.pointsRedemptionScreen(navController)
        builder.locationReportScreen(navController)
        builder.locationReportHistoryScreen(navController)
        builder.wildReportGraph(navController)
        builder.operatingAreaScreen(navController)
        builder.projectListScreen(navController)
        builder.pmprojectScreen(navController)
        builder.photographerInviteScreen(navController)
        builder.inviteRecordScreen(navController)
        builder.payMentGraph(navController)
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
                val listener = AppNavHostDestinationListener()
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

/**
 * Reads a JSON string that the opening page left in this entry's saved state, also when it is left
 * after the page is first drawn. A missing or empty value gives null, and so does one that does not
 * parse, which is logged.
 */
@Composable
private inline fun <reified T> NavBackStackEntry.savedJson(key: String): T? =
    savedStateHandle.getStateFlow<String?>(key, null).collectAsState().value?.takeIf { it.isNotEmpty() }?.let { json ->
        runCatching { Gson().fromJson<T>(json, object : TypeToken<T>() {}.type) }
            .onFailure { Log.e("AppNavHost", "解析$key 失败", it) }
            .getOrNull()
    }
