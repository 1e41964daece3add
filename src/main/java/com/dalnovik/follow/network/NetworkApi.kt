/*
 * Wraps each backend call in one suspend method that fixes its path, its verb and the type T of
 * the envelope's data. Every call takes the same route: path, request on the chosen client, decode
 * into NetworkResponse<T>, then orJsonNull. The read helper, the JSON write helper and the
 * parameter write helper all end the same way. Nothing here catches exceptions, so transport
 * failures, undecodable bodies and malformed JSON text reach the caller. The class keeps no state
 * between calls.
 */
package com.dalnovik.follow.network

import com.dalnovik.follow.network.model.entity.*
import com.dalnovik.follow.network.model.request.*
import com.dalnovik.follow.network.model.response.*
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 后端接口。每个方法一次 Ktor 调用，路径为 `/api/app/` + 方法名的 kebab-case（如 `getTaskDetail` →
 * `/api/app/get-task-detail`），响应都是 [NetworkResponse] 信封：
 * - `get(...)`：GET，参数作查询串（只含 id、分页与筛选的方法）；
 * - `post(name, dto)`：POST，请求 DTO 作 JSON 请求体；`postParams(name, "k" to v, …)`：POST，参数组成 JSON 对象。
 * 写操作走不重试客户端，上传走上传客户端，其余走默认客户端；基础地址与请求头来自 [NetworkConfig]。
 */
