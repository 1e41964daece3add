/*
 * Holds the fixed composable pieces of the deregistration screens: four navigation route bodies,
 * button and question texts, a notice card, two hint rows, a title bar, a centred icon, a sheet
 * drag handle and an empty pull-to-refresh slot. Each piece is written once as a private
 * @Composable lambda. A public entry function then takes the scope, Composer and change flags
 * explicitly. Each piece is also registered as a ComposableLambda field, built by
 * composableLambdaInstance, whose block is a dispatcher object; the dispatcher's numeric id picks
 * the entry function it calls. A field, its id and the dispatcher's when branch must therefore
 * stay in step. The fields are vals, so the file's static initializer creates each one once and
 * every composition reuses it.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.depositorder.view.DepositOrderListSlotLambda
import com.dalnovik.follow.ui.login.navigation.LoginNavigationSlotLambda

@JvmField
val routeDeregistrationLambda: ComposableLambda = composableLambdaInstance(
    key = 1368684506,
    tracked = false,
    block = LoginNavigationSlotLambda(15)
)

@JvmField
val routeDeregistrationAltLambda: ComposableLambda = composableLambdaInstance(
    key = 1040339203,
    tracked = false,
    block = LoginNavigationSlotLambda(16)
)

@JvmField
val routeStatusLambda: ComposableLambda = composableLambdaInstance(
    key = -1273466014,
    tracked = false,
    block = LoginNavigationSlotLambda(17)
)

@JvmField
val routeSubmittedLambda: ComposableLambda = composableLambdaInstance(
    key = 707696065,
    tracked = false,
    block = LoginNavigationSlotLambda(18)
)

/**
 * DeregistrationScreenSlotLambda maps id 7 to retryButtonText, so invoking this field runs
 * retryButtonTextBody in the RowScope it is given.
 */
@JvmField
val retryButtonTextLambda: ComposableLambda = composableLambdaInstance(
    key = 2040174888,
    tracked = false,
    block = DeregistrationScreenSlotLambda(7)
)

/**
 * Id 7 is not the only link to this class: id 2 selects deletionCardContent, which needs a
 * ColumnScope as its receiver.
 */
@JvmField
val deletionCardContentLambda: ComposableLambda = composableLambdaInstance(
    key = 1001452853,
    tracked = false,
    block = DeregistrationScreenSlotLambda(2)
)

/**
 * DepositOrderListSlotLambda supplies this block and those of centerIconBoxLambda,
 * revokeQuestionTextLambda and dragHandleContentLambda, using ids 5 to 8. Which function each id
 * reaches is decided in that class.
 */
@JvmField
val titleBarContentLambda: ComposableLambda = composableLambdaInstance(
    key = -1329794203,
    tracked = false,
    block = DepositOrderListSlotLambda(5)
)

@JvmField
val centerIconBoxLambda: ComposableLambda = composableLambdaInstance(
    key = -1110364545,
    tracked = false,
    block = DepositOrderListSlotLambda(6)
)

/**
 * Ids 3 and 4 select reloginHintRow and reloginHintRowRevoke, two entry functions whose bodies
 * draw the same row.
 */
@JvmField
val reloginHintRowLambda: ComposableLambda = composableLambdaInstance(
    key = 1058364679,
    tracked = false,
    block = DeregistrationScreenSlotLambda(3)
)

@JvmField
val reloginHintRowRevokeLambda: ComposableLambda = composableLambdaInstance(
    key = 1850667543,
    tracked = false,
    block = DeregistrationScreenSlotLambda(4)
)

/**
 * Id 0 selects confirmRevokeText; its RowScope receiver must come from the caller.
 */
@JvmField
val confirmRevokeTextLambda: ComposableLambda = composableLambdaInstance(
    key = -1277154152,
    tracked = false,
    block = DeregistrationScreenSlotLambda(0)
)

/**
 * Id 5 selects postponeButtonText.
 */
@JvmField
val postponeButtonTextLambda: ComposableLambda = composableLambdaInstance(
    key = 1022510422,
    tracked = false,
    block = DeregistrationScreenSlotLambda(5)
)

@JvmField
val revokeQuestionTextLambda: ComposableLambda = composableLambdaInstance(
    key = 279365297,
    tracked = false,
    block = DepositOrderListSlotLambda(7)
)

