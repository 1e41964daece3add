package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.NetworkApi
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

    fun cooperativeSalers(page: String, pageSize: String) = flow {
        emit(networkApi.cooperativeSalers(page, pageSize))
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
}
