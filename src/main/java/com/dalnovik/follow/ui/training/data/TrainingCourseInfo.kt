/*
 * Holds a course summary for kotlinx.serialization, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id property reads the course_snapshot_id key.
 */
@Serializable data class TrainingCourseInfo(
    @SerialName("course_snapshot_id") val id: String,
    val title: String,
    val introduction: String,
    @SerialName("section_count") val sectionCount: Int,
    @SerialName("attachment_count") val attachmentCount: Int
)
