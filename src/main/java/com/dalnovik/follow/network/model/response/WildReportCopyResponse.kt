/*
 * Holds notice strings and rule groups, the latter read from the JSON key rule_groups; absent
 * fields become empty lists.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WildReportCopyResponse(
    val notice: List<String> = emptyList(),
    @SerialName("rule_groups") val ruleGroups: List<WildReportRuleGroupResponse> = emptyList(),
)
