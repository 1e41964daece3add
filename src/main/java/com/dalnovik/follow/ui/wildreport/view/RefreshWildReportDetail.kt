package com.dalnovik.follow.ui.wildreport.view

import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel

/**
 * 根据刷新信号重新加载野外上报详情。
 *
 * 发起刷新后通过回调通知页面清除刷新标记。
 *
 * @param refreshSignal 是否需要刷新详情。
 * @param viewModel 野外上报详情 ViewModel。
 * @param id 野外上报记录 ID。
 * @param onRefreshConsumed 发起刷新后回调。
 */
suspend fun refreshWildReportDetail(
    refreshSignal: Boolean,
    viewModel: WildReportDetailViewModel,
    id: Int,
    onRefreshConsumed: () -> Unit
) {
    if (refreshSignal) {
        viewModel.load(id, true)
        // The callback runs only after load returns. If load throws, the refresh signal stays set.
        onRefreshConsumed()
    }
}
