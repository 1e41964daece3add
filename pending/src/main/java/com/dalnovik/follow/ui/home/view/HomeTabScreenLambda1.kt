/*
 * Adapts one three-argument function object to two different composable content slots by packing
 * each call site's captured values into the same fourteen fields. The public constructors fix
 * classId and place their arguments into those fields. invoke later casts the fields back
 * according to classId and forwards them, plus the three call arguments, to
 * HomeTabScreenKt.homeScaffoldContent or RemoteScenicMaterialsSheetsKt.periodPickerSheetContent.
 * Each field name lists the home meaning first and the picker meaning second, so a field must be
 * read with the meaning that matches classId.
 */
package com.dalnovik.follow.ui.home.view

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsSheetsKt
import java.time.LocalDate
import java.time.YearMonth

/**
 * Shared content lambda: [classId] 0 renders the home scaffold content,
 * any other value renders the period picker sheet content.
 */
class HomeTabScreenLambda1 private constructor(
    val classId: Int,
    val mutableStateOrStartYear: MutableState<*>,
    val secondMutableStateOrStartMonth: MutableState<*>,
    val viewModelOrStartDate: Any?,
    val secondViewModelOrEndYear: Any?,
    val contextOrList: Any?,
    val secondActionOrCurrentMonth: Any?,
    val stateOrFirstDate: Any?,
    val secondStateOrSecondDate: Any?,
    val thirdStateOrThirdDate: Any?,
    val fourthStateOrFourthDate: Any?,
    val fifthStateOrFifthDate: Any?,
    val onActionOrDismiss: Function0<*>,
    val textOrOnPeriodSelected: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the classId 1 variant with the arguments placed in the order given, so endYear lands
     * in secondViewModelOrEndYear and onPeriodSelected lands in textOrOnPeriodSelected.
     */
    constructor(
        startYear: MutableState<*>,
        startMonth: MutableState<*>,
        startDate: MutableState<*>,
        endYear: MutableState<*>,
        list: List<*>,
        currentMonth: YearMonth,
        firstDate: LocalDate,
        secondDate: LocalDate,
        thirdDate: LocalDate,
        fourthDate: LocalDate,
        fifthDate: LocalDate,
        onDismiss: Function0<*>,
        onPeriodSelected: Function2<*, *, *>
    ) : this(
        1, startYear, startMonth, startDate, endYear, list, currentMonth,
        firstDate, secondDate, thirdDate, fourthDate, fifthDate, onDismiss, onPeriodSelected
    )

    /**
     * Builds the classId 0 variant, but not in argument order. mutableState and secondMutableState
     * fill the first two state fields, action fills onActionOrDismiss, secondAction fills
     * secondActionOrCurrentMonth, and text goes last into textOrOnPeriodSelected.
     */
    constructor(
        viewModel: HomeViewModel,
        secondViewModel: HomeViewModel,
        context: Context,
        action: Function0<*>,
        state: State<*>,
        secondState: State<*>,
        mutableState: MutableState<*>,
        text: String,
        secondMutableState: MutableState<*>,
        thirdState: State<*>,
        secondAction: Function0<*>,
        fourthState: State<*>,
        fifthState: State<*>
    ) : this(
        0, mutableState, secondMutableState, viewModel, secondViewModel, context, secondAction,
        state, secondState, thirdState, fourthState, fifthState, action, text
    )

    /**
     * The three arguments are whatever the hosting composable passes to its content lambda. Each
     * branch casts them, so a mismatched classId or argument type ends in a ClassCastException
     * rather than a fallback.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                // Scaffold-style content receives padding, the composer and the changed bit mask,
                // and these are appended after the captured values in the call below.
                val padding = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = p3 as Int
                val viewModel = viewModelOrStartDate as HomeViewModel
                val secondViewModel = secondViewModelOrEndYear as HomeViewModel
                val state = stateOrFirstDate as State<*>
                val secondState = secondStateOrSecondDate as State<*>
                val thirdState = thirdStateOrThirdDate as State<*>
                val fourthState = fourthStateOrFourthDate as State<*>
                val fifthState = fifthStateOrFifthDate as State<*>
                HomeTabScreenKt.homeScaffoldContent(
                    viewModel, secondViewModel, contextOrList as Context, onActionOrDismiss,
                    state, secondState, mutableStateOrStartYear, textOrOnPeriodSelected as String,
                    secondMutableStateOrStartMonth, thirdState, secondActionOrCurrentMonth as Function0<*>,
                    fourthState, fifthState, padding, composer, changed
                )
            }
            else -> {
                // In this branch the first argument is a ColumnScope instead of padding, and it is
                // passed after the captured values just as padding is in the other branch.
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // startDate was stored in the field shared with the home view model, and the five
                // dates below sit in the fields shared with the five home states.
                val startDate = viewModelOrStartDate as MutableState<*>
                val currentMonth = secondActionOrCurrentMonth as YearMonth
                val onDismiss = onActionOrDismiss
                val onPeriodSelected = textOrOnPeriodSelected as Function2<*, *, *>
                RemoteScenicMaterialsSheetsKt.periodPickerSheetContent(
                    mutableStateOrStartYear, secondMutableStateOrStartMonth, startDate,
                    secondViewModelOrEndYear as MutableState<*>, contextOrList as List<*>, currentMonth,
                    stateOrFirstDate as LocalDate, secondStateOrSecondDate as LocalDate,
                    thirdStateOrThirdDate as LocalDate, fourthStateOrFourthDate as LocalDate,
                    fifthStateOrFifthDate as LocalDate, onDismiss, onPeriodSelected, scope, composer, changed
                )
            }
        }
    }
}
