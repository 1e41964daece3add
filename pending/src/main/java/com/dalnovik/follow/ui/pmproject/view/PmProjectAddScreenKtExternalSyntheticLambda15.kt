/*
 * Packs one of several composable content calls into a single two-argument function of (Composer,
 * Int), with classId choosing which call runs. Each constructor stores its values in the shared
 * fields first, second, third and fourth, action and action1, flag, flags and flags1, and the
 * field types differ between constructors. invoke casts the fields back to the types its branch
 * needs. The classId set by each constructor must therefore match the branch whose casts fit those
 * values, or invoke throws ClassCastException.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailScreen
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailUiState
import com.dalnovik.follow.ui.order.view.HistoricalShootingInfoScreen
import com.dalnovik.follow.ui.scenicqueue.view.queueSettingItemContent

// classId picks which of the merged recomposition lambdas runs.
class PmProjectAddScreenKtExternalSyntheticLambda15 : Function2<Any?, Any?, Any?> {
    /**
     * This value is fixed at construction. Constructors set it to 1, 2, 3 or 5, or take it as a
     * parameter.
     */
    val classId: Int
    /**
     * first, second, third and fourth are typed Any? because each branch stores a different type
     * in them. For example, first holds a ContextMenuState in branch 1 and a String in branch 3.
     */
    val first: Any?
    val action: () -> Unit
    val third: Any?
    val second: Any?
    val flag: Boolean
    val action1: () -> Unit
    val fourth: Any?
    val flags: Int
    val flags1: Int

    /**
     * Sets up branch 1, the context-menu area call. Note that second holds the Modifier here.
     */
    constructor(first: ContextMenuState, action: () -> Unit, third: Function1<*, *>, second: Modifier, flag: Boolean, action1: () -> Unit, fourth: Function2<*, *, *>, flags: Int, flags1: Int) {
        classId = 1
        this.first = first
        this.action = action
        this.third = third
        this.second = second
        this.flag = flag
        this.action1 = action1
        this.fourth = fourth
        this.flags = flags
        this.flags1 = flags1
    }

    /**
     * Sets up branch 2, the deposit order detail screen. In this case, second holds a third
     * callback.
     */
    constructor(first: DepositOrderDetailUiState, action: () -> Unit, action1: () -> Unit, second: () -> Unit, third: Function1<*, *>, fourth: Function1<*, *>, flag: Boolean, flags: Int, flags1: Int) {
        classId = 2
        this.first = first
        this.action = action
        this.action1 = action1
        this.second = second
        this.third = third
        this.fourth = fourth
        this.flag = flag
        this.flags = flags
        this.flags1 = flags1
    }

    /**
     * This is the only constructor that takes classId from the caller. Its field types fit branch
     * 0 (store item) and branch 4 (scenic spot item), so callers should pass 0 or 4.
     */
    constructor(first: Any?, second: List<*>, flag: Boolean, action: () -> Unit, action1: () -> Unit, third: Function1<*, *>, fourth: String, flags: Int, flags1: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.flag = flag
        this.action = action
        this.action1 = action1
        this.third = third
        this.fourth = fourth
        this.flags = flags
        this.flags1 = flags1
    }

    /**
     * Sets up classId 5, which only the else branch handles. It stores a nullable Int in first and
     * a callback in second.
     */
    constructor(fourth: String, flags: Int, first: Int?, third: Function1<*, *>, flag: Boolean, action: () -> Unit, action1: () -> Unit, second: () -> Unit, flags1: Int) {
        classId = 5
        this.fourth = fourth
        this.flags = flags
        this.first = first
        this.third = third
        this.flag = flag
        this.action = action
        this.action1 = action1
        this.second = second
        this.flags1 = flags1
    }

    /**
     * Sets up branch 3. Here fourth, first and third are all Strings, and second is a list.
     */
    constructor(fourth: String, first: String, second: List<*>, flag: Boolean, third: String, action: () -> Unit, action1: () -> Unit, flags: Int, flags1: Int) {
        classId = 3
        this.fourth = fourth
        this.first = first
        this.second = second
        this.flag = flag
        this.third = third
        this.action = action
        this.action1 = action1
        this.flags = flags
        this.flags1 = flags1
    }

    /**
     * p1 is the Composer passed to each call. p2 is passed on only in branch 1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(classId) {
            0 -> {
                p1 as Composer
                p2 as Int
                // In branches 0 and 4, flags and flags1 are passed unchanged, and the call's
                // result is returned.
                return storeDropdownContent(first as StoreItem, second as List<StoreItem>, flag, action, action1, third as (Any?) -> Unit, fourth as String, p1, flags, flags1)
            }
            1 -> {
                p1 as Composer
                p2 as Int
                return ContextMenuArea_androidKt.`$r8$lambda$wgrPtRCcXx6CA7Hqz50HG5CZBhw`(first as ContextMenuState, action, third as Function1<*, *>, second as Modifier, flag, action1, fourth as Function2<*, *, *>, flags, flags1, p1, p2)
            }
            2 -> {
                p1 as Composer
                p2 as Int
                // flags or 1 sets the lowest bit before updateChangedFlags; for example, 6 becomes
                // 7. Branch 3 does the same. This branch returns Unit instead of the call's
                // result.
                DepositOrderDetailScreen(first as DepositOrderDetailUiState, action, action1, second as () -> Unit, third as (Any?) -> Unit, fourth as (Any?) -> Unit, flag, p1, updateChangedFlags(flags or 1), flags1)
                return Unit
            }
            3 -> {
                p1 as Composer
                p2 as Int
                HistoricalShootingInfoScreen(fourth as String, first as String, second as List<Nothing>, flag, third as String, action, action1, p1, updateChangedFlags(flags or 1), flags1)
                return Unit
            }
            4 -> {
                p1 as Composer
                p2 as Int
                return scenicSpotDropdownContent(first as ScenicSpotItem, second as List<ScenicSpotItem>, flag, action, action1, third as (Any?) -> Unit, fourth as String, p1, flags, flags1)
            }
            else -> {
                p1 as Composer
                p2 as Int
                // This branch is reached for classId 5, and also for any value outside 0 to 4.
                return queueSettingItemContent(fourth as String, flags, first as Int?, third as (Any?) -> Unit, flag, action, action1, second as () -> Unit, p1, flags1)
            }
        }
    }
}
