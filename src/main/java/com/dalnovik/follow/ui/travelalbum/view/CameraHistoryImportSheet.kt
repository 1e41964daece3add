/*
 * Shows a full-height bottom sheet where the user picks photos listed from a camera and imports
 * the chosen ones into the current album, plus a second page that shows a bundled help document in
 * a WebView. The top-level composable controls showing and hiding the sheet. It groups the
 * catalog's photos into date sections with the newest first, works out which selected ids can be
 * imported, and passes both down to the list page, the navigation bar and the grid. Photo data,
 * the selection and import progress come from the caller's CameraHistoryImportSheetState, and
 * every user action goes back out through CameraHistoryImportSheetCallbacks. The composables here
 * keep only sheet-visibility flags, derived lists, grid scroll state and the WebView's loading
 * flag. While an import runs, dismiss requests and back presses are turned into a request to show
 * progress, touches inside the sheet are swallowed, and progress replaces the catalog once the
 * caller supplies it.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.dalnovik.follow.theme.BackgroundColor
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val HistorySheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
private val HistoryCellShape = RoundedCornerShape(4.dp)
private val ImportedBadgeShape = RoundedCornerShape(4.dp)
private val ThumbnailPlaceholder = Color(0xFFF5F5F5)
private val FileNameBackground = Color(0xFFF5F5F5)
/**
 * Grey used for every disabled action in this file: cancel, confirm, the help entry and the help
 * page's back button.
 */
private val DisabledActionColor = Color(0xFFC7C7CC)


