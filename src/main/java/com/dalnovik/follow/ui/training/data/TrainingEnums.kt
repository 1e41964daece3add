package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 任务模式：学习 + 考试，或仅学习。 */
@Serializable
enum class TrainingMode { @SerialName("exam") EXAM, @SerialName("study") STUDY }

/** 题型：单选、多选（序列化名 single / multiple）。 */
@Serializable
enum class TrainingQuestionType { @SerialName("single") SINGLE, @SerialName("multiple") MULTIPLE }

/** 任务发布状态（序列化名 published / closed）。 */
@Serializable
enum class TrainingTaskStatus { @SerialName("published") PUBLISHED, @SerialName("closed") CLOSED }

/** 学员在任务上的状态：待考试、已完成、已结束。 */
@Serializable
enum class TrainingLearnerStatus { @SerialName("pending") PENDING, @SerialName("completed") COMPLETED, @SerialName("ended") ENDED }
