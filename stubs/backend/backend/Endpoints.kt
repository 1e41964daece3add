// Stands in for the app's own server (which can't be had): the endpoint table. Each line is a
// path under /api/app/ (spelling-insensitive: `v9-login`, `v9_login` and `v9Login` are one path)
// and the operation that serves it over the store; the small handlers below do the jobs that need
// more (SMS codes, login and tokens, the current user, socket tokens, OSS credentials, the
// scenic queue).
package backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.Instant
import java.util.UUID

object Endpoints {
    /** Served without a token. */
    val open: Map<String, Handler> = mapOf<String, Handler>(
        "send-code" to sms(), "signup-send-code" to sms(), "flyer-send-code" to sms(),
        "v9-login" to ::login,
        "invite-signup" to ::inviteSignup,
        "get-app-config" to one("app_config"),
        "check-apk-version" to one("versions"),
    ).mapKeys { norm(it.key) }

    val table: Map<String, Handler> = mapOf<String, Handler>(
        // account, session, profile
        "v9-accounts" to { call -> accounts(call, call.session!!, call.token!!) },
        "v9-set-user" to ::setUser,
        "get-role-permission" to forAccount("role_permissions", "app_role_id"),
        "photographer-user-info" to ::self,
        "photographer-update-user-info" to { call -> updateSelf(call) },
        "photographer-profile-info" to ::profile,
        "photographer-update-profile-info" to { call -> profile(call).let { call.store.replace("profiles", it, it.with(call.fields(it) - "id")) } },
        "upload-photographer-avatar" to { call -> updateSelf(call) },
        "push-url-aliyun-by-avatar" to { call -> updateSelf(call, mapOf("avatar" to call.param("file_url")!!)) },
        "bankcard-verify-code" to sms(), "real-name-verify-code" to sms(), "withdraw-send-sms" to sms(),
        "sale-user-commission-rate-send-sms-code" to sms(),
        "real-name" to verified("sms_verify_code", create("real_names") {
            mapOf("verified" to false, "is_long_valid" to (it["is_long_valid"].text() == "1"), "audit_status" to 0, "audit_status_text" to "审核中",
                "audit_at" to null, "auditor_id" to null, "auditor" to null, "reject_reason" to null)
        }),
        "real-name-info" to { call -> buildJsonObject { put("real_name_info", call.store.rows("real_names").lastOrNull { it["user_id"] == call.session!!.userId } ?: JsonNull) } },
        "get-role-apply-pending" to all("role_applies"),
        "submit-role-apply" to { call -> create("role_applies") { roleApplyAsListed(call, it) }(call) },
        "registration-id-by-j-push" to create("push_registrations"),
        "socket-token" to ::socketToken, "get-socket-token" to ::socketToken,
        "get-agora-sdk-params" to one("agora_params"),
        "aliyun-oss-bucket" to ::ossBucket,
        "areas" to all("areas"),
        // messages
        // a user's messages are those it receives (receiver_id)
        "get-messages" to { call -> call.page(call.filter("messages").filter { it["receiver_id"] == call.session!!.userId }, "items") },
        "get-message-unread-count" to { call -> buildJsonObject { put("count", call.store.rows("messages").count { it["receiver_id"] == call.session!!.userId && it.field("is_read").text() in setOf("0", "false") }) } },
        "mark-as-read" to status("messages", true, field = "is_read"),
        "mark-all-messages-as-read" to { call -> call.store.rows("messages").replaceAll { if (it["receiver_id"] == call.session!!.userId) it.with(mapOf("is_read" to JsonPrimitive(true))) else it }; null },
        "delete-message" to delete("messages"),
        // photographer orders, payment collection
        "photographer-cancel-order" to ::cancelOrder,
        "photographer-order-check-in" to checkIn("check_in"),
        "write-off-order-check-in" to checkIn("order_verify"),
        "order-refund" to refund("orders"),
        "update-exclusive-choice" to update("orders", by = "order_number"),
        "photographer-pay-code" to one("pay_codes"),
        "photographer-pay-page-config" to one("pay_page_configs"),
        "photographer-send-gift" to ::gift,
        "repayment-collection-record" to ::repaymentRecords,
        "offline-collection-register" to create("offline_collections") { mapOf("collect_no" to "OC%08d".format(it["id"].text()!!.toLong()), "status" to 1, "status_text" to "已登记", "date" to it["created_at"].text()!!.take(10)) },
        "offline-collection-details" to ::offlineDetails,
        "offline-collection-statistics" to ::offlineStatistics,
        "offline-collection-supplement" to ::offlineSupplement,
        // schedules, tasks
        "photographer-add-schedule" to create("schedules") { mapOf("day" to it["schedule_date"]) },
        "photographer-delete-schedule" to delete("schedules"),
        "photographer-day-schedule-lists" to all("schedules"),
        "photographer-month-schedule-days" to { call -> JsonArray(call.store.rows("schedules").mapNotNull { it.field("day") }.distinct().filter { it.text()!!.startsWith(call.param("year_month").text().orEmpty()) }) },
        "add-task" to create("tasks"),
        "editor-task-list" to list("editor_tasks"),
        // photographer albums and material folders
        "photographer-album-list" to list("albums", like = setOf("name")),
        "photographer-album-details" to get("albums"),
        "photographer-album-file-lists" to list("album_files"),
        "photographer-album-file-delete" to delete("album_files"),
        "photographer-add-material-folder" to create("material_folders"),
        "photographer-material-details" to get("material_folders"),
        "photographer-material-file-lists" to list("material_files"),
        "photographer-material-file-delete" to delete("material_files"),
        // materials and samples
        "get-material-detail" to get("materials"),
        "edit-material" to ::editMaterial,
        "delete-material" to delete("materials"),
        "add-material-tag" to create("material_tags"),
        "update-image-remark" to update("materials"),
        // live streams and their albums
        // the app's live codes: 1 waiting, 2 live, 3 paused, 4 ended
        "add-alive" to create("alives") { mapOf("status" to 1, "status_label" to "待直播") },
        "alive-list" to list("alives", "items"),
        "alive-details" to get("alives", by = "live_id"),
        "start-alive" to status("alives", 2, by = "live_id", also = mapOf("status_label" to "直播中")),
        "stop-alive" to status("alives", 3, by = "live_id", also = mapOf("status_label" to "暂停直播")),
        "finish-alive" to status("alives", 4, by = "live_id", also = mapOf("status_label" to "已结束")),
        "set-push-mode" to update("alives", by = "live_id"),
        "alive-album-list" to list("alive_album_folders", "items"),
        "alive-album-folder-details" to get("alive_album_folders", by = "folder_id"),
        "alive-album-folder-delete" to delete("alive_album_folders"),
        // cloud drive
        // order_by 1: oldest first, 2: newest first (by creation)
        "cloud-file-list" to { call ->
            val rows = call.filter("cloud_files", zeroIsAny = setOf("type"), like = setOf("name"))
            val oldest = rows.sortedWith(compareBy({ it.s("created_at") }, { it.i("id") }))
            call.page(when (call.param("order_by").text()) { "1" -> oldest; "2" -> oldest.reversed(); else -> rows })
        },
        // A registered upload is listed under its file name, as a video (1) or a picture (2) by its extension.
        "cloud-file-upload" to create("cloud_files") { mapOf("name" to it["file_name"], "type" to if (it.s("file_url").orEmpty().substringAfterLast('.').lowercase() in setOf("mp4", "avi")) 1 else 2) },
        "cloud-file-delete" to delete("cloud_files", by = "list"),
        "cloud-file-move" to { call -> call.matching("cloud_files", "list").map { call.store.replace("cloud_files", it, it.with(mapOf("parent_folder_id" to call.param("target_folder_id")!!))) }.last() },
        "create-cloud-folder" to create("cloud_files") { mapOf("type" to 99) },
        "modify-cloud-file-name" to { call -> call.matching("cloud_files", null).map { call.store.replace("cloud_files", it, it.with(mapOf("name" to call.param("file_name")!!, "updated_at" to JsonPrimitive(now())))) }.last() },
        "modify-cloud-folder-name" to update("cloud_files"),
        "check-cloud-upload-per" to one("cloud_quota"),
        // projects, punch points, scenic spots, applications
        "create-project" to create("projects"),
        "edit-project" to update("projects"),
        "delete-project" to delete("projects"),
        "get-project-list" to list("projects"),
        "get-project-info" to get("projects"),
        "store-manager-create" to { call -> create("store_projects") { storeProjectAsRead(call, it) }(call) },
        "store-manager-update" to { call -> (update("store_projects")(call) as JsonObject).let { call.store.replace("store_projects", it, it.with(storeProjectAsRead(call, it).mapValues { (_, value) -> json(value) })) } },
        "store-manager-delete-project" to delete("store_projects"),
        "store-manager-project-detail" to get("store_projects"),
        "store-manager-project-list" to list("store_projects"),
        // The offline request names neither type nor creator: the product is the session's store user's, type 4 (线下产品), listed (1).
        "store-manager-offline-create" to { call -> create("store_projects") { mapOf("user_id" to call.storeUser(), "type" to 4) + storeProjectAsRead(call, it.with(mapOf("type" to JsonPrimitive(4)))) }(call) },
        "store-manager-offline-update" to update("store_projects"),
        "store-manager-scenic-list" to all("scenics"),
        "add-punch-point" to create("scenic_spots"),
        "edit-punch-point" to update("scenic_spots"),
        "scenic-spot-list-all" to list("scenic_spots"),
        "scenic-spot-info" to get("scenic_spots"),
        "scenic-spot-delete" to delete("scenic_spots"),
        // The request sends the image URLs as a list; the pending answer carries them comma-joined.
        "scenic-submit" to create("scenic_applications") { r -> mapOf("scenic_images" to (r["scenic_images"] as? JsonArray)?.joinToString(",") { it.text().orEmpty() }.orEmpty()) },
        "get-scenic-application-pending" to list("scenic_applications", "items"),
        "get-scenic-list-all" to list("scenics"),
        // location reports
        "report-location" to create("locations") { mapOf("expired" to Instant.now().epochSecond + 7200, "status" to 1) },
        "get-location-report-list" to list("locations", zeroIsAny = setOf("type")),
        "get-location-detail" to ::locationDetail,
        // statistics and business areas
        "get-statistics-by-daily" to ::rangeStatistics,
        "get-statistics-by-page" to list("statistics", "data"),
        "scenic-admin-statistics-by-daily" to ::rangeStatistics,
        "scenic-admin-statistics-by-page" to list("statistics", "data"),
        "store-statistics-by-daily" to ::rangeStatistics,
        "store-statistics-by-page" to list("statistics", "data"),
        "scenic-admin-business-area" to list("business_areas"),
        "store-business-area" to list("business_areas"),
        // The points page's 可提现积分 (withdrawn_points) is the staff's available points.
        "point-overview" to { call -> (one("point_overviews")(call) as? JsonObject)?.let { it.with(mapOf("withdrawn_points" to json(it.i("available_points")))) } },
        // The income tab's 收益 and 积分 are this answer's totals: the wallet's total earnings and the staff's total points.
        "earning-detail" to { call ->
            (list("earnings")(call) as JsonObject).with(mapOf(
                "total_amount" to json(call.store.rows("wallets").firstOrNull()?.field("amount_total")),
                "total_points" to json(call.pointOverview()?.field("total_points") ?: 0),
            ))
        },
        // stores and their orders
        "store-all" to list("stores"),
        "store-order-detail" to get("store_orders", by = "order_number"),
        "store-order-refund" to refund("store_orders"),
        "store-order-verify" to checkIn("order_verify", "store_orders", from = null, also = mapOf("order_status_name" to "已核销")),
        "store-order-shooting-detail" to ::shootingDetail,
        // wallet, withdrawals, bank card
        // type 1: the wallet; type 2 (the invite record page): the invite commissions (a wallet row without a type is type 1)
        "wallet-summary" to { call -> call.store.rows("wallets").lastOrNull { (it.s("type") ?: "1") == (call.param("type").text() ?: "1") } },
        "wallet-transaction-list" to list("wallet_transactions"),
        "wallet-withdraw-list" to list("withdrawals", "item"),
        "withdraw-apply" to verified("sms_code", ::withdraw),
        "withdraw-info" to ::withdrawInfo,
        "point-withdraw-apply" to ::pointWithdraw,
        "point-withdraw-list" to list("point_withdrawals"),
        "bank-list" to { call -> buildJsonObject { put("banks", JsonArray(call.filter("banks").mapNotNull { it.field("name") })) } },
        "bank-card-info" to { call -> buildJsonObject { put("bank_card", call.store.rows("bank_cards").lastOrNull() ?: JsonNull) } },
        "update-bank-info" to verified("sms_verify_code", create("bank_cards") { mapOf("data" to "银行卡信息已更新") }),
        // sales users and referrals
        "cooperative-salers" to list("sale_users"),
        "sale-user-accept-bind" to rated(status("sale_users", "bound", by = "sale_user_id")),
        "sale-user-acquisition-orders" to list("acquisition_orders"),
        "sale-user-bind-referral-order" to update("referral_orders", by = "referral_order_no"),
        // newest first: the page marks its first row 最新
        "sale-user-commission-rate-logs" to { call -> call.page(call.filter("commission_rate_logs").sortedWith(compareBy({ it.s("created_at") }, { it.i("id") })).reversed()) },
        "sale-user-invite-info" to get("sale_users", by = "sale_user_id"),
        "sale-user-referral-orders" to list("referral_orders"),
        "sale-user-referral-leads" to list("referral_leads"),
        // The code was sent to the acquirer's phone, not the caller's.
        "sale-user-update-commission-rate" to verified("sms_code", rateLogged(rated(update("sale_users", by = "sale_user_id")))) { call ->
            call.matching("sale_users", "sale_user_id").first().let { it.s("saler_phone")?.takeIf(String::isNotBlank) ?: it.s("phone").orEmpty() }
        },
        "sale-user-update-referral-order-status" to update("referral_orders"),
        "sale-user-update-remark" to update("sale_users", by = "sale_user_id"),
        "refund-referral-order" to status("referral_orders", "refunded"),
        "sale-user-multi-verify" to status("orders", 30, by = "order_number", field = "order_status"),
        "get-invite-info" to one("invite_infos", absent = "暂无邀请信息"),
        "get-invite-user-list" to all("invite_users"),
        // pilot (flyer) certification
        "flyer-apply" to create("flyers"),
        "flyer-detail" to one("flyers"),
        "flyer-edit" to update("flyers"),
        // multi-stop travel orders
        "multi-travel-order-verify" to status("multi_travel_spots", "verified", by = "scenic_spot_id"),
        "multi-travel-verified-scenic-spot-list" to { call -> JsonArray(call.filter("multi_travel_spots").filter { it.field("status").text() == "verified" }) },
        "multi-travel-shoot-history" to one("multi_travel_histories", absent = "暂无拍摄记录"),
        "multi-travel-upload-material" to create("multi_travel_shoots"),
        // promotion pages
        "promo-page-info" to one("promo_pages"),
        "promo-page-save" to create("promo_pages"),
        "promo-page-upload-material" to create("promo_materials"),
        "promo-page-edit-material" to update("promo_materials"),
        "promo-page-delete-material" to delete("promo_materials"),
        // scenic queue (each change is pushed to the queue's socket subscribers)
        "scenic-queue-home" to ::queueHome,
        "scenic-queue-stats" to ::queueStats,
        "scenic-queue-call" to queueMove(1, "已叫号", 307, "scenic_queue_ticket_called"),
        "scenic-queue-finish" to queueMove(2, "已完成", 306, "scenic_spot_queue_updated"),
        "scenic-queue-pass" to queueMove(3, "已过号", 306, "scenic_spot_queue_updated"),
        "scenic-queue-requeue-insert-before" to queueMove(0, "排队中", 306, "scenic_spot_queue_updated", by = "record_id"),
        "scenic-queue-setting" to { call -> call.filter("queue_settings").lastOrNull().let { buildJsonObject { put("exists", it != null); put("setting", it ?: JsonNull); put("time", now()) } } },
        "scenic-queue-save-setting" to create("queue_settings"),
        "scenic-queue-setting-change-log" to list("queue_setting_logs"),
        "scenic-queue-shoot-queue-qrcode" to one("queue_qrcodes"),
        "scenic-queue-user-mark" to update("queue_records", by = "uid"),
        // travel albums and AI retouch
        "travel-album-list" to list("travel_albums"),
        "travel-album-info" to get("travel_albums"),
        "travel-album-create" to create("travel_albums"),
        "travel-album-delete" to delete("travel_albums"),
        "travel-album-mp-code" to get("travel_albums"),
        "travel-album-available-orders" to all("orders"),
        "travel-album-material-list" to list("travel_album_materials"),
        "travel-album-material-info" to get("travel_album_materials", by = "material_id"),
        "travel-album-upload-material" to create("travel_album_materials"),
        "travel-album-batch-delete-material" to delete("travel_album_materials"),
        "travel-album-material-client-photo-ids" to { call -> buildJsonObject { put("client_photo_ids", JsonArray(call.filter("travel_album_materials").mapNotNull { it.field("client_photo_id") })) } },
        "travel-album-a-i-job-list" to list("ai_jobs", "items"),
        "travel-album-a-i-job-info" to get("ai_jobs", by = "ai_retouch_batch_id"),
        "travel-album-a-i-retouch-templates" to { call ->
            val rows = call.filter("ai_templates")
            buildJsonObject {
                for (group in listOf("refined", "atmosphere", "cover")) put("${group}_templates", JsonArray(rows.filter { (it.field("category").text() ?: "refined") == group }))
                put("remaining_quota", call.store.rows("ai_quota").lastOrNull()?.field("remaining") ?: JsonPrimitive(0))
            }
        },
        "travel-album-submit-a-i-retouch" to ::aiJob,
        "travel-album-submit-a-i-reretouch" to ::aiJob,
        "get-available-album-list" to all("travel_albums"),
        "get-available-order-list" to all("orders"),
        // wild reports
        "get-wild-report-list" to list("wild_reports"),
        "get-wild-report-detail" to get("wild_reports"),
        "get-wild-report-copy" to one("wild_report_copies"),
        "get-wild-report-marker-detail" to get("wild_reports"),
        "get-wild-report-risk-map" to ::wildReportRiskMap,
        "get-wild-report-share" to ::wildReportShare,
        "get-wild-report-types" to list("wild_report_types"),
        // drone dock and scenic media (KtorFeatureTransport paths)
        "airport/home" to one("airports"),
        "airport/status" to one("airports"),
        "airport/plane-status" to { call -> buildJsonObject { put("scenic_id", call.param("scenic_id").text()?.toIntOrNull()); put("planes", JsonArray(call.filter("planes"))) } },
        "airport/task-status" to get("drone_tasks"),
        "airport/shooting" to get("drone_tasks"),
        "airport/shoot" to droneStep("summoned", setOf("created", "finished", "failed"), "going_to_spot"),
        "airport/start-shoot" to droneStep("shooting", setOf("summoned"), "shooting"),
        "airport/command" to create("drone_commands"),
        "airport/flight-control" to droneControl(null),
        "airport/go-home" to droneControl("return_home"),
        "/api/yf-handset-app/photog/multi-plane/orders" to list("multi_plane_orders"),
        "/api/yf-handset-app/photog/multi-plane/today-stats" to one("multi_plane_stats"),
        // store identity deregistration (DeregistrationApi paths)
        "account-deregister/status" to { call -> buildJsonObject { put("deregister", deregister(call)) } },
        "account-deregister/eligibility" to ::eligibility,
        "account-deregister/send-sms" to sms(),
        "account-deregister/waivers/wallet" to waive("wallet", "wallet_balance_fen"),
        "account-deregister/waivers/points" to waive("points", "points_balance"),
        "account-deregister/apply" to verified("sms_code", ::applyDeregister),
        "account-deregister/cancel" to ::cancelDeregister,
        // travel album: an album's automatic-retouch setting
        "travel-album-auto-retouch-configuration" to { call ->
            val album = call.matching("travel_albums", "user_equity_travel_id").first()
            val setting = buildJsonObject { put("enabled", call.param("enabled") ?: JsonPrimitive(false)); put("refined_template_id", call.param("refined_template_id") ?: JsonNull) }
            call.store.replace("travel_albums", album, album.with(mapOf("auto_retouch_config" to setting)))
            setting
        },
        // wild reports, in place of the lines above: the detail reads the position as latitude/longitude and
        // the type's label as report_type_text, and a supplement is added to the report's supplements instead of overwriting it
        "submit-wild-report" to { call ->
            val type = call.store.rows("wild_report_types").firstOrNull { it.s("value") == call.param("report_type").text() }
            create("wild_reports") {
                mapOf("complaint_no" to "WR%08d".format(it["id"].text()!!.toLong()), "handle_status" to 0, "report_type_text" to type?.s("label"), "latitude" to it["lat"], "longitude" to it["lng"])
            }(call)
        },
        "supplement-wild-report" to { call ->
            val report = call.matching("wild_reports", null).first()
            val supplements = (report["supplements"] as? JsonArray).orEmpty()
            val entry = buildJsonObject {
                put("id", supplements.size + 1); put("type", "supplement"); put("desc", call.param("desc").text().orEmpty()); put("time", now())
                put("evidences", call.param("evidences") as? JsonArray ?: JsonArray(emptyList()))
            }
            call.store.replace("wild_reports", report, report.with(mapOf("supplements" to JsonArray(supplements + entry))))
        },
        // training (TrainingApi paths under /api/app/training/; the learner's progress, drafts and attempts are kept per user)
        "training/summary" to ::trainingSummary,
        "training/tasks" to { call -> trainingPage(call, trainingTasks(call).filter { (call.param("learner_status") == null || it.s("learner_status") == call.param("learner_status").text()) && it.s("title").orEmpty().contains(call.param("keyword").text().orEmpty()) }, "task_id") },
        "training/task" to { call -> trainingTask(call).let { JsonObject(trainingSummaryOf(call, it) + it.filterKeys { key -> key in setOf("required_reading_seconds", "reading_rule", "scoring") } + ("server_time" to JsonPrimitive(Instant.now().toString()))) } },
        "training/task-info" to { call -> trainingTask(call).let { buildJsonObject { put("task", trainingSummaryOf(call, it)); put("progress", trainingProgress(call, it)) } } },
        "training/progress" to { call -> trainingProgress(call, trainingTask(call)) },
        "training/paper" to { call -> trainingTask(call).let { buildJsonObject { put("paper_snapshot_id", it.s("paper_snapshot_id")); put("question_count", trainingQuestionRows(call, it.s("paper_snapshot_id")).size); put("pass_score", it.i("pass_score")); put("scoring", it.s("scoring") ?: "equal-percentage-v1") } } },
        "training/questions" to ::trainingQuestions,
        "training/draft" to ::trainingDraftPage,
        "training/draft-save" to ::trainingDraftSave,
        "training/draft-reset" to ::trainingDraftReset,
        "training/submit" to ::trainingSubmit,
        "training/attempts" to { call -> trainingPage(call, trainingAttemptRows(call).filter { row -> listOf("task_id", "submission_id").all { call.param(it) == null || row.s(it) == call.param(it).text() } }.reversed().map(::trainingAttemptOf), "attempt_id") },
        "training/attempt" to { call -> trainingAttemptDetail(call, trainingAttemptRows(call).firstOrNull { it.s("attempt_id") == call.param("attempt_id").text() } ?: throw Fail(150104, "考试记录不存在")) },
        "training/reviews" to ::trainingReviews,
        "training/course" to get("training_courses", by = "course_snapshot_id"),
        "training/attachments" to { call -> trainingPage(call, call.store.rows("training_attachments").filter { it.s("course_snapshot_id") == call.param("course_snapshot_id").text() }, "attachment_id") },
        "scenic-media/sessions" to ::scenicMediaSessions,
        "scenic-media/session-detail" to ::scenicMediaDetail,
        "/api/yf-handset-app/photog/multi-plane/project-info" to get("multi_plane_orders", by = "order_number"),
        // a created task keeps its snapshot (identity, batch, version, ui phase), which its later steps move on
        "/api/yf-handset-app/photog/multi-plane/tasks/create" to create("drone_tasks") {
            mapOf("status" to "created", "task_id" to it["id"], "order_flight_task_id" to it["id"], "execution_batch" to 1, "state_version" to 1, "ui" to buildJsonObject { put("phase", "waiting_summon") })
        },
        "training/attachment-link" to { call -> (call.store.rows("training_attachments").firstOrNull { it.s("attachment_id") == call.param("attachment_id").text() } ?: throw Fail(150104, "附件不存在")).let { row -> buildJsonObject { put("attachment_id", row.s("attachment_id")); put("name", row.s("name")); put("url", row.s("download_url")?.let { if (it.startsWith("/")) call.backend.baseUrl + it else it }); put("expires_at", Instant.now().plusSeconds(600).toString()) } } },
        "training/reading-start" to ::trainingReadingStart,
        "training/reading-heartbeat" to ::trainingHeartbeat,
        // order lists, in place of the lines above: a status, retouch or verify filter sent as 0 means all
        "photographer-order-list-v2" to list("orders", zeroIsAny = setOf("orderStatus", "isRefined")),
        "scenic-admin-order-list" to list("orders", zeroIsAny = setOf("orderStatus", "isRefined")),
        // the write-off list's verify filter: 1 written off (the write-off's status 30), 2 not yet
        "write-off-order-list" to { call ->
            val verify = call.param("orderVerifyStatus").text()
            call.page(call.filter("orders", zeroIsAny = setOf("orderStatus")).filter { verify !in setOf("1", "2") || (it.s("order_status") == "30") == (verify == "1") })
        },
        "store-order-list" to list("store_orders", zeroIsAny = setOf("orderStatus")),
        // remote drone order materials: the order snapshot and its shooting tasks with their files
        "airport/media/detail" to get("multi_plane_orders", by = "order_number"),
        "airport/media/tasks" to list("drone_media_tasks"),
        "airport/media/confirmation" to get("drone_confirmations", by = "order_number"),
        "airport/media/save-film" to create("drone_films"),
        // photographer album folders, in place of the lines above: they live in the table the album list and details read
        "photographer-add-album-folder" to create("albums") { mapOf("type" to it["cloud_folder_type"]) },
        // punch points, in place of the line above: a status filter sent as 0 means all
        "scenic-spot-list" to list("scenic_spots", zeroIsAny = setOf("status")),
        // uploads and live album files, in place of the lines above: an uploaded file joins the files its
        // album or material folder lists; live album files are the items of their folder
        "push-url-by-aliyun" to ::pushedFile,
        "alive-album-file-delete" to ::aliveAlbumFileDelete,
        "create-alive-album-folder" to { call -> create("alive_album_folders") { numberedItems(call, it) }(call) },
        // materials and samples, in place of the lines above: status 4 asks for every review state, and
        // listing switches the material (or sample) itself
        "get-material-list" to { call -> call.page(materialRows(call)).with(mapOf("order" to JsonNull)) },
        "media-album-operation" to update("materials"),
        // a sample's detail is its row in materials, in place of the line above
        "get-sample-detail" to get("materials"),
        // promotion page materials, in place of the lines above: an upload stores one material per file
        // for its point, the page detail carries its point's images and videos in order, the sort
        // names the material by material_id
        "promo-page-upload-materials" to { call ->
            JsonArray((call.param("material_list") as JsonArray).map { item ->
                JsonObject(item as JsonObject + mapOf("id" to JsonPrimitive(call.store.nextId("promo_materials")), "point_id" to call.param("point_id")!!, "created_at" to JsonPrimitive(now())))
                    .also { call.store.rows("promo_materials") += it }
            })
        },
        "promo-page-update-material-sort" to update("promo_materials", by = "material_id"),
        "promo-page-detail" to { call ->
            (one("promo_pages")(call) as? JsonObject)?.let { page ->
                val mine = pointMaterials(call, page).groupBy { it.field("media_type").text() == "2" }
                page.with(mapOf("images" to JsonArray(mine[false].orEmpty()), "videos" to JsonArray(mine[true].orEmpty()),
                    "image_count" to JsonPrimitive(mine[false].orEmpty().size), "video_count" to JsonPrimitive(mine[true].orEmpty().size)))
            }
        },
        // album and material folder edits, in place of the lines above: a cover file id also makes that file the cover the details read
        "photographer-album-folder-edit" to coverEdit("albums", "album_files"),
        "photographer-material-folder-edit" to coverEdit("material_folders", "material_files"),
        // remote drone payment, in place of the lines above: drone packages, a pay code issued for one, receipts paged under `records` with their sums
        "/api/yf-handset-app/photog/multi-plane/projects" to list("multi_plane_projects"),
        "/api/yf-handset-app/photog/multi-plane/pay-code" to ::dronePayCode,
        "/api/yf-handset-app/photog/multi-plane/receipts" to ::droneReceipts,
        // tasks, in place of the lines above: a task's detail carries its order (by order number); the list's
        // search (`task_name`) finds a task whose name or order user's phone holds it
        "get-task-detail" to { call -> (get("tasks")(call) as JsonObject).let { task -> task.with(mapOf("order" to (call.store.rows("orders").lastOrNull { it["order_number"] == task["order_number"] } ?: JsonNull))) } },
        "photographer-task-list" to { call ->
            val search = call.param("task_name").text().orEmpty()
            call.page(call.filter("tasks", zeroIsAny = setOf("taskStatus")).filter { row -> listOf("name", "order_user_phone").any { row.field(it).text().orEmpty().contains(search) } })
        },
        // an uploaded material or sample also names its project and punch spot, in place of the line above
        "upload-material" to { call -> create("materials") { mapOf("project_name" to named(call, "projects", it["project_id"]), "scenic_spot_name" to named(call, "scenic_spots", it["scenic_spot_id"])).filterValues { name -> name != null } }(call) },
        // promotion pages, in place of the lines above: enabling and disabling name a scenic's points (`scenic_id` +
        // `point_id_list`); a listed page counts and previews its point's materials
        "promo-page-enable" to { call -> promoPointsEnabled(call, 1) },
        "promo-page-delete-points" to { call -> promoPointsEnabled(call, 0) },
        "promo-page-list" to ::promoPages,
        "promo-page-list-all" to ::promoPages,
        // multi-stop travel orders, in place of the earlier line: the order's spots not yet verified, each with its
        // distance (metres) from the position sent
        "multi-travel-scenic-spot-list" to { call ->
            val (lat, lng) = listOf("lat", "lng").map { call.param(it).text()!!.toDouble() }
            val spots = call.filter("multi_travel_spots").filter { it.s("status") != "verified" }
            buildJsonObject { put("scenic_spot", JsonArray(spots.map { it.with(mapOf("distance" to JsonPrimitive(metresBetween(lat, lng, it.s("latitude")!!.toDouble(), it.s("longitude")!!.toDouble())))) })) }
        },
    ).mapKeys { norm(it.key) }
}

