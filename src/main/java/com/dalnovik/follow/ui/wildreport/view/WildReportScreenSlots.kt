/*
 * Defines fixed pieces of screen content, each stored as a top-level lambda that takes no
 * parameters, so every string, size and color in it is constant. The receiver type decides where
 * each lambda can go: LazyItemScope ones can only be used as lazy-list items, RowScope ones as
 * row-shaped content such as button labels, ColumnScope ones as column-shaped card bodies, and the
 * one without a receiver fits any plain composable slot. Because each val holds a single lambda
 * created once, callers reuse the same instance on every composition. The lambdas share no state
 * and need no call order; any data-driven text has to be built outside this file.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.ColorDanger

/**
 * Pairs with homeErrorItem: both call WildReportHomeStateCard, but only the two loading items here
 * (this one and rulesLoadingItem) pass showProgress = true; every other state card passes false.
 */
val homeLoadingItem: @Composable LazyItemScope.() -> Unit = {
        WildReportHomeStateCard(
            title = "加载中",
            message = "正在加载举报服务",
            showProgress = true,
        )
    }

val homeErrorItem: @Composable LazyItemScope.() -> Unit = {
        WildReportHomeStateCard(
            title = "加载失败",
            message = "举报服务暂时不可用，请稍后重试。",
            showProgress = false,
        )
    }

/**
 * Calls WildReportTrustRow with no arguments, so the list item passes it no data.
 */
val trustRowItem: @Composable LazyItemScope.() -> Unit = {
        WildReportTrustRow()
    }

/**
 * Counterpart of homeLoadingItem for the rules section; only the message changes, naming the
 * report rules instead of the report service.
 */
val rulesLoadingItem: @Composable LazyItemScope.() -> Unit = {
        WildReportHomeStateCard(
            title = "加载中",
            message = "正在加载举报规则",
            showProgress = true,
        )
    }

val rulesErrorItem: @Composable LazyItemScope.() -> Unit = {
        WildReportHomeStateCard(
            title = "加载失败",
            message = "举报规则暂时不可用，请稍后重试。",
            showProgress = false,
        )
    }

/**
 * Unlike rulesErrorItem, this covers rules that loaded with no entries (the message says none are
 * configured for the current scenic area), so its text asks for no retry.
 */
val rulesEmptyItem: @Composable LazyItemScope.() -> Unit = {
        WildReportHomeStateCard(
            title = "暂无规则",
            message = "当前景区暂未配置举报规则。",
            showProgress = false,
        )
    }

/**
 * The icon's contentDescription is null because the text beside it, "立即举报" (report now), already
 * labels the button; maxLines 1 with Ellipsis truncates the 18 sp label instead of wrapping it.
 */
val reportNowButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Security,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "立即举报",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

/**
 * Uses the same layout as reportNowButtonContent (20 dp icon, 6 dp gap, 18 sp bold single-line
 * label), so the two buttons render alike; only the icon and the text "我的举报" (my reports) differ.
 */
val myReportsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Description,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "我的举报",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

/**
 * Lays out a card body as a fixed icon tile, a text column and a trailing arrow, spaced 12 dp
 * apart inside 14 dp horizontal padding.
 */
val riskMapCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // clip comes before background so the fill is cut to the 16 dp rounded corners; in the
            // reverse order the background would be painted as a square.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(WildReportPrimaryLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.Map,
                    contentDescription = null,
                    tint = WildReportPrimary,
                    modifier = Modifier.size(30.dp),
                )
            }
            // weight(1f) gives the text column whatever width the fixed parts leave. On a 360 dp
            // wide card that is 360 − 28 padding − 56 tile − 22 arrow − 24 for the two gaps = 230
            // dp.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // With maxLines 1 and Ellipsis, a title wider than the weighted column ends in "…"
                // instead of pushing the arrow aside.
                Text(
                    text = "附近风险地图",
                    color = WildReportTextPrimary,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The subtitle follows the same single-line truncation rule as the title, in the
                // smaller 15 sp secondary color.
                Text(
                    text = "查看附近摄影师风险点位",
                    color = WildReportTextSecondary,
                    fontSize = 15.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The arrow is decorative (null description) and uses the muted text color.
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                tint = WildReportTextMuted,
                modifier = Modifier.size(22.dp),
            )
        }
    }

/**
 * Smaller than the other icon-and-label button contents (16 dp icon, 4 dp gap, 15 sp), and it sets
 * no maxLines, so a narrow button lets the label wrap.
 */
val rulesButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Security,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = "举报规则",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }

/**
 * Calls WildReportRealNameBanner with no arguments.
 */
val realNameBannerItem: @Composable LazyItemScope.() -> Unit = {
        WildReportRealNameBanner()
    }

/**
 * Shows text only, with no icon; at 22 sp it is the largest label among the button contents in
 * this file.
 */
val submitReportButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "提交举报",
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
    }

/**
 * Shows a circular icon badge beside one styled sentence, centered vertically in a row with 16 dp
 * padding on every side.
 */
val realNameNoticeContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The circle fill is the primary color at 10% alpha, behind an icon in the full
            // primary color.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(WildReportPrimary.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.Security,
                    contentDescription = null,
                    tint = WildReportPrimary,
                    modifier = Modifier.size(22.dp),
                )
            }
            // The sentence is made of four spans that alternate between bold primary and medium
            // primary-text styling, so the phrases "实名登录" (real-name login) and "景区公安"
            // (scenic-area police) stand out; the 22 sp lineHeight sets the spacing if the 16 sp
            // text wraps.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = WildReportPrimary,
                            fontWeight = FontWeight.Bold,
                        ),
                    ) {
                        // The appends run in order to form the sentence, so moving a withStyle
                        // block moves its words as well.
                        append("实名登录")
                    }
                    withStyle(
                        SpanStyle(
                            color = WildReportTextPrimary,
                            fontWeight = FontWeight.Medium,
                        ),
                    ) {
                        append("后提交，")
                    }
                    withStyle(
                        SpanStyle(
                            color = WildReportPrimary,
                            fontWeight = FontWeight.Bold,
                        ),
                    ) {
                        append("景区公安")
                    }
                    withStyle(
                        SpanStyle(
                            color = WildReportTextPrimary,
                            fontWeight = FontWeight.Medium,
                        ),
                    ) {
                        append("将接收并处理")
                    }
                },
                color = WildReportTextPrimary,
                fontSize = 16.sp,
                lineHeight = 22.sp,
            )
        }
    }

/**
 * An 18 dp white circle at 92% opacity behind a 13 dp delete icon in ColorDanger. This is the only
 * icon here with a contentDescription ("删除", delete), because the icon is the badge's only content
 * and accessibility services read that label.
 */
val deleteAttachmentBadge: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(18.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.92f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "删除",
                tint = ColorDanger,
                modifier = Modifier.size(13.dp),
            )
        }
    }

/**
 * Covers a submitted report whose result details are missing: the title says the report was
 * submitted, and the message says the result is unavailable and to go back to the home page.
 */
val submittedFallbackItem: @Composable LazyItemScope.() -> Unit = {
        WildReportHomeStateCard(
            title = "举报已提交",
            message = "提交结果信息暂不可用，请返回首页查看。",
            showProgress = false,
        )
    }

/**
 * Calls WildReportSuccessHero with no arguments.
 */
val successHeroItem: @Composable LazyItemScope.() -> Unit = {
        WildReportSuccessHero()
    }

/**
 * Calls WildReportSuccessProgress with no arguments.
 */
val successProgressItem: @Composable LazyItemScope.() -> Unit = {
        WildReportSuccessProgress()
    }

/**
 * The gradient goes from white to a fixed ARGB literal. With no start or end given,
 * Brush.linearGradient runs from the top-left corner to the bottom-right corner. background comes
 * before padding, so the gradient also fills the 16/24 dp padded area.
 */
val successHeroContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(Color.White, Color(4293850879)),
                    ),
                )
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Two concentric circles: a 78 dp outer ring at 12% primary and a 58 dp solid primary
            // disc, which leaves a 10 dp halo on each side ((78 − 58) / 2).
            Box(
                modifier = Modifier
                    .size(78.dp)
                    .clip(CircleShape)
                    .background(WildReportPrimary.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .size(58.dp)
                        .clip(CircleShape)
                        .background(WildReportPrimary),
                    contentAlignment = Alignment.Center,
                ) {
                    // The check is white so that it stands out on the solid primary disc.
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(28.dp),
                    )
                }
            }
            // FontWeight.Black is the heaviest weight, used only for this title.
            Text(
                text = "举报已提交",
                color = WildReportTextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Black,
            )
            // Sets no maxLines, so the long confirmation sentence wraps, with 20 sp line spacing.
            Text(
                text = "景区公安已收到线索，将尽快前往现场核实处理",
                color = WildReportTextSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
    }

/**
 * With no progress value the indicator is indeterminate. The same definition stands in
 * loadingMoreProgressItem and detailLoadingProgressItem.
 */
val loadingProgressItem: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
        )
    }

/**
 * Calls WildReportListEmptyState with no arguments.
 */
val listEmptyItem: @Composable LazyItemScope.() -> Unit = {
        WildReportListEmptyState()
    }

val loadingMoreProgressItem: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
        )
    }

/**
 * A full-width 12 sp muted hint ("report truthfully and provide valid evidence"); the 8 dp top
 * padding separates it from the item above.
 */
val reportHintItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "温馨提示：为保障处理效率，请如实举报并提供有效证据",
            color = WildReportListTextMuted,
            fontSize = 12.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
        )
    }

val detailLoadingProgressItem: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
        )
    }

/**
 * Sets maxLines 1 but no overflow, so the default TextOverflow.Clip cuts off extra text without an
 * ellipsis, unlike riskMapButtonContent.
 */
val supplementButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Description,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "补充证据",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }

/**
 * Has the longest label of the button contents, "查看附近风险地图" (view nearby risk map), at the smallest
 * size, 14 sp, with an ellipsis for narrow widths.
 */
val riskMapButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Map,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "查看附近风险地图",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

/**
 * Shows text only, at 18 sp.
 */
val submitSupplementButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "提交补充证据",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }

/**
 * Passes only an icon to WildReportRiskStateCard; any text it shows comes from that composable,
 * not from here.
 */
val riskMapEmptyItem: @Composable LazyItemScope.() -> Unit = {
        WildReportRiskStateCard(
            icon = Icons.Default.LocationOn,
        )
    }

/**
 * Sets no maxLines, so the short "分享" (share) label can wrap if the button is very narrow.
 */
val shareButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Share,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "分享",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
