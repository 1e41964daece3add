/*
 * Holds the order number, user ID, time and checksum used for verification.
 */
package com.dalnovik.follow.ui.order.viewmodel

data class MultiVerifyParseData(
        val orderNumber: String,
        val userId: Int,
        val time: Long,
        val checkSum: String
    )