// ---- small handlers ----

private fun Call.mobile(): String =
    (param("mobile") ?: param("phone")).text() ?: session?.let { user(it).field("mobile").text() }
        ?: throw Fail(100400, "缺少手机号")

private fun Call.user(session: Session): JsonObject =
    store.rows("users").first { it["id"] == session.userId }

/** Sends a code to the request's mobile (or the logged-in user's); the code is stored and printed. */
private fun sms(): Handler = { call ->
    val mobile = call.mobile()
    call.backend.sendSms(mobile)
    call.message = "验证码已发送"
    buildJsonObject { put("msg", "验证码已发送至 ${mobile.take(3)}****${mobile.takeLast(4)}") }
}

/** [then] runs only when the request's [codeField] holds the code last sent to the [mobile] (by default the request's). */
private fun verified(codeField: String, then: Handler, mobile: (Call) -> String = { it.mobile() }): Handler = { call ->
    call.backend.checkSms(mobile(call), call.param(codeField).text())
    then(call)
}

/** [then] on a sale user, whose rate label then shows the rate it holds. */
private fun rated(then: Handler): Handler = { call ->
    val row = then(call) as JsonObject
    call.store.replace("sale_users", row, row.with(mapOf("commission_rate_label" to JsonPrimitive("${row.field("commission_rate").text()}%"))))
}

