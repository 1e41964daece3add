/*
 * Stores up to five arguments of a composable call, plus its changed and defaults values, and
 * replays that call when invoked with a Composer, with classId choosing the composable. Each
 * constructor writes its parameters into the slots first to fifth in the order that its matching
 * branch in invoke reads them back, so a constructor and its branch must change together. The
 * fixed-id constructors set classId themselves, while the two general constructors take it from
 * the caller. invoke always takes the Composer as p1, and only some branches read p2.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.`$r8$lambda$r3KXST3kUXxjzesojc9BzbGp91A`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.alive.view.AliveAlbumAddScreen
import com.dalnovik.follow.ui.deregistration.DeregistrationAccessState
import com.dalnovik.follow.ui.deregistration.DeregistrationStatusScreen
import com.dalnovik.follow.ui.login.view.InviteCodeScreen
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.punchpoint.view.CoordinateField
import com.dalnovik.follow.ui.punchpoint.view.FormField
import com.dalnovik.follow.ui.punchpoint.view.MapViewComponent
import com.dalnovik.follow.ui.punchpoint.view.`$r8$lambda$mm51pOfYb33GrVlWd5og53qCpu0`
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSpotSettingsRoute
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionFullStateView
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionRemoteImage
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.view.`$r8$lambda$41luv0ntGLYtNmOp2HsyfXZNlg4`

/**
 * 按 classId 重新调用对应的可组合函数，供重组作用域使用。
 */
