/*
 * Wraps the view model's start of scan binding in a plain callback.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel

internal fun saveableCooperationAcquirerScreenAction(
    viewModel: CooperationAcquirerViewModel,
): () -> Unit = { viewModel.startScanBind() }