/** [then] changes a sale user's rate; the change (the rate before and after, by whom) is logged in `commission_rate_logs`. */
private fun rateLogged(then: Handler): Handler = { call ->
    val before = call.matching("sale_users", "sale_user_id").first()
    val after = then(call) as JsonObject
    call.store.rows("commission_rate_logs") += buildJsonObject {
        put("id", call.store.nextId("commission_rate_logs")); put("sale_user_id", after["sale_user_id"] ?: JsonNull); put("binding_id", after["binding_id"] ?: JsonNull)
        put("store_user_id", call.session!!.account?.field("store_user_id") ?: JsonNull)
        put("before_rate", before["commission_rate"] ?: JsonNull); put("before_rate_label", before["commission_rate_label"] ?: JsonNull)
        put("after_rate", after["commission_rate"] ?: JsonNull); put("after_rate_label", after["commission_rate_label"] ?: JsonNull)
        put("operator_id", call.session.userId); put("operator_name", call.user(call.session).s("real_name")); put("created_at", now())
    }
    after
}

/** type 1: username (or mobile) + password; type 2: mobile + the SMS code sent to it. */
private fun login(call: Call): JsonElement {
    val users = call.store.rows("users")
    val user = if (call.param("type").text() == "2") {
        val mobile = call.mobile()
        call.backend.checkSms(mobile, call.param("code").text())
        users.firstOrNull { it.field("mobile").text() == mobile } ?: throw Fail(100404, "该手机号未注册")
    } else {
        val name = call.param("username").text()
        users.firstOrNull { (it.field("username").text() == name || it.field("mobile").text() == name) && it.field("password").text() == call.param("password").text() }
            ?: throw Fail(100401, "账号或密码错误")
    }
    return accounts(call, Session(user["id"]!!))
}

/** The user's scenic and store accounts, the current one flagged, under a token for [session]. */
private fun accounts(call: Call, session: Session, token: String = call.backend.issueToken(session)): JsonElement {
    val user = call.user(session)
    fun flagged(key: String) = JsonArray((user[key] as? JsonArray ?: JsonArray(emptyList())).map {
        (it as JsonObject).with(mapOf("is_current" to JsonPrimitive(it == session.account)))
    })
    return buildJsonObject { put("token", token); put("scenic_users", flagged("scenic_users")); put("store_users", flagged("store_users")) }
}

/** Chooses the store account (`store_user_id`) or scenic account (`ss_user_id`) of the user. */
private fun setUser(call: Call): JsonElement {
    val user = call.user(call.session!!)
    val store = call.param("store_user_id").text()
    val scenic = call.param("ss_user_id").text()
    val account = ((user["store_users"] as? JsonArray).orEmpty().filter { store != null && (it as JsonObject).field("store_user_id").text() == store } +
        (user["scenic_users"] as? JsonArray).orEmpty().filter { scenic != null && (it as JsonObject).field("ss_user_id").text() == scenic })
        .firstOrNull() as? JsonObject ?: throw Fail(100404, "账号不存在")
    return accounts(call, Session(user["id"]!!, account))
}

private fun self(call: Call): JsonElement = call.user(call.session!!)

private fun profile(call: Call): JsonObject =
    call.store.rows("profiles").firstOrNull { it["user_id"] == call.session!!.userId } ?: throw Fail(100404, "暂无资料")

/** The user record takes the request's fields (an uploaded file's URL for `file`). */
private fun updateSelf(call: Call, changes: Map<String, JsonElement> = call.fields() - "id"): JsonElement {
    val user = call.user(call.session!!)
    return call.store.replace("users", user, user.with(changes.mapKeys { (key, _) -> user.keys.firstOrNull { norm(it) == norm(key) } ?: key } + changes["file"]?.let { mapOf("avatar" to it) }.orEmpty()))
}

