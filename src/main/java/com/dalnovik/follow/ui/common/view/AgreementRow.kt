/*
 * Draws a consent row: a checkbox icon followed by a sentence with two tappable document links.
 * AgreementRow builds the styled sentence with AgreementTextAnnotatedString, which marks each link
 * span with a "tos" or "privacy" string annotation. LinkText keeps the latest text layout and, on
 * a tap, turns the touch point into a character offset and reports the tag found there.
 * AgreementRow then sends "tos" to the user-agreement callback and any other tag to the privacy
 * callback, while the checked state stays with the caller.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dalnovik.follow.theme.TextColor666
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R

/**
 * The alias parameters form default chains, so the values actually used are isPrivacyChecked,
 * onPrivacyChange, onNavigateToUserAgreement and onNavigateToPrivacyPolicy. When a caller passes
 * two names from one chain, the later one wins; for example, checked = true with isAgree = false
 * shows the box unchecked.
 */
@Composable
fun AgreementRow(
    checked: Boolean = false,
    onCheckedChange: () -> Unit = {},
    userAgreementLabel: String = "用户协议",
    privacyLabel: String = "隐私政策",
    linkColor: Color = Color(0xFF208BFF),
    modifier: Modifier = Modifier,

    goUserAgreement: () -> Unit = {},
    goPrivacyPolicy: () -> Unit = {},
    // The names the screens pass for the same settings.
    isChecked: Boolean = checked,
    isAgree: Boolean = isChecked,
    isPrivacyChecked: Boolean = isAgree,
    onToggle: () -> Unit = onCheckedChange,
    onAgreeChange: () -> Unit = onToggle,
    onPrivacyChange: () -> Unit = onAgreeChange,
    onUserAgreement: () -> Unit = goUserAgreement,
    onUserAgreementClick: () -> Unit = onUserAgreement,
    onNavigateToUserAgreement: () -> Unit = onUserAgreementClick,
    onPrivacyPolicy: () -> Unit = goPrivacyPolicy,
    onPrivacyClick: () -> Unit = onPrivacyPolicy,
    onNavigateToPrivacyPolicy: () -> Unit = onPrivacyClick,
    ) {
    val text = AgreementTextAnnotatedString(
        linkColor,
        userAgreementLabel,
        privacyLabel
    )
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A click only reports the toggle; the icon changes when the caller passes a new
        // isPrivacyChecked.
        IconButton(
            onClick = onPrivacyChange,
            modifier = Modifier.size(18.dp)
        ) {
            Image(
                painterResource(if (isPrivacyChecked) R.mipmap.icon_cb_privacy_selected else R.mipmap.icon_cb_privacy_unselect),
                "check", modifier = Modifier.size(18.dp)
            )
        }
        Spacer(Modifier.width(8.dp))
        LinkText(
            text = text,
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp),
            maxLines = 2,
            onTagClick = { tag ->
                if (tag == "tos") {
                    // Only "tos" goes here; every other tag, which LinkText limits to "privacy",
                    // falls to the privacy callback.
                    onNavigateToUserAgreement()
                } else {
                    onNavigateToPrivacyPolicy()
                }
            }
        )
    }
}
/**
 * With the default labels the result is 已阅读并同意《用户协议》与《隐私政策》. The "tos" range covers offsets 6 to
 * 11 and the "privacy" range covers 13 to 18, so the brackets are tappable as well.
 */
@Composable
fun AgreementTextAnnotatedString(
    linkColor: Color,
    tosLabel: String,
    privacyLabel: String,
) : AnnotatedString {
    return buildAnnotatedString {
        val normalColor = TextColor666
        // 初始字符
        withStyle(
            style = SpanStyle(
                color = normalColor,
                fontSize = 12.sp
            )
        ) {
            append("已阅读并同意")
        }

        // 用户协议 TAG
        pushStringAnnotation("tos", "tos")
        withStyle(
            style = SpanStyle(
                color = linkColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        ) {
            append("《${tosLabel}》")
        }
        // Each pop closes the annotation pushed just before it; without it, the "tos" range would
        // also cover 与 and the privacy link.
        pop()

        withStyle(
            style = SpanStyle(
                color = normalColor,
                fontSize = 12.sp
            )
        ) {
            append("与")
        }

        // 隐私政策 tag
        pushStringAnnotation("privacy", "privacy")
        withStyle(
            style = SpanStyle(
                color = linkColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        ) {
            append("《${privacyLabel}》")
        }
        pop()
    }
}
@Composable
fun LinkText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTagClick: (String) -> Unit
) {
    // This stays null until the first onTextLayout, and taps that arrive before then are ignored.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // 正式文本, 显示内容
    BasicText(
        text = text,
        modifier = modifier.pointerInput(text, layoutResult) {
            detectTapGestures { offset ->
                layoutResult?.let { layout ->
                    val pos = layout.getOffsetForPosition(offset)
                    // 获取 tos 的所有标注
                    text.getStringAnnotations(tag = "tos", start = pos, end = pos)
                        .firstOrNull()?.let {
                            // The annotation's tag is passed on, not its item, and returning here
                            // skips the privacy lookup. A tap outside both spans calls nothing.
                            onTagClick(it.tag)
                            return@detectTapGestures
                        }
                    // 获取 privacy 的所有标注
                    text.getStringAnnotations(tag = "privacy", start = pos, end = pos)
                        .firstOrNull()?.let {
                            onTagClick(it.tag)
                            return@detectTapGestures
                        }
                }
            }
        },
        style = style,
        onTextLayout = { layoutResult = it }, // 设置组件展示动作，显示动作结束后，会回调 onTextLayout
        overflow = overflow,
        maxLines = maxLines
    )
}
