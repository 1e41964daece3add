package com.dalnovik.follow.ui.dronedock.delivery

/** Steps of the demo delivery sheet. */
enum class DeliveryPage { METHOD, NEARBY, POINT, PICKER, QUEUE, REVIEW }

/** Upload state of one delivered video. */
enum class DroneDeliveryStatus { UPLOADING, PAUSED, FAILED, COMPLETED }

/** Visitor confirmation of a delivery. */
enum class DroneConfirmationStatus { WAITING, VIEWING, CONFIRMED }
