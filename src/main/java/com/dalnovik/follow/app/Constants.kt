/*
 * Lists the home functions the app knows, each pairing a server menu uri with a local drawable and
 * a Chinese title. HomeMenuItem is a data class, so two entries are equal only when uri, icon and
 * title all match.
 */
package com.dalnovik.follow.app

import com.dalnovik.follow.R

/** A home function as the app shows it: the server's menu uri, its local icon and title. */
data class HomeMenuItem(val uri: String, val icon: Int, val title: String)

/**
 * menuList keeps its declared order. The uri strings differ in form: "/scenic-queue" and
 * "/training" begin with a slash and "operating-area" uses a hyphen, while the rest are bare words
 * with underscores, so each entry holds its uri exactly as written here. Some drawables serve
 * functions other than their names suggest, for example ic_dots for the message centre, so the
 * icon comes from this list and not from the uri.
 */
object Constants {
    /** Every home function uri the app can open (HomeViewModel.openPage), with its icon and title. */
    val menuList = listOf(
        HomeMenuItem("task_management", R.drawable.ic_home_menu_task, "任务管理"),
        HomeMenuItem("photographer_orders", R.drawable.ic_tab_order, "摄影师订单"),
        HomeMenuItem("cooperation_order", R.drawable.ic_accept_orders, "合作订单"),
        HomeMenuItem("sample_management", R.drawable.ic_camera_alt, "样片管理"),
        HomeMenuItem("verification_order", R.drawable.ic_qrcode_scanner, "核销订单"),
        HomeMenuItem("/scenic-queue", R.drawable.ic_access_time, "景区排队"),
        HomeMenuItem("travel_album", R.drawable.travel_album_cover_photo_icon, "旅拍相册"),
        HomeMenuItem("sceniclibrary", R.drawable.ic_open_scenic, "景区素材库"),
        HomeMenuItem("registration_invitation", R.drawable.ic_qrcode_plain, "注册邀请"),
        HomeMenuItem("report_photographer", R.drawable.ic_person_report, "举报野摄"),
        HomeMenuItem("checkin_points", R.drawable.ic_punch_point_location, "打卡点"),
        HomeMenuItem("location_report", R.drawable.ic_report_location, "位置上报"),
        HomeMenuItem("pm_manager", R.drawable.ic_area_authority, "项目经理"),
        HomeMenuItem("live_stream_management", R.drawable.ic_alive_play, "直播管理"),
        HomeMenuItem("live_album", R.drawable.ic_video_play, "直播相册"),
        HomeMenuItem("asset_management", R.drawable.ic_img_transfer, "素材管理"),
        HomeMenuItem("pilot_cert", R.drawable.ic_person_real_name, "飞手证书"),
        HomeMenuItem("pilot_controller", R.drawable.ic_outline, "飞控"),
        HomeMenuItem("promotion_page", R.drawable.ic_marketing, "推广页"),
        HomeMenuItem("wallet", R.drawable.ic_offline_payment_cash, "钱包"),
        HomeMenuItem("pm", R.drawable.ic_schedule_item_paper, "项目管理"),
        HomeMenuItem("basic_info", R.drawable.ic_user_info_avatar_default, "基本信息"),
        HomeMenuItem("space_settings", R.drawable.ic_profile_business_time, "空间设置"),
        HomeMenuItem("cloud_management", R.drawable.ic_download_count, "云盘管理"),
        HomeMenuItem("message_center", R.drawable.ic_dots, "消息中心"),
        HomeMenuItem("system_settings", R.drawable.ic_setting_menu_upgrade, "系统设置"),
        HomeMenuItem("/training", R.drawable.ic_schedule_item_shop, "培训中心"),
        HomeMenuItem("photographer_stats", R.drawable.ic_tab_statistics, "数据统计"),
        HomeMenuItem("schedule_management", R.drawable.ic_home_menu_calendar, "档期管理"),
        HomeMenuItem("task_management_editor", R.drawable.ic_edit, "剪辑任务"),
        HomeMenuItem("drone_dock", R.drawable.ic_map_location, "无人机机场"),
        HomeMenuItem("operating-area", R.drawable.ic_home_menu_location, "运营区域"),
    )
}
