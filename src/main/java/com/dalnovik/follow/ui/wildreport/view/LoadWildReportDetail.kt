package com.dalnovik.follow.ui.wildreport.view

import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel

/**
 * 加载野外上报详情。
 *
 * @param viewModel 野外上报详情 ViewModel。
 * @param id 野外上报记录 ID。
 */
suspend fun loadWildReportDetail(viewModel: WildReportDetailViewModel, id: Int) {
    // load is called without the second argument, which the refresh path passes as true.
    viewModel.load(id)
}
