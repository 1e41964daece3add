/*
 * Holds one checked page of orders with the server's total, page number and size.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import java.util.ArrayList

data class RemoteDroneOrderPage(
    val orders: ArrayList<RemoteDroneOrder>,
    val total: Int,
    val page: Int,
    val pageSize: Int,
) {
    companion object
}
