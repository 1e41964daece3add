/*
 * Draws a checkbox as an image whose drawable follows the checked flag, and makes that image
 * toggleable with the checkbox role. The caller owns the state: a tap passes the negated value to
 * onCheckedChange, and the icon changes only when the caller recomposes with a new checked value.
 */
package com.dalnovik.follow.component.checkbox

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.R

/**
 * checkedIconRes and uncheckedIconRes default to checkedRes and uncheckedRes, so an explicitly
 * passed icon parameter wins over the plain resource parameter.
 */
@Composable
fun CustomCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    @DrawableRes checkedRes: Int = R.drawable.ic_checked,
    @DrawableRes uncheckedRes: Int = R.drawable.ic_unchecked,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: Dp = 20.dp,
    color: Color? = null,
    contentDescription: String? = null,
    @DrawableRes checkedIconRes: Int = checkedRes,
    @DrawableRes uncheckedIconRes: Int = uncheckedRes,
) {
    // Remembered so the same interaction source lasts across recompositions instead of being
    // recreated whenever checked flips.
    val interactionSource = remember { MutableInteractionSource() }
    // 根据选中状态选择对应的资源ID
    val iconRes = if (checked) checkedIconRes else uncheckedIconRes

    val painter = painterResource(iconRes) // 在Compose中加载资源
    // The caller's modifier runs first, then size, so the tappable area equals the icon, 20.dp
    // square by default.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier
            .size(size)
            .semantics(mergeDescendants = false) {
                // Gives accessibility services a spoken state, for example checked=true yields
                // "已选中".
                stateDescription = if (checked) "已选中" else "未选中"
            }
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = null, // 禁用默认的涟漪效果
                enabled = enabled,
                role = Role.Checkbox,
                onValueChange = onCheckedChange
            )
    )
}
