package com.dalnovik.follow.ui.wallet.data

/** The wallet page's two lists: withdraw records and income (transaction) details. */
enum class WalletTab { Withdraw, Transaction }

/** The income list's date range: today and the [dayOffset] days before it. */
enum class WalletFilter(val dayOffset: Int) { Last7Days(7) }
