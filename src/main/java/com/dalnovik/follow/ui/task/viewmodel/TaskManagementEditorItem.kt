package com.dalnovik.follow.ui.task.viewmodel

import java.util.ArrayList

/**
 * 任务管理列表中的编辑项数据类。
 *
 * @param id 任务ID
 * @param title 任务名称
 * @param taskDescription 任务描述
 * @param checkinPoint 签到点描述
 * @param submitTime 提交时间
 * @param acceptStatus 接收状态编码
 * @param acceptStatusName 接收状态名称
 * @param acceptTime 接收时间
 * @param acceptorName 接收人姓名
 * @param acceptorPhone 接收人电话
 * @param materials 任务材料列表
 */
data class TaskManagementEditorItem(
    val id: String,
    val title: String,
    val taskDescription: String,
    val checkinPoint: String,
    val submitTime: String,

    // 接收相关状态字段
    val acceptStatus: Int,
    val acceptStatusName: String,
    val acceptTime: String,
    val acceptorName: String,
    val acceptorPhone: String,

    // 任务材料
    val materials: List<TaskMaterialItem>
)
