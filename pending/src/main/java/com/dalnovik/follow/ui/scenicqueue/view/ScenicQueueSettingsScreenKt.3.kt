package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel

// Parts of the settings screen's route: the text button that opens the change log,
// the bottom save button bar, the pager with its tab row and the tab titles.

@Composable
private fun SettingChangeLogButton(
    model: ScenicQueueSettingsViewModel,
) {
    TextButton(onClick = model::openSettingChangeLog) {
        Text("更改记录")
    }
}

@Composable
private fun BottomSaveButtonBar(
    model: ScenicQueueSettingsViewModel,
    focusManager: FocusManager,
) {
    // Modifier order matters here. The navigation-bar inset padding comes before background, so
    // the white fill and the inner padding sit above the system bar rather than behind it.
    Box(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 15.dp, vertical = 16.dp),
    ) {
        // Focus is cleared before save() so the focused field loses focus and the soft keyboard
        // closes before the model saves.
        Button(
            onClick = {
                focusManager.clearFocus()
                model.save()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(48.dp),
            shape = RoundedCornerShape(ScenicQueueTokens.BottomSaveButtonRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = ScenicQueueTokens.BannerBlue,
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 2.dp,
                pressedElevation = 4.dp,
            ),
        ) {
            Text("保存")
        }
    }
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun SettingsPager(
    pagerState: PagerState,
    selectedTab: State<Int>,
    tabs: List<String>,
    model: ScenicQueueSettingsViewModel,
    padding: PaddingValues,
    pageContent: @Composable PagerScope.(page: Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        // The built-in divider is turned off (divider = {}) so only the 0.5.dp BorderLight line
        // below separates the tabs from the pages.
        TabRow(
            selectedTabIndex = selectedTab.value,
            containerColor = Color.White,
            contentColor = ScenicQueueTokens.BannerBlue,
            divider = {},
        ) {
            tabs.forEachIndexed { index, title ->
                val selected = selectedTab.value == index
                // A click only reports the index to the model. This composable never scrolls the
                // pager itself, and the highlight follows selectedTab, not the pager.
                Tab(
                    selected = selected,
                    onClick = {
                        model.updateTab(index)
                    },
                    selectedContentColor = ScenicQueueTokens.BannerBlue,
                    unselectedContentColor = TextColor666,
                    text = {
                        Text(
                            text = title,
                            color = if (selectedTab.value == index) {
                                // Text colour and weight repeat the selected check so the title's
                                // own colour overrides the Tab content colours.
                                ScenicQueueTokens.BannerBlue
                            } else {
                                TextColor666
                            },
                            fontSize = ScenicQueueTypography.SettingsRowTitle,
                            fontWeight = if (selectedTab.value == index) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    },
                )
            }
        }
        HorizontalDivider(color = BorderLight, thickness = 0.5.dp)
        // weight(1f) gives the pager all the height left under the tab row and divider. With
        // beyondViewportPageCount = 0 only visible pages are composed, and neighbours are built
        // when swiped into view.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            beyondViewportPageCount = 0,
            userScrollEnabled = true,
            pageContent = pageContent,
        )
    }
}
