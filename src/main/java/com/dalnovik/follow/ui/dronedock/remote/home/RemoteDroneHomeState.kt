/*
 * Holds what the home view model publishes: devices, the raw statistics object, orders with paging
 * counters and filter, loading flags, and one error message per source.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import kotlinx.serialization.json.JsonObject

data class RemoteDroneHomeState(
    val devices: List<RemoteDroneDevice> = emptyList(),
    val today: JsonObject? = null,
    val orders: List<RemoteDroneOrder> = emptyList(),
    val total: Int = 0,
    val page: Int = 0,
    val pageSize: Int = 20,
    val filter: RemoteDroneOrderFilter = RemoteDroneOrderFilter.ALL,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val deviceError: String? = null,
    val orderError: String? = null,
    val statsError: String? = null,
    val error: String? = null,
    val endReached: Boolean = false,
)
