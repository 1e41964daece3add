package com.dalnovik.follow.ui.scenicselection.scenicsettlement.view

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementOption
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Scenic settlement (route `scenic_settlement`): the scenics already settled, a paged dropdown of
 * scenics to settle in (the next page loads when it is scrolled near its end), the chosen ones as
 * chips (a tap removes one), and the submit bar.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SettlementRoute(model: SettlementViewModel = koinViewModel()) {
    val state by model.uiState.collectAsState()
    val scrollState = rememberScrollState()
    val shouldLoadMore = remember(state) { derivedStateOf(SettlementShouldLoadMore(scrollState, state, 100f)) }
    LaunchedEffect(shouldLoadMore.value) { SettlementLoadMoreEffect(model::loadMoreOptions, shouldLoadMore)(this) }
    val select: (Any) -> Unit = { model.onOptionClicked(it as SettlementOption) }
    val remove: (Any) -> Unit = { model.removeSelectedOption(it as String) }
    Scaffold(
        topBar = {
            AppTitleBar(title = "景区入驻", onBackClick = model::navigateBack, rightView = {
                Text("立即申请", Modifier.clickable(onClick = model::onApplyNow), Primary, fontSize = 14.sp)
            })
        },
        bottomBar = { SettlementSubmitBarContent(state.selectedOptions.isNotEmpty(), state.isSubmitting, model::submitSettlement)() },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("已入驻景区", color = TextColor333, fontSize = 15.sp)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                state.existingScenics.forEach { AssistChip({}, { Text(it.toString()) }) }
            }
            Text("申请入驻景区", color = TextColor333, fontSize = 15.sp)
            Box {
                Text(
                    if (state.selectedOptions.isEmpty()) "请选择景区" else "已选择 ${state.selectedOptions.size} 个景区",
                    Modifier.fillMaxWidth().border(1.dp, BorderLight, RoundedCornerShape(6.dp))
                        .clickable(onClick = model::toggleDropdown).padding(14.dp),
                    if (state.selectedOptions.isEmpty()) TextColor999 else TextColor333,
                )
                DropdownMenu(state.dropdownExpanded, model::dismissDropdown, Modifier.heightIn(max = 320.dp), scrollState = scrollState) {
                    state.availableOptions.forEach { option ->
                        DropdownMenuItem(
                            { Column { Text(option.name, color = if (option.isSelected) Primary else TextColor333); Text(option.location, color = TextColor999, fontSize = 12.sp) } },
                            SettlementOptionAction(select, option, 1),
                            trailingIcon = { if (option.isSelected) Text("✓", color = Primary) },
                        )
                    }
                    if (state.availableLoading) CircularProgressIndicator(Modifier.padding(12.dp))
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                state.selectedOptions.forEach { AssistChip(SettlementOptionAction(remove, it, 0), { Text(it.name + " ×") }) }
            }
        }
    }
}

/** The bottom submit button; it shows 提交中 and stays disabled while a submit runs. */
@Composable
fun SubmitBar(enabled: Boolean, submitting: Boolean, onSubmit: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp)) {
        AppButton(
            Modifier.fillMaxWidth().height(48.dp),
            text = if (submitting) "提交中…" else "提交",
            enabled = enabled && !submitting,
            onClick = onSubmit,
        )
    }
}