/**
 * Entry point for the sheet. visible drives showing and hiding, but a hide is held back until
 * state.isImporting is false, so a running import keeps the sheet open. zoneId decides which
 * calendar day each capture time falls on and which day counts as today.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CameraHistoryImportSheet(
    visible: Boolean,
    state: CameraHistoryImportSheetState,
    callbacks: CameraHistoryImportSheetCallbacks,
    modifier: Modifier = Modifier,
    zoneId: ZoneId = ZoneId.systemDefault(),
) {
    // Set to true whenever visible is true, and turned false only in the hide branch of the effect
    // below. Once shown, the sheet therefore stays in composition while it waits for an import to
    // end.
    var shouldComposeSheet by remember { mutableStateOf(visible) }
    LaunchedEffect(visible) {
        if (visible) {
            shouldComposeSheet = true
        }
    }
    // Returning early drops everything remembered below. The sheet state, the show flag and the
    // derived sections are rebuilt from scratch the next time the sheet is composed.
    if (!shouldComposeSheet) return

    // confirmValueChange is captured when the sheet state is created. It reads the flag through
    // rememberUpdatedState so it sees the current import status rather than the value from the
    // first composition.
    val latestIsImporting by rememberUpdatedState(state.isImporting)
    // Refuses every change to Hidden while an import runs, so a downward drag mid-import is
    // rejected and the sheet stays expanded. skipPartiallyExpanded leaves only the expanded and
    // hidden states.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { targetValue ->
            targetValue != SheetValue.Hidden || !latestIsImporting
        },
    )
    // True once show() has been requested and reset when the hide branch runs. It is seeded from
    // visible, which is normally already true by the time this line is first composed.
    var hasRequestedHide by remember { mutableStateOf(visible) }
    // Keyed on isImporting as well as visible, so a hide that arrives during an import is carried
    // out when the import ends. With visible false and isImporting true, neither branch runs. When
    // isImporting later turns false, the effect reruns and takes the hide branch.
    LaunchedEffect(visible, state.isImporting, sheetState) {
        if (visible && !hasRequestedHide) {
            hasRequestedHide = true
            sheetState.show()
        } else if (!visible && hasRequestedHide && !state.isImporting) {
            // The composition flag is cleared before hide() is called. The recomposition this
            // triggers removes the sheet through the early return above.
            hasRequestedHide = false
            shouldComposeSheet = false
            sheetState.hide()
        }
    }

    // Only a Loaded catalog contributes photos. Loading, Empty and Error give an empty list, which
    // produces no sections and no importable ids.
    val photos = (state.catalog as? CameraHistoryCatalogUiState.Loaded)?.photos.orEmpty()
    // 按拍摄日期分组，日期与组内照片均按时间倒序
    val sections = remember(photos, zoneId) {
        val clock = Clock.system(zoneId)
        val locale = Locale.SIMPLIFIED_CHINESE
        if (photos.isEmpty()) {
            emptyList()
        } else {
            // today is read only when this block recomputes, which happens when photos or zoneId
            // change. The today and yesterday titles therefore follow the date at that moment.
            val today = LocalDate.now(clock)
            val dateFormatter = DateTimeFormatter.ofPattern("yyyy年M月d日", locale)
            // groupBy keeps each day's photos in input order. The sorted map with a reversed
            // comparator puts later days first, and each group is then sorted by capture time,
            // newest first. Photos with equal times keep their input order because the sort is
            // stable.
            photos
                .groupBy { photo ->
                    Instant.ofEpochMilli(photo.capturedAtMillis).atZone(zoneId).toLocalDate()
                }
                .toSortedMap(Comparator { first, second -> second.compareTo(first) })
                .map { (date, datePhotos) ->
                    val title = when (date) {
                        // If today is day D in zoneId, photos from D get the today title and
                        // photos from D-1 get the yesterday title. Every earlier day is formatted
                        // with the year, month and day pattern.
                        today -> "今天"
                        today.minusDays(1L) -> "昨天"
                        else -> dateFormatter.format(date)
                    }
                    // The section id is the ISO text from LocalDate.toString(), one per day. It is
                    // reused in the grid item key and in the header test tags.
                    CameraHistoryDateSection(
                        date.toString(),
                        title,
                        datePhotos.sortedByDescending { it.capturedAtMillis },
                    )
                }
        }
    }
    // Keeps only ids that are selected and belong to a shown photo not already in the album, in
    // display order. Example: selection {a, b, x}, where b is in the album and x is not in the
    // catalog, gives [a]. The confirm label then reads 导入 (1) and onImportSelected receives [a].
    val importablePhotoIds = remember(sections, state.selectedPhotoIds) {
        sections
            .asSequence()
            .flatMap { it.photos.asSequence() }
            .filter { !it.isInCurrentAlbum && state.selectedPhotoIds.contains(it.id) }
            .map(CameraHistoryPhotoUiModel::id)
            .toList()
    }

    // Passed to the sheet as its dismiss request. While importing it asks the caller to show
    // progress instead of closing, which matches the guard in confirmValueChange.
    fun requestDismiss() {
        if (state.isImporting) {
            callbacks.onShowProgress()
        } else {
            callbacks.onDismiss()
        }
    }

    // With dragHandle null and skipPartiallyExpanded set, the sheet opens straight to full height
    // with no visible handle.
    ModalBottomSheet(
        modifier = modifier
            .fillMaxHeight()
            .pointerInput(state.isImporting) {
                // Restarted whenever isImporting changes because that value is the pointerInput
                // key. Each gesture's first down is only observed, not consumed. When no import is
                // running, the block does nothing further for that gesture.
                awaitEachGesture {
                    awaitFirstDown(pass = PointerEventPass.Initial)
                    // While importing, every later move and release is consumed in the Initial
                    // pass before descendant content handles it. Clicks and drags inside the sheet
                    // therefore do nothing until all pointers lift.
                    if (state.isImporting) {
                        do {
                            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                            event.changes.forEach { change -> change.consume() }
                        } while (event.changes.any { change -> change.pressed })
                    }
                }
            },
        onDismissRequest = ::requestDismiss,
        sheetState = sheetState,
        shape = HistorySheetShape,
        containerColor = Color.White,
        tonalElevation = 0.dp,
        scrimColor = Color.Black.copy(alpha = 0.35f),
        dragHandle = null,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .testTag("camera_history_import_sheet"),
        ) {
            // Always enabled, and the order of checks matters. A running import wins even on the
            // help page. Otherwise the help page closes first, and only a back press from the list
            // page dismisses the sheet.
            BackHandler(
                enabled = true,
                onBack = {
                    if (state.isImporting) {
                        callbacks.onShowProgress()
                    } else if (state.isSonyMtpHelpVisible) {
                        callbacks.onHideSonyMtpHelp()
                    } else {
                        callbacks.onDismiss()
                    }
                },
            )
            // The spec does not depend on direction. Opening help slides it in from the right
            // while the list leaves to the left, and going back likewise brings the list in from
            // the right.
            AnimatedContent(
                targetState = state.isSonyMtpHelpVisible,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = {
                    slideInHorizontally { width -> width } + fadeIn() togetherWith
                        slideOutHorizontally { width -> -width } + fadeOut()
                },
                label = "sonyMtpHelpNavigation",
            ) { showHelp ->
                if (showHelp) {
                    // Back is disabled during an import. A system back press is then handled by
                    // the BackHandler above, which asks for progress.
                    SonyMtpHelpPage(
                        canGoBack = !state.isImporting,
                        onBack = callbacks.onHideSonyMtpHelp,
                    )
                } else {
                    CameraHistoryImportPage(
                        state = state,
                        sections = sections,
                        importablePhotoIds = importablePhotoIds,
                        callbacks = callbacks,
                    )
                }
            }
        }
    }
}

/**
 * Chooses the body under the navigation bar. Import progress takes precedence over the catalog.
 * Otherwise the catalog state picks a spinner, a message with an optional help button, or the
 * photo grid.
 */
