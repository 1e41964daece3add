package com.dalnovik.follow.ui.training.view

/** 培训流程步骤：课程学习、在线考试。 */
enum class TrainingStep { LEARNING, EXAM }
