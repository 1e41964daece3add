/*
 * Registers four notification channels (payment, order, task and marketing), then starts the push
 * SDK with debug logging off. All of it goes through the application context.
 */
package com.dalnovik.follow.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.dalnovik.follow.R

/**
 * 推送管理器，负责初始化极光推送 SDK 并创建通知渠道。
 */
object PushManager {
    /**
     * 初始化极光推送 SDK，并创建通知渠道。
     */
    fun init(context: Context) {
        // The channels are created first so their ids exist before the SDK is started.
        createNotificationChannels(context)
        JPushInterface.setDebugMode(false)
        // Passing the application context keeps the SDK from holding on to a short-lived caller
        // such as an Activity.
        JPushInterface.init(context.applicationContext)
    }

    /**
     * 定义支付、订单、任务与营销渠道。
     */
    private fun createNotificationChannels(context: Context) {
        val appContext = context.applicationContext
        // Android 8.0+ 必须预先创建渠道，才能保证通知分发后可展示。
        val nm = appContext.getSystemService(NotificationManager::class.java)
        // The payment, order and task channels all use default importance with vibration on. Only
        // their name and description differ.
        val paymentChannel = NotificationChannel(
            "push_payment_v1",
            appContext.getString(R.string.push_channel_payment_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = appContext.getString(R.string.push_channel_payment_description)
            enableVibration(true)
        }
        val orderChannel = NotificationChannel(
            "push_order_v1",
            appContext.getString(R.string.push_channel_order_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = appContext.getString(R.string.push_channel_order_description)
            enableVibration(true)
        }
        val taskChannel = NotificationChannel(
            "push_task_v1",
            appContext.getString(R.string.push_channel_task_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = appContext.getString(R.string.push_channel_task_description)
            enableVibration(true)
        }
        val channels = listOfNotNull(
            paymentChannel,
            orderChannel,
            taskChannel,
            NotificationChannel(
                "push_marketing_v1",
                appContext.getString(R.string.push_channel_marketing_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = appContext.getString(R.string.push_channel_marketing_description)
                // With no sound, no vibration and low importance, marketing notifications arrive
                // quietly.
                setSound(null, null)
                enableVibration(false)
            }
        )
        // getSystemService can return null, and then no channels are created. On a later init,
        // registering ids that already exist updates their name and description instead of adding
        // duplicates.
        nm?.createNotificationChannels(channels)
    }
}
