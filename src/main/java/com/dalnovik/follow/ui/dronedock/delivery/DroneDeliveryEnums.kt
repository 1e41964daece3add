package com.dalnovik.follow.ui.dronedock.delivery

/** Steps of the demo delivery sheet. */
enum class DeliveryPage { METHOD, NEARBY, POINT, PICKER, QUEUE, REVIEW }

/** Upload state of one delivered video. */
enum class DroneDeliveryStatus { UPLOADING, PAUSED, FAILED, COMPLETED }

/** Visitor confirmation of a delivery. */
enum class DroneConfirmationStatus(val title: String) { WAITING("等待游客确认"), VIEWING("游客查看中"), CONFIRMED("游客已确认") }
