package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.ReferralLeadEntity

/** 带客线索：即 [ReferralLeadEntity] */
typealias SaleUserReferralLead = ReferralLeadEntity