@Composable
private fun CameraHistoryImportPage(
    state: CameraHistoryImportSheetState,
    sections: List<CameraHistoryDateSection>,
    importablePhotoIds: List<String>,
    callbacks: CameraHistoryImportSheetCallbacks,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
    ) {
        // The count and the confirm payload both come from importablePhotoIds, not the raw
        // selection. Ids already in the album or missing from the catalog are never counted or
        // sent. Cancel calls onDismiss directly and relies on canInteract to disable it during an
        // import.
        CameraHistoryNavigationBar(
            selectedCount = importablePhotoIds.size,
            showHelpEntry = state.showSonyMtpHelpEntry,
            canInteract = !state.isImporting,
            onCancel = callbacks.onDismiss,
            onConfirm = { callbacks.onImportSelected(importablePhotoIds) },
            onShowHelp = callbacks.onShowSonyMtpHelp,
        )
        val importProgress = state.importProgress
        if (importProgress != null) {
            CameraHistoryImportingContent(progress = importProgress)
        } else {
            when (val catalog = state.catalog) {
                // Loading shows only a spinner, so the help button does not appear until loading
                // ends.
                CameraHistoryCatalogUiState.Loading -> CameraHistoryMessageState(
                    message = null,
                    showSpinner = true,
                    testTag = "camera_history_import_loading",
                )

                is CameraHistoryCatalogUiState.Empty -> CameraHistoryMessageState(
                    message = "相机中没有可导入的照片",
                    showSonyMtpHelp = state.showSonyMtpHelpEntry,
                    onShowSonyMtpHelp = callbacks.onShowSonyMtpHelp,
                    testTag = "camera_history_import_empty",
                )

                is CameraHistoryCatalogUiState.Error -> CameraHistoryMessageState(
                    message = catalog.message,
                    showSonyMtpHelp = state.showSonyMtpHelpEntry,
                    onShowSonyMtpHelp = callbacks.onShowSonyMtpHelp,
                    testTag = "camera_history_import_error",
                )

                is CameraHistoryCatalogUiState.Loaded -> {
                    // A Loaded catalog with no photos yields no sections. It is shown exactly like
                    // Empty, with the same message and test tag.
                    if (sections.isEmpty()) {
                        CameraHistoryMessageState(
                            message = "相机中没有可导入的照片",
                            showSonyMtpHelp = state.showSonyMtpHelpEntry,
                            onShowSonyMtpHelp = callbacks.onShowSonyMtpHelp,
                            testTag = "camera_history_import_empty",
                        )
                    } else {
                        // The grid appears only while importProgress is null. canInteract still
                        // blocks selection if an import has started before any progress is
                        // reported.
                        CameraHistoryPhotoGrid(
                            sections = sections,
                            selectedPhotoIds = state.selectedPhotoIds,
                            canInteract = !state.isImporting,
                            onTogglePhoto = callbacks.onTogglePhoto,
                            onToggleSection = callbacks.onToggleSection,
                            onRequestThumbnail = callbacks.onRequestThumbnail,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A 44dp bar with three slots: cancel at the start, the fixed title in the centre, and at the end
 * an optional help icon followed by the confirm action.
 */
@Composable
private fun CameraHistoryNavigationBar(
    selectedCount: Int,
    showHelpEntry: Boolean,
    canInteract: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onShowHelp: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(Color.White)
            .testTag("camera_history_import_navigation_bar"),
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable(enabled = canInteract, onClick = onCancel)
                .padding(horizontal = 16.dp, vertical = 11.dp)
                .testTag("camera_history_import_cancel"),
            text = "取消",
            color = if (canInteract) Primary else DisabledActionColor,
            fontSize = 16.sp,
        )
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = "选择照片",
            color = TextColor333,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The help entry appears only when the caller enables it. Like the other actions, it
            // turns grey and unclickable during an import.
            if (showHelpEntry) {
                val helpTint = if (canInteract) Primary else DisabledActionColor
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(enabled = canInteract, onClick = onShowHelp)
                        .testTag("camera_history_import_sony_help_entry"),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.QuestionMark,
                        contentDescription = "索尼 MTP 导入帮助",
                        modifier = Modifier
                            .size(22.dp)
                            .border(1.5.dp, helpTint, CircleShape)
                            .padding(4.dp),
                        tint = helpTint,
                    )
                }
            }
            // Confirm needs no running import and at least one importable selection. Example:
            // selectedCount 0 shows 导入 (0) in grey with the disabled state description.
            // selectedCount 3 with no import shows 导入 (3) in the primary colour and is clickable.
            val canConfirm = canInteract && selectedCount > 0
            Text(
                modifier = Modifier
                    .clickable(enabled = canConfirm, onClick = onConfirm)
                    .padding(start = 4.dp, end = 16.dp, top = 11.dp, bottom = 11.dp)
                    .testTag("camera_history_import_confirm")
                    .semantics {
                        stateDescription = if (canConfirm) "已启用" else "不可用"
                    },
                text = "导入 ($selectedCount)",
                color = if (canConfirm) Primary else DisabledActionColor,
                fontSize = 16.sp,
                textAlign = TextAlign.End,
            )
        }
    }
}

@Composable
private fun CameraHistoryImportingContent(progress: CameraHistoryImportProgress) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .testTag("camera_history_import_progress_overlay"),
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(36.dp)
                .align(Alignment.Center),
            color = Primary,
            strokeWidth = 2.5.dp,
        )
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = (-28).dp),
            text = "正在导入 ${progress.current}/${progress.total}...",
            color = TextColor333,
            fontSize = 15.sp,
            maxLines = 1,
        )
    }
}

