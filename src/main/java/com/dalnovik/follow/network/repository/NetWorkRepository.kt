package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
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

/**
 * Every method returns a cold flow. The API call runs only when the flow is collected, and again
 * on each new collection. Each collection emits exactly one result, and any exception from
 * networkApi reaches the collector.
 */
class NetWorkRepository(@JvmField val networkApi: NetworkApi) {

    /**
     * flowOn moves only the upstream API call onto Dispatchers.IO. The collector keeps running in
     * its own context.
     */
    fun promoPageListAll(promoId: Long) = flow {
        emit(networkApi.promoPageListAll(promoId))
    }.flowOn(Dispatchers.IO)

    /**
     * type defaults to 2, but tag has no default and must always be given. A null tag is passed
     * through unchanged.
     */
    fun travelAlbumMaterialList(albumId: Int, page: Int, pageSize: Int, type: Int = 2, tag: Int?) = flow {
        emit(networkApi.travelAlbumMaterialList(albumId, page, pageSize, type, tag))
    }.flowOn(Dispatchers.IO)

    /**
     * description: 添加直播，附带一张封面图片
     */
    fun addAlive(scenicId: String, title: String, coverImg: String) = flow {
        // The request is built inside the flow, so each collection creates and sends a fresh one.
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
        // The request takes a list of file ids, so this single-file delete always sends a
        // one-element list. For example, fileId 7 becomes [7].
        val aliveAlbumFileDeleteRequest = AliveAlbumFileDeleteRequest(folderId, listOf(fileId))
        emit(networkApi.aliveAlbumFileDelete(aliveAlbumFileDeleteRequest))
    }.flowOn(Dispatchers.IO)

    fun aliyunOSSBucket(bucket: String) = flow {
        emit(networkApi.aliyunOSSBucket(bucket))
    }.flowOn(Dispatchers.IO)

    fun areas() = flow {
        emit(networkApi.areas())
    }.flowOn(Dispatchers.IO)

    fun cooperativeSalers(storeId: String?, pageSize: String) = flow {
        cooperativeSalers(networkApi, storeId, pageSize)
    }.flowOn(Dispatchers.IO)

    fun getRoleApplyPending() = flow {
        emit(networkApi.getRoleApplyPending())
    }.flowOn(Dispatchers.IO)

    fun getSocketToken() = flow {
        emit(networkApi.getSocketToken())
    }.flowOn(Dispatchers.IO)

    fun getWildReportShare(id: Int) = flow {
        emit(networkApi.getWildReportShare(id))
    }.flowOn(Dispatchers.IO)

    fun offlineCollectionStatistics(id: Int) = flow {
        emit(networkApi.offlineCollectionStatistics(id))
    }.flowOn(Dispatchers.IO)

    fun promoPageDetail(promoId: Long, detailId: Long) = flow {
        emit(networkApi.promoPageDetail(promoId, detailId))
    }.flowOn(Dispatchers.IO)

    fun realNameInfo() = flow {
        emit(networkApi.realNameInfo())
    }.flowOn(Dispatchers.IO)

    fun registrationIdByJPush(regId: String) = flow {
        emit(networkApi.registrationIdByJPush(regId))
    }.flowOn(Dispatchers.IO)

    fun saleUserBindReferralOrder(orderNumber: String, referralOrderNo: String) = flow {
        emit(networkApi.saleUserBindReferralOrder(orderNumber, referralOrderNo))
    }.flowOn(Dispatchers.IO)

    fun saleUserReferralOrders(saleUserId: String, page: String, pageSize: String) = flow {
        emit(networkApi.saleUserReferralOrders(saleUserId, page, pageSize))
    }.flowOn(Dispatchers.IO)

    /**
     * Both ids may be null and are forwarded as given, unlike scenicQueueStats, which requires
     * both.
     */
    fun scenicQueueSetting(scenicId: Long?, queueId: Long?) = flow {
        emit(networkApi.scenicQueueSetting(scenicId, queueId))
    }.flowOn(Dispatchers.IO)