/** Registers the invited mobile (with the code sent to it) and logs it in. */
private fun inviteSignup(call: Call): JsonElement {
    val mobile = call.mobile()
    call.backend.checkSms(mobile, call.param("sms_code").text())
    if (call.store.rows("users").any { it.field("mobile").text() == mobile }) throw Fail(100409, "该手机号已注册")
    val user = create("users") { mapOf("mobile" to mobile, "username" to mobile, "user_name" to mobile, "real_name" to "", "avatar" to "", "is_photog" to 1) }(call) as JsonObject
    return user.with(mapOf("token" to JsonPrimitive(call.backend.issueToken(Session(user["id"]!!))), "user_id" to JsonPrimitive(user["id"].text())))
}

/**
 * Checks an order of [collection] in (to status 30 from one in [from]: by default paid, 18; null: any) and
 * answers it as the result dialog reads it, with [flag] (`check_in` or `order_verify`) set and `time` the time of
 * the check-in (not the scanned code's); an order in any other status is refused.
 */
private fun checkIn(flag: String, collection: String = "orders", from: Set<Any>? = setOf(18), also: Map<String, Any> = emptyMap()): Handler = { call ->
    val order = status(collection, 30, by = "order_number", field = "order_status", from = from, also = also)(call) as JsonObject
    fun nameOf(collection: String, id: String?) =
        call.store.rows(collection).firstOrNull { it["id"].text() == id }?.let { it.s("real_name") ?: it.s("name") }.orEmpty()
    // A store order's scenic is its store's.
    val scenicId = order.s("scenic_id") ?: call.store.rows("stores").firstOrNull { it["id"].text() == order.s("store_id") }?.s("scenic_id")
    order.with(mapOf(
        flag to true, "project_name" to (order.s("project_name") ?: order.s("order_type_label")), "photog_name" to nameOf("users", order.s("photog_uid")),
        "scenic_name" to nameOf("scenics", scenicId), "order_amount" to order.s("actual_pay_amount"), "deposit_pay_time" to order.s("pay_time"),
        "time" to now(),
    ).mapValues { json(it.value) })
}

/**
 * Refunds the order: status 50, its actual refund the amount sent (a full refund, type 1, sends none: all it paid);
 * a partial refund (type 2) without an amount above 0 and within what was paid is refused.
 */
private fun refund(collection: String): Handler = { call ->
    val sent = call.param("refund_amount").text()?.takeIf { it.isNotBlank() }
    if (call.param("refund_type").text() == "2") {
        val paid = call.matching(collection, "order_number").first().s("actual_pay_amount")?.toBigDecimalOrNull()
        if (sent?.toBigDecimalOrNull()?.let { it.signum() > 0 && (paid == null || it <= paid) } != true) throw Fail(100400, "退款金额无效")
    }
    val order = status(collection, 50, by = "order_number", field = "order_status", from = setOf(18, 30), also = mapOf("order_status_name" to "已退款"))(call) as JsonObject
    val amount = sent ?: order.s("actual_pay_amount")
    noCancel(call, collection, call.store.replace(collection, order, order.with(mapOf("actual_refund_amount" to json(amount)))))
}

/** Cancels the order (status 40, 已取消); a cancelled order no longer offers its cancel (`photo_travel.can_cancel_order`). */
private fun cancelOrder(call: Call): JsonElement {
    val order = status("orders", 40, by = "order_number", field = "order_status", from = setOf(0, 10, 18), also = mapOf("order_status_name" to "已取消"))(call) as JsonObject
    return noCancel(call, "orders", order)
}

/** The order as one that no longer offers its cancel (`photo_travel.can_cancel_order` false), as a cancel or refund leaves it. */
private fun noCancel(call: Call, collection: String, order: JsonObject): JsonObject {
    val travel = order["photo_travel"] as? JsonObject ?: return order
    return call.store.replace(collection, order, order.with(mapOf("photo_travel" to travel.with(mapOf("can_cancel_order" to JsonPrimitive(false))))))
}

/** Files the gift and sets the order's gifted retouch photo and video counts to it. */
private fun gift(call: Call): JsonElement {
    val order = call.matching("orders", "order_number").first()
    val travel = (order["photo_travel"] as? JsonObject ?: JsonObject(emptyMap()))
        .with(mapOf("retouch_gift_photo_num" to json(call.param("photo_num")), "retouch_gift_video_num" to json(call.param("video_num")), "retouch_gift_time" to json(now())))
    call.store.replace("orders", order, order.with(mapOf("photo_travel" to travel)))
    return create("gifts")(call)!!
}

/** A store order's shooting at a scenic spot: the spot, the order's type and comment, and the order's shot files. */
private fun shootingDetail(call: Call): JsonElement {
    val order = call.matching("store_orders", "order_number").first()
    val spot = call.matching("scenic_spots", "scenic_spot_id").first()
    val files = call.store.rows("travel_album_materials").filter { it.s("order_number") == order.s("order_number") }
    return buildJsonObject {
        put("scenic_spot_id", spot["id"]!!); put("scenic_spot_name", spot.s("name"))
        put("order_type", order.i("order_type")); put("order_type_name", order.s("order_type_label"))
        put("order_comment", order["order_comment"] ?: JsonNull)
        put("material_list", JsonArray(files))
    }
}

/** The asking staff: the store account's store_user_id, else the user's id. */
private fun Call.storeUser() = session!!.account?.field("store_user_id") ?: session.userId

/** The asking staff's points overview. */
private fun Call.pointOverview(): JsonObject? {
    val staff = storeUser().text()
    return store.rows("point_overviews").lastOrNull { it.s("staff_id") == staff }
}

/** Files a points withdrawal under review (1, 提现中), moving its points from the staff's available to pending. */
private fun pointWithdraw(call: Call): JsonElement {
    val overview = call.pointOverview() ?: throw Fail(100404, "暂无积分")
    val points = call.param("points").text()?.toIntOrNull()?.takeIf { it > 0 } ?: throw Fail(100400, "积分数量无效")
    if (points > overview.i("available_points")) throw Fail(100400, "可用积分不足")
    call.store.replace("point_overviews", overview, overview.with(mapOf(
        "available_points" to JsonPrimitive(overview.i("available_points") - points), "pending_points" to JsonPrimitive(overview.i("pending_points") + points),
    )))
    return create("point_withdrawals") { mapOf("status" to 1) }(call)!!
}

/**
 * A material edit, kept in the record's shape: each media file keeps its id (a new one takes the next), the tags the
 * request lists by id come with their names, and the edited material goes back to review (0, 待审核).
 */
private fun editMaterial(call: Call): JsonElement {
    val material = call.matching("materials", null).first()
    val own = (material["media_list"] as? JsonArray).orEmpty().map { it as JsonObject }
    var next = call.store.rows("materials").flatMap { (it["media_list"] as? JsonArray).orEmpty() }.maxOfOrNull { (it as JsonObject).i("id") } ?: 0
    val media = (call.param("media_list") as? JsonArray).orEmpty().map { item ->
        item as JsonObject
        val id = own.firstOrNull { it.s("oss_url") == item.s("oss_url") }?.i("id") ?: ++next
        JsonObject(item - "file_width_size" + (item["file_width_size"] as? JsonObject).orEmpty() + mapOf("id" to JsonPrimitive(id), "type" to json(call.param("media_type").text()?.toIntOrNull())))
    }
    val known = (material["material_tag"] as? JsonArray).orEmpty().map { it as JsonObject } + call.store.rows("material_tags")
    val tags = call.param("material_tag").text().orEmpty().split(",").mapNotNull { id -> known.firstOrNull { it.s("id") == id.trim() } }
        .map { JsonObject(it.filterKeys { key -> key == "id" || key == "name" }) }
    return call.store.replace("materials", material, material.with(call.fields(material) - "type" - "media_type" + mapOf(
        "media_list" to JsonArray(media), "material_tag" to JsonArray(tags), "cover_size" to json(call.param("cover_size").text()?.toIntOrNull()),
        "scenic_spot_name" to (named(call, "scenic_spots", call.param("scenic_spot_id")) ?: JsonNull), "status" to JsonPrimitive(0), "updated_at" to JsonPrimitive(now()),
    )))
}

/**
 * A store manager's project as its detail reads it: its type and status (a new one listed, 1) named as the scenic
 * projects name them, a type they don't name as the app's order types do; an online one's (`scenic_id` sent as a list)
 * one scenic id (all those sent in `extra.scenic`), its settings under `extra`, prices as money strings.
 */
private fun storeProjectAsRead(call: Call, project: JsonObject): Map<String, Any?> {
    val status = project["status"] ?: JsonPrimitive(1)
    val projects = call.store.rows("projects")
    val named = mapOf("type_name" to (projects.firstOrNull { it.s("type") == project.s("type") }?.s("type_name") ?: orderTypeNames[project.i("type")]),
        "status" to status, "status_name" to projects.firstOrNull { it.s("status") == status.text() }?.s("status_name"))
    val scenics = project["scenic_id"] as? JsonArray ?: return named
    fun money(value: JsonElement?) = value.text()?.toBigDecimalOrNull()?.setScale(2, java.math.RoundingMode.HALF_UP)?.toPlainString()
    val settings = setOf("project_rule", "settle_spot_num", "single_spot_material_num", "single_spot_photo_num", "single_spot_video_num")
    val extra = project.filterKeys { it in settings } + listOf("price_material", "price_photo", "price_video", "price_material_all").associateWith { json(money(project[it])) } +
        mapOf("scenic" to scenics, "package" to JsonArray((project["package"] as? JsonArray).orEmpty().map { (it as JsonObject).with(mapOf("price" to json(money(it["price"])))) }))
    return named + mapOf("scenic_id" to scenics.firstOrNull(), "price" to money(project["price"]), "extra" to JsonObject(extra))
}

/** The app's store order type names (StoreOrderListResponse.kt), an order's type being its project's. */
private val orderTypeNames = mapOf(4 to "线下产品", 19 to "多景区旅拍")

/** The scenic area's payment records, newest first, and per day (`analyse`) their count and yuan total, as the record page groups them. */
private fun repaymentRecords(call: Call): JsonElement {
    val rows = call.filter("repayment_records").sortedByDescending { "${it.s("create_date")} ${it.s("create_time")}" }
    val days = rows.groupBy { it.s("create_date").orEmpty() }.map { (date, day) ->
        buildJsonObject {
            put("date", date); put("order_count", day.size)
            put("order_amount_sum", day.sumOf { java.math.BigDecimal(it.s("order_amount") ?: "0") }.setScale(2).toPlainString())
        }
    }
    return call.page(rows).with(mapOf("analyse" to JsonArray(days)))
}

/**
 * The summary over the statistics page's range code (1 today, 2 yesterday, 3 the last 7 days, 4
 * this month to today) of the area's day rows: order count, amounts in yuan, average order price.
 */
private fun rangeStatistics(call: Call): JsonElement {
    val today = java.time.LocalDate.now()
    val from = when (call.param("range").text()) { "2" -> today.minusDays(1); "3" -> today.minusDays(6); "4" -> today.withDayOfMonth(1); else -> today }
    val to = if (call.param("range").text() == "2") from else today
    val rows = call.filter("statistics").filter { it.s("date").orEmpty() in "$from".."$to" }
    fun sum(name: String) = rows.sumOf { java.math.BigDecimal(it.s(name) ?: "0") }.setScale(2)
    val count = rows.sumOf { it.i("order_count") }
    return buildJsonObject {
        put("order_count", count); put("order_amount_sum", sum("order_price").toPlainString())
        put("order_price_avg", (if (count == 0) sum("order_price") else sum("order_price").divide(count.toBigDecimal(), java.math.RoundingMode.HALF_UP)).toPlainString())
        put("received_amount_sum", sum("received").toPlainString()); put("refund_amount_sum", sum("refund").toDouble())
    }
}

/** Yuan total of offline collections, two decimals; a collection counts as paid once supplemented. */
private fun offlineSum(rows: List<JsonObject>) = rows.sumOf { java.math.BigDecimal(it.field("amount").text() ?: "0") }.setScale(2).toPlainString()
private fun offlinePaid(row: JsonObject) = row.field("supplemented").text() == "1"

