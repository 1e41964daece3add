/*
 * Serializable model pairing a title string with a list of item strings.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to empty defaults; the title uses FlexibleStringSerializer.
 */
@Serializable
data class WildReportRuleGroupResponse(
	@Serializable(with = FlexibleStringSerializer::class)
val title: String = "",
	val items: List<String> = emptyList(),
)
