package com.dalnovik.follow.ui.maintab.view

import androidx.annotation.DrawableRes
import com.dalnovik.follow.R

/** The main tab's pages in bottom-bar order: the first two sit left of the scan button, the last two right of it. */
enum class TabItem(val title: String, @DrawableRes val icon: Int, @DrawableRes val selectedIcon: Int, val pageIndex: Int) {
    Home("首页", R.drawable.ic_tab_home, R.drawable.ic_tab_home_selected, 0),
    Orders("订单", R.drawable.ic_tab_order, R.drawable.ic_tab_order_selected, 1),
    Statistics("统计", R.drawable.ic_tab_statistics, R.drawable.ic_tab_statistics_selected, 2),
    Mine("我的", R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_selected, 3),
}
