/*
 * Packs the arguments of three different contents into one three-argument callback, chosen by
 * classId: 0 is the schedule page Scaffold content, 1 is the drone delivery Scaffold content, and
 * 2 is an uploaded media item. Each constructor fills the same untyped slots in its own layout.
 * invoke casts each slot back to the type its branch needs, then calls the content function with
 * the receiver, Composer and Int it was given. A slot read as a different type than its
 * constructor stored throws ClassCastException, so a constructor and its branch must change
 * together.
 */
package com.dalnovik.follow.ui.schedule.view

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.dronedock.delivery.DroneConfirmation
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreenKt
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenKt
import com.dalnovik.follow.utils.DebounceClickHandler
import java.time.LocalDate

/**
 * 共用的三参 Compose 内容回调：
 * classId 0 为日程页 Scaffold 内容，1 为无人机配送页 Scaffold 内容，2 为项目新增页的媒体项内容。
 */
class ScheduleScreenLambda15 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Only the constructors set this, to 0, 1 or 2; invoke treats any value other than 0 and 1
     * like 2.
     */
    val classId: Int
    /**
     * The slots from first to ninth hold different types for each classId; for example, first is a
     * LocalDate for 0, a String for 1 and an UploadedMediaItem for 2.
     */
    val first: Any?
    val second: Any?
    val fifth: Any?
    val sixth: Any?
    val items: List<Any?>
    val onItems: Function1<Any?, Any?>
    val seventh: Any?
    val ninth: Any?
    val eighth: Any?

    constructor(
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        observedState: State<*>,
        confirmation: DroneConfirmation,
        firstText: String,
        secondText: String,
        thirdText: String,
        list: List<Any?>,
        onList: Function1<Any?, Any?>
    ) {
        // firstState goes to ninth and secondState to eighth, and invoke passes ninth before
        // eighth, so the delivery content still receives firstState and then secondState.
        classId = 1
        first = firstText
        second = secondText
        fifth = thirdText
        sixth = confirmation
        items = list
        onItems = onList
        seventh = observedState
        ninth = firstState
        eighth = secondState
    }

    constructor(
        item: UploadedMediaItem,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        text: String,
        list: List<Any?>,
        onList: Function1<Any?, Any?>,
        onChange: Function1<*, *>,
        thirdAction: Function0<*>,
        secondText: String
    ) {
        // The slots are assigned out of order, but invoke reads them back in exactly this
        // parameter order: item, the first two actions, text, list, onList, onChange, thirdAction
        // and secondText.
        classId = 2
        first = item
        seventh = firstAction
        ninth = secondAction
        second = text
        items = list
        onItems = onList
        fifth = onChange
        sixth = thirdAction
        eighth = secondText
    }

    constructor(
        firstDate: LocalDate,
        secondDate: LocalDate,
        list: List<Any?>,
        onList: Function1<Any?, Any?>,
        secondList: List<*>,
        context: Context,
        firstAction: Function0<*>,
        handler: DebounceClickHandler,
        secondAction: Function0<*>
    ) {
        // Slots are filled in parameter order, from first for firstDate through ninth for
        // secondAction.
        classId = 0
        first = firstDate
        second = secondDate
        items = list
        onItems = onList
        fifth = secondList
        sixth = context
        seventh = firstAction
        eighth = handler
        ninth = secondAction
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // For classIds 0 and 1 the receiver is the Scaffold's PaddingValues, and the Int
                // is passed on unchanged.
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val handler = eighth as DebounceClickHandler
                val function = ninth as Function0<*>
                // The content function's own result is returned rather than Unit.
                return ScheduleScreenKt.scheduleScaffoldContent(
                    first as LocalDate, second as LocalDate,
                    items, onItems, fifth as List<*>, sixth as Context, seventh as Function0<*>, handler, function,
                    values, composer, intValue
                )
            }
            1 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val state = eighth as MutableState<*>
                return DroneOrderDeliveryScreenKt.droneOrderDeliveryScaffoldContent(
                    first as String, second as String,
                    fifth as String, sixth as DroneConfirmation, items, onItems, seventh as State<*>,
                    ninth as MutableState<*>, state,
                    values, composer, intValue
                )
            }
            else -> {
                // This branch is reached for classId 2, where the receiver is a ColumnScope
                // instead of PaddingValues.
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val function = sixth as Function0<*>
                val text = eighth as String
                return PmProjectAddScreenKt.uploadedMediaItemContent(
                    first as UploadedMediaItem,
                    seventh as Function0<*>, ninth as Function0<*>, second as String, items, onItems,
                    fifth as Function1<*, *>, function, text,
                    scope, composer, intValue
                )
            }
        }
    }
}
