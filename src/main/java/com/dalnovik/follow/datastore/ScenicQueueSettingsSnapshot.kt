package com.dalnovik.follow.datastore

/** 景区排队设置的本地快照。 */
data class ScenicQueueSettingsSnapshot(
    val shootMinute: Int = 0,
    val shootSecond: Int = 0,
    val firstAheadCount: Int = 0,
    val firstSms: Boolean = false,
    val firstPhone: Boolean = false,
    val secondAheadCount: Int = 0,
    val secondSms: Boolean = false,
    val secondPhone: Boolean = false,
    val broadcastIntervalSec: Int = 0,
    val countdownThresholdSec: Int = 0,
    val queueDistanceMeter: Int = 0,
    val queueTakeLimit: Int = 0,
    val missCallRequeueOffset: Int = 1,
    val showStartShootingButton: Boolean = true,
    val autoCallAheadCount: Int = 0,
    val quickCallButtonEnabled: Boolean = false,
    val prepareCallButtonEnabled: Boolean = false,
    val businessOpen: Boolean = true,
    val businessStartTime: String = "10:00",
    val businessEndTime: String = "20:00",
)
