/*
 * Draws a fixed-height, full-width title bar on a Box filled with backgroundColor, applying no
 * window-inset padding of its own. One ConstraintLayout places an optional back button at the
 * start, an optional centred title, caller-supplied rightView content at the end and an optional
 * bottom divider. The isWhite flag turns both the back icon and the title white, for use on dark
 * backgrounds.
 */
package com.dalnovik.follow.component.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
 * 通用标题栏（无状态栏内边距）。
 */
@Composable
fun AppTitleBarNoStatusBarPadding(
    backgroundColor: Color = Color.White,
    title: String = "",
    isWhite: Boolean = false,
    isShowBackIcon: Boolean = true,
    onBackClick: () -> Unit = {},
    isShowButtonLine: Boolean = true,
    rightView: @Composable () -> Unit = {},
    showBack: Boolean = isShowBackIcon,
) {
    // remember keeps one handler across recompositions, so the debounce state it holds for the
    // back button is not reset each time the bar redraws.
    val backDebounceHandler = remember { DebounceClickHandler(1000) }
    Box(modifier = Modifier.background(backgroundColor)) {
        ConstraintLayout(
            modifier = Modifier
                .height(TITLE_BAR_HEIGHT)
                .fillMaxWidth(),
        ) {
            // The trailing comma in the destructuring is allowed; all four references are created
            // even when their views are skipped.
            val (backRef, titleRef, buttomLineRef, rightViewRef, ) = createRefs()
            // Only showBack is read here; isShowBackIcon just supplies its default, so passing
            // showBack explicitly overrides it.
            if (showBack) {
                // The back click goes through debounced with the shared handler and the
                // "title_back" key rather than calling onBackClick directly.
                IconButton(
                    onClick = debounced(onBackClick, backDebounceHandler, "title_back"),
                    modifier = Modifier.constrainAs(backRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                ) {
                    Icon(
                        painter = painterResource(id = R.mipmap.icon_back_black),
                        contentDescription = "Back",
                        modifier = androidx.compose.ui.Modifier.size(24.dp),
                        tint = if (isWhite) {
                            Color.White
                        } else {
                            Color.Black
                        },
                    )
                }
            }
            // An empty title, which is the default, leaves the title out entirely instead of
            // laying out an empty Text.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier.constrainAs(titleRef) {
                        // The title is centred on the whole bar, not between the back button and
                        // rightView, so a long title can overlap them.
                        centerTo(parent)
                    },
                    color = if (isWhite) {
                        Color.White
                    } else {
                        TextColor333
                    },
                    fontSize = 18.sp,
                )
            }
            // The wrapper always exists; with the default empty rightView it draws nothing.
            Box(
                modifier = Modifier
                    .constrainAs(rightViewRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(end = 0.dp),
            ) {
                rightView()
            }
            if (isShowButtonLine) {
                HorizontalDivider(
                    modifier = Modifier.constrainAs(buttomLineRef) {
                        // Only the bottom edge is constrained, so the divider sits along the bar's
                        // bottom and takes its width from its own default sizing.
                        bottom.linkTo(parent.bottom)
                    },
                    thickness = 0.5.dp,
                    color = BorderLight,
                )
            }
        }
    }
}