/** Today's offline collections of the scenic area and the days that still have unsupplemented ones. */
private fun offlineStatistics(call: Call): JsonElement {
    val rows = call.filter("offline_collections")
    val today = now().take(10)
    val todays = rows.filter { it.field("date").text() == today }
    val unpaid = rows.filterNot(::offlinePaid)
    val days = unpaid.groupBy { it.field("date").text().orEmpty() }.toSortedMap()
    return buildJsonObject {
        put("today", buildJsonObject {
            put("date", today); put("total_amount", offlineSum(todays)); put("paid_amount", offlineSum(todays.filter(::offlinePaid)))
            put("unpaid_amount", offlineSum(todays.filterNot(::offlinePaid))); put("collect_count", todays.size)
        })
        put("pending", buildJsonObject {
            put("amount", offlineSum(unpaid)); put("collect_count", unpaid.size); put("date_count", days.size)
            put("dates", JsonArray(days.map { (date, list) -> buildJsonObject { put("date", date); put("unpaid_amount", offlineSum(list)); put("unpaid_count", list.size) } }))
        })
    }
}

/** One day's offline collections of the scenic area (scenic id and date filter the rows) with their totals. */
private fun offlineDetails(call: Call): JsonElement {
    val rows = call.filter("offline_collections")
    val paid = rows.filter(::offlinePaid)
    return buildJsonObject {
        put("date", call.param("date").text()); put("total_amount", offlineSum(rows)); put("collect_count", rows.size)
        put("paid_amount", offlineSum(paid)); put("paid_count", paid.size)
        put("unpaid_amount", offlineSum(rows.filterNot(::offlinePaid))); put("unpaid_count", rows.size - paid.size)
        put("collects", JsonArray(rows.map { row ->
            buildJsonObject {
                put("collect_no", row.field("collect_no").text()); put("amount", row.field("amount").text())
                put("pay_method", row.field("pay_method").text()?.toIntOrNull()); put("status", if (offlinePaid(row)) 1 else 0); put("time", row.field("created_at").text())
            }
        }))
    }
}

/** Marks the day's offline collections of the scenic area supplemented. */
private fun offlineSupplement(call: Call): JsonElement {
    val rows = call.filter("offline_collections")
    rows.forEach { call.store.replace("offline_collections", it, it.with(call.fields(it) - "id" + ("supplemented" to JsonPrimitive(1)))) }
    return buildJsonObject { put("date", call.param("date").text()); put("updated_count", rows.size) }
}

/** The wallet's withdrawable amount, the user's phone and bank card, under the seeded rules. */
private fun withdrawInfo(call: Call): JsonElement {
    val rules = call.store.rows("withdraw_rules").lastOrNull() ?: JsonObject(emptyMap())
    val card = call.store.rows("bank_cards").lastOrNull() ?: JsonObject(emptyMap())
    return rules.with(mapOf(
        "amount_withdrawable" to json(call.store.rows("wallets").firstOrNull()?.field("amount_withdrawable").text() ?: "0.00"),
        "user_phone" to json(call.user(call.session!!).field("mobile").text()),
        "bank_card" to buildJsonObject { listOf("real_name", "bank_name", "card_number").forEach { put(it, card.field(it).text().orEmpty()) } },
    ))
}

/** An application as the status page reads it: a code, the role's name, its scenics by name, pending (1) and not yet audited. */
private fun roleApplyAsListed(call: Call, apply: JsonObject): Map<String, Any?> = mapOf(
    "code" to "RA%08d".format(apply["id"].text()!!.toLong()),
    "role_name" to call.store.rows("role_permissions").mapNotNull { it["role"] as? JsonObject }.firstOrNull { it.s("id") == apply.s("role_id") }?.s("name").orEmpty(),
    "scenic_list" to JsonArray((apply["scenic_id"] as? JsonArray).orEmpty().mapNotNull { id ->
        call.store.rows("scenics").firstOrNull { it.s("id") == id.text() }?.let { JsonObject(mapOf("id" to it["id"]!!, "name" to it["name"]!!)) }
    }),
    "status" to 1, "status_label" to "待审核", "audit_note" to "", "audited_at" to null, "audited_by" to null,
)

/** Reports of the scenic within 5 km of the position sent (all of them when none is sent), nearest first, with their distance. */
private fun wildReportRiskMap(call: Call): JsonElement {
    val at = call.param("latitude").text()?.toDoubleOrNull()?.let { it to (call.param("longitude").text()?.toDoubleOrNull() ?: return@let null) }
    val markers = call.store.rows("wild_reports").filter { it.s("scenic_id") == call.param("scenic_id").text() }.mapNotNull { report ->
        val lat = report.s("latitude")?.toDoubleOrNull() ?: return@mapNotNull null
        val lng = report.s("longitude")?.toDoubleOrNull() ?: return@mapNotNull null
        val metres = at?.let { (fromLat, fromLng) -> metresBetween(fromLat, fromLng, lat, lng) } ?: 0.0
        if (metres > 5000) null else report.with(mapOf("marker_type" to JsonPrimitive("report"), "title" to JsonPrimitive(report.s("location_name").orEmpty()), "distance_m" to JsonPrimitive(metres)))
    }.sortedBy { it.s("distance_m")!!.toDouble() }
    return buildJsonObject { put("scenic_id", call.param("scenic_id").text()?.toIntOrNull()); put("markers", JsonArray(markers)) }
}

/** Great-circle distance in metres. */
private fun metresBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
    return 2 * 6_371_000 * Math.asin(Math.sqrt(a))
}

/** The WeChat mini-program share of a report: the app config's mini-program id, the report's page there and on the stand-in's web. */
private fun wildReportShare(call: Call): JsonElement {
    val report = call.matching("wild_reports", null).first()
    return buildJsonObject {
        put("userName", call.store.rows("app_config").lastOrNull()?.s("mini_program_user_name"))
        put("path", "pages/report/detail?id=${report.s("id")}")
        put("title", "野摄举报 ${report.s("complaint_no").orEmpty()}")
        put("description", listOfNotNull(report.s("report_type_text"), report.s("location_name")).joinToString(" · "))
        put("webpageUrl", "${call.backend.baseUrl}/wild-report/${report.s("id")}")
        put("miniprogramType", 0)
    }
}

/** Online while the staff member's last location report has not expired (2 h after it). */
private fun locationDetail(call: Call): JsonElement {
    val last = call.store.rows("locations").lastOrNull { it.field("staff_id").text() == call.param("staff_id").text() }
    val expire = last?.field("expired").text()?.toLongOrNull() ?: 0L
    val online = expire > Instant.now().epochSecond
    return buildJsonObject { put("status", if (online) 1 else 0); put("need_report", !online); put("expire_time", expire) }
}

/** Takes the amount off the wallet's withdrawable balance and files a withdrawal under review. */
private fun withdraw(call: Call): JsonElement {
    val wallet = call.store.rows("wallets").firstOrNull() ?: throw Fail(100404, "钱包不存在")
    val amount = call.param("amount").text()?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Fail(100400, "提现金额无效")
    val left = (wallet.field("amount_withdrawable").text()?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO) - amount
    if (left.signum() < 0) throw Fail(100400, "可提现余额不足")
    val balance = (wallet.field("amount_current_balance").text()?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO) - amount
    call.store.replace("wallets", wallet, wallet.with(mapOf("amount_withdrawable" to JsonPrimitive("%.2f".format(left)), "amount_current_balance" to JsonPrimitive("%.2f".format(balance)))))
    return create("withdrawals") { mapOf("amount" to "%.2f".format(amount), "withdraw_status" to 0, "status_label" to "审核中") }(call)!!
}

/** A drone task moved to [to] (from one of [from]): its snapshot moves on to [phase], the drone flying the task on its scenic's plane. */
private fun droneStep(to: String, from: Set<Any>, phase: String): Handler = { call ->
    val task = status("drone_tasks", to, from = from)(call) as JsonObject
    val plane = task["current_plane"] as? JsonObject ?: call.store.rows("planes").firstOrNull { it.s("scenic_id") == task.s("scenic_id") }
    droneMove(call, task, phase, "executing", null, mapOf("order_flight_task" to buildJsonObject { put("id", task["id"]!!) }, "current_plane" to (plane ?: JsonNull)))
}

/**
 * A drone task's snapshot moved on (its version up by one) to ui [phase] and flight [state]; its flight control, for the task's
 * run, offers what that state allows: pause while flying or returning, resume while paused (to [resume]), return home while
 * flying or paused unless already on the way home. The snapshot is pushed to the task's socket subscribers.
 */
private fun droneMove(call: Call, task: JsonObject, phase: String, state: String, resume: String?, also: Map<String, JsonElement> = emptyMap()): JsonObject {
    val homeward = state == "returning" || resume == "returning"
    val control = buildJsonObject {
        put("execution_batch", task["execution_batch"]!!); put("state", state); put("is_airborne", true)
        if (state == "paused") { put("pause_reason", "manual"); put("resume_phase", resume) }
        if (homeward) put("return_reason", "manual")
        put("can_pause", state != "paused"); put("can_resume", state == "paused"); put("can_return_home", !homeward)
    }
    val version = (task.field("state_version").text()?.toIntOrNull() ?: 0) + 1
    return call.store.replace("drone_tasks", task, task.with(also + mapOf("state_version" to JsonPrimitive(version), "ui" to buildJsonObject { put("phase", phase) }, "flight_control" to control)))
        .also { call.backend.sockets.pushTask(it) }
}

/**
 * A flight command ([command], else the request's) on the task's current run, refused where its flight control does not offer
 * it: a pause keeps the phase to resume to, a resume goes back to it, a return home sends the drone home. The command is
 * recorded; its receipt names the task, run and command and the snapshot version it made (the stand-in is the device, so it
 * is confirmed).
 */
private fun droneControl(command: String?): Handler = { call ->
    val name = command ?: call.param("command").text()
    val task = call.matching("drone_tasks", "task_id").first()
    val control = task["flight_control"] as? JsonObject
    val now = control?.s("state")
    val resume = control?.s("resume_phase")
    val offered = control?.s(mapOf("flighttask_pause" to "can_pause", "flighttask_recovery" to "can_resume", "return_home" to "can_return_home")[name] ?: "") == "true"
    if (!offered || call.param("execution_batch").text() != task.s("execution_batch")) throw Fail(100409, "当前状态不可操作")
    val moved = when (name) {
        "flighttask_pause" -> droneMove(call, task, "manual_paused", "paused", if (now == "returning") "returning" else (task["ui"] as JsonObject).s("phase"))
        "flighttask_recovery" -> if (resume == "returning") droneMove(call, task, "returning_home", "returning", null) else droneMove(call, task, resume!!, "executing", null)
        else -> droneMove(call, task, "returning_home", "returning", null)
    }
    create("drone_commands") { mapOf("command" to name, "order_flight_task_id" to task["id"], "command_id" to it["id"], "state_version" to moved["state_version"], "device_confirmed" to true) }(call)
}

/** A folder edit; a cover file id also puts that file in as the folder's `cover`. */
private fun coverEdit(folders: String, files: String): Handler = { call ->
    val folder = update(folders)(call) as JsonObject
    val cover = call.store.rows(files).firstOrNull { it["id"].text() == folder.field("cover_file_id").text() }
    if (cover == null) folder else call.store.replace(folders, folder, folder.with(mapOf("cover" to cover)))
}

/**
 * A pay code for the package at its own price (or the price sent), for the scenic's store; its image, a QR picture of its
 * pay link, is stored and served at its URL.
 */
private fun dronePayCode(call: Call): JsonElement {
    val project = call.matching("multi_plane_projects", "project_id").first()
    val store = call.store.rows("stores").first { it.field("scenic_id").text() == call.param("scenic_id").text() }
    return create("drone_pay_codes") { code ->
        val payUrl = "${call.backend.baseUrl}/drone-pay/${code["id"]}"
        mapOf(
            "price" to (call.param("price").text() ?: project.field("price").text()), "store_id" to store["id"], "pay_url" to payUrl,
            "image_url" to call.backend.oss.put("/drone-pay-code/${code["id"]}.png", qrPng(payUrl), call.backend.baseUrl),
        )
    }(call)!!
}

/** A QR picture (PNG) of [text]. */
private fun qrPng(text: String): ByteArray {
    val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400)
    val image = java.awt.image.BufferedImage(matrix.width, matrix.height, java.awt.image.BufferedImage.TYPE_INT_RGB)
    for (y in 0 until matrix.height) for (x in 0 until matrix.width) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
}

