/*
 * Payee shown on the payment screen, which puts the phone number in employeeId.
 */
package com.dalnovik.follow.ui.payment.viewmodel

data class Recipient(
    val name: String,
    val employeeId: String
)
