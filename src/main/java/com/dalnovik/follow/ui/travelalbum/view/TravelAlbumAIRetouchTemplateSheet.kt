/*
 * Shows a full-height modal bottom sheet where the user picks AI retouch templates by category,
 * can preview a template's before/after pair, and submits. All selection, loading and quota data
 * come in through TravelAlbumAIRetouchTemplateState. Taps are reported through the
 * onToggleTemplate, onRetry, onSubmit and onDismiss callbacks. The only state kept locally is the
 * open comparison dialog. The sheet body switches between a loading view, an error view and the
 * scrolling template groups, and a footer with the action buttons stays pinned below it. While
 * isSubmitting is true, the sheet refuses dismissal and swipes, and disables card taps and the
 * cancel button.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateCategory
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchWorkflow
import kotlinx.coroutines.launch

/**
 * Stateless entry point: the caller owns the state and reacts to each callback. The sheet redraws
 * when the caller passes a new state, for example one where the toggled category's
 * selectedTemplateId has changed.
 */
@Composable
fun TravelAlbumAIRetouchTemplateSheet(
    state: TravelAlbumAIRetouchTemplateState,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onToggleTemplate: (TravelAlbumAIRetouchTemplateCategory, Int) -> Unit,
    onSubmit: () -> Unit,
) {
    // When the sheet is hidden, nothing below is composed, including the comparison dialog.
    if (!state.visible) return

    // The sheet state holds on to the confirmValueChange lambda from the composition that created
    // it. Reading isSubmitting through this updated State lets that lambda see the current value
    // instead of the one captured when the sheet first opened.
    val latestIsSubmitting by rememberUpdatedState(state.isSubmitting)
    val context = LocalContext.current
    // When this is non-null, the before/after dialog is shown on top of the sheet; clearing it
    // closes the dialog.
    var comparisonContent by remember { mutableStateOf<BeforeAfterComparisonContent?>(null) }
    // skipPartiallyExpanded opens the sheet straight to its full height. confirmValueChange
    // returns false while submitting, so any drag that would move or hide the sheet is refused.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { latestIsSubmitting.not() },
    )

    // Scrim taps and back presses are ignored while submitting. When not submitting they go
    // straight to onDismiss.
    ModalBottomSheet(
        onDismissRequest = { if (!state.isSubmitting) onDismiss() },
        sheetState = sheetState,
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = 32.dp),
        containerColor = Color(AIRetouchTemplateColors.PageBackground.toULong()),
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        tonalElevation = 0.dp,
        scrimColor = Color.Black.copy(alpha = 0.35f),
        dragHandle = { AIRetouchModeHeader() },
    ) {
        // navigationBarsPadding keeps the footer buttons above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the body only the height the footer leaves free. The footer stays
            // at the bottom, and the lazy list scrolls inside the remaining space.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // Branch order sets priority: loading beats an error, and an error beats the
                // templates. For example, isLoading true with a non-null loadErrorMessage still
                // shows the spinner.
                when {
                    state.isLoading -> AIRetouchLoadingContent()
                    // orEmpty only turns the nullable property into the String the view takes;
                    // this branch runs only when the message was non-null.
                    state.loadErrorMessage != null -> AIRetouchLoadFailureContent(
                        message = state.loadErrorMessage.orEmpty(),
                        onRetry = onRetry,
                    )
                    else -> AIRetouchTemplateGroups(
                        state = state,
                        onToggleTemplate = onToggleTemplate,
                        onPreview = remember(context) {
                            { template: TravelAlbumAIRetouchTemplateEntity ->
                                comparisonContent = buildBeforeAfterComparisonContent(context, template)
                            }
                        },
                    )
                }
            }
            // The footer sits outside the weighted box, so it does not scroll with the templates.
            AIRetouchTemplateFooter(
                state = state,
                onDismiss = onDismiss,
                onSubmit = onSubmit,
            )
        }
    }

    // The dialog is composed outside the sheet content, after it. Its dismiss callback only clears
    // the local state and never calls the sheet's onDismiss.
    comparisonContent?.let { content ->
        BeforeAfterComparisonDialog(
            content = content,
            onDismiss = { comparisonContent = null },
        )
    }
}

/**
 * Fills the body with a centered spinner and a loading caption, in the primary and secondary
 * colors.
 */
