/*
 * Serializable request body that attaches an optional description and an optional evidence list to
 * the report identified by id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class WildReportSupplementRequest(
    val id: Int,
    val desc: String? = null,
    val evidences: List<WildReportEvidenceRequest>? = null
)
