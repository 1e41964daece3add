/*
 * Builds the content of a LazyList when invoked with a LazyListScope, and the classId set by the
 * chosen secondary constructor picks one of two layouts. The first constructor puts a key string
 * and two MutableStates into the generic slots; the second puts in four functions. invoke casts
 * each slot back to the type its branch expects, so the slots only work with values from the
 * matching constructor. Each branch adds one item per list element, may add one trailing item, and
 * returns Unit.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.ui.depositorder.view.DepositOrderListComposableSingletons
import com.dalnovik.follow.ui.depositorder.view.DepositOrderListItemContent
import com.dalnovik.follow.ui.dronedock.view.PreparationItemContentTypeLambda
import com.dalnovik.follow.ui.project.view.ProjectListItemKeyLambda
import com.dalnovik.follow.ui.transfer.view.TransferItemContentTypeLambda
import io.ktor.client.`HttpClient$$ExternalSyntheticLambda0`

/**
 * 按 classId 分派的 LazyList 内容构建：0 为补充上传横向列表，其余为押金订单纵向列表。
 */
class LazyListContentLambda private constructor(
    private val classId: Int,
    private val list: List<Any?>,
    private val flag: Boolean,
    private val arg2: Any?,
    private val arg3: Function1<*, *>,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Function0<*>
) : (Any?) -> Any? {

    /**
     * Sets classId to 0 and stores key in arg2 and the two states in arg4 and arg5, where branch 0
     * casts them back to String and MutableState.
     */
    constructor(
        list: List<Any?>,
        flag: Boolean,
        key: String,
        arg3: Function1<*, *>,
        state: MutableState<*>,
        state1: MutableState<*>,
        arg6: Function0<*>
    ) : this(0, list, flag, key, arg3, state, state1, arg6)

    /**
     * Sets classId to 1, which takes the else branch; the second parameter is stored as arg3 and
     * the third as arg2, so the order differs from the primary constructor's.
     */
    constructor(
        list: List<Any?>,
        flag: Boolean,
        arg3: Function1<*, *>,
        arg2: Function1<*, *>,
        arg4: Function1<*, *>,
        arg5: Function1<*, *>,
        arg6: Function0<*>
    ) : this(1, list, flag, arg2, arg3, arg4, arg5, arg6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // The primary constructor is private, so only 0 and 1 ever reach this when.
        when (classId) {
            0 -> {
                val scope = obj as LazyListScope
                val keyLambda = `HttpClient$$ExternalSyntheticLambda0`(21)
                val size = list.size
                val key = ProjectListItemKeyLambda(keyLambda, list, 18)
                val contentType = TransferItemContentTypeLambda(list, 11)
                val state = arg4 as MutableState<*>
                val state1 = arg5 as MutableState<*>
                // Adds one item per element of list, with key and content type computed per index
                // from list; the content composable gets list twice, plus arg3 and both states.
                scope.items(
                    size,
                    key as (Int) -> Any,
                    contentType as (Int) -> Any?,
                    composableLambdaInstance(
                        802480018,
                        true,
                        SupplementUploadItemContent(list, list, arg3, state, state1)
                    ) as (@Composable LazyItemScope.(Int) -> Unit)
                )
                // The trailing add item is only emitted when flag is true, and its key is the key
                // string with "add-" in front, for example "abc" becomes "add-abc".
                if (flag) {
                    val s = arg2 as String
                    val s1 = "add-$s"
                    // 末尾追加“添加”条目
                    scope.item(
                        key = s1,
                        content = composableLambdaInstance(
                            -541156945,
                            true,
                            AddItemContentLambda(s, arg6, 0)
                        ) as (@Composable LazyItemScope.() -> Unit)
                    )
                }
                return Unit
            }
            else -> {
                val scope = obj as LazyListScope
                val size = list.size
                val contentType = PreparationItemContentTypeLambda(list, 14)
                // A null key function means the items are keyed by position, so an item's identity
                // follows its index rather than its element.
                scope.items(
                    size,
                    null,
                    contentType as (Int) -> Any?,
                    composableLambdaInstance(
                        802480018,
                        true,
                        DepositOrderListItemContent(
                            list,
                            arg3,
                            arg2 as Function1<*, *>,
                            arg4 as Function1<*, *>,
                            arg5 as Function1<*, *>,
                            arg6
                        )
                    ) as (@Composable LazyItemScope.(Int) -> Unit)
                )
                // No footer is added for an empty list; otherwise flag picks which of the two
                // footers comes after the orders.
                if (flag && !list.isEmpty()) {
                    scope.item(content = DepositOrderListComposableSingletons.listFooterWhenFlagged)
                } else if (!flag && !list.isEmpty()) {
                    scope.item(content = DepositOrderListComposableSingletons.listFooterWhenNotFlagged)
                }
                return Unit
            }
        }
    }
}
