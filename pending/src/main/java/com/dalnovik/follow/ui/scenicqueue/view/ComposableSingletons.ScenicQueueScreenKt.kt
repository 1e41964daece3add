/*
 * Holds fixed composable contents for the scenic queue screen: an empty slot, a settings icon,
 * list rows for empty and loading states, and button labels in Chinese such as cancel, confirm,
 * done, re-call, requeue, missed turn and dial. Each value is built once, through
 * composableLambdaInstance with its own integer key and tracked set to false, and exposed as a
 * @JvmField. Callers can therefore pass the same instance on every recomposition instead of
 * creating a new lambda each time. No block captures outside state; each reads only theme
 * constants. JvmName, with the dollar escaped, names the JVM class that holds these fields.
 */
@file:JvmName("ComposableSingletons\$ScenicQueueScreenKt")

package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography

/**
 * Its block emits nothing, so a slot given this instance draws no content while still receiving a
 * non-null composable.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$365455015`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        365455015,
        /* tracked = */
        false,
        /* block = */
        @Composable {},
    )

/**
 * Draws the material Settings icon tinted TextColor333. It has no size modifier, so it takes
 * Icon's default size.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$755261147`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        755261147,
        /* tracked = */
        false,
        /* block = */
        @Composable {
            // The content description, meaning settings, is non-null, so accessibility services
            // announce the icon rather than treating it as decorative.
            Icon(
                imageVector = Icons.Default.Settings,
                contentDescription = "设置",
                tint = TextColor333,
            )
        },
    )

/**
 * Empty-state row for a lazy list; the label means no one is queued. The LazyItemScope parameter
 * is named because fillParentMaxHeight exists only on that scope, and with(item) is how the
 * modifier reaches it. The box then takes the full height of the list's viewport and centres the
 * text, so the message sits mid-screen rather than at the top of an otherwise empty list.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$672225679`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        672225679,
        /* tracked = */
        false,
        /* block = */
        @Composable { item: LazyItemScope ->
            Box(
                modifier = with(item) { Modifier.fillMaxWidth().fillParentMaxHeight() },
                contentAlignment = Alignment.Center,
            ) {
                // Grey TextColor999 at the EmptyState size. Only the wording differs from the
                // missed-turn empty row further down.
                Text(
                    text = "暂无排队",
                    color = TextColor999,
                    fontSize = ScenicQueueTypography.EmptyState,
                )
            }
        },
    )

/**
 * Loading row for a lazy list. The scope parameter is unused because the box sizes itself by width
 * and padding alone. With 16dp padding on every side and a 28dp indicator, the row is 60dp tall
 * (16 + 28 + 16), and the spinner sits centred across the full width.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_792189589`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -792189589,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: LazyItemScope ->
            Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // No progress value is passed, so the indicator spins indefinitely, drawn with a
                // 2dp stroke in BannerBlue.
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = ScenicQueueTokens.BannerBlue,
                    strokeWidth = 2.dp,
                )
            }
        },
    )

/**
 * Cancel label. The RowScope parameter matches the content slot of Material3 buttons. Color is
 * left unset, so the Text takes its colour from the content colour the enclosing button provides.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$1995534353`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        1995534353,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "取消",
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Confirm label. Unlike the cancel labels, its colour is fixed to white, so it stays white
 * whatever content colour the surrounding button supplies.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$514846462`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        514846462,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "确认",
                color = Color.White,
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Same cancel text and style as the label above, but a separate instance with its own key. Editing
 * one does not change the others, so a wording or style change must be repeated in every copy.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_1370906132`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -1370906132,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "取消",
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * OK label, white at DialogButton size; it differs from the confirm labels only in the word.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$1134058969`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        1134058969,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "确定",
                color = Color.White,
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Another separate cancel copy, with the same text and style as the earlier ones.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_1609480975`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -1609480975,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "取消",
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Done label, white at DialogButton size. The later done labels use the ButtonPrimary size and no
 * fixed colour instead.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_1827435612`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -1827435612,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "完成",
                color = Color.White,
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * White OK label with the same content as the earlier one, kept as its own keyed instance.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_809246522`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -809246522,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "确定",
                color = Color.White,
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Loading row with the same layout as the earlier one: 60dp tall with a centred 28dp BannerBlue
 * spinner. It is a separate instance, so a layout change has to be made in both.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$1370071970`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        1370071970,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: LazyItemScope ->
            Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Size, colour and stroke width match the first spinner exactly.
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = ScenicQueueTokens.BannerBlue,
                    strokeWidth = 2.dp,
                )
            }
        },
    )

/**
 * Full-viewport empty state for the list of missed turns. As in the queue's empty state,
 * with(item) is what gives access to fillParentMaxHeight.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_962201658`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -962201658,
        /* tracked = */
        false,
        /* block = */
        @Composable { item: LazyItemScope ->
            Box(
                modifier = with(item) { Modifier.fillMaxWidth().fillParentMaxHeight() },
                contentAlignment = Alignment.Center,
            ) {
                // The label means there are no missed-turn records.
                Text(
                    text = "暂无过号记录",
                    color = TextColor999,
                    fontSize = ScenicQueueTypography.EmptyState,
                )
            }
        },
    )