@Composable
private fun AIRetouchLoadingContent() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = Color(AIRetouchTemplateColors.Primary.toULong()),
            strokeWidth = 2.5.dp,
        )
        Spacer(modifier = Modifier.height(14.dp))
        Text(
            text = "正在加载修图模板…",
            color = Color(AIRetouchTemplateColors.TextSecondary.toULong()),
            fontSize = 14.sp,
        )
    }
}

/**
 * Centers the error text above a retry button. How isLoading and loadErrorMessage change after
 * onRetry is up to the caller.
 */
@Composable
private fun AIRetouchLoadFailureContent(
    message: String,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            color = Color(AIRetouchTemplateColors.TextSecondary.toULong()),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(12.dp))
        OutlinedButton(
            onClick = onRetry,
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, Color(AIRetouchTemplateColors.Primary.toULong()).copy(alpha = 0.55f)),
        ) {
            Text(text = "重试")
        }
    }
}

/**
 * One vertical lazy list: the header, then a section title plus a horizontal card row for each
 * visible category, then the quota card last. Every part scrolls together.
 */
@Composable
private fun AIRetouchTemplateGroups(
    state: TravelAlbumAIRetouchTemplateState,
    onToggleTemplate: (TravelAlbumAIRetouchTemplateCategory, Int) -> Unit,
    onPreview: (TravelAlbumAIRetouchTemplateEntity) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Lazy list keys must be unique, so visibleCategories must not repeat a category. The keys
        // built from the category's string form also keep each row's remembered scroll state tied
        // to its category when the list changes.
        item(key = "header") {
            AIRetouchTemplateHeader(state)
        }
        state.visibleCategories.forEach { category ->
            item(key = "section-$category") {
                AIRetouchTemplateSectionHeader(
                    category = category,
                    optional = state.workflow?.isOptional(category) == true,
                )
            }
            item(key = "templates-$category") {
                // These are remembered per item, so each category row keeps its own scroll
                // position. Its coroutine scope is cancelled when the row leaves composition.
                val listState = rememberLazyListState()
                val scope = rememberCoroutineScope()
                LazyRow(
                    state = listState,
                    contentPadding = PaddingValues(start = 18.dp, end = 18.dp, top = 4.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // template.id is the item key, so ids must be unique within one category. The
                    // index is kept only for the scroll after a tap.
                    itemsIndexed(state.templates(category), key = { _, template -> template.id }) { index, template ->
                        AIRetouchTemplateCard(
                            template = template,
                            selected = state.selectedTemplateId(category) == template.id,
                            onClick = {
                                onToggleTemplate(category, template.id)
                                scope.launch { listState.animateScrollToItem(index) }
                            },
                            onPreview = { onPreview(template) },
                            modifier = Modifier.width(118.dp),
                            enabled = state.isSubmitting.not(),
                        )
                    }
                }
            }
        }
        item(key = "mode-card") {
            AIRetouchModeCard(state)
        }
    }
}

/**
 * Centered title and photo count, plus a tips box only for the initial workflow.
 */
