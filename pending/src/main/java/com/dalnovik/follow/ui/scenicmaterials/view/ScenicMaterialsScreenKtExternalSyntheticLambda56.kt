/*
 * Packs the arguments of two different column layouts into one object with shared slots, and
 * invoke casts the slots back to the types each layout needs. The constructor taking a context and
 * two dates sets classId 0 and feeds dateFilterSheetContent. The one taking an upload kind and a
 * list sets classId 1 and feeds scenicPromotionSpotSettingsContent. What each slot holds therefore
 * depends only on which constructor built the object.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSpotSettingsContent
import java.time.LocalDate

// Column content shared by two sheets; the slots hold different values depending on classId.
@Suppress("UNCHECKED_CAST")
class ScenicMaterialsScreenKtExternalSyntheticLambda56 private constructor(
    val classId: Int,
    val action: Function0<Unit>,
    val contextOrKind: Any?,
    val startOrItems: Any?,
    val endOrCallback: Any?,
    val flag: Boolean,
    val callback: Function<*>,
    val firstExtra: Any?,
    val secondExtra: Any?,
    val thirdExtra: Any?,
) : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Slot order: kind goes to contextOrKind, items to startOrItems, the first callback to
     * endOrCallback and the second to callback. The remaining three callbacks fill firstExtra,
     * secondExtra and thirdExtra in turn.
     */
    constructor(
        kind: ScenicPromotionUploadKind,
        flag: Boolean,
        action: Function0<Unit>,
        items: List<*>,
        firstCallback: Function1<*, Unit>,
        secondCallback: Function1<*, Unit>,
        thirdCallback: Function1<*, Unit>,
        fourthCallback: Function1<*, Unit>,
        fifthCallback: Function1<*, Unit>,
    ) : this(1, action, kind, items, firstCallback, flag, secondCallback, thirdCallback, fourthCallback, fifthCallback)

    /**
     * Arguments map in the order they arrive: onApply lands in callback and the three states in
     * the extra slots.
     */
    constructor(
        action: Function0<Unit>,
        context: Context,
        startDate: LocalDate,
        endDate: LocalDate,
        flag: Boolean,
        onApply: Function2<*, *, *>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) : this(0, action, context, startDate, endDate, flag, onApply, firstState, secondState, thirdState)

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // A slot holding the wrong raw type throws ClassCastException at these casts. The
                // generic parameters are not checked at run time, and the class-level suppression
                // silences the warnings for them.
                val secondState = secondExtra as MutableState<*>
                val thirdState = thirdExtra as MutableState<*>
                dateFilterSheetContent(
                    action, contextOrKind as Context, startOrItems as LocalDate, endOrCallback as LocalDate, flag,
                    callback as Function2<LocalDate?, LocalDate?, Unit>, firstExtra as MutableState<*>, secondState,
                    thirdState, scope, composer, changed,
                )
            }
            else -> {
                val fourthCallback = secondExtra as Function1<*, Unit>
                val fifthCallback = thirdExtra as Function1<*, Unit>
                scenicPromotionSpotSettingsContent(
                    contextOrKind as ScenicPromotionUploadKind, flag, action, startOrItems as List<*>,
                    endOrCallback as Function1<*, Unit>, callback as Function1<*, Unit>,
                    firstExtra as Function1<*, Unit>, fourthCallback, fifthCallback, scope, composer, changed,
                )
            }
        }
    }
}
