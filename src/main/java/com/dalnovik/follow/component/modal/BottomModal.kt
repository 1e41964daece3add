/*
 * Shows a Material3 modal bottom sheet while isShow is true, with an optional header row above the
 * caller's content. The alias parameters chain their defaults: isShow from show from visible,
 * modeState from sheetState, and containerColor from contentColor from backgroundColor, so
 * contentColor paints the sheet background. The caller owns visibility; this composable only
 * reports dismiss attempts through onDismissAction.
 */
package com.dalnovik.follow.component.modal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333
import kotlinx.coroutines.launch

/**
 * A bottom sheet with a centred title. Shown while visible is true; a tap outside, back or a swipe
 * down calls onDismiss unless confirmAutoDismiss is false, and the close icon always does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomModal(
    visible: Boolean = false,
    title: String = "",
    onDismiss: () -> Unit = {},
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    showDragHandle: Boolean = false,
    backgroundColor: Color = Color.White,
    showCloseIcon: Boolean = false,
    confirmAutoDismiss: Boolean = true,
    // The names the screens pass for the same settings.
    show: Boolean = visible,
    isShow: Boolean = show,
    onDismissAction: () -> Unit = onDismiss,
    modeState: SheetState = sheetState,
    contentColor: Color = backgroundColor,
    containerColor: Color = contentColor,
    content: @Composable ColumnScope.() -> Unit,
) {
    // When isShow is false nothing is composed, so turning it off drops the sheet at once; nothing
    // here drives modeState's hide.
    if (!isShow) return
    // show() on the sheet state is a suspend call, so the refusal path below needs a scope tied to
    // this composition.
    val scope = rememberCoroutineScope()
    // When confirmAutoDismiss is false, a dismiss request relaunches show() to pull the sheet back
    // open, and onDismissAction is not called.
    ModalBottomSheet(
        onDismissRequest = { if (confirmAutoDismiss) onDismissAction() else scope.launch { modeState.show() } },
        sheetState = modeState,
        containerColor = containerColor,
        dragHandle = if (showDragHandle) ({ androidx.compose.material3.BottomSheetDefaults.DragHandle() }) else null,
    ) {
        // The header is built only when there is a title or a close icon. With an empty title and
        // the icon on, the empty Text still keeps the row's height.
        if (title.isNotEmpty() || showCloseIcon) {
            // The Box stacks the title and the icon, so the title stays centred on the full width
            // whether or not the icon is shown.
            Box(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                Text(
                    title,
                    Modifier.align(Alignment.Center).padding(vertical = 8.dp),
                    color = TextColor333,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The close icon calls onDismissAction directly, skipping the confirmAutoDismiss
                // check.
                if (showCloseIcon) {
                    IconButton(onClick = onDismissAction, modifier = Modifier.align(Alignment.CenterEnd)) {
                        Icon(Icons.Filled.Close, contentDescription = "关闭", tint = TextColor333)
                    }
                }
            }
        }
        content()
    }
}