/** The receipts the request picks, one page under `records`, with their money and points summed under `summary`. */
private fun droneReceipts(call: Call): JsonElement {
    val rows = call.filter("multi_plane_receipts")
    val page = call.page(rows)
    fun sum(field: String) = rows.sumOf { java.math.BigDecimal(it.field(field).text() ?: "0") }
    return buildJsonObject {
        put("records", buildJsonObject {
            put("current_page", page["page"]!!); put("data", page["list"]!!); put("per_page", page["page_size"]!!)
            put("total", rows.size); put("last_page", page["total_pages"]!!)
        })
        put("summary", buildJsonObject {
            for (field in listOf("cash_paid", "cash_refund", "cash_net", "point_amount")) put(field, sum(field).setScale(2).toPlainString())
            for (field in listOf("points_paid", "points_refund", "points_net")) put(field, sum(field).toInt())
            put("count", rows.size)
        })
    }
}

/**
 * A submitted AI retouch batch, queued: the album of the travel album id sent (a re-retouch: the earlier batch's), and
 * per material sent (`material_ids`; a re-retouch: its material `id`) one refined target with the template sent, and an
 * atmosphere target with the atmosphere template when one is sent.
 */
private fun aiJob(call: Call): JsonElement? {
    val earlier = call.param("ai_retouch_batch_id").text()?.let { id -> call.store.rows("ai_jobs").firstOrNull { it.field("ai_retouch_batch_id").text() == id } }
    val albumId = (call.param("user_equity_travel_id") ?: earlier?.field("user_equity_travel_id")).text()
    val album = call.store.rows("travel_albums").firstOrNull { it["id"].text() == albumId } ?: throw Fail(100404, "相册不存在")
    fun templateOf(key: String) = call.store.rows("ai_templates").firstOrNull { it["id"].text() == call.param(key).text() }
    val outputs = listOf("refined" to templateOf("refined_template_id")) + listOfNotNull(call.param("atmosphere_template_id")?.let { "atmosphere" to templateOf("atmosphere_template_id") })
    val materialIds = (call.param("material_ids") as? JsonArray)?.map { it.text() } ?: listOf(call.param("id").text())
    val targets = materialIds.flatMap { id ->
        val material = call.store.rows("travel_album_materials").firstOrNull { it["id"].text() == id } ?: throw Fail(100404, "素材不存在")
        outputs.map { (type, template) -> Triple(material, type, template) }
    }.mapIndexed { index, (material, type, template) ->
        buildJsonObject {
            put("target_id", index + 1); put("input_material_ids", JsonArray(listOf(material["id"]!!))); put("output_type", type); put("status", "queued")
            put("source_material", buildJsonObject { put("id", material["id"]!!); put("file_name", material.field("file_name").text().orEmpty()); put("thumbnail_url", material.field("cover_url").text().orEmpty()) })
            template?.let { put("template", it) }
        }
    }
    val batchId = call.store.nextId("ai_jobs")
    return create("ai_jobs") {
        mapOf(
            "id" to batchId, "ai_retouch_batch_id" to batchId, "user_equity_travel_id" to album["id"], "status" to "queued",
            "album" to buildJsonObject { put("id", album["id"]!!); put("name", album.field("name").text().orEmpty()); put("cover_url", album.field("cover_url").text().orEmpty()) },
            "source_count" to materialIds.size, "targets" to JsonArray(targets),
            "outputs" to JsonArray(outputs.map { (type, _) -> buildJsonObject { put("type", type); put("count", materialIds.size) } }),
            "progress" to buildJsonObject { put("total", targets.size); put("queued", targets.size) },
        )
    }(call)
}

private fun socketToken(call: Call): JsonElement {
    val token = UUID.randomUUID().toString()
    call.backend.sockets.socketTokens += token
    return buildJsonObject { put("socket_token", token) }
}

/** STS-style credentials whose endpoint and base URL are this server (see OssStore). */
private fun ossBucket(call: Call): JsonElement {
    val bucket = call.param("bucket").text() ?: "app"
    fun secret() = UUID.randomUUID().toString().replace("-", "")
    return buildJsonObject {
        put("base_url", "${call.backend.baseUrl}/$bucket/")
        put("endpoint", call.backend.baseUrl)
        put("region", "local")
        put("bucket", bucket)
        put("expire_seconds", 3600)
        put("credentials", buildJsonObject {
            put("access_key_id", secret()); put("access_key_secret", secret()); put("security_token", secret())
            put("expiration", Instant.now().plusSeconds(3600).toString())
        })
    }
}

/** The spot's queue, each waiting ticket with the number of waiting tickets ahead of it. */
private fun queueHome(call: Call): JsonElement {
    var ahead = 0
    // type 1 is the current queue (waiting or called), type 2 the finished one (done or passed).
    val done = call.param("type").text() == "2"
    val rows = call.filter("queue_records").filter { (it.field("status").text()?.toIntOrNull() ?: 0 >= 2) == done }.map {
        if (it.field("status").text() == "0") it.with(mapOf("ahead_count" to JsonPrimitive(ahead++))) else it
    }
    return buildJsonObject {
        put("stats", buildJsonObject { put("type", call.param("type").text()?.toIntOrNull() ?: 0); put("queue_count", rows.count { it.field("status").text() == "0" }) })
        put("list", call.page(rows))
        put("time", now())
    }
}

private fun queueStats(call: Call): JsonElement {
    val waiting = call.filter("queue_records").filter { it.field("status").text() == "0" }
    return buildJsonObject {
        put("queue_count", waiting.size)
        put("avg_wait_min", waiting.map { it.field("wait_min").text()?.toDoubleOrNull() ?: 0.0 }.average().takeUnless { it.isNaN() } ?: 0.0)
        put("time", now())
    }
}

/** Moves a queue record to [status] and pushes [action] to the subscribers of its scenic spot. */
private fun queueMove(to: Int, text: String, type: Int, action: String, by: String? = null): Handler = { call ->
    val moved = status("queue_records", to, by)(call) as JsonObject
    val record = call.store.replace("queue_records", moved, moved.with(mapOf("status_text" to JsonPrimitive(text), "is_called" to JsonPrimitive(if (to == 1) 1 else 0), (if (to == 1) "called_at" else "updated_at") to JsonPrimitive(now()))))
    val spot = record.field("scenic_spot_id").text()
    call.backend.sockets.push("$type:$spot", buildJsonObject {
        put("code", type)
        put("data", buildJsonObject {
            put("action", action)
            put("params", buildJsonObject { put("scenic_spot_id", spot?.toLongOrNull()); put("record_id", record["id"].text()?.toLongOrNull()); put("operator_uid", call.session!!.userId.text()?.toLongOrNull()) })
        })
    })
    record
}

private fun JsonArray?.orEmpty(): List<JsonElement> = this ?: emptyList()

// ---- store identity deregistration ----

private fun Call.storeAccount(): JsonObject =
    session?.account?.takeIf { it.field("store_user_id") != null } ?: throw Fail(100403, "当前不是门店身份")

/** The store account's latest deregistration record (null when none), cooling seconds counted to now. */
private fun deregister(call: Call): JsonElement {
    val id = call.storeAccount().field("store_user_id").text()
    val record = call.store.rows("deregisters").lastOrNull { it.field("store_user_id").text() == id } ?: return JsonNull
    val until = record.field("cooling_until").text()?.takeIf { record.field("status").text() == "1" } ?: return record
    val left = java.time.Duration.between(java.time.LocalDateTime.now(), java.time.LocalDateTime.parse(until.replace(' ', 'T'))).seconds
    return record.with(mapOf("remaining_seconds" to JsonPrimitive(left.coerceAtLeast(0))))
}

private fun blocker(code: String, message: String, action: String) =
    buildJsonObject { put("code", code); put("message", message); put("action", action) }

/**
 * What stands between the store account and deregistration: its store's open orders (paid and not
 * checked in, or checked in and not complete), and the wallet and points balances not waived at
 * their current amounts.
 */
private fun eligibility(call: Call): JsonElement {
    val account = call.storeAccount()
    val id = account.field("store_user_id").text()!!
    val fen = (call.store.rows("wallets").firstOrNull()?.field("amount_current_balance").text()?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO).movePointRight(2).toLong()
    val points = call.store.rows("point_overviews").lastOrNull { it.field("staff_id").text() == account.field("user_id").text() }?.field("available_points").text()?.toLongOrNull() ?: 0L
    val orders = call.store.rows("store_orders").filter { it.field("store_id").text() == account.field("store_id").text() }
    val open = orders.count { it.field("order_status").text() == "18" }
    val inProgress = orders.count { it.field("order_status").text() == "30" && it.field("complete_time").text().isNullOrBlank() }
    // true: waived at this balance; false: waived at another balance; null: never waived
    fun waived(kind: String, balance: Long) = call.store.rows("deregister_waivers")
        .lastOrNull { it.field("store_user_id").text() == id && it.field("kind").text() == kind }?.let { it.field("balance").text() == balance.toString() }
    val wallet = waived("wallet", fen)
    val pointsWaived = waived("points", points)
    val record = deregister(call)
    val blockers = buildList {
        if (open > 0) add(blocker("UNFULFILLED_ORDERS", "还有 $open 个订单未履约", "处理订单"))
        if (inProgress > 0) add(blocker("FULFILLMENT_IN_PROGRESS", "还有 $inProgress 个订单履约中", "完成履约"))
        if (wallet == false || pointsWaived == false) add(blocker("WAIVER_STALE", "资产余额已变化，请重新确认", "确认资产"))
        if (wallet == null) add(blocker("WALLET_WAIVER_MISSING", "请确认放弃现金余额", "确认资产"))
        if (pointsWaived == null) add(blocker("POINTS_WAIVER_MISSING", "请确认放弃积分", "确认资产"))
        if (record is JsonObject && record.field("status").text() != "9") add(blocker("DEREGISTER_EXISTS", "已有注销申请", "查看状态"))
    }
    return buildJsonObject {
        put("can_apply", blockers.isEmpty())
        put("store_user_id", id.toInt()); put("finance_identity_id", account.field("id").text()!!.toInt())
        put("wallet_balance_fen", fen); put("wallet_balance", "%.2f".format(fen / 100.0)); put("points_balance", points)
        put("wallet_waived", wallet == true); put("points_waived", pointsWaived == true)
        put("unfulfilled_count", open); put("fulfillment_in_progress_count", inProgress)
        put("risk_end_at", null as String?); put("eligible_at", null as String?); put("risk_window_hours", 0)
        put("blockers", JsonArray(blockers)); put("deregister", record)
    }
}

/** Records that the account gives up its [kind] balance at the amount [field] shows now. */
private fun waive(kind: String, field: String): Handler = { call ->
    if (call.param("accepted").text() != "true") throw Fail(100400, "请先确认放弃")
    val current = eligibility(call) as JsonObject
    create("deregister_waivers") { mapOf("store_user_id" to current["store_user_id"], "kind" to kind, "balance" to current[field]) }(call)
}

/** Files the application when nothing blocks it; it cools for 7 days. */
private fun applyDeregister(call: Call): JsonElement {
    val current = eligibility(call) as JsonObject
    val blockers = current["blockers"] as JsonArray
    if (blockers.isNotEmpty()) throw Fail(150010, (blockers.first() as JsonObject).field("message").text()!!)
    val until = java.time.LocalDateTime.now().plusDays(7).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    return create("deregisters") {
        mapOf("store_user_id" to current["store_user_id"], "status" to 1, "status_label" to "冷静期中", "blocked_code" to "", "blocked_reason" to "",
            "apply_time" to now(), "cooling_until" to until, "cancel_time" to null, "completed_at" to null, "remaining_seconds" to 7 * 86400)
    }(call)!!
}