@Composable
private fun AIRetouchTemplateHeader(state: TravelAlbumAIRetouchTemplateState) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "AI修图",
            modifier = Modifier.fillMaxWidth(),
            color = Color(AIRetouchTemplateColors.TextPrimary.toULong()),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // An Initial workflow counts its materialIds, so 5 ids read as 5 photos. A Reretouch
        // always counts 1, and no workflow counts 0.
        val selectedCount = when (val workflow = state.workflow) {
            is TravelAlbumAIRetouchWorkflow.Initial -> workflow.materialIds.size
            is TravelAlbumAIRetouchWorkflow.Reretouch -> 1
            null -> 0
        }
        Text(
            text = "已选择 $selectedCount 张照片",
            modifier = Modifier.fillMaxWidth(),
            color = Color(AIRetouchTemplateColors.TextSecondary.toULong()),
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
        // The tip wording depends on whether the COVER category is among the visible ones.
        if (state.workflow is TravelAlbumAIRetouchWorkflow.Initial) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = if (TravelAlbumAIRetouchTemplateCategory.COVER in state.visibleCategories) {
                    "Tips：氛围感修图为选填；封面风格为必选，将使用第一张照片另生成封面。"
                } else {
                    "Tips：氛围感修图为选填，选中后每张照片会额外生成1个独立结果。"
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(AIRetouchTemplateColors.TipsBackground.toULong()))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                color = Color(AIRetouchTemplateColors.TipsText.toULong()),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Used in the sheet's drag-handle slot, as a fixed-height label row above the content.
 */
@Composable
private fun AIRetouchModeHeader() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .padding(horizontal = 18.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = "修图模式",
            color = Color(AIRetouchTemplateColors.TextSecondary.toULong()),
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Compares the estimated quota cost with the remaining quota and turns the cost badge and
 * remaining text red when the cost is too high.
 */
@Composable
private fun AIRetouchModeCard(state: TravelAlbumAIRetouchTemplateState) {
    val remaining = state.remainingQuota
    // Insufficient only when the remaining quota is known and is smaller than the cost. For
    // example, required 6 and remaining 4 gives true (red); remaining null gives false, however
    // large the cost.
    val insufficient = remaining != null && state.requiredQuota > remaining
    val accentColor = if (insufficient) Color(AIRetouchTemplateColors.Danger.toULong()) else Color(AIRetouchTemplateColors.Primary.toULong())
    val remainingTextColor = if (insufficient) Color(AIRetouchTemplateColors.Danger.toULong()) else Color(AIRetouchTemplateColors.TextSecondary.toULong())
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 4.dp)
            .height(78.dp)
            .shadow(
                elevation = 3.dp,
                shape = RoundedCornerShape(12.dp),
            )
            .border(
                width = 1.dp,
                color = Color(AIRetouchTemplateColors.Border.toULong()),
                shape = RoundedCornerShape(12.dp),
            )
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(AIRetouchTemplateColors.Primary.toULong())),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.AutoFixHigh,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(20.dp),
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = "AI精修 · 按张收费",
            modifier = Modifier.weight(1f),
            color = Color(AIRetouchTemplateColors.TextPrimary.toULong()),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.End,
        ) {
            Box(
                modifier = Modifier
                    .width(108.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(accentColor.copy(alpha = 0.10f))
                    .semantics {
                        // The spoken description matches the visible badge text.
                        contentDescription = "预计消耗 ${state.requiredQuota} 张"
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "预计消耗 ${state.requiredQuota} 张",
                    color = accentColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Text(
                text = remaining?.let { "剩余 $it 张" } ?: "剩余 -- 张",
                color = remainingTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.semantics {
                    contentDescription = remaining?.let { "剩余 $it 张" } ?: "剩余次数暂不可用"
                },
            )
        }
    }
}

/** The template's before/after pair; null, with a toast, when it has none. */
internal fun buildBeforeAfterComparisonContent(
    context: Context,
    template: TravelAlbumAIRetouchTemplateEntity,
): BeforeAfterComparisonContent? =
    BeforeAfterComparisonContent(template.beforeUrl, template.afterUrl, "原图", template.name).takeIf { it.isValid }
        ?: null.also { Toast.makeText(context, "暂无对比预览", Toast.LENGTH_SHORT).show() }

/**
 * Public card of fixed 154dp height. The default width matches the width passed in by the template
 * rows.
 */
@Composable
fun AIRetouchTemplateCard(
    template: TravelAlbumAIRetouchTemplateEntity,
    selected: Boolean,
    onClick: () -> Unit,
    onPreview: () -> Unit,
    modifier: Modifier = Modifier.width(118.dp),
    enabled: Boolean = true,
) {
    val shape = RoundedCornerShape(12.dp)
    // clip comes before background and border so both follow the rounded shape. The clickable
    // comes after them, so its ripple stays inside the shape.
    Column(
        modifier = modifier
            .height(154.dp)
            .clip(shape)
            .background(Color.White)
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) Color(AIRetouchTemplateColors.Primary.toULong()) else Color(AIRetouchTemplateColors.Border.toULong()),
                shape = shape,
            )
            .clickable(enabled = enabled, onClick = onClick)
            .semantics {
                // Screen readers hear the template name and its selected state.
                contentDescription = template.name
                this.selected = selected
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image area takes 116dp of the card's 154dp; the name area below gets the remaining
        // 38dp through weight.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(116.dp)
                .background(Color(0xFFEDF2F8)),
            contentAlignment = Alignment.TopStart,
        ) {
            AsyncImage(
                model = template.previewUrl.takeIf { it.isNotBlank() },
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.mipmap.img_square_loading_big),
                error = painterResource(R.drawable.ai_retouch_template_placeholder),
                fallback = painterResource(R.drawable.ai_retouch_template_placeholder),
                contentScale = ContentScale.Crop,
            )
            // The check badge sits in the image's top-end corner, on a white circle, only for the
            // selected card.
            if (selected) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(20.dp)
                        .background(Color.White, CircleShape),
                    tint = Color(AIRetouchTemplateColors.Primary.toULong()),
                )
            }
            // The tap target is 52x44dp, larger than the 48x28dp pill it holds. A tap here runs
            // onPreview instead of the card's onClick. The test tag includes the template id so
            // each card's preview can be found.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(52.dp, 44.dp)
                    .testTag("ai_retouch_template_preview_${template.id}")
                    .clickable(
                        enabled = enabled,
                        onClickLabel = "预览${template.name}",
                        role = Role.Button,
                        onClick = onPreview,
                    ),
                contentAlignment = Alignment.BottomEnd,
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 4.dp, bottom = 2.dp)
                        .width(48.dp)
                        .height(28.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color.Black.copy(alpha = 0.58f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "预览",
                        color = Color.White,
                        fontSize = 12.sp,
                    )
                }
            }
        }
        // weight(1f) lets the single ellipsized name line fill the height under the image and stay
        // centered there.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 6.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = template.name,
                color = Color(AIRetouchTemplateColors.TextPrimary.toULong()),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Section title with a pill tag whose text and colors depend on whether the category is cover,
 * optional or required.
 */
