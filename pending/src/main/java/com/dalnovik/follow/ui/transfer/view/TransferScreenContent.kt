/*
 * Holds the eight arguments of a transfer screen call in one object; calling it passes each
 * captured value unchanged to TransferScreen.
 */
package com.dalnovik.follow.ui.transfer.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel

/**
 * Re-invokes [TransferScreen] with the captured arguments when its scope recomposes.
 */
internal class TransferScreenContent(
    private val viewModel: TransferViewModel,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val items: List<UploadTaskEntity>,
    private val groups: List<UploadTaskEntity>,
    private val selectedIndex: Int,
    private val extras: List<String>,
    private val onSelect: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match TransferScreen's parameters; items
        // and groups share a type, so swapping them would still compile.
        TransferScreen(viewModel, onBack, navController, items, groups, selectedIndex, extras, onSelect)
    }
}
