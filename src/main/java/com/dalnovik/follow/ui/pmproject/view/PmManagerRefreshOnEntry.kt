/*
 * Triggers a list refresh from composition when the caller asks for it.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel

/**
 * 进入页面时按需刷新列表。
 */
@Composable
fun refreshListOnEntry(refreshOnEntry: Boolean, viewModel: PmManagerViewModel) {
    // Keyed on the flag, so the effect runs on first composition and again whenever the flag
    // changes, refreshing only when it is true.
    LaunchedEffect(refreshOnEntry) {
        if (refreshOnEntry) {
            viewModel.refreshList()
        }
    }
}