/** Revokes the cooling application. */
private fun cancelDeregister(call: Call): JsonElement {
    val record = deregister(call) as? JsonObject ?: throw Fail(100404, "没有注销申请")
    if (record.field("status").text() != "1") throw Fail(100409, "当前状态不可撤销")
    val stored = call.store.rows("deregisters").first { it["id"] == record["id"] }
    return call.store.replace("deregisters", stored, stored.with(mapOf("status" to JsonPrimitive(9), "status_label" to JsonPrimitive("已撤销"),
        "cancel_time" to JsonPrimitive(now()), "remaining_seconds" to JsonPrimitive(0))))
}
// ---- training: the TrainingApi client's paths ----

private fun JsonObject.s(name: String): String? = field(name).text()
private fun JsonObject.i(name: String): Int = field(name).text()?.toIntOrNull() ?: 0
private fun stamp(): String = Instant.now().toString()

private fun trainingTask(call: Call): JsonObject =
    call.store.rows("training_tasks").firstOrNull { it.s("task_id") == call.param("task_id").text() } ?: throw Fail(150104, "培训任务不存在")

/** The learner's row for [task]: reading seconds, status and completion, made on first use. */
private fun trainingProgressRow(call: Call, task: JsonObject): JsonObject = call.store.rows("training_progress")
    .firstOrNull { it.s("task_id") == task.s("task_id") && it["user_id"] == call.session!!.userId }
    ?: buildJsonObject { put("task_id", task.s("task_id")); put("user_id", call.session!!.userId); put("reading_seconds", 0); put("learner_status", "pending") }
        .also { call.store.rows("training_progress") += it }

/** Reading is done at the required seconds; an exam task then opens its exam until passed; a closed task ends. */
private fun trainingProgress(call: Call, task: JsonObject): JsonObject {
    val row = trainingProgressRow(call, task)
    val required = task.i("required_reading_seconds")
    val read = row.i("reading_seconds")
    val done = read >= required
    val status = if (row.s("learner_status") != "completed" && task.s("task_status") == "closed") "ended" else row.s("learner_status")
    val pending = status == "pending"
    val exam = task.s("mode") == "exam"
    return buildJsonObject {
        put("task_id", task.s("task_id")); put("reading_seconds", read); put("required_reading_seconds", required)
        put("completed_section_count", if (done) task.i("section_count") else 0); put("section_count", task.i("section_count"))
        put("progress_percent", if (required == 0) 100 else minOf(100, read * 100 / required)); put("reading_completed", done)
        put("learner_status", status); put("completed_at", row["completed_at"] ?: JsonNull)
        put("has_draft", trainingAnswers(trainingDraft(call, task)).isNotEmpty())
        put("can_view_course", true); put("can_study", pending && !done); put("can_start_exam", pending && exam && done); put("can_retry", pending && exam)
        put("block_reason", if (pending && exam && !done) "请先完成课程学习" else null)
        put("server_time", stamp())
    }
}

private val trainingSummaryKeys = setOf("task_id", "title", "publisher_name", "mode", "task_status", "start_at", "end_at", "course_snapshot_id", "course_title", "paper_snapshot_id", "section_count", "question_count", "pass_score")
private val trainingLearningKeys = setOf("progress_percent", "reading_completed", "has_draft", "can_view_course", "can_study", "can_start_exam", "block_reason")

private fun trainingSummaryOf(call: Call, task: JsonObject): JsonObject {
    val progress = trainingProgress(call, task)
    return JsonObject(task.filterKeys { it in trainingSummaryKeys } + mapOf("learner_status" to progress["learner_status"]!!, "learning" to JsonObject(progress.filterKeys { it in trainingLearningKeys })))
}

private fun trainingTasks(call: Call) = call.store.rows("training_tasks").map { trainingSummaryOf(call, it) }

/** The rows after the one whose [key] is the request's cursor, `limit` of them. */
private fun trainingPage(call: Call, rows: List<JsonObject>, key: String): JsonObject {
    val cursor = call.param("cursor").text()
    val after = if (cursor == null) rows else rows.dropWhile { it.s(key) != cursor }.drop(1)
    val items = after.take(call.param("limit").text()?.toIntOrNull() ?: 20)
    return buildJsonObject { put("items", JsonArray(items)); put("next_cursor", items.lastOrNull()?.s(key)); put("has_more", items.size < after.size); put("server_time", stamp()) }
}

private fun trainingSummary(call: Call): JsonElement {
    val tasks = trainingTasks(call)
    val latest = trainingAttemptRows(call).lastOrNull()
    return buildJsonObject {
        put("pending_count", tasks.count { it.s("learner_status") == "pending" }); put("completed_count", tasks.count { it.s("learner_status") == "completed" })
        put("latest_attempt", latest?.let { attempt -> JsonObject(attempt.filterKeys { it in setOf("attempt_id", "score_hundredths", "submitted_at") }) } ?: JsonNull)
        put("server_time", stamp())
    }
}

private fun trainingQuestionRows(call: Call, paper: String?) = call.store.rows("training_questions").filter { it.s("paper_snapshot_id") == paper }.sortedBy { it.i("order") }

private fun trainingQuestions(call: Call): JsonElement {
    val paper = call.param("paper_snapshot_id").text()
    val all = trainingQuestionRows(call, paper)
    val offset = call.param("offset").text()?.toIntOrNull() ?: 0
    val items = all.drop(offset).take(call.param("limit").text()?.toIntOrNull() ?: 10)
    return buildJsonObject {
        put("paper_snapshot_id", paper); put("total", all.size); put("offset", offset); put("next_offset", offset + items.size); put("has_more", offset + items.size < all.size)
        put("items", JsonArray(items.map { question -> JsonObject(question.filterKeys { it in setOf("question_id", "order", "type", "stem", "options") }) }))
    }
}

/** The learner's draft of [task]: revision (from 1), answers by question id, last position. */
private fun trainingDraft(call: Call, task: JsonObject): JsonObject = call.store.rows("training_drafts")
    .firstOrNull { it.s("task_id") == task.s("task_id") && it["user_id"] == call.session!!.userId }
    ?: buildJsonObject { put("task_id", task.s("task_id")); put("user_id", call.session!!.userId); put("draft_revision", 1); put("answers", JsonObject(emptyMap())); put("last_question_order", 1) }
        .also { call.store.rows("training_drafts") += it }

private fun trainingAnswers(draft: JsonObject): Map<String, Set<String>> =
    (draft["answers"] as JsonObject).mapValues { (_, ids) -> (ids as JsonArray).mapNotNull { it.text() }.toSet() }.filterValues { it.isNotEmpty() }

private fun trainingDraftPage(call: Call): JsonElement {
    val task = trainingTask(call)
    val draft = trainingDraft(call, task)
    val questions = trainingQuestionRows(call, task.s("paper_snapshot_id"))
    val answers = trainingAnswers(draft)
    val offset = call.param("offset").text()?.toIntOrNull() ?: 0
    val end = minOf(questions.size, offset + (call.param("limit").text()?.toIntOrNull() ?: 10))
    val answered = questions.filter { answers[it.s("question_id")] != null }
    return buildJsonObject {
        put("task_id", task.s("task_id")); put("paper_snapshot_id", task.s("paper_snapshot_id")); put("draft_revision", draft.i("draft_revision")); put("saved_at", draft["saved_at"] ?: JsonNull)
        put("last_question_order", draft.i("last_question_order")); put("answered_count", answered.size); put("answered_question_orders", JsonArray(answered.map { JsonPrimitive(it.i("order")) }))
        put("total", questions.size); put("offset", offset); put("next_offset", maxOf(end, offset)); put("has_more", end < questions.size)
        put("items", JsonArray(answered.filter { it.i("order") in (offset + 1)..end }.map { question ->
            buildJsonObject { put("question_id", question.s("question_id")); put("order", question.i("order")); put("selected_option_ids", JsonArray(answers.getValue(question.s("question_id")!!).map(::JsonPrimitive))) }
        }))
    }
}

private fun trainingSaved(draft: JsonObject) = buildJsonObject { put("draft_revision", draft.i("draft_revision")); put("saved_at", draft["saved_at"] ?: JsonPrimitive(stamp())); put("answered_count", trainingAnswers(draft).size) }

/** A draft change: answered again with the same result for a repeated request id; refused (150106) when based on an older revision. */
private fun trainingDraftChange(call: Call, change: (JsonObject) -> Map<String, JsonElement>): JsonElement {
    val task = trainingTask(call)
    if (trainingProgress(call, task)["can_start_exam"].text() != "true") throw Fail(150110, "当前任务暂不能考试")
    val draft = trainingDraft(call, task)
    if (draft.s("request_id") == call.param("request_id").text()) return trainingSaved(draft)
    if (call.param("paper_snapshot_id").text() != task.s("paper_snapshot_id")) throw Fail(150105, "试卷已更新，请重新加载")
    if (call.param("base_revision").text()?.toIntOrNull() != draft.i("draft_revision")) throw Fail(150106, "答案已在其他设备更新")
    return trainingSaved(call.store.replace("training_drafts", draft, draft.with(change(draft) + mapOf(
        "draft_revision" to JsonPrimitive(draft.i("draft_revision") + 1), "request_id" to call.param("request_id")!!, "saved_at" to JsonPrimitive(stamp())))))
}

private fun trainingDraftSave(call: Call): JsonElement = trainingDraftChange(call) { draft ->
    val answers = (draft["answers"] as JsonObject) + (call.param("changes") as? JsonArray).orEmpty().associate { (it as JsonObject).s("question_id")!! to it["selected_option_ids"]!! }
    mapOf("answers" to JsonObject(answers)) + (call.param("last_question_order")?.let { mapOf("last_question_order" to it) } ?: emptyMap())
}

private fun trainingDraftReset(call: Call): JsonElement = trainingDraftChange(call) { mapOf("answers" to JsonObject(emptyMap()), "last_question_order" to JsonPrimitive(1)) }

private fun trainingAttemptRows(call: Call) = call.store.rows("training_attempts").filter { it["user_id"] == call.session!!.userId }
private fun trainingAttemptOf(row: JsonObject) = JsonObject(row - setOf("submission_id", "user_id", "answers"))

private fun trainingTaskState(call: Call, task: JsonObject) = trainingProgress(call, task).let { progress ->
    JsonObject(progress.filterKeys { it in setOf("learner_status", "completed_at", "can_retry", "block_reason") })
}

private fun trainingAttemptDetail(call: Call, row: JsonObject): JsonElement {
    val task = call.store.rows("training_tasks").first { it.s("task_id") == row.s("task_id") }
    return buildJsonObject { put("attempt", trainingAttemptOf(row)); put("task_state", trainingTaskState(call, task)); put("server_time", stamp()) }
}

/**
 * Scores the draft by equal-percentage-v1 (every question weighs the same; a question counts when
 * the selection equals its correct options), files the attempt, completes the task when passed and
 * clears the draft. A repeated submission id answers with the attempt it already made.
 */
private fun trainingSubmit(call: Call): JsonElement {
    val task = trainingTask(call)
    val submission = call.param("submission_id").text() ?: throw Fail(100400, "缺少 submission_id")
    val attempt = trainingAttemptRows(call).firstOrNull { it.s("submission_id") == submission } ?: run {
        if (trainingProgress(call, task)["can_start_exam"].text() != "true") throw Fail(150110, "当前任务暂不能考试")
        val draft = trainingDraft(call, task)
        if (call.param("draft_revision").text()?.toIntOrNull() != draft.i("draft_revision")) throw Fail(150106, "答案已在其他设备更新")
        val questions = trainingQuestionRows(call, task.s("paper_snapshot_id"))
        val answers = trainingAnswers(draft)
        if (questions.any { answers[it.s("question_id")] == null }) throw Fail(150108, "还有题目未作答")
        val correct = questions.count { question -> answers[question.s("question_id")] == (question["correct_option_ids"] as JsonArray).mapNotNull { it.text() }.toSet() }
        val score = correct * 10000 / questions.size
        val passed = score >= task.i("pass_score") * 100
        val row = buildJsonObject {
            put("attempt_id", "A%06d".format(call.store.rows("training_attempts").size + 1)); put("submission_id", submission); put("user_id", call.session!!.userId)
            listOf("task_id", "course_snapshot_id", "course_title", "paper_snapshot_id").forEach { put(it, task.s(it)) }; put("task_title", task.s("title"))
            put("submitted_at", stamp()); put("score_hundredths", score); put("correct_count", correct); put("question_count", questions.size)
            put("pass_score", task.i("pass_score")); put("passed", passed); put("review_available", true); put("answers", draft["answers"]!!)
        }
        call.store.rows("training_attempts") += row
        if (passed) trainingProgressRow(call, task).let { call.store.replace("training_progress", it, it.with(mapOf("learner_status" to JsonPrimitive("completed"), "completed_at" to JsonPrimitive(stamp())))) }
        call.store.replace("training_drafts", draft, draft.with(mapOf("answers" to JsonObject(emptyMap()), "last_question_order" to JsonPrimitive(1), "draft_revision" to JsonPrimitive(draft.i("draft_revision") + 1))))
        row
    }
    return buildJsonObject { put("attempt", trainingAttemptOf(attempt)); put("task_state", trainingTaskState(call, task)); put("draft_revision", trainingDraft(call, task).i("draft_revision")); put("server_time", stamp()) }
}

