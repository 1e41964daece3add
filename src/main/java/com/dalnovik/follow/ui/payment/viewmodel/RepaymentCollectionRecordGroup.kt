/*
 * One day's server summary together with the records created on that date, shown as a header and
 * its entries.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import com.dalnovik.follow.network.model.response.RepaymentCollectionRecordAnalyseItem
import com.dalnovik.follow.network.model.response.RepaymentCollectionRecordItem

data class RepaymentCollectionRecordGroup(
    val analyse: RepaymentCollectionRecordAnalyseItem,
    val items: List<RepaymentCollectionRecordItem>
)
