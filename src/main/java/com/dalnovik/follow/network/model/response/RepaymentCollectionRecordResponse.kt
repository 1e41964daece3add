/*
 * Holds a serializable response made of two lists: analysis entries and record items.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Neither list has a default, so both fields must be present when decoding.
 */
@Serializable
data class RepaymentCollectionRecordResponse(
    val analyse: List<RepaymentCollectionRecordAnalyseItem>,
    val list: List<RepaymentCollectionRecordItem>,
)
