/*
 * Bundles up to four object values and two Int values so one Composer callback can re-run any of
 * twenty-two composable call paths picked by kind. Constructors write their arguments into the
 * first to fourth slots and the two Int fields. invoke reads those slots back with casts, in the
 * order each target needs. The slot a constructor fills must match the cast used for that kind in
 * invoke, or the call fails with a cast error at recomposition rather than at construction.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.contextmenu.ContextMenuUi_androidKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailRoute
import com.dalnovik.follow.ui.depositorder.view.DepositOrderRefundDialog
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderDetailViewModel
import com.dalnovik.follow.ui.info.view.UpdateInfoDialog
import com.dalnovik.follow.ui.info.viewmodel.UpdateType
import com.dalnovik.follow.ui.locationreport.history.view.DateRangePickerDialog
import com.dalnovik.follow.ui.permissionapply.view.FormField
import com.dalnovik.follow.ui.profile.dialog.DeleteConfirmDialog
import com.dalnovik.follow.ui.profile.view.AddScheduleRoute
import com.dalnovik.follow.ui.profile.view.DeviceListCard
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionMaterialPreviewRoute
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.view.queueOptionGroupContent
import com.dalnovik.follow.ui.scenicqueue.view.queueOptionItemContent
import com.dalnovik.follow.ui.scenicqueue.view.timeSettingRowContent
import com.dalnovik.follow.ui.setting.view.AgreementScreen
import com.dalnovik.follow.ui.setting.viewmodel.AgreementViewModel
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.view.photoPreviewPagerContent
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import com.dalnovik.follow.ui.wildreport.view.wildReportEntryContent
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalSettingsAuditScreen
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import java.time.LocalDate
import java.time.LocalTime

/**
 * Shared recomposition callback for several composables; [kind] selects the target and
 * the captured values are passed on in the order that target expects.
 */
@Suppress("UNCHECKED_CAST")
class WalletScreenLambda4 : Function2<Composer, Int, Any?> {
    /**
     * Selects the branch in invoke. The constructors with a fixed target set it to 0, 6, 15 or 16,
     * and the others take it from the caller.
     */
    val kind: Int
    /**
     * Its role depends on kind. Kinds 0, 6, 15 and 16 pass it as an ordinary argument, and kinds
     * 1–4, 14 and 18–20 pass it unchanged as the flags argument. The remaining kinds use it as the
     * base of forced flags.
     */
    val firstInt: Int
    /**
     * The four object slots carry no type. Every constructor with a Function0 parameter stores it
     * in fourth, which is why invoke reads callbacks from fourth for most kinds.
     */
    val second: Any?
    val first: Any?
    val third: Any?
    val fourth: Any?
    val secondInt: Int

    /**
     * Fixed to kind 16: the text goes in first and the Function1 in second. invoke can then hand
     * queueOptionItemContent firstInt, the Function1, the text, the Function2 and the set in that
     * order, with secondInt as its flags.
     */
    constructor(
        firstInt: Int,
        onSelect: Function1<*, *>,
        text: String,
        onChange: Function2<*, *, *>,
        selected: Set<*>,
        secondInt: Int
    ) {
        kind = 16
        this.firstInt = firstInt
        second = onSelect
        first = text
        third = onChange
        fourth = selected
        this.secondInt = secondInt
    }

    /**
     * Fixed to kind 15, with onToggle stored in fourth. invoke later passes both Int fields to
     * queueOptionGroupContent ahead of the callbacks.
     */
    constructor(
        firstInt: Int,
        onSelect: Function1<*, *>,
        onChange: Function2<*, *, *>,
        selected: Set<*>,
        secondInt: Int,
        onToggle: Function1<*, *>
    ) {
        kind = 15
        this.firstInt = firstInt
        first = onSelect
        second = onChange
        third = selected
        this.secondInt = secondInt
        fourth = onToggle
    }