@JvmField
val dragHandleContentLambda: ComposableLambda = composableLambdaInstance(
    key = -543617845,
    tracked = false,
    block = DepositOrderListSlotLambda(8)
)

/**
 * Id 6 selects pullToRefreshContent, the only entry here that needs a BoxScope.
 */
@JvmField
val pullToRefreshContentLambda: ComposableLambda = composableLambdaInstance(
    key = -2042203425,
    tracked = false,
    block = DeregistrationScreenSlotLambda(6)
)

// Composable lambdas are compiled to functions that also take the Composer and the change flags,
// so the entry points below invoke them through that form.

private val routeDeregistrationBody: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DeregistrationRoute()
}

/**
 * The cast holds only while the lambda's runtime form takes its receiver, then its declared
 * NavBackStackEntry, then Composer, then flags. If the body's receiver or parameters change, the
 * FunctionN arity and type arguments here must change with them.
 */
@Suppress("UNCHECKED_CAST")
fun routeDeregistration(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Unit =
    (routeDeregistrationBody as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>)(scope, entry, composer, changed)

/**
 * The only difference from routeDeregistrationBody is that true is passed as DeregistrationRoute's
 * first argument.
 */
private val routeDeregistrationAltBody: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DeregistrationRoute(true)
}

@Suppress("UNCHECKED_CAST")
fun routeDeregistrationAlt(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Unit =
    (routeDeregistrationAltBody as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>)(scope, entry, composer, changed)

private val routeStatusBody: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DeregistrationStatusRoute()
}

@Suppress("UNCHECKED_CAST")
fun routeStatus(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Unit =
    (routeStatusBody as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>)(scope, entry, composer, changed)

private val routeSubmittedBody: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DeregistrationSubmittedRoute()
}

@Suppress("UNCHECKED_CAST")
fun routeSubmitted(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Unit =
    (routeSubmittedBody as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>)(scope, entry, composer, changed)

/**
 * The label is a fixed literal, so this body takes no state and recomposes to the same output.
 */
private val retryButtonTextBody: @Composable RowScope.() -> Unit = {
    Text("\u91cd\u8bd5")
}

/**
 * The RowScope receiver goes first, ahead of Composer and the flags, matching how a RowScope.() ->
 * Unit lambda is called.
 */
@Suppress("UNCHECKED_CAST")
fun retryButtonText(scope: RowScope, composer: Composer, changed: Int): Unit =
    (retryButtonTextBody as Function3<RowScope, Composer, Int, Unit>)(scope, composer, changed)

/**
 * Three Notice calls are placed in the given ColumnScope in source order. Each call pairs an
 * outlined icon with a fixed text, so reordering the calls reorders the card's lines.
 */
private val deletionCardContentBody: @Composable ColumnScope.() -> Unit = {
    Notice(Icons.Outlined.PersonOutline, "\u4ec5\u6ce8\u9500\u5f53\u524d\u8eab\u4efd")
    Notice(Icons.Outlined.Schedule, "7 \u5929\u51b7\u9759\u671f")
    Notice(Icons.Outlined.Shield, "\u6b63\u5f0f\u5b8c\u6210\u540e\u4e0d\u53ef\u6062\u590d")
}

@Suppress("UNCHECKED_CAST")
fun deletionCardContent(scope: ColumnScope, composer: Composer, changed: Int): Unit =
    (deletionCardContentBody as Function3<ColumnScope, Composer, Int, Unit>)(scope, composer, changed)

/**
 * There is no receiver and no parameter, so the matching entry function casts to Function2 and
 * passes only Composer and flags.
 */
private val titleBarContentBody: @Composable () -> Unit = {
    AppTitleBar(title = "\u6ce8\u9500\u8d26\u53f7", showBack = false)
}

@Suppress("UNCHECKED_CAST")
fun titleBarContent(composer: Composer, changed: Int): Unit =
    (titleBarContentBody as Function2<Composer, Int, Unit>)(composer, changed)

/**
 * Box centres its single child. The lock icon is drawn at 42 dp and tinted DeletionBlue. With a
 * null contentDescription, accessibility services treat the icon as decorative.
 */
private val centerIconBoxBody: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            Icons.Outlined.Lock,
            contentDescription = null,
            modifier = Modifier.size(42.dp),
            tint = DeletionBlue
        )
    }
}

