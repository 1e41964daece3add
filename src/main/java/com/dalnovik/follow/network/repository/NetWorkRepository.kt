/*
 * Exposes each backend call of the NetworkApi as a cold Flow that makes the suspend call only when
 * collected and emits what comes back. For every `flow { }` builder here, each collection repeats
 * the request. Some methods move that work onto Dispatchers.IO with flowOn; the rest, from
 * getAgoraSdkParams down, run in whatever context collects them. A block of members hands the work
 * to package-level helpers or flow classes, giving them either the api or the repository itself. A
 * few methods reshape the result before emitting it: the scenic-spot lists become entity lists and
 * the avatar upload serializes its multipart part. Apart from the api reference the class holds no
 * state.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.model.response.RealNameAuthResponse
import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.model.request.*
import com.dalnovik.follow.network.repository.promoPageListAll as promoPageListAllPaged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import com.dalnovik.follow.network.model.request.AddAliveRequest
import com.dalnovik.follow.network.model.request.AddPunchPointRequest
import com.dalnovik.follow.network.model.request.AddTaskRequest
import com.dalnovik.follow.network.model.request.AliveAlbumFileDeleteRequest
import com.dalnovik.follow.network.model.request.SetUserRequest
import com.dalnovik.follow.network.model.request.WildReportSubmitRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.request.AliveAlbumFolderDeleteRequest
import com.dalnovik.follow.network.model.request.AliveControlRequest
import com.dalnovik.follow.network.model.request.CancelRequest
import com.dalnovik.follow.network.model.request.CloudFileModifyRequest
import com.dalnovik.follow.network.model.request.CloudFolderModifyRequest
import com.dalnovik.follow.network.model.request.FlyerApplyRequest
import com.dalnovik.follow.network.model.request.FlyerEditRequest
import com.dalnovik.follow.network.model.request.FlyerSendCodeRequest
import com.dalnovik.follow.network.model.request.InviteSignupRequest
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.model.request.MaterialFileDeleteRequest
import com.dalnovik.follow.network.model.request.MaterialFolderEditRequest
import com.dalnovik.follow.network.model.request.MediaAlbumOperationRequest
import com.dalnovik.follow.network.model.request.MultiTravelOrderVerifyRequest
import com.dalnovik.follow.network.model.request.MultiTravelUploadMaterialRequest
import com.dalnovik.follow.network.model.request.OrderRefundRequest
import com.dalnovik.follow.network.model.request.PointWithdrawApplyRequest
import com.dalnovik.follow.network.model.request.PointWithdrawListRequest
import com.dalnovik.follow.network.model.request.ProjectDeleteRequest
import com.dalnovik.follow.network.model.request.PromoPageDeleteMaterialRequest
import com.dalnovik.follow.network.model.request.PromoPageEditMaterialRequest
import com.dalnovik.follow.network.model.request.PromoPageSaveRequest
import com.dalnovik.follow.network.model.request.PromoPageUploadMaterialRequest
import com.dalnovik.follow.network.model.request.RealNameAuthRequest
import com.dalnovik.follow.network.model.request.RoleApplySubmitRequest
import com.dalnovik.follow.network.model.request.ScenicQueueUserMarkRequest
import com.dalnovik.follow.network.model.request.ScenicSpotIdRequest
import com.dalnovik.follow.network.model.request.ScheduleDeleteRequest
import com.dalnovik.follow.network.model.request.SendGiftRequest
import com.dalnovik.follow.network.model.request.StoreManagerCreateRequest
import com.dalnovik.follow.network.model.request.StoreManagerOfflineCreateRequest
import com.dalnovik.follow.network.model.request.StoreManagerOfflineUpdateRequest
import com.dalnovik.follow.network.model.request.StoreManagerUpdateRequest
import com.dalnovik.follow.network.model.request.StoreOrderRefundRequest
import com.dalnovik.follow.network.model.request.StoreOrderVerifyRequest
import com.dalnovik.follow.network.model.request.TravelAlbumAIReretouchRequest
import com.dalnovik.follow.network.model.request.TravelAlbumAIRetouchRequest
import com.dalnovik.follow.network.model.request.TravelAlbumBatchDeleteMaterialRequest
import com.dalnovik.follow.network.model.request.TravelAlbumCreateRequest
import com.dalnovik.follow.network.model.request.TravelAlbumDeleteRequest
import com.dalnovik.follow.network.model.request.TravelAlbumUploadMaterialRequest
import com.dalnovik.follow.network.model.request.UpdateBankInfoRequest
import com.dalnovik.follow.network.model.request.UpdateInfoRequest
import com.dalnovik.follow.network.model.request.UpdateProfileInfoRequest
import com.dalnovik.follow.network.model.request.UploadMaterialRequest
import com.dalnovik.follow.network.model.request.WildReportSupplementRequest
import com.dalnovik.follow.network.model.request.WithdrawApplyRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionRegisterRequest
import com.dalnovik.follow.network.model.response.OfflineCollectionSupplementRequest
import okhttp3.MultipartBody
import kotlinx.coroutines.flow.Flow
import okio.Buffer

class NetWorkRepository(@JvmField val networkApi: NetworkApi) {

    /**
     * Makes one request for the given id. promoPageList, further down, instead goes through the
     * paged helper imported under the alias promoPageListAllPaged.
     */
    fun promoPageListAll(promoId: Long) = flow {
        emit(networkApi.promoPageListAll(promoId))
    }.flowOn(Dispatchers.IO)

    /**
     * orderBy defaults to 2, but isPurchased has no default and must always be given. A null
     * isPurchased is passed through unchanged.
     */
    fun travelAlbumMaterialList(albumId: Int, page: Int, pageSize: Int, orderBy: Int = 2, isPurchased: Int?) = flow {
        emit(networkApi.travelAlbumMaterialList(albumId, page, pageSize, orderBy, isPurchased))
    }.flowOn(Dispatchers.IO)

    /**
     * description: 添加直播，附带一张封面图片
     */
    fun addAlive(scenicId: String, title: String, coverImg: String) = flow {
        // The request is built positionally in the order scenicId, title, coverImg. Swapping the
        // two string parameters would still compile but would send them in the wrong fields.
        val addAliveRequest = AddAliveRequest(scenicId, title, coverImg)
        emit(networkApi.addAlive(addAliveRequest))
    }.flowOn(Dispatchers.IO)

    /** description: 新增素材标签 **/
    fun addMaterialTag(name: String) = flow {
        emit(networkApi.addMaterialTag(name))
    }.flowOn(Dispatchers.IO)

    /**
     * description: 添加景区打卡点
     */
    fun addPunchPoint(request: AddPunchPointRequest) = flow {
        emit(networkApi.addPunchPoint(request))
    }.flowOn(Dispatchers.IO)

    /**
     * description: 新增任务
     */
    fun addTask(req: AddTaskRequest) = flow {
        emit(networkApi.addTask(req))
    }.flowOn(Dispatchers.IO)

    /**
     * 删除相册中的单个文件
     */
    fun aliveAlbumFileDelete(folderId: Int, fileId: Int) = flow {
        // The single fileId is wrapped in a one-element list, so this sends the batch-shaped
        // request. Deleting file 7 from folder 3 sends folder 3 with the list [7].
        val aliveAlbumFileDeleteRequest = AliveAlbumFileDeleteRequest(folderId, listOf(fileId))
        emit(networkApi.aliveAlbumFileDelete(aliveAlbumFileDeleteRequest))
    }.flowOn(Dispatchers.IO)

    /**
     * Passes the bucket name through unchanged and emits the single response.
     */
    fun aliyunOSSBucket(bucket: String) = flow {
        emit(networkApi.aliyunOSSBucket(bucket))
    }.flowOn(Dispatchers.IO)

    fun areas() = flow {
        emit(networkApi.areas())
    }.flowOn(Dispatchers.IO)

    /**
     * This is not recursion. The inner call takes three arguments, so it resolves to a different,
     * package-level cooperativeSalers. This body never calls emit itself, so anything the flow
     * produces must come from that helper.
     */
    fun cooperativeSalers(storeId: String?, pageSize: String) = flow {
        cooperativeSalers(networkApi, storeId, pageSize)
    }.flowOn(Dispatchers.IO)

    fun getRoleApplyPending() = flow {
        emit(networkApi.getRoleApplyPending())
    }.flowOn(Dispatchers.IO)

    /**
     * Each collection fetches a fresh token. Collecting the same flow twice makes two requests.
     */
    fun getSocketToken() = flow {
        emit(networkApi.getSocketToken())
    }.flowOn(Dispatchers.IO)

    fun getWildReportShare(id: Int) = flow {
        emit(networkApi.getWildReportShare(id))
    }.flowOn(Dispatchers.IO)

    fun offlineCollectionStatistics(scenicId: Int) = flow {
        emit(networkApi.offlineCollectionStatistics(scenicId))
    }.flowOn(Dispatchers.IO)

    fun promoPageDetail(scenicId: Long, scenicSpotId: Long) = flow {
        emit(networkApi.promoPageDetail(scenicId, scenicSpotId))
    }.flowOn(Dispatchers.IO)

    fun realNameInfo() = flow {
        emit(networkApi.realNameInfo())
    }.flowOn(Dispatchers.IO)

    fun registrationIdByJPush(regId: String) = flow {
        emit(networkApi.registrationIdByJPush(regId))
    }.flowOn(Dispatchers.IO)

    /**
     * Both order numbers are forwarded in this order: the order number first, then the referral
     * order number.
     */
    fun saleUserBindReferralOrder(orderNumber: String, referralOrderNo: String) = flow {
        emit(networkApi.saleUserBindReferralOrder(orderNumber, referralOrderNo))
    }.flowOn(Dispatchers.IO)

    /**
     * Page and page size are strings here and are forwarded as given, with no conversion.
     */
    fun saleUserReferralOrders(saleUserId: String, page: String, pageSize: String) = flow {
        emit(networkApi.saleUserReferralOrders(saleUserId, page, pageSize))
    }.flowOn(Dispatchers.IO)

    /**
     * Both ids may be null and are forwarded as null. scenicQueueStats below requires both ids.
     */
    fun scenicQueueSetting(scenicId: Long?, scenicSpotId: Long?) = flow {
        emit(networkApi.scenicQueueSetting(scenicId, scenicSpotId))
    }.flowOn(Dispatchers.IO)

    fun scenicQueueStats(scenicId: Long, scenicSpotId: Long) = flow {
        emit(networkApi.scenicQueueStats(scenicId, scenicSpotId))
    }.flowOn(Dispatchers.IO)

    fun scenicSpotListAll(scenicId: String) = flow {
        emit(networkApi.scenicSpotListAll(scenicId))
    }.flowOn(Dispatchers.IO)

    fun storeAll() = flow {
        emit(networkApi.storeAll())
    }.flowOn(Dispatchers.IO)

    fun submitWildReport(req: WildReportSubmitRequest) = flow {
        emit(networkApi.submitWildReport(req))
    }.flowOn(Dispatchers.IO)

    /**
     * tokenOverride is forwarded as is; a null value is passed through unchanged.
     */
    fun v9SetUser(req: SetUserRequest, tokenOverride: String?) = flow {
        emit(networkApi.v9SetUser(req, tokenOverride))
    }.flowOn(Dispatchers.IO)

    /* Members over the flow pieces in this package; each emits one response, like the rest. */

    fun bankcardVerifyCode() = flow { bankcardVerifyCode(networkApi) }.flowOn(Dispatchers.IO)
    /**
     * The helpers in this group receive the NetworkApi itself. From createAliveAlbumFolder on,
     * most helpers receive the repository instead.
     */
    fun checkCloudUploadPer() = flow { checkCloudUploadPer(networkApi) }.flowOn(Dispatchers.IO)
    fun checkVersion() = flow { checkVersion(networkApi) }.flowOn(Dispatchers.IO)
    fun cloudFileDelete(request: CloudFileDeleteRequest) = flow { cloudFileDelete(networkApi, request) }.flowOn(Dispatchers.IO)
    /**
     * The argument order changes on the way to the helper: page moves from second to last. Calling
     * `cloudFileList(5, 2, "a", 1, 0)` reaches the helper as (api, 5, "a", 1, 0, 2).
     */
    fun cloudFileList(parentFolderId: Int, page: Int, name: String, type: Int, orderBy: Int) =
        flow { cloudFileList(networkApi, parentFolderId, name, type, orderBy, page) }.flowOn(Dispatchers.IO)
    fun cloudFileMove(request: CloudFileMoveRequest) = flow { cloudFileMove(networkApi, request) }.flowOn(Dispatchers.IO)
    /**
     * The url and name are forwarded along with the parent folder id; nothing is uploaded from the
     * device here.
     */
    fun cloudFileUpload(parentFolderId: Int, url: String, name: String) =
        flow { cloudFileUpload(networkApi, parentFolderId, url, name) }.flowOn(Dispatchers.IO)
    fun cloudFolderCreate(parentFolderId: Int, name: String) = flow { cloudFolderCreate(networkApi, parentFolderId, name) }.flowOn(Dispatchers.IO)
    /**
     * `this@NetWorkRepository` is needed because, inside the flow block, a bare `this` is the
     * FlowCollector and not the repository.
     */
    fun createAliveAlbumFolder(scenicId: String, name: String, list: List<AliveAlbumFileEntity>) =
        flow { createAliveAlbumFolder(this@NetWorkRepository, scenicId, name, list) }.flowOn(Dispatchers.IO)
    fun createProject(request: ProjectCreateRequest) = flow { createProject(this@NetWorkRepository, request) }.flowOn(Dispatchers.IO)
    fun deleteMaterial(id: Int) = flow { deleteMaterial(this@NetWorkRepository, id) }.flowOn(Dispatchers.IO)
    fun editMaterial(req: EditMaterialRequest) = flow { editMaterial(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun deleteMessage(req: MsgDeleteRequest) = flow { deleteMessage(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun deleteProject(id: Int) = flow { deleteProject(this@NetWorkRepository, id) }.flowOn(Dispatchers.IO)
    /**
     * start, end and page are forwarded to the helper in the same order as given.
     */
    fun earningDetail(start: String, end: String, page: Int) =
        flow { earningDetail(this@NetWorkRepository, start, end, page) }.flowOn(Dispatchers.IO)
    fun editProject(request: ProjectCreateRequest) = flow { editProject(this@NetWorkRepository, request) }.flowOn(Dispatchers.IO)
    fun editPunchPoint(request: EditPunchPointRequest) = flow { editPunchPoint(this@NetWorkRepository, request) }.flowOn(Dispatchers.IO)
    /**
     * Here load() already returns a flow, so flowOn is applied to it directly and no `flow { }`
     * wrapper is built.
     */
    fun getProjectInfo(id: Int) = GetProjectInfoFlow(networkApi, id).load().flowOn(Dispatchers.IO)
    fun getProjectList(page: Int, pageSize: Int, scenicId: String) = GetProjectListFlow(networkApi, page, pageSize, scenicId).load().flowOn(Dispatchers.IO)
    fun getRolePermission() = GetRolePermissionFlow(networkApi).load().flowOn(Dispatchers.IO)
    fun getSampleDetail(id: Int) = GetSampleDetailFlow(networkApi, id).load().flowOn(Dispatchers.IO)
    fun getScenicApplicationPending() = GetScenicApplicationPendingFlow(networkApi).load().flowOn(Dispatchers.IO)
    fun getScenicListAll() = GetScenicListAllFlow(networkApi).load().flowOn(Dispatchers.IO)
    fun getStaticsListByDaily(scenicId: Int, day: String) = GetStaticsListByDailyFlow(networkApi, scenicId, day).load().flowOn(Dispatchers.IO)
    /**
     * The photographer*Flow helpers run inside the builder with the repository as their first
     * argument. As with the other helper-based members, this body never emits on its own.
     */
    fun photographerAddAlbumFolder(req: AlbumFolderAddRequest) =
        flow { photographerAddAlbumFolderFlow(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun photographerAddMaterialFolder(req: MaterialFolderAddRequest) =
        flow { photographerAddMaterialFolderFlow(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun photographerAddSchedule(req: AddScheduleRequest) = flow { photographerAddScheduleFlow(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun photographerAlbumDetails(id: Int) = flow { photographerAlbumDetailsFlow(this@NetWorkRepository, id) }.flowOn(Dispatchers.IO)
    fun photographerAlbumFileDelete(req: AlbumFileDeleteRequest) =
        flow { photographerAlbumFileDeleteFlow(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun photographerAlbumFileLists(scenicId: String, folderId: Int, fileType: Int, page: Int, pageSize: Int) =
        flow { photographerAlbumFileListsFlow(this@NetWorkRepository, scenicId, folderId, fileType, page, pageSize) }.flowOn(Dispatchers.IO)
    fun photographerAlbumFolderEdit(req: AlbumFolderEditRequest) =
        flow { photographerAlbumFolderEditFlow(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun photographerAlbumList(scenicId: String, page: Int, name: String?, startTime: String?, endTime: String?) =
        flow { photographerAlbumListFlow(this@NetWorkRepository, scenicId, page, name, startTime, endTime) }.flowOn(Dispatchers.IO)
    /**
     * Invoking the flow object returns a Flow, and emitAll forwards every item it yields. The
     * outer flowOn then moves both the helper and the forwarding onto IO.
     */
    fun scenicAdminStaticsListByDaily(scenicId: Int, day: String) =
        flow { emitAll(ScenicAdminStaticsListByDailyFlow(this@NetWorkRepository, scenicId, day)()) }.flowOn(Dispatchers.IO)
    /**
     * Page moves to last again: the helper receives scenicId, startTime, endTime, page.
     */
    fun scenicAdminStatisticsByPage(scenicId: Int, page: Int, startTime: String, endTime: String) =
        flow { emitAll(ScenicAdminStatisticsByPageFlow(this@NetWorkRepository, scenicId, startTime, endTime, page)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueCall(recordId: Long) = flow { emitAll(ScenicQueueCallFlow(this@NetWorkRepository, recordId)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueFinish(recordId: Long) = flow { emitAll(ScenicQueueFinishFlow(this@NetWorkRepository, recordId)()) }.flowOn(Dispatchers.IO)
    /**
     * All five queue arguments reach the helper in the order they are given.
     */
    fun scenicQueueHome(scenicId: Long, spotId: Long, type: Int, page: Int, size: Int) =
        flow { emitAll(ScenicQueueHomeFlow(this@NetWorkRepository, scenicId, spotId, type, page, size)()) }.flowOn(Dispatchers.IO)
    fun scenicQueuePass(recordId: Long) = flow { emitAll(ScenicQueuePassFlow(this@NetWorkRepository, recordId)()) }.flowOn(Dispatchers.IO)
    /**
     * Forwards the record id and the operator id in this order.
     */
    fun scenicQueueRequeueInsertBefore(recordId: Long, operatorId: Int) =
        flow { emitAll(ScenicQueueRequeueInsertBeforeFlow(this@NetWorkRepository, recordId, operatorId)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueSaveSetting(req: ScenicQueueSaveSettingRequest) =
        flow { emitAll(ScenicQueueSaveSettingFlow(this@NetWorkRepository, req)()) }.flowOn(Dispatchers.IO)
    /**
     * The *Collect helpers from here to storeBusinessArea run inside the builder with the
     * repository passed in. Any emission comes from them.
     */
    fun scenicSubmit(req: ScenicApplicationSubmitRequest) = flow { scenicSubmitCollect(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun sendCode(mobile: String) = flow { sendCodeCollect(this@NetWorkRepository, mobile) }.flowOn(Dispatchers.IO)
    fun setPushMode(liveId: Int, mode: Int) = flow { setPushModeCollect(this@NetWorkRepository, liveId, mode) }.flowOn(Dispatchers.IO)
    fun signupSendCode(mobile: String) = flow { signupSendCodeCollect(this@NetWorkRepository, mobile) }.flowOn(Dispatchers.IO)
    fun startAlive(liveId: Int) = flow { startAliveCollect(this@NetWorkRepository, liveId) }.flowOn(Dispatchers.IO)
    fun stopAlive(liveId: Int) = flow { stopAliveCollect(this@NetWorkRepository, liveId) }.flowOn(Dispatchers.IO)
    fun storeBusinessArea(storeId: Int) = flow { storeBusinessAreaCollect(this@NetWorkRepository, storeId) }.flowOn(Dispatchers.IO)

    /** All promotion pages of a scenic area, loaded page by page (see [PromoPagePaginator]). */
    fun promoPageList(scenicId: Long) = promoPageListAllPaged(scenicId).flowOn(Dispatchers.IO)
    /**
     * From here through refundReferralOrder the flows call the api directly and switch to IO.
     */
    fun promoPageDeletePoints(request: PromoPageDeletePointsRequest) = flow { emit(networkApi.promoPageDeletePoints(request)) }.flowOn(Dispatchers.IO)
    fun promoPageEnable(request: PromoPageEnableRequest) = flow { emit(networkApi.promoPageEnable(request)) }.flowOn(Dispatchers.IO)
    fun promoPageUpdateMaterialSort(request: PromoPageUpdateMaterialSortRequest) =
        flow { emit(networkApi.promoPageUpdateMaterialSort(request)) }.flowOn(Dispatchers.IO)
    fun promoPageUploadMaterials(request: PromoPageUploadMaterialsRequest) =
        flow { emit(networkApi.promoPageUploadMaterials(request)) }.flowOn(Dispatchers.IO)
    /**
     * The bare id is wrapped in a RefundReferralOrderRequest before sending.
     */
    fun refundReferralOrder(referralOrderId: Int) =
        flow { emit(networkApi.refundReferralOrder(RefundReferralOrderRequest(referralOrderId))) }.flowOn(Dispatchers.IO)

    /** One-shot calls: the caller reads the response directly. */
    suspend fun saleUserMultiVerify(multiVerifyRequest: SaleUserMultiVerifyRequest) = networkApi.saleUserMultiVerify(multiVerifyRequest)
    /**
     * first() collects the flow below, takes its single emitted response and stops collecting.
     * Because that flow has no flowOn, the request runs on the caller's dispatcher.
     */
    suspend fun multiTravelScenicSpots(orderNumber: String, lat: Double, lng: Double) = multiTravelScenicSpotList(orderNumber, lat, lng).first()

    /* Calls the app makes on the repository, one flow each. */

    fun getAgoraSdkParams(channel: String) = flow {
        emit(networkApi.getAgoraSdkParams(channel))
    }

    fun getAppConfig() = flow {
        emit(networkApi.getAppConfig())
    }

    fun getAvailableAlbumList(scenicid: String) = flow {
        emit(networkApi.getAvailableAlbumList(scenicid))
    }

    /**
     * The page size is fixed at 10; callers choose only the page.
     */
    fun editorTaskList(page: Int) = flow {
        emit(networkApi.editorTaskList(page, 10))
    }

    fun finishAlive(liveId: Int) = flow {
        // The live id is wrapped in an AliveControlRequest before sending.
        emit(networkApi.finishAlive(AliveControlRequest(liveId)))
    }

    fun flyerApply(req: FlyerApplyRequest) = flow {
        emit(networkApi.flyerApply(req))
    }

    fun flyerDetail() = flow {
        emit(networkApi.flyerDetail())
    }

    fun flyerEdit(req: FlyerEditRequest) = flow {
        emit(networkApi.flyerEdit(req))
    }

    fun flyerSendCode(phone: String) = flow {
        // The phone number is wrapped in a FlyerSendCodeRequest.
        emit(networkApi.flyerSendCode(FlyerSendCodeRequest(phone)))
    }

    fun inviteSignup(req: InviteSignupRequest) = flow {
        emit(networkApi.inviteSignup(req))
    }

    fun markAllMessagesAsRead() = flow {
        emit(networkApi.markAllMessagesAsRead())
    }

    fun markAsRead(messageId: Int) = flow {
        emit(networkApi.markAsRead(messageId))
    }

    /**
     * Only id, listingStatus and type are read from the request object, and they are sent as three
     * separate arguments.
     */
    fun mediaAlbumOperation(req: MediaAlbumOperationRequest) =
        flow {
            emit(networkApi.mediaAlbumOperation(req.id, req.listingStatus, req.type))
        }

    fun modifyCloudFileName(req: CloudFileModifyRequest) = flow {
        emit(networkApi.modifyCloudFileName(req))
    }

    fun modifyCloudFolderName(req: CloudFolderModifyRequest) = flow {
        emit(networkApi.modifyCloudFolderName(req))
    }

    fun multiTravelOrderVerify(
        req: MultiTravelOrderVerifyRequest
    ) = flow {
        emit(networkApi.multiTravelOrderVerify(req))
    }

    /**
     * Unlike most members, this one reshapes the response before emitting it.
     */
    fun multiTravelScenicSpotList(
        orderNumber: String,
        lat: Double,
        lng: Double
    ) = flow {
        val response = networkApi.multiTravelScenicSpotList(orderNumber, lat, lng)
        // Missing data yields an empty list
        val entityList = response.data?.toEntityList().orEmpty()
        // Code and message are copied from the raw response, so callers still see the server
        // status even when the list is empty.
        emit(NetworkResponse(entityList, response.code, response.message))
    }

    fun multiTravelShootHistory(orderNumber: String) = flow {
        emit(networkApi.multiTravelShootHistory(orderNumber = orderNumber))
    }

    fun multiTravelUploadMaterial(req: MultiTravelUploadMaterialRequest) = flow {
        emit(networkApi.multiTravelUploadMaterial(req = req))
    }

    /** 获取已核销打卡点列表 */
    fun multiTravelVerifiedScenicSpotList(orderNumber: String) = flow {
        // Only the order number is sent, as a named argument.
        val resp = networkApi.multiTravelVerifiedScenicSpotList(orderNumber = orderNumber)
        // Null data becomes an empty list. Each item keeps only its id, stored as scenicSpotId,
        // and its name; two items yield two entities.
        val list = (resp.data ?: emptyList()).map { item ->
            MultiTravelScenicSpotEntity(
                scenicSpotId = item.id,
                name = item.name
            )
        }
        // The converted list is wrapped together with the original code and message, mirroring
        // multiTravelScenicSpotList above.
        emit(NetworkResponse(
            data =  list,
            code =  resp.code,
            message =  resp.message
        ))
    }

    /**
     * internal limits this to the module. The single folder id is wrapped in a delete request.
     */
    internal fun aliveAlbumFolderDelete(folderId: Int) = flow {
        val request = AliveAlbumFolderDeleteRequest(folderId)
        emit(networkApi.aliveAlbumFolderDelete(request))
    }

    internal fun aliveAlbumFolderDetails(folderId: Int) = flow {
        emit(networkApi.aliveAlbumFolderDetails(folderId))
    }

    internal fun aliveAlbumList(
        scenicId: String,
        startTime: String?,
        endTime: String?,
        page: Int
    ) = flow {
        // The page size is fixed at 10. Arguments go in the order scenicId, startTime, endTime,
        // page, 10, and both time bounds may be null.
        emit(networkApi.aliveAlbumList(scenicId, startTime, endTime, page, 10))
    }

    /**
     * 直播某场详情
     */
    internal fun aliveDetails(liveId: Int) = flow {
        emit(networkApi.aliveDetails(liveId))
    }

    /**
     * 直播列表
     */
    internal fun aliveList(
        page: Int,
        scenicId: String
    ) = flow {
        // The api takes the page first, then the fixed size 10, then the scenic id, which is not
        // the parameter order.
        emit(networkApi.aliveList(page, 10, scenicId))
    }

    /**
     * Takes no arguments; each collection fetches the info again.
     */
    internal fun bankCardInfo() = flow {
        emit(networkApi.bankCardInfo())
    }

    internal fun bankList() = flow {
        emit(networkApi.bankList())
    }

    /**
     * The scenic id is passed through unchanged.
     */
    fun getAvailableOrderList(scenicid: String) =
     flow {
                emit(networkApi.getAvailableOrderList(scenicid))
            }

    fun getInviteUserList(page: Int, pageSize: Int) =
     flow {
                emit(networkApi.getInviteUserList(page, pageSize))
            }

    /**
     * Both dates may be null and are forwarded as given, in the same order as the parameters.
     */
    fun getLocationReportList(staffId: String, page: Int, pageSize: Int, type: Int, startDate: String?, endDate: String?) =
     flow {
                emit(networkApi.getLocationReportList(staffId, page, pageSize, type, startDate, endDate))
            }

    // Always requests pages of 10 entries.
    fun getMaterialList(status: Int?, keyword: String?, type: Int, page: Int) =
     flow {
                emit(networkApi.getMaterialList(status, keyword, type, page, 10))
            }

    fun getMaterialDetail(id: Int) =
     flow {
                // Always passes the constant 1 as the second argument; callers supply only the id.
                emit(networkApi.getMaterialDetail(id, 1))
            }

    /**
     * last_id and limit are forwarded unchanged. The paging here is driven by the caller's values,
     * with no fixed size.
     */
    fun getMessages(last_id: Int, limit: Int) =
     flow {
                emit(networkApi.getMessages(last_id, limit))
            }

    /**
     * Takes no arguments; each collection makes a new request.
     */
    fun getMessageUnreadCount() =
     flow {
                emit(networkApi.getMessageUnreadCount())
            }

    fun getInviteInfo() =
     flow {
                emit(networkApi.getInviteInfo())
            }

    fun getLocationDetail(staffId: String) =
     flow {
                emit(networkApi.getLocationDetail(staffId))
            }

    /**
     * 分页获取统计数据
     * @param scenicId 景区id
     * @param page 页码
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    fun getStatisticsByPage(
        scenicId: Int,
        page: Int,
        startTime: String,
        endTime: String
    ) = flow {
        // Unlike the lists that use 10, this one fixes the page size at 15. Named arguments keep
        // the two time strings from being swapped.
        emit(
            networkApi.getStatisticsByPage(
                scenicId = scenicId,
                page = page,
                pageSize = 15,
                startTime = startTime,
                endTime = endTime
            )
        )
    }

    /**
     * 获取任务详情
     * @param id 任务id
     */
    fun getTaskDetail(id: Int) = flow {
        emit(networkApi.getTaskDetail(id))
    }

    fun getWildReportCopy() = flow {
        emit(networkApi.getWildReportCopy())
    }

    /**
     * 获取野外调查详情
     * @param id 详情id
     */
    fun getWildReportDetail(id: Int) = flow {
        emit(networkApi.getWildReportDetail(id))
    }

    /**
     * 获取野外调查提交列表
     * @param scenicId 景区id
     * @param handleStatus 处理状态筛选
     * @param page 页码
     * @param pageSize 每页条数
     */
    fun getWildReportList(
        scenicId: Int?,
        handleStatus: Int?,
        page: Int,
        pageSize: Int
    ) = flow {
        // scenicId and handleStatus may be null and are sent as null. Page and page size come from
        // the caller.
        emit(networkApi.getWildReportList(scenicId, handleStatus, page, pageSize))
    }

    /**
     * 根据地图marker获取单个调查结果信息
     * @param scenicId 景区id
     * @param markerType 标记类型
     * @param id 调查结果id
     * @param latitude 纬度
     * @param longitude 经度
     */
    fun getWildReportMarkerDetail(
        scenicId: Int,
        markerType: String,
        id: Int,
        latitude: Double?,
        longitude: Double?
    ) = flow {
        // Named arguments pin each value to its api parameter. Latitude and longitude may be null.
        emit(
            networkApi.getWildReportMarkerDetail(
                scenicId = scenicId,
                markerType = markerType,
                id = id,
                latitude = latitude,
                longitude = longitude
            )
        )
    }

    /**
     * 获取风险地图数据
     * @param scenicId 景区id
     * @param latitude 纬度
     * @param longitude 经度
     */
    fun getWildReportRiskMap(
        scenicId: Int,
        latitude: Double?,
        longitude: Double?
    ) = flow {
        // Forwarded with named arguments; the coordinates may be null.
        emit(
            networkApi.getWildReportRiskMap(
                scenicId = scenicId,
                latitude = latitude,
                longitude = longitude
            )
        )
    }

    /**
     * 获取野外调查提交类型
     */
    fun getWildReportTypes() = flow {
        emit(networkApi.getWildReportTypes())
    }

    fun photographerCancelOrder(req: CancelRequest) = flow {
        emit(networkApi.photographerCancelOrder(req))
    }

    /**
     * scenicId and day are forwarded unchanged.
     */
    fun photographerDayScheduleLists(scenicId: String, day: String) = flow {
        emit(networkApi.photographerDayScheduleLists(scenicId, day))
    }

    fun photographerDeleteSchedule(req: ScheduleDeleteRequest) = flow {
        emit(networkApi.photographerDeleteSchedule(req))
    }

    fun photographerMaterialDetails(id: Int) = flow {
        emit(networkApi.photographerMaterialDetails(id))
    }

    fun photographerMaterialFileDelete(req: MaterialFileDeleteRequest) = flow {
        emit(networkApi.photographerMaterialFileDelete(req))
    }

    /**
     * All five arguments keep their order on the way to the api.
     */
    fun photographerMaterialFileLists(
        scenicId: String,
        folderId: Int,
        fileType: Int,
        page: Int,
        pageSize: Int
    ) = flow {
        emit(networkApi.photographerMaterialFileLists(scenicId, folderId, fileType, page, pageSize))
    }

    fun photographerMaterialFolderEdit(req: MaterialFolderEditRequest) = flow {
        emit(networkApi.photographerMaterialFolderEdit(req))
    }

    fun photographerMonthScheduleDays(scenicId: String, yearMonth: String) = flow {
        emit(networkApi.photographerMonthScheduleDays(scenicId, yearMonth))
    }

    /**
     * The JSON body is sent as a raw string and is not built here, so the caller must supply valid
     * content.
     */
    fun photographerOrderCheckIn(jsonBody: String) = flow {
        emit(networkApi.photographerOrderCheckIn(jsonBody))
    }

    fun photographerOrderListV2(
        scenicId: String,
        page: Int,
        orderStatus: Int,
        startTime: String?,
        endTime: String?,
        userPhone: String?,
        isRefined: Int,
    ) = flow {
        // The page becomes a string and the size is the fixed string "10". A status or isRefined
        // value of 0 becomes null, and any other value is passed on. For example, orderStatus 0
        // with isRefined 1 sends null and 1.
        emit(
            networkApi.photographerOrderListV2(
                scenicId,
                page.toString(),
                "10",
                orderStatus.takeIf { it != 0 }?.toString(),
                startTime,
                endTime,
                userPhone,
                isRefined.takeIf { it != 0 },
            )
        )
    }

    fun photographerPayCode(scenicId: String) = flow {
        emit(networkApi.photographerPayCode(scenicId))
    }

    fun photographerPayPageConfig(scenicId: String) = flow {
        emit(networkApi.photographerPayPageConfig(scenicId))
    }

    fun photographerProfileInfo(scenicId: String) = flow {
        emit(networkApi.photographerProfileInfo(scenicId))
    }

    fun photographerSendGift(req: SendGiftRequest) = flow {
        emit(networkApi.photographerSendGift(req))
    }

    /**
     * All six filter arguments are forwarded; the three text filters may be null.
     */
    fun photographerTaskList(
        scenicId: String,
        page: Int,
        taskStatus: Int,
        startTime: String?,
        endTime: String?,
        taskName: String?,
    ) = flow {
        // The api takes page, fixed size 10, taskStatus and then scenicId, which differs from the
        // parameter order.
        emit(networkApi.photographerTaskList(page, 10, taskStatus, scenicId, startTime, endTime, taskName))
    }

    internal fun photographerUpdateProfileInfo(req: UpdateProfileInfoRequest) = flow {
        emit(networkApi.photographerUpdateProfileInfo(req))
    }

    fun photographerUpdateUserInfo(req: UpdateInfoRequest) = flow { emit(networkApi.photographerUpdateUserInfo(req)) }

    fun photographerUserInfo() = flow { emit(networkApi.photographerUserInfo()) }

    fun pointOverview(staffId: Int) = flow { emit(networkApi.pointOverview(staffId)) }

    fun pointWithdrawApply(request: PointWithdrawApplyRequest) = flow { emit(networkApi.pointWithdrawApply(request)) }

    /**
     * The first request field is always null and the page size is fixed at 10; only the page
     * varies.
     */
    fun pointWithdrawList(page: Int) = flow {
        val request = PointWithdrawListRequest(null, page, 10)
        emit(networkApi.pointWithdrawList(request))
    }

    fun promoPageDeleteMaterial(request: PromoPageDeleteMaterialRequest) = flow { emit(networkApi.promoPageDeleteMaterial(request)) }

    fun promoPageEditMaterial(request: PromoPageEditMaterialRequest) = flow { emit(networkApi.promoPageEditMaterial(request)) }

    fun promoPageInfo(scenicId: Long, scenicSpotId: Long) = flow { emit(networkApi.promoPageInfo(scenicId, scenicSpotId)) }

    /**
     * spotId may be null and is forwarded as null.
     */
    fun scenicQueueSettingChangeLog(
        scenicId: Long,
        spotId: Long?,
        page: Int,
        pageSize: Int
    ) = flow { emit(networkApi.scenicQueueSettingChangeLog(scenicId, spotId, page, pageSize)) }

    /**
     * scenicId may be null while scenicSpotId is required.
     */
    fun scenicQueueShootQueueQrcode(
        scenicId: Long?,
        scenicSpotId: Long
    ) = flow { emit(networkApi.scenicQueueShootQueueQrcode(scenicId, scenicSpotId)) }

    fun scenicQueueUserMark(
        req: ScenicQueueUserMarkRequest
    ) = flow { emit(networkApi.scenicQueueUserMark(req)) }

    // 删除景区取景点
    fun scenicSpotDelete(
        request: ScenicSpotIdRequest
    ) = flow { emit(networkApi.scenicSpotDelete(request)) }

    // 获取景点信息
    fun scenicSpotInfo(
        id: Long
    ) = flow { emit(networkApi.scenicSpotInfo(id)) }

    // 景区取景点列表
    fun scenicSpotList(
        page: Int,
        pageSize: Int,
        status: Int,
        scenicAreaId: String
    ) = flow { emit(networkApi.scenicSpotList(status, page, pageSize, scenicAreaId)) }

    /**
     * Every filter except the page may be null.
     */
    internal fun storeOrderList(
        storeId: Int?,
        page: Int,
        userPhone: String?,
        orderStatus: Int?,
        startTime: String?,
        endTime: String?,
    ) = flow {
        // The unnamed 20, the page size, sits among named arguments. Kotlin accepts this only
        // while it stays in the api's third position, so moving it breaks the call.
        emit(
            networkApi.storeOrderList(
                storeId = storeId,
                page = page,
                20,
                userPhone = userPhone,
                orderStatus = orderStatus,
                startTime = startTime,
                endTime = endTime
            )
        )
    }

    internal fun storeOrderRefund(req: StoreOrderRefundRequest) = flow {
        emit(networkApi.storeOrderRefund(req))
    }

    /**
     * orderNumber may be null; the three ids are required.
     */
    internal fun storeOrderShootingDetail(
        storeId: Int,
        scenicSpotId: Int,
        photogUid: Int,
        orderNumber: String?,
    ) = flow {
        emit(networkApi.storeOrderShootingDetail(storeId, scenicSpotId, photogUid, orderNumber))
    }

    internal fun storeOrderVerify(req: StoreOrderVerifyRequest) = flow {
        emit(networkApi.storeOrderVerify(req))
    }

    /**
     * Calls storeStatisticsByDaily on the api, despite the member's spelling. day may be null.
     */
    internal fun storeStaticsListByDaily(storeId: Int, day: String?) = flow {
        emit(networkApi.storeStatisticsByDaily(storeId, day))
    }

    internal fun storeStatisticsByPage(
        storeId: Int,
        page: Int,
        startTime: String?,
        endTime: String?,
    ) = flow {
        // The page size is fixed at 15, matching getStatisticsByPage.
        emit(networkApi.storeStatisticsByPage(storeId, page, 15, startTime, endTime))
    }

    internal fun submitRoleApply(req: RoleApplySubmitRequest) = flow {
        emit(networkApi.submitRoleApply(req))
    }

    /**
     * 旅行相册列表
     */
    fun travelAlbumList() = flow {
        // Takes no parameters and always sends the fixed arguments 1 and 20, so callers cannot
        // request other values.
        emit(networkApi.travelAlbumList(1, 20))
    }

    /**
     * 获取素材客户照片ID列表
     */
    fun travelAlbumMaterialClientPhotoIds(userEquityTravelId: Int) = flow {
        emit(networkApi.travelAlbumMaterialClientPhotoIds(userEquityTravelId))
    }

    /**
     * 获取单个资源详情
     */
    fun travelAlbumMaterialInfo(userEquityTravelId: Int, materialId: Int) = flow {
        emit(networkApi.travelAlbumMaterialInfo(userEquityTravelId, materialId))
    }

    /**
     * 获取旅行相册小程序二维码
     */
    fun travelAlbumMpCode(id: Int) = flow {
        emit(networkApi.travelAlbumMpCode(id))
    }

    /**
     * 再次精修资源
     */
    fun travelAlbumSubmitAIReretouch(req: TravelAlbumAIReretouchRequest) = flow {
        emit(networkApi.travelAlbumSubmitAIReretouch(req))
    }

    /**
     * 提交AI精修任务
     */
    fun travelAlbumSubmitAIRetouch(req: TravelAlbumAIRetouchRequest) = flow {
        emit(networkApi.travelAlbumSubmitAIRetouch(req))
    }

    /**
     * 上传素材信息
     */
    fun travelAlbumUploadMaterial(req: TravelAlbumUploadMaterialRequest) = flow {
        emit(networkApi.travelAlbumUploadMaterial(req))
    }

    /**
     * type defaults to 1 when omitted.
     */
    fun walletSummary(type: Int = 1) = flow {
        emit(networkApi.walletSummary(type))
    }

    fun walletTransactionList(
        startDate: String,
        endDate: String,
        page: Int,
        pageSize: Int
    ) = flow {
        // The api takes page and pageSize first, then the constant 2, then the two dates, which
        // reorders the caller's arguments.
        emit(networkApi.walletTransactionList(page, pageSize, 2, startDate, endDate))
    }

    fun walletWithdrawList(
        page: Int
    ) = flow {
        // The page size is fixed at 10.
        emit(networkApi.walletWithdrawList(page, 10))
    }

    fun withdrawApply(
        amount: String,
        smsCode: String
    ) = flow {
        // The request is built positionally as amount, then smsCode.
        val req = WithdrawApplyRequest(amount, smsCode)
        emit(networkApi.withdrawApply(req))
    }

    fun withdrawInfo() = flow {
        emit(networkApi.withdrawInfo())
    }

    fun withdrawSendSms() = flow {
        emit(networkApi.withdrawSendSms())
    }

    fun writeOffOrderCheckIn(jsonBody: String) = flow {
        emit(networkApi.writeOffOrderCheckIn(jsonBody))
    }

    /**
     * scenicId, the time bounds and the phone may be null. The page is always followed by the
     * fixed size 10.
     */
    fun writeOffOrderList(
        scenicId: String?,
        orderStatus: Int,
        orderVerifyStatus: Int,
        startTime: String?,
        endTime: String?,
        userPhone: String?,
        page: Int
    ) = flow {
        emit(networkApi.writeOffOrderList(
            scenicId,
            orderStatus,
            orderVerifyStatus,
            startTime,
            endTime,
            userPhone,
            page,
            10
        ))
    }

    /** 获取指定日期的线下采集详情 */
    fun offlineCollectionDetails(scenicId: Int, date: String) = flow {
        emit(networkApi.offlineCollectionDetails(scenicId = scenicId, date = date))
    }

    /** 线下采集登记 */
    fun offlineCollectionRegister(request: OfflineCollectionRegisterRequest) = flow {
        emit(networkApi.offlineCollectionRegister(request = request))
    }

    /** 线下采集补录 */
    fun offlineCollectionSupplement(request: OfflineCollectionSupplementRequest) = flow {
        emit(networkApi.offlineCollectionSupplement(request = request))
    }

    fun orderRefund(req: OrderRefundRequest) = flow {
        emit(networkApi.orderRefund(req = req))
    }

    /**
     * The declared return type pins the emitted value to NetworkResult<Unit>. If the api returns
     * anything else, this stops compiling.
     */
    fun promoPageSave(request: PromoPageSaveRequest): Flow<NetworkResult<Unit>> = flow {
        emit(networkApi.promoPageSave(request))
    }

    fun promoPageUploadMaterial(request: PromoPageUploadMaterialRequest): Flow<NetworkResult<Unit>> = flow {
        emit(networkApi.promoPageUploadMaterial(request))
    }

    /**
     * The declared type ties the result to NetworkResult<UserInfo>.
     */
    fun pushUrlAliyunByAvatar(fileUrl: String): Flow<NetworkResult<UserInfo>> = flow {
        emit(networkApi.pushUrlAliyunByAvatar(fileUrl))
    }

    fun pushUrlByAliyun(scenicid: String, url: String, folderId: Int): Flow<NetworkResult<Unit>> = flow {
        // The folder id is converted to a string before sending, e.g. 12 becomes "12".
        emit(networkApi.pushUrlByAliyun(scenicid, url, folderId.toString()))
    }

    fun realNameAuth(req: RealNameAuthRequest): Flow<NetworkResult<RealNameAuthResponse>> = flow {
        // This delegates to the api's realName, not to a method named realNameAuth.
        emit(networkApi.realName(req))
    }

    fun realNameVerifyCode(): Flow<NetworkResult<JsonElement>> = flow {
        emit(networkApi.realNameVerifyCode())
    }

    fun repaymentCollectionRecord(scenicId: String) = flow {
        emit(networkApi.repaymentCollectionRecord(scenicId))
    }

    /**
     * All six location values are forwarded in parameter order.
     */
    fun reportLocation(
        staffId: String,
        latitude: Double,
        longitude: Double,
        address: String,
        type: Int,
        scenicId: String
    ) = flow {
        emit(networkApi.reportLocation(staffId, latitude, longitude, address, type, scenicId))
    }

    fun saleUserAcceptBind(saleUserId: Int, commissionRate: Int) = flow {
        emit(networkApi.saleUserAcceptBind(saleUserId, commissionRate))
    }

    /**
     * The keyword may be null; page and pageSize are strings passed unchanged.
     */
    fun saleUserAcquisitionOrders(
        keyword: String?,
        page: String,
        pageSize: String,
    ) = flow {
        emit(networkApi.saleUserAcquisitionOrders(keyword, page, pageSize))
    }

    /**
     * The page size is fixed at 10.
     */
    fun saleUserCommissionRateLogs(
        saleUserId: Int,
        page: Int) =
        flow {emit(networkApi.saleUserCommissionRateLogs(saleUserId,page, 10))}

    fun saleUserCommissionRateSendSmsCode(
        phone: String
    ) = flow { emit(networkApi.saleUserCommissionRateSendSmsCode(phone)) }

    fun saleUserInviteInfo(saleUserId: String) = flow {
        emit(networkApi.saleUserInviteInfo(saleUserId))
    }

    fun saleUserReferralLeads(page: String, pageSize: String) = flow {
        emit(networkApi.saleUserReferralLeads(page, pageSize))
    }

    /**
     * The id, rate and SMS code are forwarded in this order.
     */
    fun saleUserUpdateCommissionRate(saleUserId: Int, commissionRate: Int, smsCode: String) = flow {
        emit(networkApi.saleUserUpdateCommissionRate(saleUserId, commissionRate, smsCode))
    }

    fun saleUserUpdateReferralOrderStatus(id: Int) = flow {
        // The status sent is always the constant 3; callers choose only the id.
        emit(networkApi.saleUserUpdateReferralOrderStatus(id, 3))
    }

    fun saleUserUpdateRemark(saleUserId: Int, photogRemarkName: String) = flow {
        emit(networkApi.saleUserUpdateRemark(saleUserId, photogRemarkName))
    }

    fun scenicAdminBusinessArea(scenicId: Int) = flow { emit(networkApi.scenicAdminBusinessArea(scenicId)) }

    /**
     * This applies the same mapping as photographerOrderListV2: page and size become strings, and
     * 0 for orderStatus or isRefined becomes null. For example, orderStatus 2 sends "2".
     */
    fun scenicAdminOrderList(scenicId: String, page: Int,orderStatus: Int, startTime: String?, endTime: String?, userPhone: String?, isRefined: Int) =
        flow { emit(networkApi.scenicAdminOrderList(scenicId, page.toString(), 10.toString(), if (orderStatus == 0) null else orderStatus.toString(), startTime, endTime, userPhone,if (isRefined == 0) null else isRefined)) }

    fun storeManagerCreate(req: StoreManagerCreateRequest) = flow {
        emit(networkApi.storeManagerCreate(req))
    }

    fun storeManagerDeleteProject(projectId: Int) = flow {
        // The project id is wrapped in a ProjectDeleteRequest.
        emit(networkApi.storeManagerDeleteProject(ProjectDeleteRequest(projectId)))
    }

    fun storeManagerOfflineCreate(req: StoreManagerOfflineCreateRequest) = flow {
        emit(networkApi.storeManagerOfflineCreate(req))
    }

    fun storeManagerOfflineUpdate(req: StoreManagerOfflineUpdateRequest) = flow {
        emit(networkApi.storeManagerOfflineUpdate(req))
    }

    fun storeManagerProjectDetail(id: Int) = flow {
        emit(networkApi.storeManagerProjectDetail(id))
    }

    /**
     * page, pageSize and userId are forwarded unchanged.
     */
    fun storeManagerProjectList(page: Int, pageSize: Int, userId: String) = flow {
        emit(networkApi.storeManagerProjectList(page, pageSize, userId))
    }

    fun storeManagerScenicList(userId: String) = flow {
        emit(networkApi.storeManagerScenicList(userId))
    }

    fun storeManagerUpdate(req: StoreManagerUpdateRequest) = flow {
        emit(networkApi.storeManagerUpdate(req))
    }

    fun storeOrderDetail(storeId: Int, orderNumber: String) = flow {
        emit(networkApi.storeOrderDetail(storeId, orderNumber))
    }

    fun updateBankInfo(
        req: UpdateBankInfoRequest,
    ) = flow {
        emit(networkApi.updateBankInfo(req))
    }

    /**
     * The api receives isNeed first and orderNumber second, the reverse of this method's
     * parameters.
     */
    fun updateExclusiveChoice(
        orderNumber: String,
        isNeed: Int,
    ) = flow {
        emit(networkApi.updateExclusiveChoice(isNeed, orderNumber))
    }

    fun updateImageRemark(
        id: Int,
        remark: String,
    ) = flow {
        emit(networkApi.updateImageRemark(id, remark))
    }

    fun uploadMaterial(
        req: UploadMaterialRequest,
    ) = flow {
        emit(networkApi.uploadMaterial(req))
    }

    /**
     * The part is not forwarded as is; its body and file name are extracted first.
     */
    fun uploadPhotographerAvatar(
        file: MultipartBody.Part,
    ) = flow {
        // Serialize the part body into memory
        val bodyBytes = Buffer().let { buf ->
            file.body.writeTo(buf); buf.readByteArray(buf.size)
        }
        // Take the file name from the part's Content-Disposition header, falling back to "file"
        val fileName = Regex("filename=\"([^\"]+)\"")
            .find(file.headers?.get("Content-Disposition").orEmpty())?.groupValues?.get(1) ?: "file"
        // Only the bytes and the name reach the api, so the part's own headers, including any
        // content type, are not passed along.
        val resp = networkApi.uploadPhotographerAvatar(bodyBytes, fileName)
        // Data, code and message are re-wrapped into a NetworkResponse with the same values.
        emit(NetworkResponse(resp.data, resp.code, resp.message))
    }

    fun v9Accounts() = flow {
        emit(networkApi.v9Accounts())
    }

    fun v9Login(
        req: LoginRequest,
    ) = flow {
        // The login request is forwarded unchanged.
        emit(networkApi.v9Login(req))
    }

    /** 提交补充内容 */
    fun supplementWildReport(
        req: WildReportSupplementRequest,
    ) = flow {
        emit(networkApi.supplementWildReport(req))
    }

    /** AI 批次详情 */
    fun travelAlbumAIJobInfo(aiRetouchBatchId: Int) = flow {
        emit(networkApi.travelAlbumAIJobInfo(aiRetouchBatchId))
    }

    /** AI 批次列表 */
    fun travelAlbumAIJobList(
        statusGroup: String,
        cursor: String?,
    ) = flow {
        // The first argument is fixed at 20. The cursor may be null and is passed through as null.
        emit(
            networkApi.travelAlbumAIJobList(
                20,
                statusGroup,
                cursor,
            ),
        )
    }

    /** AI 风格模板列表 */
    fun travelAlbumAIRetouchTemplates(scenicId: Int) = flow {
        emit(networkApi.travelAlbumAIRetouchTemplates(scenicId))
    }

    /** 可用订单列表 */
    fun travelAlbumAvailableOrders() = flow {
        emit(networkApi.travelAlbumAvailableOrders())
    }

    /** 批量删除素材 */
    fun travelAlbumBatchDeleteMaterial(
        req: TravelAlbumBatchDeleteMaterialRequest,
    ) = flow {
        emit(networkApi.travelAlbumBatchDeleteMaterial(req))
    }

    /** 创建旅行手札 */
    fun travelAlbumCreate(req: TravelAlbumCreateRequest) = flow {
        emit(networkApi.travelAlbumCreate(req))
    }

    /** 删除旅行手札 */
    fun travelAlbumDelete(req: TravelAlbumDeleteRequest) = flow {
        emit(networkApi.travelAlbumDelete(req))
    }

    /** 获取手札信息 */
    fun travelAlbumInfo(id: Int?) = flow {
        // A null id is forwarded as null.
        emit(networkApi.travelAlbumInfo(id))
    }
}
