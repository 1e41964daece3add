/*
 * Draws onDraw behind an empty Spacer through drawBehind, so the modifier passed in sets size and
 * placement. The second overload also attaches a content description through semantics.
 */
@file:JvmName("CanvasKt")

package androidx.compose.foundation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

@Composable
public fun Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    Spacer(modifier.drawBehind(onDraw))
}

@Composable
public fun Canvas(
    modifier: Modifier,
    description: String,
    onDraw: DrawScope.() -> kotlin.Unit,
) {
    // Keyed on description, so the semantics block is rebuilt only when the text changes.
    val properties = remember(description) {
        fun SemanticsPropertyReceiver.() {
            contentDescription = description
        }
    }
    Spacer(modifier.drawBehind(onDraw).semantics(mergeDescendants = false, properties = properties))
}