@Composable
private fun AIRetouchTemplateSectionHeader(
    category: TravelAlbumAIRetouchTemplateCategory,
    optional: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 18.dp)
            .semantics {
                contentDescription = "${category.title} ${if (optional) "选填" else "必选"}"
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = category.title,
            color = Color(AIRetouchTemplateColors.TextPrimary.toULong()),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.width(8.dp))
        val isCover = category == TravelAlbumAIRetouchTemplateCategory.COVER
        // Cover wins over the optional flag, so a cover section always gets the gift colors.
        // Otherwise the optional flag picks primary, and required picks danger.
        val tagColor = when {
            isCover -> Color(AIRetouchTemplateColors.Gift.toULong())
            optional -> Color(AIRetouchTemplateColors.Primary.toULong())
            else -> Color(AIRetouchTemplateColors.Danger.toULong())
        }
        Box(
            modifier = Modifier
                .height(20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (isCover) Color(AIRetouchTemplateColors.GiftBackground.toULong())
                    else tagColor.copy(alpha = 0.10f),
                )
                .padding(horizontal = if (isCover) 12.dp else 9.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (isCover) "必选 · 赠送 · 不占额度" else if (optional) "选填" else "必选",
                maxLines = 1,
                style = TextStyle(
                    color = tagColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 11.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
            )
        }
    }
}

/**
 * White footer under a thin divider, with an optional validation line above the cancel and submit
 * buttons.
 */
@Composable
private fun AIRetouchTemplateFooter(
    state: TravelAlbumAIRetouchTemplateState,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(thickness = 0.5.dp, color = Color(AIRetouchTemplateColors.Border.toULong()))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 10.dp,
                    bottom = 12.dp,
                    start = 18.dp,
                    end = 18.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Shown only when the state carries a validation message, in the danger color, above
            // the buttons.
            state.validationMessage?.let { message ->
                Text(
                    text = message,
                    color = Color(AIRetouchTemplateColors.Danger.toULong()),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Calls the same onDismiss as the sheet and is disabled while submitting. Its
                // dimmed text uses 45% alpha.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    shape = RoundedCornerShape(12.dp),
                    enabled = state.isSubmitting.not(),
                    border = BorderStroke(1.dp, Color(0xFFD1D1D6)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(AIRetouchTemplateColors.TextPrimary.toULong()),
                        disabledContentColor = Color(AIRetouchTemplateColors.TextPrimary.toULong()).copy(alpha = 0.45f),
                    ),
                ) {
                    Text(text = "取消", fontSize = 16.sp, fontWeight = FontWeight.Medium)
                }
                Button(
                    onClick = onSubmit,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    enabled = state.canSubmit,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(AIRetouchTemplateColors.Primary.toULong()),
                        disabledContainerColor = Color(AIRetouchTemplateColors.Primary.toULong()).copy(alpha = 0.45f),
                        disabledContentColor = Color.White,
                    ),
                ) {
                    // While submitting, a small spinner and the submitting label replace the
                    // confirm label.
                    if (state.isSubmitting) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(text = "提交中", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    } else {
                        Text(text = "确定", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