class PayMentScreenLambda6 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. Ids 0 to 11 each name one composable, and every other value,
     * including the 12 set by the first constructor, reaches the else branch.
     */
    val classId: Int
    /**
     * first to fifth are untyped argument slots whose meaning depends on classId. Each branch
     * casts them to the types its callee needs, so a value of the wrong type, or a null in a slot
     * cast to a non-null type, fails at that cast when invoke runs.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val changed: Int
    /**
     * Every branch forwards defaults unchanged, and both changed and defaults are captured once
     * and reused on every invoke.
     */
    val defaults: Int

    /**
     * Sets up the else branch: the content lambda goes to first, the action to second, the set to
     * third and the two callbacks to fourth and fifth, matching the slots the helper call reads.
     */
    constructor(
        changed: Int,
        firstCallback: Function1<*, *>?,
        content: Function2<*, *, *>?,
        set: Set<*>?,
        defaults: Int,
        secondCallback: Function1<*, *>?,
        action: Function0<*>?,
    ) {
        this.classId = 12
        this.changed = changed
        this.fourth = firstCallback
        this.first = content
        this.third = set
        this.defaults = defaults
        this.fifth = secondCallback
        this.second = action
    }

    /**
     * Fills branch 3, which passes state, text and then the three actions, in their parameter
     * order, to DeregistrationStatusScreen.
     */
    constructor(
        state: DeregistrationAccessState?,
        text: String?,
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        thirdAction: Function0<*>?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 3
        this.first = state
        this.third = text
        this.second = firstAction
        this.fifth = secondAction
        this.fourth = thirdAction
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fills branch 0, where slots follow parameter order one to one, so PayMentScreen receives
     * viewModel, action, firstText, callback and secondText in that order.
     */
    constructor(
        viewModel: PayMentViewModel?,
        action: Function0<*>?,
        firstText: String?,
        callback: Function1<*, *>?,
        secondText: String?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 0
        this.first = viewModel
        this.second = action
        this.third = firstText
        this.fourth = callback
        this.fifth = secondText
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * General form whose caller supplies classId. second is typed as a Function0, which fits
     * branches 1 and 8, both of which read second as one. fifth comes before fourth in this
     * parameter list.
     */
    constructor(
        first: Any?,
        second: Function0<*>?,
        third: Any?,
        fifth: Any?,
        fourth: Any?,
        changed: Int,
        defaults: Int,
        classId: Int,
    ) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fifth = fifth
        this.fourth = fourth
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * General form with third and fifth typed as String, which fits branches 7, 10 and 11, since
     * all three read those slots as String. The other slots differ between these branches: second,
     * for example, is a lambda for 7 and 10 but a ContentScale for 11.
     */
    constructor(
        third: String?,
        fifth: String?,
        first: Any?,
        second: Any?,
        fourth: Any?,
        changed: Int,
        defaults: Int,
        classId: Int,
    ) {
        this.classId = classId
        this.third = third
        this.fifth = fifth
        this.first = first
        this.second = second
        this.fourth = fourth
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fills branch 6, with slots laid out so FormField gets firstText, secondText, callback,
     * thirdText and modifier in the same order as these parameters.
     */
    constructor(
        firstText: String?,
        secondText: String?,
        callback: Function1<*, *>?,
        thirdText: String?,
        modifier: Modifier?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 6
        this.third = firstText
        this.fifth = secondText
        this.fourth = callback
        this.first = thirdText
        this.second = modifier
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fills branch 9, which passes text, action, callback, owner and viewModel to
     * ScenicPromotionSpotSettingsRoute in parameter order.
     */
    constructor(
        text: String?,
        action: Function0<*>?,
        callback: Function1<*, *>?,
        owner: ViewModelStoreOwner?,
        viewModel: ScenicPromotionSettingsViewModel?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 9
        this.third = text
        this.second = action
        this.fourth = callback
        this.first = owner
        this.fifth = viewModel
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fills branch 4. secondAction is stored in first and firstAction in second, and the branch
     * reads second before first, so InviteCodeScreen still receives the three actions in parameter
     * order.
     */
    constructor(
        text: String?,
        callback: Function1<*, *>?,
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        thirdAction: Function0<*>?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 4
        this.third = text
        this.fourth = callback
        this.second = firstAction
        this.first = secondAction
        this.fifth = thirdAction
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fills branch 2 with the same swap: firstAction goes into second, which the branch reads
     * before first, so AliveAlbumAddScreen gets firstAction and then secondAction.
     */
    constructor(
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        list: List<*>?,
        firstCallback: Function1<*, *>?,
        secondCallback: Function1<*, *>?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 2
        this.second = firstAction
        this.first = secondAction
        this.third = list
        this.fourth = firstCallback
        this.fifth = secondCallback
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Fills branch 5. MapViewComponent receives firstCallback, secondCallback, latLng,
     * thirdCallback and modifier in parameter order, even though they sit in the slots fourth,
     * first, second, third and fifth.
     */
    constructor(
        firstCallback: Function1<*, *>?,
        secondCallback: Function1<*, *>?,
        latLng: LatLng?,
        thirdCallback: Function1<*, *>?,
        modifier: Modifier?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 5
        this.fourth = firstCallback
        this.first = secondCallback
        this.second = latLng
        this.third = thirdCallback
        this.fifth = modifier
        this.changed = changed
        this.defaults = defaults
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Branches that call a screen directly run it for its effect and return Unit, whereas
        // branches 1 and 8 and the else branch return whatever their helper returns.
        return when (classId) {
            0 -> {
                // changed or 1 sets bit 0 before updateChangedFlags adjusts the value for the
                // callee. For example, changed = 6 becomes 7, while an odd value such as 5 stays
                // 5.
                PayMentScreen(
                    first as PayMentViewModel,
                    second as () -> Unit,
                    third as String,
                    fourth as (Any?) -> Unit,
                    fifth as String,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            // Unlike the screen branches, this helper gets changed and defaults unmodified and
            // ahead of the Composer, and it also receives p2 cast to Int, as the else branch does.
            // invoke therefore needs an Int as its second argument for these ids.
            1 -> `$r8$lambda$r3KXST3kUXxjzesojc9BzbGp91A`(
                first as PopupPositionProvider,
                second as Function0<*>,
                third as Modifier,
                fifth as ContextMenuColors,
                fourth as Function1<*, *>,
                changed,
                defaults,
                p1 as Composer,
                p2 as Int,
            )
            2 -> {
                // third is cast to List<Nothing>, but only the List type is checked at run time,
                // so the elements are not checked here.
                AliveAlbumAddScreen(
                    second as () -> Unit,
                    first as () -> Unit,
                    third as List<Nothing>,
                    fourth as (Any?) -> Unit,
                    fifth as (Any?) -> Unit,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            3 -> {
                DeregistrationStatusScreen(
                    first as DeregistrationAccessState,
                    third as String,
                    second as () -> Unit,
                    fifth as () -> Unit,
                    fourth as () -> Unit,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            4 -> {
                InviteCodeScreen(
                    third as String,
                    fourth as (Any?) -> Unit,
                    second as () -> Unit,
                    first as () -> Unit,
                    fifth as () -> Unit,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            5 -> {
                MapViewComponent(
                    fourth as (Any?) -> Unit,
                    first as (Any?) -> Unit,
                    second as LatLng,
                    third as (Any?) -> Unit,
                    fifth as Modifier,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            6 -> {
                FormField(
                    third as String,
                    fifth as String,
                    fourth as (Any?) -> Unit,
                    first as String,
                    second as Modifier,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            7 -> {
                CoordinateField(
                    third as String,
                    fifth as String,
                    first as String,
                    second as () -> Unit,
                    fourth as Modifier,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            // Passes the Composer before changed and defaults and never reads p2, so this branch
            // only needs p1 to be a Composer.
            8 -> `$r8$lambda$mm51pOfYb33GrVlWd5og53qCpu0`(
                first as ScenicSpotItem,
                second as Function0<*>,
                third as Function0<*>,
                fifth as Function0<*>,
                fourth as Modifier,
                p1 as Composer,
                changed,
                defaults,
            )
            9 -> {
                ScenicPromotionSpotSettingsRoute(
                    third as String,
                    second as () -> Unit,
                    fourth as (Any?) -> Unit,
                    first as ViewModelStoreOwner,
                    fifth as ScenicPromotionSettingsViewModel,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            10 -> {
                ScenicPromotionFullStateView(
                    third as String,
                    fifth as String,
                    first as String,
                    second as () -> Unit,
                    fourth as () -> Unit,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            // Here first must hold a Modifier and fourth a String. A value stored through the
            // general constructor with this id must fit those types.
            11 -> {
                ScenicPromotionRemoteImage(
                    third as String,
                    fifth as String,
                    first as Modifier,
                    second as ContentScale,
                    fourth as String,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                    defaults,
                )
                Unit
            }
            else -> `$r8$lambda$41luv0ntGLYtNmOp2HsyfXZNlg4`(
                changed,
                defaults,
                fourth as Function1<*, *>,
                fifth as Function1<*, *>,
                second as Function0<*>,
                first as Function2<*, *, *>,
                third as Set<*>,
                p1 as Composer,
                p2 as Int,
            )
        }
    }
}
