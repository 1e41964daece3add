package com.dalnovik.follow.network.model.response

/** 钱包汇总：即 [WalletSummaryResponse] */
typealias WalletSummaryData = WalletSummaryResponse
