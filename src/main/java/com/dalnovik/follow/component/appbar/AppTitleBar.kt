/*
 * Draws a screen title bar: a coloured strip padded below the status bar holds a fixed-height
 * ConstraintLayout with an optional back button, an optional centred title, right-hand content and
 * an optional divider, and caller content follows outside the strip. Most parameters are aliases
 * chained through their defaults, so the body reads only the last name of each chain.
 */
package com.dalnovik.follow.component.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dalnovik.follow.R
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.TITLE_BAR_HEIGHT
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.utils.DebounceClickHandler

/**
 * Each alias defaults to the name before it, so a value passed anywhere in a chain reaches its end
 * unless a later alias is also passed. For example, onBack = A alone makes backAction A, but
 * onBack = A plus onClick = B makes it B.
 */
@Composable
fun AppTitleBar(
    title: String = "",
    backgroundColor: Color = Color.White,
    isWhite: Boolean = false,
    isShowBackIcon: Boolean = true,
    onBackClick: () -> Unit = {},
    isShowButtonLine: Boolean = true,

    rightView: @Composable () -> Unit = {},
    // The names the screens pass for the same settings.
    containerColor: Color = backgroundColor,
    bgColor: Color = containerColor,
    color: Color = bgColor,
    isLightNavigationIcon: Boolean = isWhite,
    titleColor: Color = if (isLightNavigationIcon) Color.White else TextColor333,
    showBack: Boolean = isShowBackIcon,
    isShowBack: Boolean = showBack,
    isBack: Boolean = isShowBack,
    isShowReturn: Boolean = isBack,
    backBtnIcon: Boolean = isShowReturn,
    onBack: () -> Unit = onBackClick,
    onReturn: () -> Unit = onBack,
    onNavigationClick: () -> Unit = onReturn,
    onNavigateBack: () -> Unit = onNavigationClick,
    onNavClick: () -> Unit = onNavigateBack,
    onClick: () -> Unit = onNavClick,
    navigationOnClick: () -> Unit = onClick,
    backAction: () -> Unit = navigationOnClick,
    showDivider: Boolean = isShowButtonLine,
    actions: @Composable () -> Unit = rightView,
    trailing: @Composable () -> Unit = actions,
    rightContent: @Composable () -> Unit = trailing,
    // Any of these set to false hides the right-hand content.
    showActions: Boolean = true,
    showMore: Boolean = showActions,
    showEdit: Boolean = showMore,
    isShowEdit: Boolean = showEdit,
    showMessageAction: Boolean = isShowEdit,
    showLogo: Boolean = showMessageAction,
    bottomContent: @Composable () -> Unit = {},
) {
    // The handler is remembered so the same instance is reused across recompositions and any state
    // it keeps carries between clicks.
    val clickHandler = remember { DebounceClickHandler(1000) }
    Column {
    // The background is applied before statusBarsPadding, so the colour also fills the status bar
    // area; bottomContent sits outside this Box and gets neither.
    Box(
        modifier = Modifier.background(color).statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        ConstraintLayout(modifier = Modifier.height(TITLE_BAR_HEIGHT).fillMaxWidth()) {
            val refBack = createRef()
            val refTitle = createRef()
            val refBottomLine = createRef()
            val btRight = createRef()
            // The icon tint follows isLightNavigationIcon, not titleColor, so passing a custom
            // titleColor does not recolour the back arrow.
            if (backBtnIcon) {
                // backAction is reached only through the debounced wrapper, which gets the
                // remembered handler and the key title_back.
                IconButton(
                    onClick = { backAction() }.debounced(clickHandler, "title_back"),
                    modifier = Modifier.constrainAs(refBack) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                ) {
                    Icon(
                        painter = painterResource(R.mipmap.icon_back_black),
                        contentDescription = "Back",
                        modifier = Modifier.size(24.dp),
                        tint = if (isLightNavigationIcon) Color.White else Color.Black,
                    )
                }
            }
            // An empty title draws nothing. Because the title is linked to both parent edges, it
            // is centred on the full bar width, whether or not the back button or right content is
            // shown.
            if (title.isNotEmpty()) {
                Text(
                    modifier = Modifier.constrainAs(refTitle) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    },
                    text = title,
                    color = titleColor,
                    fontSize = 18.sp,
                )
            }
            // This Box and its 16dp end padding are always laid out; when showLogo is false the
            // Box is simply left empty.
            Box(
                modifier = Modifier.constrainAs(btRight) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }.padding(end = 16.dp)
            ) { if (showLogo) rightContent() }
            // The divider is linked to the bottom inside the fixed TITLE_BAR_HEIGHT, so it is
            // drawn over the bar's lowest half dp rather than adding height.
            if (showDivider) {
                HorizontalDivider(
                    modifier = Modifier.constrainAs(refBottomLine) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                    thickness = 0.5.dp,
                    color = BorderLight
                )
            }
        }
    }
    // This content is drawn below the strip, with no background or padding from the bar.
    bottomContent()
    }
}
