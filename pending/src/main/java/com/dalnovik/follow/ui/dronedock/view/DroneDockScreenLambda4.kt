/*
 * Builds the contents of lazy lists and one lazy grid for several screens, and also handles one
 * text-selection callback, using values captured at construction. Each captured value sits in one
 * of four Any? slots or in the flag, and classId picks a branch that casts them back to concrete
 * types. The secondary constructors fill the slots in the order that branches 4 and 5 read them.
 * The list branches register an item count, optional keys and content types, then hand each row to
 * a composable item class.
 */
package com.dalnovik.follow.ui.dronedock.view

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity
import com.dalnovik.follow.ui.album.view.AlbumListLambda4
import com.dalnovik.follow.ui.common.view.AvatarViewLambda0
import com.dalnovik.follow.ui.cooperationorder.view.ComposableSingletons
import com.dalnovik.follow.ui.cooperationorder.view.ReferralOrderItemContent
import com.dalnovik.follow.ui.deregistration.DeregistrationJsonLambda0
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemotePreparationItem
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.project.view.ProjectListItemKey
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicImageItem
import com.dalnovik.follow.ui.task.view.TaskAddLambda76
import com.dalnovik.follow.ui.transfer.view.TransferItemType
import com.dalnovik.follow.ui.transfer.view.TransferTemplateType
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStoreLambda0
import com.dalnovik.follow.ui.travelalbum.view.AutoRetouchSettingItem
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState
import kotlin.jvm.internal.Ref

// Several lambdas share this class; classId picks which body runs.
class DroneDockScreenLambda4(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val flag: Boolean,
) : Function1<Any?, Any?> {

    /**
     * Packs an auto-retouch setting into classId 5, which the else branch reads as a grid: state
     * goes to first, the callback to second, the context to third and the mutable state to fourth.
     */
    constructor(
        state: AutoRetouchSettingState,
        function: Function1<*, *>,
        context: Context,
        flag: Boolean,
        mutableState: MutableState<*>,
    ) : this(5, state, function, context, mutableState, flag)

    /**
     * Packs a scenic image list into classId 4. flag is the second parameter here but lands in the
     * last primary slot; the two callbacks go to second and third, and the Function0 used by the
     * add tile goes to fourth.
     */
    constructor(
        list: List<*>,
        flag: Boolean,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        function2: Function0<*>,
    ) : this(4, list, function, function1, function2, flag)

    /**
     * Each branch casts arg and the slots to the types that branch expects, so a mismatched
     * classId or slot type fails with ClassCastException. Every branch except 1 returns Unit;
     * branch 1 returns whatever the selection call returns.
     */
    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = arg as LazyListScope
                val model = first as DroneDockViewModel
                val points: List<DronePoint> = model.points
                val size = points.size
                // Rows get no key, so items are identified by position; the content type is
                // derived from the points list.
                val contentType = TransferItemType(points, 1)
                val preparation = third as DronePreparation
                val order = fourth as DroneDockOrder
                val point = second as DronePoint
                val flag = this.flag
                // Adds one row per entry in model.points, read each time this builder runs. Each
                // row gets the whole list plus the point from second, the preparation from third
                // and the order from fourth.
                scope.items(
                    size, null, contentType,
                    composableLambdaInstance(
                        802480018, true,
                        PreparationPointItem(points, point, flag, model, preparation, order)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
            1 -> {
                val ref = fourth as Ref.LongRef
                val offset = arg as Offset
                // Forwards both LongRef holders, the state, the flag, the handle and the offset
                // unchanged, so the argument order must match the callee's parameters.
                TextFieldSelectionState.`$r8$lambda$u_pLywPu6js4Zeo4psKBhx_rKv4`(
                    first as Ref.LongRef,
                    second as TextFieldSelectionState, flag, third as Handle, ref, offset
                )
            }
            2 -> {
                val scope = arg as LazyListScope
                val text = first as String
                // The header row is added only when text contains a non-whitespace character. For
                // example, "  " adds nothing, and the list starts with the first order.
                if (!text.isBlank()) {
                    scope.item(
                        content = composableLambdaInstance(
                            884245523, true,
                            AlbumListLambda4(text, 7)
                        ) as @Composable LazyItemScope.() -> Unit
                    )
                }
                val keySelector = AvatarViewLambda0(22)
                val list = second as List<*>
                val size = list.size
                // Unlike branches 0 and 4, this list passes a key built by OrdersItemKey from the
                // list and its selector; lazy lists require such keys to be unique across rows.
                val key = OrdersItemKey(7, keySelector, list)
                val contentType = PreparationItemContentType(list, 13)
                val entity = third as ReferralOrderEntity
                val function = fourth as Function1<*, *>
                scope.items(
                    size, key, contentType,
                    composableLambdaInstance(
                        802480018, true,
                        ReferralOrderItemContent(list, entity, function)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                // The footer is appended after all orders only when flag is true.
                if (flag) {
                    scope.item(content = ComposableSingletons.footerContent)
                }
                Unit
            }
            3 -> {
                val scope = arg as LazyListScope
                val keySelector = DeregistrationJsonLambda0(27)
                val list = first as List<*>
                val size = list.size
                val key = OrdersItemKey(20, keySelector, list)
                val contentType = PreparationItemContentType(list, 29)
                val state = fourth as MutableIntState
                // selected may be null, and the same value, null or not, is passed to every row.
                val selected = second as Int?
                val flag = this.flag
                val function = third as Function1<*, *>
                // Every row receives the same MutableIntState, so a write from one row is seen by
                // all rows that read it.
                scope.items(
                    size, key, contentType,
                    composableLambdaInstance(
                        802480018, true,
                        RemotePreparationItem(list, selected, flag, function, state)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
            4 -> {
                val scope = arg as LazyListScope
                val list = first as List<*>
                val size = list.size
                val contentType = TransferItemType(list, 20)
                val function = second as Function1<*, *>
                val function1 = third as Function1<*, *>
                val flag = this.flag
                scope.items(
                    size, null, contentType,
                    composableLambdaInstance(
                        2039820996, true,
                        ScenicImageItem(list, flag, function, function1)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                // The add tile appears only while there are fewer than 20 images and flag is
                // false. With 19 images the list shows 20 entries; with 20 images it shows only
                // the images. fourth is cast only inside this condition.
                if (list.size < 20 && !flag) {
                    val function2 = fourth as Function0<*>
                    scope.item(
                        content = composableLambdaInstance(
                            338380235, true,
                            TaskAddLambda76(function2, 4)
                        ) as @Composable LazyItemScope.() -> Unit
                    )
                }
                Unit
            }
            else -> {
                // This branch takes a LazyGridScope rather than a LazyListScope, so it fills a
                // grid.
                val scope = arg as LazyGridScope
                val state = first as AutoRetouchSettingState
                val keySelector = MMKVAutoRetouchStoreLambda0(7)
                val templates = state.templates
                val size = templates.size
                val key = ProjectListItemKey(keySelector, templates, 10)
                val contentType = TransferTemplateType(templates, 1)
                val flag = this.flag
                val mutableState = fourth as MutableState<*>
                val function = second as Function1<*, *>
                val context = third as Context
                // The null passed before contentType leaves every cell at the grid's default span.
                scope.items(
                    size, key, null, contentType,
                    composableLambdaInstance(
                        -1117249557, true,
                        AutoRetouchSettingItem(templates, state, function, context, flag, mutableState)
                    ) as @Composable LazyGridItemScope.(Int) -> Unit
                )
                Unit
            }
        }
    }
}
