package com.dalnovik.follow.ui.order.model

import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.saleUserDisplayName

/**
 * The source already bound on an order, as the picker shows it: the acquirer (keyed by sale user
 * id, as the picker's people are) and the referral order. Null when the order has no bound source.
 */
fun OrderEntity.toBoundOrderSourceSelection(): OrderSourceSelection? {
    val bound = referralOrder
    val referralNo = bound?.orderNo?.ifBlank { null } ?: referralOrderNo.ifBlank { return null }
    val person = OrderSourcePerson(
        (bound?.saleUserId ?: 0).toString(),
        bound?.let { saleUserDisplayName(it.photogRemarkName, it.salerName) }?.ifBlank { null } ?: displayReferralSalerName,
        bound?.salerPhone.orEmpty(),
    )
    return OrderSourceSelection(person, OrderSourceLead(referralNo, "", bound?.displayText.orEmpty(), emptyList()))
}