    fun scenicQueueStats(scenicId: Long, queueId: Long) = flow {
        emit(networkApi.scenicQueueStats(scenicId, queueId))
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

    fun v9SetUser(req: SetUserRequest, userId: String?) = flow {
        emit(networkApi.v9SetUser(req, userId))
    }.flowOn(Dispatchers.IO)

    /* Members over the flow pieces in this package; each emits one response, like the rest. */

    fun bankcardVerifyCode() = flow { bankcardVerifyCode(networkApi) }.flowOn(Dispatchers.IO)
    fun checkCloudUploadPer() = flow { checkCloudUploadPer(networkApi) }.flowOn(Dispatchers.IO)
    fun checkVersion() = flow { checkVersion(networkApi) }.flowOn(Dispatchers.IO)
    fun cloudFileDelete(request: CloudFileDeleteRequest) = flow { cloudFileDelete(networkApi, request) }.flowOn(Dispatchers.IO)
    fun cloudFileList(parentFolderId: Int, page: Int, name: String, type: Int, orderBy: Int) =
        flow { cloudFileList(networkApi, parentFolderId, name, type, orderBy, page) }.flowOn(Dispatchers.IO)
    fun cloudFileMove(request: CloudFileMoveRequest) = flow { cloudFileMove(networkApi, request) }.flowOn(Dispatchers.IO)
    fun cloudFileUpload(parentFolderId: Int, url: String, name: String) =
        flow { cloudFileUpload(networkApi, parentFolderId, url, name) }.flowOn(Dispatchers.IO)
    fun cloudFolderCreate(parentFolderId: Int, name: String) = flow { cloudFolderCreate(networkApi, parentFolderId, name) }.flowOn(Dispatchers.IO)
    fun createAliveAlbumFolder(scenicId: String, name: String, list: List<AliveAlbumFileEntity>) =
        flow { createAliveAlbumFolder(this@NetWorkRepository, scenicId, name, list) }.flowOn(Dispatchers.IO)
    fun createProject(request: ProjectCreateRequest) = flow { createProject(this@NetWorkRepository, request) }.flowOn(Dispatchers.IO)
    fun deleteMaterial(id: Int) = flow { deleteMaterial(this@NetWorkRepository, id) }.flowOn(Dispatchers.IO)
    fun deleteMessage(req: MsgDeleteRequest) = flow { deleteMessage(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun deleteProject(id: Int) = flow { deleteProject(this@NetWorkRepository, id) }.flowOn(Dispatchers.IO)
    fun earningDetail(start: String, end: String, page: Int) =
        flow { earningDetail(this@NetWorkRepository, start, end, page) }.flowOn(Dispatchers.IO)
    fun editProject(request: ProjectCreateRequest) = flow { editProject(this@NetWorkRepository, request) }.flowOn(Dispatchers.IO)
    fun editPunchPoint(request: EditPunchPointRequest) = flow { editPunchPoint(this@NetWorkRepository, request) }.flowOn(Dispatchers.IO)
    fun getProjectInfo(id: Int) = GetProjectInfoFlow(networkApi, id).load().flowOn(Dispatchers.IO)
    fun getRolePermission() = GetRolePermissionFlow(networkApi).load().flowOn(Dispatchers.IO)
    fun getSampleDetail(id: Int) = GetSampleDetailFlow(networkApi, id).load().flowOn(Dispatchers.IO)
    fun getScenicApplicationPending() = GetScenicApplicationPendingFlow(networkApi).load().flowOn(Dispatchers.IO)
    fun getScenicListAll() = GetScenicListAllFlow(networkApi).load().flowOn(Dispatchers.IO)
    fun getStaticsListByDaily(scenicId: Int, day: String) = GetStaticsListByDailyFlow(networkApi, scenicId, day).load().flowOn(Dispatchers.IO)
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
    fun photographerAlbumList(scenicId: String, page: Int, name: String?, startTime: String, endTime: String) =
        flow { photographerAlbumListFlow(this@NetWorkRepository, scenicId, page, name ?: "", startTime, endTime) }.flowOn(Dispatchers.IO)
    fun scenicAdminStaticsListByDaily(scenicId: Int, day: String) =
        flow { emitAll(ScenicAdminStaticsListByDailyFlow(this@NetWorkRepository, scenicId, day)()) }.flowOn(Dispatchers.IO)
    fun scenicAdminStatisticsByPage(scenicId: Int, page: Int, startTime: String, endTime: String) =
        flow { emitAll(ScenicAdminStatisticsByPageFlow(this@NetWorkRepository, scenicId, startTime, endTime, page)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueCall(recordId: Long) = flow { emitAll(ScenicQueueCallFlow(this@NetWorkRepository, recordId)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueFinish(recordId: Long) = flow { emitAll(ScenicQueueFinishFlow(this@NetWorkRepository, recordId)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueHome(scenicId: Long, spotId: Long, type: Int, page: Int, size: Int) =
        flow { emitAll(ScenicQueueHomeFlow(this@NetWorkRepository, scenicId, spotId, type, page, size)()) }.flowOn(Dispatchers.IO)
    fun scenicQueuePass(recordId: Long) = flow { emitAll(ScenicQueuePassFlow(this@NetWorkRepository, recordId)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueRequeueInsertBefore(recordId: Long, operatorId: Int) =
        flow { emitAll(ScenicQueueRequeueInsertBeforeFlow(this@NetWorkRepository, recordId, operatorId)()) }.flowOn(Dispatchers.IO)
    fun scenicQueueSaveSetting(req: ScenicQueueSaveSettingRequest) =
        flow { emitAll(ScenicQueueSaveSettingFlow(this@NetWorkRepository, req)()) }.flowOn(Dispatchers.IO)
    fun scenicSubmit(req: ScenicApplicationSubmitRequest) = flow { scenicSubmitCollect(this@NetWorkRepository, req) }.flowOn(Dispatchers.IO)
    fun sendCode(mobile: String) = flow { sendCodeCollect(this@NetWorkRepository, mobile) }.flowOn(Dispatchers.IO)
    fun setPushMode(liveId: Int, mode: Int) = flow { setPushModeCollect(this@NetWorkRepository, liveId, mode) }.flowOn(Dispatchers.IO)
    fun signupSendCode(mobile: String) = flow { signupSendCodeCollect(this@NetWorkRepository, mobile) }.flowOn(Dispatchers.IO)
    fun startAlive(liveId: Int) = flow { startAliveCollect(this@NetWorkRepository, liveId) }.flowOn(Dispatchers.IO)
    fun stopAlive(liveId: Int) = flow { stopAliveCollect(this@NetWorkRepository, liveId) }.flowOn(Dispatchers.IO)
    fun storeBusinessArea(storeId: Int) = flow { storeBusinessAreaCollect(this@NetWorkRepository, storeId) }.flowOn(Dispatchers.IO)

    /** All promotion pages of a scenic area, loaded page by page (see [PromoPagePaginator]). */
    fun promoPageList(scenicId: Long) = promoPageListAllPaged(scenicId).flowOn(Dispatchers.IO)
    fun promoPageDeletePoints(request: PromoPageDeletePointsRequest) = flow { emit(networkApi.promoPageDeletePoints(request)) }.flowOn(Dispatchers.IO)
    fun promoPageEnable(request: PromoPageEnableRequest) = flow { emit(networkApi.promoPageEnable(request)) }.flowOn(Dispatchers.IO)
    fun promoPageUpdateMaterialSort(request: PromoPageUpdateMaterialSortRequest) =
        flow { emit(networkApi.promoPageUpdateMaterialSort(request)) }.flowOn(Dispatchers.IO)
    fun promoPageUploadMaterials(request: PromoPageUploadMaterialsRequest) =
        flow { emit(networkApi.promoPageUploadMaterials(request)) }.flowOn(Dispatchers.IO)
    fun refundReferralOrder(referralOrderId: Int) =
        flow { emit(networkApi.refundReferralOrder(RefundReferralOrderRequest(referralOrderId))) }.flowOn(Dispatchers.IO)

    /** One-shot calls: the caller reads the response directly. */
    suspend fun saleUserMultiVerify(multiVerifyRequest: SaleUserMultiVerifyRequest) = networkApi.saleUserMultiVerify(multiVerifyRequest)
    suspend fun multiTravelScenicSpots(orderNumber: String, lat: Double, lng: Double) = multiTravelScenicSpotList(orderNumber, lat, lng).first()
}