class NetworkApi(
    private val nonRetryingClient: HttpClient,
    private val client: HttpClient,
    private val uploadClient: HttpClient,
    private val config: NetworkConfig,
) {
    /**
     * Each capital letter becomes a hyphen plus its lower-case form, and capital runs are not
     * grouped. For example, aliyunOSSBucket becomes /api/app/aliyun-o-s-s-bucket. Only the path is
     * built; no host is added here.
     */
    private fun path(name: String) = "/api/app/" + name.replace(Regex("[A-Z]")) { "-" + it.value.lowercase() }

    /**
     * Numbers and booleans stay JSON numbers and booleans, null stays JSON null, and anything
     * else, strings included, goes as its toString text. Example: ("id" to 5, "remark" to "a")
     * gives {"id":5,"remark":"a"}. With repeated keys the last pair wins.
     */
    private fun json(fields: Array<out Pair<String, Any?>>) = JsonObject(fields.associate { (key, value) ->
        key to when (value) {
            // Unlike in the query helper, a null field is kept as "key": null rather than dropped.
            null -> JsonNull
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }
    })

    /**
     * Pairs with null values are skipped, so an unset filter is left out rather than sent as the
     * text "null". The other values go through parameter as text. Example: ("page" to 1,
     * "startTime" to null) gives ?page=1.
     */
    private suspend inline fun <reified T> get(name: String, vararg query: Pair<String, Any?>): NetworkResponse<T> =
        client.get(path(name)) { query.forEach { (key, value) -> if (value != null) parameter(key, value) } }.body<NetworkResponse<T>>().orJsonNull()

    private suspend inline fun <reified T> post(name: String, body: Any, token: String? = null): NetworkResponse<T> =
        nonRetryingClient.post(path(name)) {
            // The token is set verbatim as the Authorization header, with no scheme prefix; only
            // v9SetUser passes one.
            if (token != null) header(HttpHeaders.Authorization, token)
            // Ktor's content negotiation picks its JSON converter from this header, so the header
            // is set before the body.
            contentType(ContentType.Application.Json)
            // A JsonElement goes as itself; serialized as Any, a JsonObject is taken for a Map.
            if (body is JsonElement) setBody<JsonElement>(body) else setBody(body)
        }.body<NetworkResponse<T>>().orJsonNull()

    /**
     * An answer without data, typed JsonElement, carries JsonNull: ResultHandler hands success
     * callbacks `data ?: Unit` as T, and a callback typed JsonElement fails its cast on Unit.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> NetworkResponse<T>.orJsonNull(): NetworkResponse<T> =
        if (data == null && T::class == JsonElement::class) copy(data = JsonNull as T) else this

    /**
     * The pairs become a JsonObject and go through post, so they use the non-retrying client and
     * the orJsonNull step.
     */
    private suspend inline fun <reified T> postParams(name: String, vararg fields: Pair<String, Any?>): NetworkResponse<T> =
        post(name, json(fields))

    /**
     * Write calls typed JsonElement, like this one, get JsonNull from orJsonNull when the answer
     * has no data.
     */
    suspend fun addAlive(req: AddAliveRequest) = post<JsonElement>("addAlive", req)
    /**
     * Sends {"name": name} as the body.
     */
    suspend fun addMaterialTag(name: String) = postParams<JsonElement>("addMaterialTag", "name" to name)
    suspend fun addPunchPoint(request: AddPunchPointRequest) = post<JsonElement>("addPunchPoint", request)
    suspend fun addTask(req: AddTaskRequest) = post<JsonElement>("addTask", req)
    suspend fun aliveAlbumFileDelete(req: AliveAlbumFileDeleteRequest) = post<JsonElement>("aliveAlbumFileDelete", req)
    suspend fun aliveAlbumFolderDelete(req: AliveAlbumFolderDeleteRequest) = post<JsonElement>("aliveAlbumFolderDelete", req)
    suspend fun aliveAlbumFolderDetails(folderId: Int) = get<AliveAlbumFolderEntity>("aliveAlbumFolderDetails", "folderId" to folderId)
    /**
     * startTime and endTime may be null and are then left out; scenicId, page and pageSize are
     * always sent.
     */
    suspend fun aliveAlbumList(scenicId: String, startTime: String?, endTime: String?, page: Int, pageSize: Int) =
        get<AliveAlbumFolderListResponse>("aliveAlbumList", "scenicId" to scenicId, "startTime" to startTime, "endTime" to endTime, "page" to page, "pageSize" to pageSize)
    suspend fun aliveDetails(liveId: Int) = get<AliveEntity>("aliveDetails", "liveId" to liveId)
    suspend fun aliveList(page: Int, pageSize: Int, scenicId: String) =
        get<ItemsResponse<AliveEntity>>("aliveList", "page" to page, "pageSize" to pageSize, "scenicId" to scenicId)
    suspend fun aliyunOSSBucket(bucket: String) = get<AliyunOSSResponse>("aliyunOSSBucket", "bucket" to bucket)
    /**
     * No parameters: a bare GET on /api/app/areas, with the data decoded as a list.
     */
    suspend fun areas() = get<List<AreasResponse>>("areas")
    suspend fun bankCardInfo() = get<BankCardInfoResponse>("bankCardInfo")
    suspend fun bankList() = get<BankListResponse>("bankList")
    /**
     * postParams with no pairs sends the body {}, not an empty body.
     */
    suspend fun bankcardVerifyCode() = postParams<JsonElement>("bankcardVerifyCode")
    suspend fun checkApkVersion() = get<VersionResponse>("checkApkVersion")
    suspend fun checkCloudUploadPer() = get<CheckCloudUploadResponse>("checkCloudUploadPer")
    suspend fun cloudFileDelete(req: CloudFileDeleteRequest) = post<JsonElement>("cloudFileDelete", req)
    suspend fun cloudFileList(parentFolderId: Int, name: String, type: Int, orderBy: Int, page: Int, pageSize: Int) =
        get<ListResponse<CloudFileEntity>>("cloudFileList", "parentFolderId" to parentFolderId, "name" to name, "type" to type, "orderBy" to orderBy, "page" to page, "pageSize" to pageSize)
    suspend fun cloudFileMove(req: CloudFileMoveRequest) = post<JsonElement>("cloudFileMove", req)
    suspend fun cloudFileUpload(req: CloudFileUploadRequest) = post<JsonElement>("cloudFileUpload", req)
    /**
     * page and pageSize are Strings here; they reach the query as the same text an Int would give.
     */
    suspend fun cooperativeSalers(storeId: String?, page: String, pageSize: String) =
        get<ListResponse<CooperativeSalerEntity>>("cooperativeSalers", "storeId" to storeId, "page" to page, "pageSize" to pageSize)
    suspend fun createAliveAlbumFolder(req: AliveAlbumFolderCreateRequest) = post<JsonElement>("createAliveAlbumFolder", req)
    suspend fun createCloudFolder(req: CloudFolderCreateRequest) = post<JsonElement>("createCloudFolder", req)
    suspend fun createProject(request: ProjectCreateRequest) = post<JsonElement>("createProject", request)
    /**
     * Both fields go as JSON numbers, for example {"id":3,"type":1}.
     */
    suspend fun deleteMaterial(id: Int, type: Int) = postParams<JsonElement>("deleteMaterial", "id" to id, "type" to type)
    suspend fun deleteMessage(req: MsgDeleteRequest) = post<JsonElement>("deleteMessage", req)
    suspend fun deleteProject(req: ProjectDeleteRequest) = post<JsonElement>("deleteProject", req)
    suspend fun earningDetail(startDate: String, endDate: String, page: Int, pageSize: Int) =
        get<EarningDetailResponse>("earningDetail", "startDate" to startDate, "endDate" to endDate, "page" to page, "pageSize" to pageSize)
    suspend fun editMaterial(req: EditMaterialRequest) = post<JsonElement>("editMaterial", req)
    suspend fun editProject(request: ProjectCreateRequest) = post<JsonElement>("editProject", request)
    suspend fun editPunchPoint(request: EditPunchPointRequest) = post<JsonElement>("editPunchPoint", request)
    suspend fun editorTaskList(page: Int, pageSize: Int) = get<ListResponse<EditorTaskListItem>>("editorTaskList", "page" to page, "pageSize" to pageSize)
    suspend fun finishAlive(req: AliveControlRequest) = post<JsonElement>("finishAlive", req)
    suspend fun flyerApply(req: FlyerApplyRequest) = post<JsonElement>("flyerApply", req)
    suspend fun flyerDetail() = get<FlyerDetailResponse>("flyerDetail")
    suspend fun flyerEdit(req: FlyerEditRequest) = post<JsonElement>("flyerEdit", req)
    suspend fun flyerSendCode(req: FlyerSendCodeRequest) = post<JsonElement>("flyerSendCode", req)
    suspend fun getAgoraSdkParams(channel: String) = get<AgoraSdkParamsResponse>("getAgoraSdkParams", "channel" to channel)
    suspend fun getAppConfig() = get<AppConfigResponse>("getAppConfig")
    /**
     * The query key is the lower-case scenicid, exactly as written. The path is still derived from
     * the method name: get-available-album-list.
     */
    suspend fun getAvailableAlbumList(scenicid: String) = get<List<AlbumNumberEntity>>("getAvailableAlbumList", "scenicid" to scenicid)
    suspend fun getAvailableOrderList(scenicid: String) = get<List<OrderNumberEntity>>("getAvailableOrderList", "scenicid" to scenicid)
    suspend fun getInviteInfo() = get<InviteInfoData>("getInviteInfo")
    suspend fun getInviteUserList(page: Int, pageSize: Int) = get<List<InviteUserItem>>("getInviteUserList", "page" to page, "pageSize" to pageSize)
    suspend fun getLocationDetail(staffId: String) = get<LocationDetailResponse>("getLocationDetail", "staffId" to staffId)
    suspend fun getLocationReportList(staffId: String, page: Int, pageSize: Int, type: Int, startDate: String?, endDate: String?) =
        get<LocationReportHistoryListData>("getLocationReportList", "staffId" to staffId, "page" to page, "pageSize" to pageSize, "type" to type, "startDate" to startDate, "endDate" to endDate)
    suspend fun getMaterialDetail(id: Int, type: Int) = get<MaterialDetailResponse>("getMaterialDetail", "id" to id, "type" to type)
    suspend fun getMaterialList(status: Int?, keyword: String?, type: Int, page: Int, pageSize: Int) =
        get<MaterialListResponse>("getMaterialList", "status" to status, "keyword" to keyword, "type" to type, "page" to page, "pageSize" to pageSize)
    /**
     * Typed JsonElement, so an answer without data arrives as JsonNull rather than null.
     */
    suspend fun getMessageUnreadCount() = get<JsonElement>("getMessageUnreadCount")
    /**
     * The query keys are last_id and limit exactly as written; underscores pass through unchanged.
     */
    suspend fun getMessages(last_id: Int, limit: Int) = get<MsgResponse>("getMessages", "last_id" to last_id, "limit" to limit)
    suspend fun getProjectInfo(id: Int) = get<ProjectDetailResponse>("getProjectInfo", "id" to id)
    suspend fun getProjectList(page: Int, pageSize: Int, scenicId: String) =
        get<ProjectListData>("getProjectList", "page" to page, "pageSize" to pageSize, "scenicId" to scenicId)
    suspend fun getRoleApplyPending() = get<List<RoleApplyPendingResponse>>("getRoleApplyPending")
    suspend fun getRolePermission() = get<List<RolePermissionResponse>>("getRolePermission")
    suspend fun getSampleDetail(id: Int, type: Int) = get<SampleDetailResponse>("getSampleDetail", "id" to id, "type" to type)
    suspend fun getScenicApplicationPending() = get<ScenicApplicationPendingsResponse>("getScenicApplicationPending")
    suspend fun getScenicListAll() = get<ScenicListAllResponse>("getScenicListAll")
    suspend fun getSocketToken() = get<SocketTokenResponse>("getSocketToken")
    /**
     * The day value is sent under the query key range, not day.
     */
    suspend fun getStatisticsByDaily(scenicId: Int, day: String) = get<StatisticsResponse>("getStatisticsByDaily", "scenicId" to scenicId, "range" to day)
    suspend fun getStatisticsByPage(scenicId: Int, page: Int, pageSize: Int, startTime: String, endTime: String) =
        get<StatisticsPageResponse>("getStatisticsByPage", "scenicId" to scenicId, "page" to page, "pageSize" to pageSize, "startTime" to startTime, "endTime" to endTime)
    suspend fun getTaskDetail(id: Int) = get<TaskDetailResponse>("getTaskDetail", "id" to id)
    suspend fun getWildReportCopy() = get<WildReportCopyResponse>("getWildReportCopy")
    suspend fun getWildReportDetail(id: Int) = get<WildReportDetailDataResponse>("getWildReportDetail", "id" to id)
    suspend fun getWildReportList(scenicId: Int?, handleStatus: Int?, page: Int, pageSize: Int) =
        get<WildReportListResponse>("getWildReportList", "scenicId" to scenicId, "handleStatus" to handleStatus, "page" to page, "pageSize" to pageSize)
    /**
     * latitude and longitude are dropped when null; scenicId, markerType and id are always sent.
     */
    suspend fun getWildReportMarkerDetail(scenicId: Int, markerType: String, id: Int, latitude: Double?, longitude: Double?) =
        get<WildReportMarkerDetailResponse>("getWildReportMarkerDetail", "scenicId" to scenicId, "markerType" to markerType, "id" to id, "latitude" to latitude, "longitude" to longitude)
    suspend fun getWildReportRiskMap(scenicId: Int, latitude: Double?, longitude: Double?) =
        get<WildReportRiskMapResponse>("getWildReportRiskMap", "scenicId" to scenicId, "latitude" to latitude, "longitude" to longitude)
    suspend fun getWildReportShare(id: Int) = get<WildReportShareResponse>("getWildReportShare", "id" to id)
    suspend fun getWildReportTypes() = get<WildReportTypeListResponse>("getWildReportTypes")
    /**
     * Typed LoginResponse, so orJsonNull leaves a missing data value as null.
     */
    suspend fun inviteSignup(req: InviteSignupRequest) = post<LoginResponse>("inviteSignup", req)
    /**
     * The same {} body as bankcardVerifyCode.
     */
    suspend fun markAllMessagesAsRead() = postParams<JsonElement>("markAllMessagesAsRead")
    suspend fun markAsRead(messageId: Int) = postParams<JsonElement>("markAsRead", "messageId" to messageId)
    suspend fun mediaAlbumOperation(id: Int, listingStatus: Int, type: Int) =
        postParams<JsonElement>("mediaAlbumOperation", "id" to id, "listingStatus" to listingStatus, "type" to type)
    suspend fun modifyCloudFileName(req: CloudFileModifyRequest) = post<JsonElement>("modifyCloudFileName", req)
    suspend fun modifyCloudFolderName(req: CloudFolderModifyRequest) = post<JsonElement>("modifyCloudFolderName", req)
    suspend fun multiTravelOrderVerify(req: MultiTravelOrderVerifyRequest) = post<JsonElement>("multiTravelOrderVerify", req)
    /**
     * lat and lng are Doubles, sent as their toString text, for example 30.25.
     */
    suspend fun multiTravelScenicSpotList(orderNumber: String, lat: Double, lng: Double) =
        get<MultiTravelScenicSpotListResponse>("multiTravelScenicSpotList", "orderNumber" to orderNumber, "lat" to lat, "lng" to lng)
    suspend fun multiTravelShootHistory(orderNumber: String) = get<MultiTravelShootHistoryResponse>("multiTravelShootHistory", "orderNumber" to orderNumber)
    suspend fun multiTravelUploadMaterial(req: MultiTravelUploadMaterialRequest) = post<JsonElement>("multiTravelUploadMaterial", req)
    suspend fun multiTravelVerifiedScenicSpotList(orderNumber: String) =
        get<List<MultiTravelVerifiedScenicSpotItem>>("multiTravelVerifiedScenicSpotList", "orderNumber" to orderNumber)
    suspend fun offlineCollectionDetails(scenicId: Int, date: String) =
        get<OfflineCollectionDetailsResponse>("offlineCollectionDetails", "scenicId" to scenicId, "date" to date)
    /**
     * The answer has its own data type, so a missing data value stays null.
     */
    suspend fun offlineCollectionRegister(request: OfflineCollectionRegisterRequest) = post<OfflineCollectionRegisterResponse>("offlineCollectionRegister", request)
    suspend fun offlineCollectionStatistics(scenicId: Int) = get<OfflineCollectionStatisticsResponse>("offlineCollectionStatistics", "scenicId" to scenicId)
    suspend fun offlineCollectionSupplement(request: OfflineCollectionSupplementRequest) = post<OfflineCollectionSupplementResponse>("offlineCollectionSupplement", request)
    suspend fun orderRefund(req: OrderRefundRequest) = post<JsonElement>("orderRefund", req)
    suspend fun photographerAddAlbumFolder(req: AlbumFolderAddRequest) = post<JsonElement>("photographerAddAlbumFolder", req)
    suspend fun photographerAddMaterialFolder(req: MaterialFolderAddRequest) = post<JsonElement>("photographerAddMaterialFolder", req)
    suspend fun photographerAddSchedule(req: AddScheduleRequest) = post<JsonElement>("photographerAddSchedule", req)
    suspend fun photographerAlbumDetails(id: Int) = get<AlbumFolderEntity>("photographerAlbumDetails", "id" to id)
    suspend fun photographerAlbumFileDelete(req: AlbumFileDeleteRequest) = post<JsonElement>("photographerAlbumFileDelete", req)
    suspend fun photographerAlbumFileLists(scenicId: String, folderId: Int, fileType: Int, page: Int, pageSize: Int) =
        get<ListResponse<AlbumFileEntity>>("photographerAlbumFileLists", "scenicId" to scenicId, "folderId" to folderId, "fileType" to fileType, "page" to page, "pageSize" to pageSize)
    suspend fun photographerAlbumFolderEdit(req: AlbumFolderEditRequest) = post<JsonElement>("photographerAlbumFolderEdit", req)
    suspend fun photographerAlbumList(page: Int, pageSize: Int, type: Int, scenicId: String, name: String?, startTime: String?, endTime: String?) =
        get<ListResponse<AlbumFolderEntity>>("photographerAlbumList", "page" to page, "pageSize" to pageSize, "type" to type, "scenicId" to scenicId, "name" to name, "startTime" to startTime, "endTime" to endTime)
    suspend fun photographerCancelOrder(req: CancelRequest) = post<JsonElement>("photographerCancelOrder", req)
    suspend fun photographerDayScheduleLists(scenicId: String, day: String) =
        get<List<PhotographerScheduleInfo>>("photographerDayScheduleLists", "scenicId" to scenicId, "day" to day)
    suspend fun photographerDeleteSchedule(req: ScheduleDeleteRequest) = post<JsonElement>("photographerDeleteSchedule", req)
    suspend fun photographerMaterialDetails(id: Int) = get<MaterialFolderEntity>("photographerMaterialDetails", "id" to id)
    suspend fun photographerMaterialFileDelete(req: MaterialFileDeleteRequest) = post<JsonElement>("photographerMaterialFileDelete", req)
    suspend fun photographerMaterialFileLists(scenicId: String, folderId: Int, fileType: Int, page: Int, pageSize: Int) =
        get<ListResponse<MaterialFileEntity>>("photographerMaterialFileLists", "scenicId" to scenicId, "folderId" to folderId, "fileType" to fileType, "page" to page, "pageSize" to pageSize)
    suspend fun photographerMaterialFolderEdit(req: MaterialFolderEditRequest) = post<JsonElement>("photographerMaterialFolderEdit", req)
    /**
     * The data is a plain list of strings.
     */
    suspend fun photographerMonthScheduleDays(scenicId: String, yearMonth: String) =
        get<List<String>>("photographerMonthScheduleDays", "scenicId" to scenicId, "yearMonth" to yearMonth)
    /**
     * jsonBody is parsed into a JsonElement first, so a malformed string throws before any request
     * is sent.
     */
    suspend fun photographerOrderCheckIn(jsonBody: String) = post<OrderSignlnResponse>("photographerOrderCheckIn", Json.parseToJsonElement(jsonBody))
    /**
     * The trailing V2 yields the path photographer-order-list-v2. The optional filters and
     * isRefined are dropped from the query when null.
     */
    suspend fun photographerOrderListV2(scenicId: String, page: String, pageSize: String, orderStatus: String?, startTime: String?, endTime: String?, userPhone: String?, isRefined: Int?) =
        get<ListResponse<OrderEntity>>("photographerOrderListV2", "scenicId" to scenicId, "page" to page, "pageSize" to pageSize, "orderStatus" to orderStatus, "startTime" to startTime, "endTime" to endTime, "userPhone" to userPhone, "isRefined" to isRefined)
    suspend fun photographerPayCode(scenicId: String) = get<PayCodeResponse>("photographerPayCode", "scenicId" to scenicId)
    suspend fun photographerPayPageConfig(scenicId: String) = get<PayPageConfigResponse>("photographerPayPageConfig", "scenicId" to scenicId)
    suspend fun photographerProfileInfo(scenicId: String) = get<ProfileInfoResponse>("photographerProfileInfo", "scenicId" to scenicId)
    suspend fun photographerSendGift(req: SendGiftRequest) = post<JsonElement>("photographerSendGift", req)
    suspend fun photographerTaskList(page: Int, pageSize: Int, taskStatus: Int, scenicId: String, startTime: String?, endTime: String?, taskName: String?) =
        get<ListResponse<TaskEntity>>("photographerTaskList", "page" to page, "pageSize" to pageSize, "taskStatus" to taskStatus, "scenicId" to scenicId, "startTime" to startTime, "endTime" to endTime, "taskName" to taskName)
    /**
     * internal: only code in the same Kotlin module can call this.
     */
    internal suspend fun photographerUpdateProfileInfo(req: UpdateProfileInfoRequest) = post<JsonElement>("photographerUpdateProfileInfo", req)
    suspend fun photographerUpdateUserInfo(req: UpdateInfoRequest) = post<JsonElement>("photographerUpdateUserInfo", req)
    suspend fun photographerUserInfo() = get<UserInfoResponse>("photographerUserInfo")
    suspend fun pointOverview(staffId: Int) = get<PointOverviewResponse>("pointOverview", "staffId" to staffId)
    suspend fun pointWithdrawApply(request: PointWithdrawApplyRequest) = post<JsonElement>("pointWithdrawApply", request)
    /**
     * A list fetch sent as a POST with a request DTO, so it goes through the non-retrying client.
     */
    suspend fun pointWithdrawList(request: PointWithdrawListRequest) = post<PointWithdrawListResponse>("pointWithdrawList", request)
    suspend fun promoPageDeleteMaterial(request: PromoPageDeleteMaterialRequest) = post<JsonElement>("promoPageDeleteMaterial", request)
    suspend fun promoPageDetail(scenicId: Long, scenicSpotId: Long) =
        get<PromoPageDetailResponse>("promoPageDetail", "scenicId" to scenicId, "scenicSpotId" to scenicSpotId)
    suspend fun promoPageEditMaterial(request: PromoPageEditMaterialRequest) = post<JsonElement>("promoPageEditMaterial", request)
    suspend fun promoPageInfo(scenicId: Long, scenicSpotId: Long) =
        get<PromoPageInfoResponse>("promoPageInfo", "scenicId" to scenicId, "scenicSpotId" to scenicSpotId)
    suspend fun promoPageList(scenicId: Long, page: Int, pageSize: Int) =
        get<PromoPageListResponse>("promoPageList", "scenicId" to scenicId, "page" to page, "pageSize" to pageSize)
    suspend fun promoPageListAll(scenicId: Long) = get<PromoPageListResponse>("promoPageListAll", "scenicId" to scenicId)
    /**
     * Typed Unit, so orJsonNull leaves the response untouched and a missing data value stays null.
     */
    suspend fun promoPageSave(request: PromoPageSaveRequest) = post<Unit>("promoPageSave", request)
    suspend fun promoPageUploadMaterial(request: PromoPageUploadMaterialRequest) = post<Unit>("promoPageUploadMaterial", request)
    suspend fun promoPageDeletePoints(request: PromoPageDeletePointsRequest) = post<JsonElement>("promoPageDeletePoints", request)
    suspend fun promoPageEnable(request: PromoPageEnableRequest) = post<JsonElement>("promoPageEnable", request)
    suspend fun promoPageUpdateMaterialSort(request: PromoPageUpdateMaterialSortRequest) = post<JsonElement>("promoPageUpdateMaterialSort", request)
    suspend fun promoPageUploadMaterials(request: PromoPageUploadMaterialsRequest) = post<JsonElement>("promoPageUploadMaterials", request)
    /**
     * One fileUrl field goes in the body, and the data decodes as UserInfoResponse.
     */
    suspend fun pushUrlAliyunByAvatar(fileUrl: String) = postParams<UserInfoResponse>("pushUrlAliyunByAvatar", "fileUrl" to fileUrl)
    /**
     * folderId is a String here, so the body carries it as a JSON string ("12"), not a number.
     */
    suspend fun pushUrlByAliyun(scenicid: String, url: String, folderId: String) =
        postParams<Unit>("pushUrlByAliyun", "scenicid" to scenicid, "url" to url, "folderId" to folderId)
    suspend fun realName(req: RealNameAuthRequest) = post<RealNameAuthResponse>("realName", req)
    suspend fun realNameInfo() = get<RealNameInfoResponse>("realNameInfo")
    /**
     * The same {} body as bankcardVerifyCode.
     */
    suspend fun realNameVerifyCode() = postParams<JsonElement>("realNameVerifyCode")
    suspend fun refundReferralOrder(request: RefundReferralOrderRequest) = post<JsonElement>("refundReferralOrder", request)
    /**
     * The capital P of the trailing word gives the path /api/app/registration-id-by-j-push.
     */
    suspend fun registrationIdByJPush(regId: String) = postParams<JsonElement>("registrationIdByJPush", "regId" to regId)
    suspend fun repaymentCollectionRecord(scenicId: String) = get<RepaymentCollectionRecordResponse>("repaymentCollectionRecord", "scenicId" to scenicId)
    /**
     * latitude, longitude and type go as JSON numbers; staffId, address and scenicId go as JSON
     * strings.
     */
    suspend fun reportLocation(staffId: String, latitude: Double, longitude: Double, address: String, type: Int, scenicId: String) =
        postParams<LocationReportResponse>("reportLocation", "staffId" to staffId, "latitude" to latitude, "longitude" to longitude, "address" to address, "type" to type, "scenicId" to scenicId)
    /**
     * Both values go as JSON numbers.
     */
    suspend fun saleUserAcceptBind(saleUserId: Int, commissionRate: Int) =
        postParams<JsonElement>("saleUserAcceptBind", "saleUserId" to saleUserId, "commissionRate" to commissionRate)
    suspend fun saleUserAcquisitionOrders(keyword: String?, page: String, pageSize: String) =
        get<ListResponse<SaleUserAcquisitionOrder>>("saleUserAcquisitionOrders", "keyword" to keyword, "page" to page, "pageSize" to pageSize)
    suspend fun saleUserBindReferralOrder(orderNumber: String, referralOrderNo: String) =
        postParams<JsonElement>("saleUserBindReferralOrder", "orderNumber" to orderNumber, "referralOrderNo" to referralOrderNo)
    suspend fun saleUserCommissionRateLogs(saleUserId: Int, page: Int, pageSize: Int) =
        get<ListResponse<CommissionRateLogEntity>>("saleUserCommissionRateLogs", "saleUserId" to saleUserId, "page" to page, "pageSize" to pageSize)
    suspend fun saleUserCommissionRateSendSmsCode(phone: String) = postParams<JsonElement>("saleUserCommissionRateSendSmsCode", "phone" to phone)
    suspend fun saleUserInviteInfo(saleUserId: String) = get<SaleUserInviteInfoResponse>("saleUserInviteInfo", "saleUserId" to saleUserId)
    suspend fun saleUserMultiVerify(request: SaleUserMultiVerifyRequest) = post<JsonElement>("saleUserMultiVerify", request)
    suspend fun saleUserReferralLeads(page: String, pageSize: String) =
        get<ListResponse<SaleUserReferralLead>>("saleUserReferralLeads", "page" to page, "pageSize" to pageSize)
    suspend fun saleUserReferralOrders(saleUserId: String, page: String, pageSize: String) =
        get<ReferralOrderListResponse>("saleUserReferralOrders", "saleUserId" to saleUserId, "page" to page, "pageSize" to pageSize)
    /**
     * The smsCode goes as a JSON string beside the two numbers, and the data decodes as
     * CooperativeSalerEntity.
     */
    suspend fun saleUserUpdateCommissionRate(saleUserId: Int, commissionRate: Int, smsCode: String) =
        postParams<CooperativeSalerEntity>("saleUserUpdateCommissionRate", "saleUserId" to saleUserId, "commissionRate" to commissionRate, "smsCode" to smsCode)
    suspend fun saleUserUpdateReferralOrderStatus(id: Int, status: Int) =
        postParams<JsonElement>("saleUserUpdateReferralOrderStatus", "id" to id, "status" to status)
    suspend fun saleUserUpdateRemark(saleUserId: Int, photogRemarkName: String) =
        postParams<JsonElement>("saleUserUpdateRemark", "saleUserId" to saleUserId, "photogRemarkName" to photogRemarkName)
    suspend fun scenicAdminBusinessArea(scenicId: Int) = get<ListResponse<StoreBusinessAreaItem>>("scenicAdminBusinessArea", "scenicId" to scenicId)
    suspend fun scenicAdminOrderList(scenicId: String, page: String, pageSize: String, orderStatus: String?, startTime: String?, endTime: String?, userPhone: String?, isRefined: Int?) =
        get<ListResponse<OrderEntity>>("scenicAdminOrderList", "scenicId" to scenicId, "page" to page, "pageSize" to pageSize, "orderStatus" to orderStatus, "startTime" to startTime, "endTime" to endTime, "userPhone" to userPhone, "isRefined" to isRefined)
    /**
     * As in getStatisticsByDaily, the day value is sent under the key range.
     */
    suspend fun scenicAdminStatisticsByDaily(scenicId: Int, day: String) =
        get<StatisticsResponse>("scenicAdminStatisticsByDaily", "scenicId" to scenicId, "range" to day)
    suspend fun scenicAdminStatisticsByPage(scenicId: Int, page: Int, pageSize: Int, startTime: String, endTime: String) =
        get<StatisticsPageResponse>("scenicAdminStatisticsByPage", "scenicId" to scenicId, "page" to page, "pageSize" to pageSize, "startTime" to startTime, "endTime" to endTime)
    suspend fun scenicQueueCall(req: ScenicQueueCallRequest) = post<ScenicQueueCallData>("scenicQueueCall", req)
    suspend fun scenicQueueFinish(req: ScenicQueueFinishRequest) = post<ScenicQueueFinishData>("scenicQueueFinish", req)
    suspend fun scenicQueueHome(scenicId: Long, scenicSpotId: Long, type: Int, page: Int, pageSize: Int) =
        get<ScenicQueueHomeData>("scenicQueueHome", "scenicId" to scenicId, "scenicSpotId" to scenicSpotId, "type" to type, "page" to page, "pageSize" to pageSize)
    suspend fun scenicQueuePass(req: ScenicQueuePassRequest) = post<ScenicQueuePassData>("scenicQueuePass", req)
    suspend fun scenicQueueRequeueInsertBefore(req: ScenicQueueRequeueInsertBeforeRequest) = post<JsonElement>("scenicQueueRequeueInsertBefore", req)
    suspend fun scenicQueueSaveSetting(req: ScenicQueueSaveSettingRequest) = post<JsonElement>("scenicQueueSaveSetting", req)
    /**
     * Both ids may be null; with both null the GET carries no query at all.
     */
    suspend fun scenicQueueSetting(scenicId: Long?, scenicSpotId: Long?) =
        get<ScenicQueueSettingData>("scenicQueueSetting", "scenicId" to scenicId, "scenicSpotId" to scenicSpotId)
    suspend fun scenicQueueSettingChangeLog(scenicId: Long, scenicSpotId: Long?, page: Int, pageSize: Int) =
        get<ListResponse<ScenicQueueSettingChangeLogItem>>("scenicQueueSettingChangeLog", "scenicId" to scenicId, "scenicSpotId" to scenicSpotId, "page" to page, "pageSize" to pageSize)
    /**
     * scenicId is omitted when null; scenicSpotId is always sent.
     */
    suspend fun scenicQueueShootQueueQrcode(scenicId: Long?, scenicSpotId: Long) =
        get<ScenicQueueShootQueueQrcodeData>("scenicQueueShootQueueQrcode", "scenicId" to scenicId, "scenicSpotId" to scenicSpotId)
    suspend fun scenicQueueStats(scenicId: Long, scenicSpotId: Long) =
        get<ScenicQueueStatsData>("scenicQueueStats", "scenicId" to scenicId, "scenicSpotId" to scenicSpotId)
    suspend fun scenicQueueUserMark(req: ScenicQueueUserMarkRequest) = post<JsonElement>("scenicQueueUserMark", req)
    suspend fun scenicSpotDelete(request: ScenicSpotIdRequest) = post<JsonElement>("scenicSpotDelete", request)
    suspend fun scenicSpotInfo(id: Long) = get<ScenicSpotDetailResponse>("scenicSpotInfo", "id" to id)
    suspend fun scenicSpotList(status: Int, page: Int, pageSize: Int, scenicAreaId: String) =
        get<ScenicSpotListResponse>("scenicSpotList", "status" to status, "page" to page, "pageSize" to pageSize, "scenicAreaId" to scenicAreaId)
    suspend fun scenicSpotListAll(scenicId: String) = get<ScenicSpotListResponse>("scenicSpotListAll", "scenicId" to scenicId)
    suspend fun scenicSubmit(req: ScenicApplicationSubmitRequest) = post<JsonElement>("scenicSubmit", req)
    suspend fun sendCode(req: SendCodeRequest) = post<JsonElement>("sendCode", req)
    suspend fun setPushMode(req: AliveModeControlRequest) = post<JsonElement>("setPushMode", req)
    suspend fun signupSendCode(req: SendRegistCodeRequest) = post<JsonElement>("signupSendCode", req)
    suspend fun startAlive(req: AliveControlRequest) = post<JsonElement>("startAlive", req)
    suspend fun stopAlive(req: AliveControlRequest) = post<JsonElement>("stopAlive", req)
    suspend fun storeAll() = get<ListResponse<StoreItem>>("storeAll")
    suspend fun storeBusinessArea(storeId: Int) = get<ListResponse<StoreBusinessAreaItem>>("storeBusinessArea", "storeId" to storeId)
    suspend fun storeManagerCreate(req: StoreManagerCreateRequest) = post<JsonElement>("storeManagerCreate", req)
    suspend fun storeManagerDeleteProject(req: ProjectDeleteRequest) = post<JsonElement>("storeManagerDeleteProject", req)
    suspend fun storeManagerOfflineCreate(req: StoreManagerOfflineCreateRequest) = post<JsonElement>("storeManagerOfflineCreate", req)
    suspend fun storeManagerOfflineUpdate(req: StoreManagerOfflineUpdateRequest) = post<JsonElement>("storeManagerOfflineUpdate", req)
    suspend fun storeManagerProjectDetail(id: Int) = get<ProjectDetailResponse>("storeManagerProjectDetail", "id" to id)
    suspend fun storeManagerProjectList(page: Int, pageSize: Int, userId: String) =
        get<ProjectListData>("storeManagerProjectList", "page" to page, "pageSize" to pageSize, "userId" to userId)
    suspend fun storeManagerScenicList(userId: String) = get<List<StoreManagerScenicItem>>("storeManagerScenicList", "userId" to userId)
    suspend fun storeManagerUpdate(req: StoreManagerUpdateRequest) = post<JsonElement>("storeManagerUpdate", req)
    suspend fun storeOrderDetail(storeId: Int, orderNumber: String) =
        get<StoreOrderDetailData>("storeOrderDetail", "storeId" to storeId, "orderNumber" to orderNumber)
    /**
     * storeId, userPhone, orderStatus and both times are omitted when null; page and pageSize are
     * always sent.
     */
    suspend fun storeOrderList(storeId: Int?, page: Int, pageSize: Int, userPhone: String?, orderStatus: Int?, startTime: String?, endTime: String?) =
        get<StoreOrderListData>("storeOrderList", "storeId" to storeId, "page" to page, "pageSize" to pageSize, "userPhone" to userPhone, "orderStatus" to orderStatus, "startTime" to startTime, "endTime" to endTime)
    suspend fun storeOrderRefund(req: StoreOrderRefundRequest) = post<JsonElement>("storeOrderRefund", req)
    /**
     * orderNumber is the only key that can drop out of this query.
     */
    suspend fun storeOrderShootingDetail(storeId: Int, scenicSpotId: Int, photogUid: Int, orderNumber: String?) =
        get<StoreOrderShootingDetailData>("storeOrderShootingDetail", "storeId" to storeId, "scenicSpotId" to scenicSpotId, "photogUid" to photogUid, "orderNumber" to orderNumber)
    suspend fun storeOrderVerify(req: StoreOrderVerifyRequest) = post<WriteOffOrderResponse>("storeOrderVerify", req)
    /**
     * day may be null, and then no range key is sent.
     */
    suspend fun storeStatisticsByDaily(storeId: Int, day: String?) = get<StatisticsResponse>("storeStatisticsByDaily", "storeId" to storeId, "range" to day)
    suspend fun storeStatisticsByPage(storeId: Int, page: Int, pageSize: Int, startTime: String?, endTime: String?) =
        get<StatisticsPageResponse>("storeStatisticsByPage", "storeId" to storeId, "page" to page, "pageSize" to pageSize, "startTime" to startTime, "endTime" to endTime)
    suspend fun submitRoleApply(req: RoleApplySubmitRequest) = post<JsonElement>("submitRoleApply", req)
    suspend fun submitWildReport(req: WildReportSubmitRequest) = post<WildReportSubmitResponse>("submitWildReport", req)
    suspend fun supplementWildReport(req: WildReportSupplementRequest) = post<JsonElement>("supplementWildReport", req)
    /**
     * The capital run AI splits letter by letter: /api/app/travel-album-a-i-job-info.
     */
    suspend fun travelAlbumAIJobInfo(aiRetouchBatchId: Int) = get<TravelAlbumAIJobDetailResponse>("travelAlbumAIJobInfo", "aiRetouchBatchId" to aiRetouchBatchId)
    /**
     * cursor is omitted when null; pageSize and statusGroup are always sent.
     */
    suspend fun travelAlbumAIJobList(pageSize: Int, statusGroup: String, cursor: String?) =
        get<TravelAlbumAIJobListResponse>("travelAlbumAIJobList", "pageSize" to pageSize, "statusGroup" to statusGroup, "cursor" to cursor)
    suspend fun travelAlbumAIRetouchTemplates(scenicId: Int) = get<TravelAlbumAIRetouchTemplatesResponse>("travelAlbumAIRetouchTemplates", "scenicId" to scenicId)
    suspend fun travelAlbumAutoRetouchConfiguration(req: TravelAlbumAutoRetouchConfigurationRequest) =
        post<TravelAlbumAutoRetouchConfiguration>("travelAlbumAutoRetouchConfiguration", req)
    suspend fun travelAlbumAvailableOrders() = get<List<TravelAlbumAvailableOrderEntity>>("travelAlbumAvailableOrders")
    suspend fun travelAlbumBatchDeleteMaterial(req: TravelAlbumBatchDeleteMaterialRequest) = post<JsonElement>("travelAlbumBatchDeleteMaterial", req)
    suspend fun travelAlbumCreate(req: TravelAlbumCreateRequest) = post<TravelAlbumCreateResponse>("travelAlbumCreate", req)
    suspend fun travelAlbumDelete(req: TravelAlbumDeleteRequest) = post<JsonElement>("travelAlbumDelete", req)
    /**
     * A null id sends the GET with no query.
     */
    suspend fun travelAlbumInfo(id: Int?) = get<TravelAlbumEntity>("travelAlbumInfo", "id" to id)
    suspend fun travelAlbumList(page: Int, pageSize: Int) = get<ListResponse<TravelAlbumEntity>>("travelAlbumList", "page" to page, "pageSize" to pageSize)
    suspend fun travelAlbumMaterialClientPhotoIds(userEquityTravelId: Int) =
        get<TravelAlbumMaterialClientPhotoIdsResponse>("travelAlbumMaterialClientPhotoIds", "userEquityTravelId" to userEquityTravelId)
    suspend fun travelAlbumMaterialInfo(userEquityTravelId: Int, materialId: Int) =
        get<TravelAlbumMaterialEntity>("travelAlbumMaterialInfo", "userEquityTravelId" to userEquityTravelId, "materialId" to materialId)
    suspend fun travelAlbumMaterialList(userEquityTravelId: Int, page: Int, pageSize: Int, orderBy: Int, isPurchased: Int?) =
        get<ListResponse<TravelAlbumMaterialEntity>>("travelAlbumMaterialList", "userEquityTravelId" to userEquityTravelId, "page" to page, "pageSize" to pageSize, "orderBy" to orderBy, "isPurchased" to isPurchased)
    suspend fun travelAlbumMpCode(id: Int) = get<TravelAlbumMpCodeResponse>("travelAlbumMpCode", "id" to id)
    suspend fun travelAlbumSubmitAIReretouch(req: TravelAlbumAIReretouchRequest) = post<TravelAlbumAIJobSubmissionResponse>("travelAlbumSubmitAIReretouch", req)
    suspend fun travelAlbumSubmitAIRetouch(req: TravelAlbumAIRetouchRequest) = post<TravelAlbumAIJobSubmissionResponse>("travelAlbumSubmitAIRetouch", req)
    suspend fun travelAlbumUploadMaterial(req: TravelAlbumUploadMaterialRequest) = post<TravelAlbumMaterialEntity>("travelAlbumUploadMaterial", req)
    suspend fun updateBankInfo(req: UpdateBankInfoRequest) = post<UpdateBankInfoResponse>("updateBankInfo", req)
    /**
     * isNeed goes as a JSON number and orderNumber as a JSON string.
     */
    suspend fun updateExclusiveChoice(isNeed: Int, orderNumber: String) = postParams<JsonElement>("updateExclusiveChoice", "isNeed" to isNeed, "orderNumber" to orderNumber)
    suspend fun updateImageRemark(id: Int, remark: String) = postParams<JsonElement>("updateImageRemark", "id" to id, "remark" to remark)
    suspend fun uploadMaterial(req: UploadMaterialRequest) = post<JsonElement>("uploadMaterial", req)
    /**
     * This method bypasses the helpers. The upload client posts multipart form data built here,
     * with no token and no JSON content type, and the body decodes straight into
     * NetworkResponse<JsonElement>.
     */
    suspend fun uploadPhotographerAvatar(bodyBytes: ByteArray, fileName: String): NetworkResponse<JsonElement> =
        uploadClient.post(path("uploadPhotographerAvatar")) {
            setBody(MultiPartFormDataContent(formData {
                // One part named file carries the raw bytes, with fileName placed between quotes
                // in its Content-Disposition.
                append("file", bodyBytes, Headers.build { append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"") })
            }))
        }.body()
    /**
     * The digit stays attached to the v: /api/app/v9-accounts.
     */
    suspend fun v9Accounts() = get<V9AuthResponse>("v9Accounts")
    suspend fun v9Login(req: LoginRequest) = post<V9AuthResponse>("v9Login", req)
    /**
     * A null tokenOverride adds no Authorization header here, so the request goes out as any other
     * post.
     */
    suspend fun v9SetUser(req: SetUserRequest, tokenOverride: String?) = post<V9AuthResponse>("v9SetUser", req, tokenOverride)
    suspend fun walletSummary(type: Int) = get<WalletSummaryResponse>("walletSummary", "type" to type)
    suspend fun walletTransactionList(page: Int, pageSize: Int, type: Int, startDate: String, endDate: String) =
        get<WalletTransactionListResponse>("walletTransactionList", "page" to page, "pageSize" to pageSize, "type" to type, "startDate" to startDate, "endDate" to endDate)
    suspend fun walletWithdrawList(page: Int, pageSize: Int) = get<WalletWithdrawListResponse>("walletWithdrawList", "page" to page, "pageSize" to pageSize)
    suspend fun withdrawApply(req: WithdrawApplyRequest) = post<JsonElement>("withdrawApply", req)
    suspend fun withdrawInfo() = get<WithdrawInfoResponse>("withdrawInfo")
    /**
     * The same {} body as bankcardVerifyCode.
     */
    suspend fun withdrawSendSms() = postParams<JsonElement>("withdrawSendSms")
    /**
     * The same parse-first route as photographerOrderCheckIn: invalid JSON text throws before the
     * request.
     */
    suspend fun writeOffOrderCheckIn(jsonBody: String) = post<JsonElement>("writeOffOrderCheckIn", Json.parseToJsonElement(jsonBody))
    /**
     * scenicId, both times and userPhone drop out when null; both status values, page and pageSize
     * are always sent.
     */
    suspend fun writeOffOrderList(scenicId: String?, orderStatus: Int, orderVerifyStatus: Int, startTime: String?, endTime: String?, userPhone: String?, page: Int, pageSize: Int) =
        get<ListResponse<WriteOffEntity>>("writeOffOrderList", "scenicId" to scenicId, "orderStatus" to orderStatus, "orderVerifyStatus" to orderVerifyStatus, "startTime" to startTime, "endTime" to endTime, "userPhone" to userPhone, "page" to page, "pageSize" to pageSize)
}
