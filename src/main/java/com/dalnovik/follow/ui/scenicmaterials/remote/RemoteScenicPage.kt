/*
 * One fetched page of sessions and routes, with the total and the page number.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

data class RemoteScenicPage(
    val sessions: ArrayList<RemoteScenicSession>,
    val routes: ArrayList<RemoteScenicRoute>,
    val total: Int,
    val page: Int,
    val retentionTips: String,
)
