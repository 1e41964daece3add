/*
 * Shows the message center as a paged list, with a "mark all read" action and a loading overlay.
 * MsgRoute collects the paging flow, the view model's uiState and the host lifecycle state, then
 * hands them to MsgScreen. It scrolls back to the top whenever a refresh starts, and on each
 * lifecycle change it calls refreshOnFirstResume and updates its own flags. MsgScreen turns
 * uiState into a snackbar for errors, passes every state to resetUiStateAfterRead, and renders the
 * list, routing item clicks to msgItemAction.
 */
package com.dalnovik.follow.ui.msg.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.MsgEntity
import com.dalnovik.follow.network.model.entity.MsgState
import com.dalnovik.follow.ui.msg.component.MsgItem
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
private fun RowScope.allReadLabel() {
    Text("全部已读")
}


@Composable
fun MsgRoute(
    navController: NavHostController,
    model: MsgViewModel = koinViewModel(),
) {
    // The LazyPagingItems snapshot is shared by the list rendering and by the scroll-to-top effect
    // below.
    val items = model.pagingDataFlow.collectAsLazyPagingItems()
    val state by model.uiState.collectAsStateWithLifecycle()
    // Observes the host lifecycle as Compose state, so each transition (for example STARTED to
    // RESUMED) recomposes and restarts the effect keyed on it.
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    val listState = rememberLazyListState()

    MsgScreen(model, model::navigateBack, navController, listState, state, items)

    LaunchedEffect(Unit) {
    }
    // Keyed on the refresh LoadState, this runs each time that state changes. It scrolls to the
    // first item only when a refresh begins, so reloaded data is never shown from an old scroll
    // position.
    LaunchedEffect(items.loadState.refresh) {
        if (items.loadState.refresh is LoadState.Loading) {
            listState.scrollToItem(0)
        }
    }
    // flagState is set back to true on RESUMED and to false on DESTROYED.
    val flagState = remember { mutableStateOf(true) }
    val isInitialResume = remember { mutableStateOf(true) }

    // Restarts on every lifecycle change and passes the remembered isInitialResume holder to
    // refreshOnFirstResume, so its value lasts across those restarts.
    LaunchedEffect(lifecycleState.value) {
        refreshOnFirstResume(model, lifecycleState, isInitialResume)
        if (lifecycleState.value == Lifecycle.State.RESUMED) {
            if (!flagState.value) {
                flagState.value = true
            }
        } else if (lifecycleState.value == Lifecycle.State.DESTROYED) {
            flagState.value = false
        }
    }
}

@Composable
fun MsgScreen(
    model: MsgViewModel = koinViewModel(),
    onBack: () -> Unit = {},
    navController: NavHostController,
    listState: LazyListState,
    uiState: MsgState,
    pagingItems: LazyPagingItems<MsgEntity>
) {
    // Runs once for each distinct uiState. An Error posts its message as a snackbar, and every
    // state, error or not, is then passed to resetUiStateAfterRead.
    LaunchedEffect(uiState) {
        if (uiState is MsgState.Error) {
            model.emitSnackbar(uiState.message)
        }
        resetUiStateAfterRead(uiState, model)
    }
    // The Scaffold is given zero content insets, so the list draws behind the navigation bar. This
    // bar height is added to the list's bottom padding instead; a 48dp bar gives 64dp, so the last
    // item can scroll clear of it.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "消息中心",
                onBack = onBack,
                backBtnIcon = true,
                actions = {
                    TextButton(
                        onClick = model::markAllMessagesAsRead,
                        enabled = uiState !is MsgState.Loading
                    ) { Text("全部已读") }
                }
            )
        },
        containerColor = Color(0xFFF4F4F4),
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.TopStart
            ) {
                // The button that marks all messages read is disabled while uiState is Loading, so
                // it cannot start a second request during a load.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        16.dp,
                        16.dp,
                        16.dp,
                        16.dp + bottomPadding
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Reading pagingItems[index] lets paging load more data near that index. A
                    // null placeholder renders nothing, so unloaded slots take no space.
                    items(count = pagingItems.itemCount) { index ->
                        pagingItems[index]?.let { item ->
                            MsgItem(item, { model.msgItemAction(item) })
                        }
                    }
                }
                // The Box stacks the spinner over the centre of the list, so loaded items stay
                // visible underneath it while uiState is Loading.
                if (uiState is MsgState.Loading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
        },
    )
}