@Suppress("UNCHECKED_CAST")
fun centerIconBox(composer: Composer, changed: Int): Unit =
    (centerIconBoxBody as Function2<Composer, Int, Unit>)(composer, changed)

/**
 * The row puts an 8 dp gap between the 18 dp info icon and the 13 sp text, and centres both on the
 * row's vertical axis. The icon uses DeletionBlue and the text uses DeletionSecondary.
 */
private val reloginHintRowBody: @Composable ColumnScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = DeletionBlue
        )
        Text(
            "\u91cd\u65b0\u767b\u5f55\u8be5\u8eab\u4efd\u81ea\u52a8\u64a4\u9500\u7533\u8bf7",
            color = DeletionSecondary,
            fontSize = 13.sp
        )
    }
}

@Suppress("UNCHECKED_CAST")
fun reloginHintRow(scope: ColumnScope, composer: Composer, changed: Int): Unit =
    (reloginHintRowBody as Function3<ColumnScope, Composer, Int, Unit>)(scope, composer, changed)

/**
 * The content matches reloginHintRowBody exactly, but the two are separate values, so an edit to
 * one does not carry over to the other.
 */
private val reloginHintRowRevokeBody: @Composable ColumnScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = DeletionBlue
        )
        Text(
            "\u91cd\u65b0\u767b\u5f55\u8be5\u8eab\u4efd\u81ea\u52a8\u64a4\u9500\u7533\u8bf7",
            color = DeletionSecondary,
            fontSize = 13.sp
        )
    }
}

@Suppress("UNCHECKED_CAST")
fun reloginHintRowRevoke(scope: ColumnScope, composer: Composer, changed: Int): Unit =
    (reloginHintRowRevokeBody as Function3<ColumnScope, Composer, Int, Unit>)(scope, composer, changed)

/**
 * Only this label sets a colour (DeletionDanger). The postpone and retry labels keep Text's
 * default colour.
 */
private val confirmRevokeTextBody: @Composable RowScope.() -> Unit = {
    Text("\u786e\u8ba4\u64a4\u9500", color = DeletionDanger)
}

@Suppress("UNCHECKED_CAST")
fun confirmRevokeText(scope: RowScope, composer: Composer, changed: Int): Unit =
    (confirmRevokeTextBody as Function3<RowScope, Composer, Int, Unit>)(scope, composer, changed)

private val postponeButtonTextBody: @Composable RowScope.() -> Unit = {
    Text("\u6682\u4e0d\u64a4\u9500")
}

@Suppress("UNCHECKED_CAST")
fun postponeButtonText(scope: RowScope, composer: Composer, changed: Int): Unit =
    (postponeButtonTextBody as Function3<RowScope, Composer, Int, Unit>)(scope, composer, changed)

/**
 * This has no receiver, so it can be placed in any composable slot that takes a plain () -> Unit.
 */
private val revokeQuestionTextBody: @Composable () -> Unit = {
    Text("\u64a4\u9500\u6ce8\u9500\u7533\u8bf7\uff1f")
}

@Suppress("UNCHECKED_CAST")
fun revokeQuestionText(composer: Composer, changed: Int): Unit =
    (revokeQuestionTextBody as Function2<Composer, Int, Unit>)(composer, changed)

/**
 * copy(alpha = 0.45f) keeps DeletionSecondary's colour channels and replaces only its alpha with
 * 0.45, giving the handle a fainter tint.
 */
private val dragHandleContentBody: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle(color = DeletionSecondary.copy(alpha = 0.45f))
}

@Suppress("UNCHECKED_CAST")
fun dragHandleContent(composer: Composer, changed: Int): Unit =
    (dragHandleContentBody as Function2<Composer, Int, Unit>)(composer, changed)

// The pull-to-refresh box draws no content of its own here.
private val pullToRefreshContentBody: @Composable BoxScope.() -> Unit = {}

/**
 * The body ignores its scope, but the function still takes a BoxScope because dispatcher case 6
 * casts to that type before calling it.
 */
@Suppress("UNCHECKED_CAST")
fun pullToRefreshContent(scope: BoxScope, composer: Composer, changed: Int): Unit =
    (pullToRefreshContentBody as Function3<BoxScope, Composer, Int, Unit>)(scope, composer, changed)