/** Each question of the attempt's paper with the learner's and the correct options. */
private fun trainingReviews(call: Call): JsonElement {
    val attemptId = call.param("attempt_id").text()
    val attempt = trainingAttemptRows(call).firstOrNull { it.s("attempt_id") == attemptId } ?: throw Fail(150104, "考试记录不存在")
    val answers = trainingAnswers(attempt)
    val page = trainingPage(call, trainingQuestionRows(call, attempt.s("paper_snapshot_id")).map { question ->
        val selected = answers[question.s("question_id")].orEmpty()
        val correct = (question["correct_option_ids"] as JsonArray).mapNotNull { it.text() }.toSet()
        JsonObject(question.filterKeys { it in setOf("question_id", "order", "type", "stem", "options", "correct_option_ids") } + mapOf(
            "selected_option_ids" to JsonArray(selected.map(::JsonPrimitive)), "is_correct" to JsonPrimitive(selected == correct), "explanation" to (question["explanation"] ?: JsonPrimitive(""))))
    }, "question_id")
    return JsonObject(page + ("attempt_id" to JsonPrimitive(attemptId)))
}
/**
 * Scenic footage sessions of a scenic area, newest first, filtered by route (`air_line_id`) and
 * by the day of `log_stime` (`date_from`..`date_to`), paged, with the filter echoed back.
 */
private fun scenicMediaSessions(call: Call): JsonElement {
    val route = call.param("air_line_id").text()?.toIntOrNull() ?: 0
    val from = call.param("date_from").text().orEmpty()
    val to = call.param("date_to").text().orEmpty()
    val ofScenic = call.store.rows("media_sessions").filter { it.field("scenic_id").text() == call.param("scenic_id").text() }
    val rows = ofScenic.filter { row ->
        val day = row.field("log_stime").text().orEmpty().take(10)
        (route == 0 || row.field("air_line_id").text() == route.toString()) && (from.isEmpty() || day >= from) && (to.isEmpty() || day <= to)
    }.sortedByDescending { it.field("log_stime").text() }.map { JsonObject(it - "materials") }
    val paged = call.page(rows)
    return paged.with(mapOf(
        "groups" to JsonArray(emptyList()),
        "retention_days" to JsonPrimitive(call.param("retention_days").text()?.toIntOrNull() ?: 90),
        "retention_tips" to JsonPrimitive("素材保留 90 天，请及时下载"),
        "filter" to buildJsonObject { put("air_line_id", route); put("date_from", from); put("date_to", to) },
        "filter_options" to buildJsonObject {
            put("air_lines", JsonArray(ofScenic.distinctBy { it.field("air_line_id") }.map { row ->
                buildJsonObject { put("air_line_id", row.field("air_line_id") ?: JsonNull); put("route_label", row.field("route_label") ?: JsonNull) }
            }))
        },
    ))
}

/** One session (`scenic_media_id`) with its materials. */
private fun scenicMediaDetail(call: Call): JsonElement {
    val row = call.matching("media_sessions", "scenic_media_id").first()
    val materials = row.field("materials") as? JsonArray ?: JsonArray(emptyList())
    return buildJsonObject { put("session", JsonObject(row - "materials")); put("materials", materials); put("material_count", materials.size) }
}

/** A study session: reading counted from the learner's seconds at its start; heartbeats every 15 s. */
private fun trainingReadingStart(call: Call): JsonElement {
    val task = trainingTask(call)
    if (trainingProgress(call, task)["can_study"].text() != "true") throw Fail(150109, "当前任务不能继续学习")
    val started = System.currentTimeMillis()
    val session = buildJsonObject {
        put("session_id", UUID.randomUUID().toString()); put("task_id", task.s("task_id")); put("user_id", call.session!!.userId)
        put("base_seconds", trainingProgressRow(call, task).i("reading_seconds")); put("accepted_sequence", 0); put("accepted_total", 0); put("last_at", started); put("closed", false)
    }
    call.store.rows("training_sessions") += session
    return buildJsonObject { put("session_id", session.s("session_id")); put("expires_at", Instant.ofEpochMilli(started).plusSeconds(7200).toString()); put("heartbeat_interval_seconds", 15); put("max_heartbeat_gap_seconds", 60); put("progress", trainingProgress(call, task)) }
}

/**
 * Takes the session's active seconds (never more than the time since the last accepted beat, plus
 * 2 s) into the learner's reading seconds. A repeated sequence answers as before; final closes it.
 */
private fun trainingHeartbeat(call: Call): JsonElement {
    val task = trainingTask(call)
    var session = call.store.rows("training_sessions").firstOrNull { it.s("session_id") == call.param("session_id").text() && it["user_id"] == call.session!!.userId } ?: throw Fail(150112, "学习会话不存在")
    val sequence = call.param("sequence").text()?.toIntOrNull() ?: 0
    if (sequence > session.i("accepted_sequence")) {
        if (session.s("closed") == "true") throw Fail(150112, "学习会话已结束")
        val now = System.currentTimeMillis()
        val limit = session.i("accepted_total") + ((now - (session.s("last_at")?.toLongOrNull() ?: now)) / 1000).toInt() + 2
        val total = (call.param("active_seconds_total").text()?.toIntOrNull() ?: 0).coerceIn(session.i("accepted_total"), limit)
        session = call.store.replace("training_sessions", session, session.with(mapOf("accepted_sequence" to JsonPrimitive(sequence), "accepted_total" to JsonPrimitive(total), "last_at" to JsonPrimitive(now), "closed" to JsonPrimitive(call.param("final").text() == "true"))))
        val row = trainingProgressRow(call, task)
        val read = maxOf(row.i("reading_seconds"), session.i("base_seconds") + total)
        // a study-only task is completed by its reading
        val done = task.s("mode") != "exam" && read >= task.i("required_reading_seconds") && row.s("learner_status") == "pending"
        call.store.replace("training_progress", row, row.with(mapOf("reading_seconds" to JsonPrimitive(read)) + (if (done) mapOf("learner_status" to JsonPrimitive("completed"), "completed_at" to JsonPrimitive(stamp())) else emptyMap())))
    }
    return buildJsonObject {
        put("session_id", session.s("session_id")); put("accepted_sequence", session.i("accepted_sequence")); put("accepted_active_seconds_total", session.i("accepted_total"))
        put("session_closed", session.s("closed") == "true"); put("progress", trainingProgress(call, task))
    }
}

/**
 * A pushed upload (`url` into `folder_id`): an album file (`album_files`) when the app stored it
 * under its album key (`photog_album…`), else a file of the material folder with that id
 * (`material_files`: material folder and task uploads), typed video or image by its extension;
 * `pushed_files` when no material folder has the id.
 */
private fun pushedFile(call: Call): JsonElement? {
    val url = call.param("url").text().orEmpty()
    val files = when {
        "/photog_album" in url -> "album_files"
        call.store.rows("material_folders").any { it["id"].text() == call.param("folder_id").text() } -> "material_files"
        else -> "pushed_files"
    }
    val video = url.substringAfterLast('.').lowercase() in setOf("mp4", "mov", "mkv", "avi", "3gp")
    return create(files) { mapOf("file_url" to url, "file_name" to url.substringAfterLast('/'), "file_type" to if (video) 1 else 2) }(call)
}

/** A new live album folder's files, each with an id past every file id the live albums hold. */
private fun numberedItems(call: Call, folder: JsonObject): Map<String, Any?> {
    fun JsonObject.items() = (field("items") as? JsonArray).orEmpty().filterIsInstance<JsonObject>()
    val last = call.store.rows("alive_album_folders").flatMap { it.items() }.maxOfOrNull { it.field("id").text()?.toIntOrNull() ?: 0 } ?: 0
    return mapOf("items" to JsonArray(folder.items().mapIndexed { index, item -> item.with(mapOf("id" to JsonPrimitive(last + index + 1))) }))
}

/** Takes the named files (`file_ids`) out of their folder's `items`; none of them there is refused. */
private fun aliveAlbumFileDelete(call: Call): JsonElement? {
    val folder = call.matching("alive_album_folders", "folder_id").first()
    val ids = call.keys("file_ids")
    val items = folder.field("items") as? JsonArray ?: JsonArray(emptyList())
    val kept = items.filterNot { (it as? JsonObject)?.field("id").text() in ids }
    if (kept.size == items.size) throw Fail(100404, "记录不存在")
    call.store.replace("alive_album_folders", folder, folder.with(mapOf("items" to JsonArray(kept))))
    call.message = "已删除 ${items.size - kept.size} 条"
    return null
}

/**
 * Materials (`type` 1) or samples (2) of a review `status` whose name holds `keyword`; the status is the list's filter code
 * (4 any, 1 approved, 0 rejected, 2 pending), the rows' review state 0 pending, 1 approved, 2 rejected.
 */
private fun materialRows(call: Call): List<JsonObject> {
    val status = call.param("status").text()?.takeIf { it != "4" }?.let { mapOf("0" to "2", "2" to "0")[it] ?: it }
    val keyword = call.param("keyword").text().orEmpty()
    return call.store.rows("materials").filter { row ->
        row.field("type").text() == (call.param("type").text() ?: "1") && (status == null || row.field("status").text() == status) &&
            row.field("name").text().orEmpty().contains(keyword)
    }
}

/** The name of the [collection] record with this [id]; null when there is none. */
private fun named(call: Call, collection: String, id: JsonElement?) = call.store.rows(collection).firstOrNull { it["id"].text() == id.text() }?.get("name")

/** The materials uploaded for a promotion page's point (`promo_materials`), in sort order. */
private fun pointMaterials(call: Call, page: JsonObject): List<JsonObject> = call.store.rows("promo_materials")
    .filter { (it.field("point_id") ?: it.field("scenic_spot_id")).text() == page.field("scenic_spot_id").text() }
    .sortedBy { it.field("sort_order").text()?.toIntOrNull() ?: 0 }

/** A page of the scenic's promotion pages, each with its point's image and video counts and previews (a video by its cover). */
private fun promoPages(call: Call): JsonElement = call.page(call.filter("promo_pages").map { page ->
    val materials = pointMaterials(call, page)
    val videos = materials.count { it.field("media_type").text() == "2" }
    page.with(mapOf("image_count" to JsonPrimitive(materials.size - videos), "video_count" to JsonPrimitive(videos), "preview_list" to JsonArray(materials.map {
        buildJsonObject { put("url", (it.field("cover_url").text()?.takeIf(String::isNotBlank) ?: it.field("media_url").text()).orEmpty()); put("media_type", it.field("media_type") ?: JsonPrimitive(1)) }
    })))
})

/** Sets `is_enabled` to [enabled] on the scenic's (`scenic_id`) pages of the points in `point_id_list`; none of them is refused. */
private fun promoPointsEnabled(call: Call, enabled: Int): JsonElement? {
    val points = call.keys("point_id_list")
    call.store.rows("promo_pages").filter { it.field("scenic_id").text() == call.param("scenic_id").text() && it.field("scenic_spot_id").text() in points }
        .ifEmpty { throw Fail(100404, "记录不存在") }
        .forEach { call.store.replace("promo_pages", it, it.with(mapOf("is_enabled" to JsonPrimitive(enabled), "updated_at" to JsonPrimitive(now())))) }
    return null
}