    /**
     * General form: slots are stored in the given order and kind comes from the caller, so the
     * caller must order the values the way that kind's branch casts them.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        firstInt: Int,
        secondInt: Int,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Overload for targets whose Function0 comes third: (a, b, cb, c) becomes first=a, second=b,
     * third=c, fourth=cb. Kotlin prefers this overload over the general one because its Function0
     * parameter is more specific.
     */
    constructor(
        first: Any?,
        second: Any?,
        callback: Function0<*>,
        third: Any?,
        firstInt: Int,
        secondInt: Int,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        fourth = callback
        this.third = third
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Same mapping with the callback in second position: (a, cb, b, c) becomes first=a, second=b,
     * third=c, fourth=cb.
     */
    constructor(
        first: Any?,
        callback: Function0<*>,
        second: Any?,
        third: Any?,
        firstInt: Int,
        secondInt: Int,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        fourth = callback
        this.second = second
        this.third = third
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Fixed to kind 6 for the refund dialog. firstInt is a real Int argument of that dialog here,
     * so the flags travel in secondInt instead.
     */
    constructor(
        firstText: String,
        secondText: String,
        firstInt: Int,
        onConfirm: Function4<*, *, *, *, *>,
        onDismiss: Function0<*>,
        secondInt: Int
    ) {
        kind = 6
        first = firstText
        second = secondText
        this.firstInt = firstInt
        third = onConfirm
        fourth = onDismiss
        this.secondInt = secondInt
    }

    /**
     * Fixed to kind 0: the three texts fill first to third and the click callback fills fourth.
     * invoke passes firstInt as a plain argument and secondInt as the flags of
     * walletItemRowContent.
     */
    constructor(
        firstText: String,
        secondText: String,
        thirdText: String,
        firstInt: Int,
        onClick: Function0<*>,
        secondInt: Int
    ) {
        kind = 0
        first = firstText
        second = secondText
        third = thirdText
        this.firstInt = firstInt
        fourth = onClick
        this.secondInt = secondInt
    }

    /**
     * Callback-first overload: (cb, a, b, c) becomes first=a, second=b, third=c, fourth=cb, so
     * invoke finds the callback in fourth whichever overload built the object.
     */
    constructor(
        callback: Function0<*>,
        first: Any?,
        second: Any?,
        third: Any?,
        firstInt: Int,
        secondInt: Int,
        kind: Int
    ) {
        this.kind = kind
        fourth = callback
        this.first = first
        this.second = second
        this.third = third
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Only kinds 1–4 and 15 forward the changed value received here; every other kind relies on
     * the Int fields captured at construction. Branches that call a composable directly return
     * Unit, while the rest return whatever the called helper returns.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        when (kind) {
            0 -> {
                val callback = fourth as Function0<Unit>
                val flags = secondInt
                return walletItemRowContent(
                    first as String, second as String,
                    third as String, firstInt, callback, composer, flags
                )
            }
            // Kinds 1–4 hand both Int fields and the incoming changed value to the foundation
            // callbacks they wrap, placing the Function0 from fourth where each one expects it.
            1 -> {
                val flags = firstInt
                val defaults = secondInt
                return ContextMenuUi_androidKt.`$r8$lambda$JvTYoAzogHwZ9_n7hjQuNj9Rffc`(
                    first as PopupPositionProvider,
                    fourth as Function0<Unit>, second as Modifier, third as Function1<Any?, Unit>,
                    flags, defaults, composer, changed
                )
            }
            // Kinds 2 and 3 differ only in their third slot: a content Function2 for kind 2, a
            // LazyLayoutMeasurePolicy for kind 3.
            2 -> {
                val flags = firstInt
                val defaults = secondInt
                return LazyLayoutKt.`$r8$lambda$QHhSiIdZGglThAZ7MKR_sDT0P3E`(
                    fourth as Function0<Any?>, first as Modifier,
                    second as LazyLayoutPrefetchState, third as Function2<Any?, Any?, Any?>,
                    flags, defaults, composer, changed
                )
            }
            3 -> {
                val flags = firstInt
                val defaults = secondInt
                return LazyLayoutKt.`$r8$lambda$GAbSfXyomTg3y_i0GBQ23Hu9xwc`(
                    fourth as Function0<Any?>, first as Modifier,
                    second as LazyLayoutPrefetchState, third as LazyLayoutMeasurePolicy,
                    flags, defaults, composer, changed
                )
            }
            4 -> {
                val flags = firstInt
                val defaults = secondInt
                return SelectionContainerKt.`$r8$lambda$rlI_CMgIsLF0rjUJW_8v8ekBkUg`(
                    first as Modifier, second as Selection,
                    third as Function1<Any?, Unit>, fourth as Function2<Any?, Any?, Unit>,
                    flags, defaults, composer, changed
                )
            }
            5 -> {
                // Setting bit 0 before updateChangedFlags marks the call as forced in Compose's
                // changed-flag scheme; for example, firstInt 6 (binary 110) becomes 7. The same
                // pattern applies to kinds 7–13, 17 and the fallback, with secondInt passed as the
                // last argument.
                val updatedFlags = updateChangedFlags(firstInt or 1)
                DepositOrderDetailRoute(
                    fourth as Function0<Unit>, first as String, second as Function1<Any?, Unit>,
                    third as DepositOrderDetailViewModel, composer, updatedFlags, secondInt
                )
                return Unit
            }
            6 -> {
                // Kind 6 builds the forced flags from secondInt, because firstInt is the dialog's
                // own Int argument.
                val updatedFlags = updateChangedFlags(secondInt or 1)
                DepositOrderRefundDialog(
                    first as String, second as String, firstInt,
                    third as Function4<Any?, Any?, Any?, Any?, Unit>, fourth as Function0<Unit>,
                    composer, updatedFlags
                )
                return Unit
            }
            7 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                UpdateInfoDialog(
                    first as String, second as UpdateType, third as Function2<Any?, Any?, Unit>,
                    fourth as Function0<Unit>, composer, updatedFlags, secondInt
                )
                return Unit
            }
            8 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                // Kind 8 needs LocalDate values in first and second; any other type makes the cast
                // throw during recomposition.
                DateRangePickerDialog(
                    first as LocalDate, second as LocalDate, third as Function2<Any?, Any?, Unit>,
                    fourth as Function0<Unit>, composer, updatedFlags, secondInt
                )
                return Unit
            }
            9 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                FormField(
                    first as String, second as String, third as String,
                    fourth as Function2<Any?, Any?, Unit>, composer, updatedFlags, secondInt
                )
                return Unit
            }
            10 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                // Here fourth is read before third, so the callback stored in fourth is the first
                // of the two Function0 arguments the dialog receives.
                DeleteConfirmDialog(
                    first as String, second as String, fourth as Function0<Unit>,
                    third as Function0<Unit>, composer, updatedFlags, secondInt
                )
                return Unit
            }
            11 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                AddScheduleRoute(
                    first as String, second as String, third as NavBackStackEntry,
                    fourth as ProfileInfoViewModel, composer, updatedFlags, secondInt
                )
                return Unit
            }
            12 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                // The list, the Function1 and the callback from fourth come before the Modifier
                // held in third.
                DeviceListCard(
                    first as List<Any?>, second as Function1<Any?, Unit>, fourth as Function0<Unit>,
                    third as Modifier, composer, updatedFlags, secondInt
                )
                return Unit
            }
            13 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                ScenicPromotionMaterialPreviewRoute(
                    first as String,
                    fourth as Function0<Unit>, second as ViewModelStoreOwner,
                    third as ScenicPromotionSettingsViewModel,
                    composer, updatedFlags, secondInt
                )
                return Unit
            }
            // Kind 14 passes both Int fields straight through, with the Function0 from fourth
            // placed before the Modifier in third.
            14 -> {
                val flags = firstInt
                val defaults = secondInt
                return timeSettingRowContent(
                    first as String,
                    second as LocalTime, fourth as Function0<Unit>, third as Modifier, composer, flags, defaults
                )
            }
            // Unlike the other row helpers, both Int fields lead the argument list here, and the
            // incoming changed value closes it.
            15 -> {
                val defaults = secondInt
                val onToggle = fourth as Function1<Any?, Unit>
                return queueOptionGroupContent(
                    firstInt, defaults, first as Function1<Any?, Unit>,
                    onToggle, second as Function2<Any?, Any?, Unit>, third as Set<Any?>, composer, changed
                )
            }
            16 -> {
                // Kind 16 reads its set from fourth, matching the dedicated kind-16 constructor,
                // which stores selected there.
                val selected = fourth as Set<Any?>
                val flags = secondInt
                return queueOptionItemContent(
                    firstInt, second as Function1<Any?, Unit>,
                    first as String, third as Function2<Any?, Any?, Unit>, selected, composer, flags
                )
            }
            17 -> {
                val updatedFlags = updateChangedFlags(firstInt or 1)
                AgreementScreen(
                    fourth as Function0<Unit>, first as String, second as String,
                    third as AgreementViewModel, composer, updatedFlags, secondInt
                )
                return Unit
            }
            18 -> {
                val flags = firstInt
                val defaults = secondInt
                return photoPreviewPagerContent(
                    first as List<Any?>,
                    second as TravelAlbumPreviewAssetKind, third as Function1<Any?, Unit>, fourth as Modifier,
                    composer, flags, defaults
                )
            }
            19 -> {
                val flags = firstInt
                val defaults = secondInt
                // Kind 19 draws the wallet list from a LazyListState, a WalletUiState and a list,
                // taking its Modifier from fourth rather than third.
                return walletListContent(
                    first as LazyListState,
                    second as WalletUiState, third as List<Any?>, fourth as Modifier, composer, flags, defaults
                )
            }
            20 -> {
                val flags = firstInt
                val defaults = secondInt
                return wildReportEntryContent(
                    first as String, second as String,
                    third as ImageVector, fourth as Function0<Unit>, composer, flags, defaults
                )
            }
            else -> {
                // Every kind outside 0–20 lands here and opens the withdrawal audit screen. For
                // that, first must hold a BankCardInfo, and both fourth and second must hold
                // Function0 callbacks.
                val updatedFlags = updateChangedFlags(firstInt or 1)
                WithdrawalSettingsAuditScreen(
                    fourth as Function0<Unit>, first as BankCardInfo,
                    second as Function0<Unit>, third as WithdrawalSettingsViewModel, composer, updatedFlags, secondInt
                )
                return Unit
            }
        }
    }
}