/**
 * One full-size placeholder shared by loading, empty and error. showSpinner wins over message, and
 * with neither one only the white background is drawn.
 */
@Composable
private fun CameraHistoryMessageState(
    message: String?,
    showSpinner: Boolean = false,
    showSonyMtpHelp: Boolean = false,
    onShowSonyMtpHelp: () -> Unit = {},
    testTag: String,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(horizontal = 24.dp)
            .testTag(testTag),
    ) {
        when {
            showSpinner -> CircularProgressIndicator(
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.Center),
                color = Primary,
                strokeWidth = 3.dp,
            )

            // Without the help button, the single text line is raised 28dp, the same offset the
            // progress text uses. With the button, the column is centred as a whole.
            message != null -> Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .then(if (showSonyMtpHelp) Modifier else Modifier.offset(y = (-28).dp)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = message,
                    color = TextColor666,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
                if (showSonyMtpHelp) {
                    Spacer(modifier = Modifier.height(20.dp))
                    // A flat button with a tint and zero elevation that opens the help page
                    // through the caller.
                    Button(
                        modifier = Modifier
                            .widthIn(min = 160.dp)
                            .height(38.dp),
                        shape = RoundedCornerShape(9.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Primary.copy(alpha = 0.10f),
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 0.dp,
                        ),
                        onClick = onShowSonyMtpHelp,
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                    ) {
                        Text(
                            text = "索尼相机无法导入？",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Flattens the sections into one three-column lazy grid. Each section adds a full-width header
 * item keyed section-<id>, followed by one cell per photo keyed by its id. Keys must be unique
 * across the whole grid, so a photo id may appear only once across all sections.
 */
@Composable
private fun CameraHistoryPhotoGrid(
    sections: List<CameraHistoryDateSection>,
    selectedPhotoIds: Set<String>,
    canInteract: Boolean,
    onTogglePhoto: (String) -> Unit,
    onToggleSection: (CameraHistoryDateSection) -> Unit,
    onRequestThumbnail: (String) -> Unit,
) {
    val gridState = rememberLazyGridState()

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .testTag("camera_history_import_grid"),
        state = gridState,
        contentPadding = PaddingValues(2.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        sections.forEach { section ->
            item(
                key = "section-${section.id}",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                // The header state counts only photos not already in the album. Example: five
                // photos with two in the album leave three importable. Three selected gives ALL,
                // one gives PARTIAL, none gives NONE. A section whose photos are all in the album
                // is NONE, and its toggle is disabled.
                val importablePhotos = section.photos.filterNot { it.isInCurrentAlbum }
                val importableSelectedCount = importablePhotos.count { selectedPhotoIds.contains(it.id) }
                val sectionSelection = when {
                    importablePhotos.isEmpty() -> CameraHistorySectionSelection.NONE
                    importableSelectedCount == 0 -> CameraHistorySectionSelection.NONE
                    importableSelectedCount == importablePhotos.size -> CameraHistorySectionSelection.ALL
                    else -> CameraHistorySectionSelection.PARTIAL
                }
                // The callback receives the whole section; which photos it selects or clears is
                // left to the caller.
                CameraHistorySectionHeader(
                    section = section,
                    selection = sectionSelection,
                    canInteract = canInteract && importablePhotos.isNotEmpty(),
                    onClick = { onToggleSection(section) },
                )
            }
            // Every photo gets a cell, including those already in the album. Those cells render
            // dimmed but cannot be clicked.
            items(
                items = section.photos,
                key = { photo -> photo.id },
            ) { photo ->
                CameraHistoryPhotoCell(
                    model = photo,
                    isSelectable = canInteract,
                    isSelected = selectedPhotoIds.contains(photo.id),
                    onClick = { onTogglePhoto(photo.id) },
                    onRequestThumbnail = { onRequestThumbnail(photo.id) },
                )
            }
        }
    }
}

/**
 * A 28dp circular toggle with checkbox semantics and a spoken state, followed by the section title
 * with photo counts.
 */
@Composable
private fun CameraHistorySectionHeader(
    section: CameraHistoryDateSection,
    selection: CameraHistorySectionSelection,
    canInteract: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(Color.White)
            .padding(start = 10.dp)
            .testTag("camera_history_section_header_${section.id}"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .clickable(
                    enabled = canInteract,
                    role = Role.Checkbox,
                    onClick = onClick,
                )
                .testTag("camera_history_section_toggle_${section.id}")
                .semantics {
                    stateDescription = when (selection) {
                        CameraHistorySectionSelection.ALL -> "全选"
                        CameraHistorySectionSelection.PARTIAL -> "部分选中"
                        CameraHistorySectionSelection.NONE -> "未选中"
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            CameraHistorySelectionIndicator(
                selection = selection,
                isEnabled = canInteract,
            )
        }
        Spacer(modifier = Modifier.width(8.dp))

        val total = section.photos.size
        val importableTotal = section.photos.count { !it.isInCurrentAlbum }
        // Example: five photos that are all importable give the suffix · 5 张. With two already in
        // the album, it reads · 可导入 3 / 共 5 张.
        val title = if (importableTotal == total) {
            "${section.title} · $total 张"
        } else {
            "${section.title} · 可导入 $importableTotal / 共 $total 张"
        }
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp),
            text = title,
            color = TextColor333,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * A square thumbnail above a file-name strip. An overlay marks photos already in the album or
 * selected, and the cell asks for its thumbnail as it appears.
 */
@Composable
private fun CameraHistoryPhotoCell(
    model: CameraHistoryPhotoUiModel,
    isSelected: Boolean,
    isSelectable: Boolean,
    onClick: () -> Unit,
    onRequestThumbnail: () -> Unit,
) {
    // Read through rememberUpdatedState so the effect calls the newest callback without restarting
    // when only the lambda changes.
    val latestOnRequestThumbnail by rememberUpdatedState(onRequestThumbnail)
    // Runs each time a cell for this id enters composition, including when it scrolls back into
    // view. It runs whether or not a thumbnail is already present.
    LaunchedEffect(model.id) {
        latestOnRequestThumbnail()
    }
    // 已在当前相册中的照片不可再选
    val isInteractive = isSelectable && !model.isInCurrentAlbum

    val borderModifier = if (isSelected) {
        Modifier.border(2.dp, Primary, HistoryCellShape)
    } else {
        Modifier
    }
    // alpha dims the whole cell, including overlays and the file name, to 55% for photos already
    // in the album. clip comes before background and border so both follow the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (model.isInCurrentAlbum) 0.55f else 1f)
            .clip(HistoryCellShape)
            .background(FileNameBackground)
            .then(borderModifier)
            .clickable(
                enabled = isInteractive,
                role = Role.Checkbox,
                onClick = onClick,
            )
            .testTag("camera_history_photo_${model.id}")
            .semantics {
                // The spoken state uses the same precedence as the overlay below: already in the
                // album beats selected.
                stateDescription = when {
                    model.isInCurrentAlbum -> "已在相册"
                    isSelected -> "已选中"
                    else -> "未选中"
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                .background(ThumbnailPlaceholder),
            contentAlignment = Alignment.TopStart,
        ) {
            // A thumbnail model is shown as soon as it exists, even while loading is still
            // flagged. Otherwise the spinner appears, and an image icon appears when neither is
            // present.
            if (model.thumbnailModel != null) {
                AsyncImage(
                    model = model.thumbnailModel,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else if (model.isThumbnailLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center),
                    color = TextColor999,
                    strokeWidth = 1.5.dp,
                )
            } else {
                Icon(
                    imageVector = Icons.Outlined.Image,
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .align(Alignment.Center),
                    tint = TextColor999,
                )
            }

            when {
                // Checked first, so a photo that is both in the album and selected shows the album
                // badge rather than the selected badge.
                model.isInCurrentAlbum -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.35f)),
                    )
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .widthIn(min = 52.dp)
                            .height(18.dp)
                            .background(Color.Black.copy(alpha = 0.55f), ImportedBadgeShape)
                            .padding(horizontal = 5.dp)
                            .testTag("camera_history_imported_badge_${model.id}"),
                        text = "已在相册",
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                }

                // Selected cells get a translucent primary wash and a check badge in the top-end
                // corner.
                isSelected -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Primary.copy(alpha = 0.25f)),
                    )
                    CameraHistorySelectedBadge(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(4.dp),
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .background(FileNameBackground)
                .padding(horizontal = 3.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Two 11sp lines fit inside the 28dp strip, and longer names end with an ellipsis.
            Text(
                text = model.fileName,
                color = TextColor666,
                fontSize = 9.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 11.sp,
            )
        }
    }
}

/**
 * NONE draws an empty ring, PARTIAL a filled circle with a minus, and ALL a filled circle with a
 * check. The colour is primary only when enabled and something is selected; otherwise it is grey,
 * including the fill of a disabled PARTIAL or ALL.
 */
@Composable
private fun CameraHistorySelectionIndicator(
    selection: CameraHistorySectionSelection,
    isEnabled: Boolean,
) {
    val indicatorColor = when {
        isEnabled && selection != CameraHistorySectionSelection.NONE -> Primary
        else -> TextColor999
    }
    val indicatorModifier = when (selection) {
        CameraHistorySectionSelection.NONE -> Modifier.border(1.5.dp, indicatorColor, CircleShape)
        else -> Modifier.background(indicatorColor, CircleShape)
    }
    Box(
        modifier = Modifier
            .size(22.dp)
            .then(indicatorModifier),
        contentAlignment = Alignment.Center,
    ) {
        when (selection) {
            CameraHistorySectionSelection.NONE -> Unit
            CameraHistorySectionSelection.PARTIAL -> Icon(
                imageVector = Icons.Default.Remove,
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = Color.White,
            )

            CameraHistorySectionSelection.ALL -> Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = Color.White,
            )
        }
    }
}

/**
 * A filled primary circle with a white check, placed by the cell in its top-end corner.
 */
@Composable
private fun CameraHistorySelectedBadge(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(22.dp)
            .background(Primary, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = Color.White,
        )
    }
}

/**
 * A help page with its own back bar above a WebView that loads an HTML file from the app's assets.
 * A spinner covers the page until the WebView reports that loading has stopped.
 */
@Composable
private fun SonyMtpHelpPage(
    canGoBack: Boolean,
    onBack: () -> Unit,
) {
    // Starts true so the spinner shows before the first progress callback. The WebView listeners
    // created in the factory write to it.
    var isWebViewLoading by remember { mutableStateOf(true) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundColor)
            .testTag("camera_history_import_sony_help_page"),
        verticalArrangement = Arrangement.Top,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(Color.White),
        ) {
            // Back stays grey and unclickable while an import runs. A system back press is handled
            // by the sheet's BackHandler instead.
            val backTint = if (canGoBack) Primary else DisabledActionColor
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .height(44.dp)
                    .clickable(enabled = canGoBack, onClick = onBack)
                    .padding(start = 8.dp, end = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = backTint,
                )
                Text(
                    text = "返回",
                    color = backTint,
                    fontSize = 16.sp,
                )
            }
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "帮助文档",
                color = TextColor333,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
        ) {
            // factory runs when this view enters composition. The WebView, its listeners and the
            // page load are therefore created again each time the help page is shown.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).apply {
                        setBackgroundColor(android.graphics.Color.WHITE)
                        settings.apply {
                            javaScriptEnabled = true
                            domStorageEnabled = true
                            databaseEnabled = true
                            loadsImagesAutomatically = true
                            cacheMode = WebSettings.LOAD_DEFAULT
                        }
                        webChromeClient = object : WebChromeClient() {
                            // Any value below 100 sets the flag again, so a new navigation inside
                            // the page brings the spinner back, and 100 clears it.
                            override fun onProgressChanged(view: WebView?, progress: Int) {
                                isWebViewLoading = progress < 100
                            }
                        }
                        webViewClient = object : WebViewClient() {
                            // Clearing here as well removes the spinner even when the last
                            // progress report was below 100.
                            override fun onPageFinished(view: WebView?, url: String?) {
                                isWebViewLoading = false
                            }

                            override fun onReceivedError(
                                view: WebView?,
                                request: WebResourceRequest?,
                                error: WebResourceError?,
                            ) {
                                // Only main-frame failures stop the spinner. A failed image or
                                // script request leaves it waiting for progress or onPageFinished.
                                if (request?.isForMainFrame == true) {
                                    isWebViewLoading = false
                                }
                            }

                            override fun onReceivedHttpError(
                                view: WebView?,
                                request: WebResourceRequest?,
                                errorResponse: WebResourceResponse?,
                            ) {
                                if (request?.isForMainFrame == true) {
                                    isWebViewLoading = false
                                }
                            }
                        }
                        // The android_asset file URL reads the page from the app's bundled assets
                        // rather than from a server.
                        loadUrl("file:///android_asset/wired_camera_transfer_help.html")
                    }
                },
            )
            // Placed after the AndroidView in the Box, so the spinner draws on top of the WebView.
            if (isWebViewLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center),
                    color = Primary,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}
