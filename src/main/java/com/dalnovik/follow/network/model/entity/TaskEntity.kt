package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 任务实体类
 */
@Serializable
data class TaskEntity(
    /**
     * 任务ID
     */
    @SerialName("id")
    val iD: Int = 0,
    
    /**
     * 景区ID
     */
    @SerialName("scenic_id")
    val scenicAreaId: Int = 0,
    
    /**
     * 任务名称
     */
    @SerialName("name")
    val name: String = "",
    
    /**
     * 任务类型
     */
    @SerialName("type")
    val type: Int = 0,
    
    /**
     * 摄影师用户ID
     */
    @SerialName("photog_uid")
    val photogUid: Int = 0,
    
    /**
     * 业务用户ID（可能为0）
     */
    @SerialName("user_id")
    val userId: Int = 0,
    
    /**
     * 剪辑师ID（可为 null）
     */
    @SerialName("editor_id")
    val editorId: Int? = null,
    
    /**
     * 任务订单号
     */
    @SerialName("order_number")
    val orderNumber: String = "",
    
    /**
     * 关联行程订单号
     */
    @SerialName("relate_travel_order_number")
    val relateTravelOrderNumber: String = "",
    
    /**
     * 任务状态
     */
    @SerialName("task_status")
    val taskStatus: Int = 0,
    
    /**
     * 摄影师备注
     */
    @SerialName("photog_remark")
    val photogRemark: String = "",
    
    /**
     * 剪辑留言（可为 null）
     */
    @SerialName("editor_remark")
    val editorRemark: String? = null,
    
    /**
     * 创建时间
     */
    @SerialName("created_at")
    val createdAt: String = "",
    
    /**
     * 更新时间
     */
    @SerialName("updated_at")
    val updatedAt: String = "",
    
    /**
     * 删除时间
     */
    @SerialName("deleted_at")
    val deletedAt: String? = null,
    
    /**
     * 接单时间
     */
    @SerialName("accepted_at")
    val acceptedAt: String? = null,
    
    /**
     * 完成时间
     */
    @SerialName("finished_at")
    val finishedAt: String? = null,
    
    /**
     * 状态名称
     */
    @SerialName("status_name")
    val statusName: String = "",
    
    /**
     * 剪辑师名称
     */
    @SerialName("editor_name")
    val editorName: String = "",
    
    /**
     * 操作时间
     */
    @SerialName("operate_time")
    val operateTime: String = "",
    
    // ==================== 订单信息 ====================
    
    /**
     * 下单人昵称
     */
    @SerialName("order_user_nickname")
    val orderUserNickname: String = "",
    
    /**
     * 下单人手机号
     */
    @SerialName("order_user_phone")
    val orderUserPhone: String = "",
    
    /**
     * 下单人ID
     */
    @SerialName("order_user_id")
    val orderUserId: String = "",
    
    // ==================== 任务媒体 ====================
    
    /**
     * 媒体信息（可为 null）
     */
    @SerialName("media")
    val media: List<TaskMediaEntity>? = null
)