/**
 * Re-call label at the larger ButtonPrimary size with Medium weight. It has no fixed colour, so it
 * follows the button's content colour.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$1377229011`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        1377229011,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "重新叫号",
                fontSize = ScenicQueueTypography.ButtonPrimary,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Go-to-settings label, white at dialog size. Its wording pairs with the not-now label below.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$48323247`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        48323247,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "去设置",
                color = Color.White,
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Not-now label with no fixed colour, so it takes the enclosing button's content colour.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_926504324`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -926504324,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "暂不使用",
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Missed-turn label at ButtonSecondary size, the smaller of the two action-button sizes used in
 * this file.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$1915570899`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        1915570899,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "过号",
                fontSize = ScenicQueueTypography.ButtonSecondary,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Done label at ButtonPrimary size with no fixed colour, unlike the white dialog-sized done label
 * above.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_482479108`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -482479108,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "完成",
                fontSize = ScenicQueueTypography.ButtonPrimary,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Requeue label, white at ButtonPrimary size.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$2140043471`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        2140043471,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "重新排队",
                color = Color.White,
                fontSize = ScenicQueueTypography.ButtonPrimary,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Second missed-turn label, with the same text and style as the first but its own instance.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_104072854`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -104072854,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "过号",
                fontSize = ScenicQueueTypography.ButtonSecondary,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Another cancel copy with no fixed colour.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_86446371`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -86446371,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "取消",
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Confirm label in white, matching the earlier confirm label but keyed separately.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$1108832842`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        1108832842,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "确认",
                color = Color.White,
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Dial label, white at dialog size; it is the only label in this file with this word.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_2014751677`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -2014751677,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "拨打",
                color = Color.White,
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Cancel copy, identical in text and style to the others.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_1167802413`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -1167802413,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "取消",
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * One more cancel copy; all cancel labels here share DialogButton size and Medium weight.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `_lambda$_881284656`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        -881284656,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "取消",
                fontSize = ScenicQueueTypography.DialogButton,
                fontWeight = FontWeight.Medium,
            )
        },
    )

/**
 * Done label at ButtonPrimary size with no fixed colour. It is the same as the earlier one but a
 * separate instance.
 */
@Suppress("ObjectPropertyName")
@JvmField
val `lambda$1454739068`: ComposableLambda =
    composableLambdaInstance(
        /* key = */
        1454739068,
        /* tracked = */
        false,
        /* block = */
        @Composable { _: RowScope ->
            Text(
                text = "完成",
                fontSize = ScenicQueueTypography.ButtonPrimary,
                fontWeight = FontWeight.Medium,
            )
        },
    )
