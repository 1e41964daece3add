package com.dalnovik.follow.ui.training.viewmodel

/** 培训中心底部分栏。 */
enum class TrainingCenterTab(val title: String) { HOME("首页"), TASKS("学习任务"), RECORDS("考试记录") }
