/*
 * Packages ten small composable calls behind one Function2, with classId choosing the call and the
 * first invoke argument always cast to the Composer. Six constructors fill the same five value
 * fields but differ in whether a callback lands in secondValue or thirdValue. Each branch reads
 * the fields in the layout its constructor wrote, so a constructor and the branches built through
 * it must change together. For every id but 6, number is the changed mask and the second invoke
 * argument is ignored; id 6 keeps an index in number and takes its mask from that argument.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentOptionContent
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsContent
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsState
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationListContent
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionFieldContent
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueItemContent
import com.dalnovik.follow.ui.training.data.TrainingQuestionItem
import com.dalnovik.follow.ui.training.data.TrainingQuestionOption
import com.dalnovik.follow.ui.training.view.TrainingQuestionOptionContent
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryDateSection
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryDateSectionContent
import com.dalnovik.follow.ui.travelalbum.view.CameraHistorySectionSelection
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord
import com.dalnovik.follow.ui.wildreport.model.WildReportType
import com.dalnovik.follow.ui.wildreport.view.WildReportRecordContent
import com.dalnovik.follow.ui.wildreport.view.WildReportTypeListContent

/**
 * Shared composable content lambda; [classId] selects which captured body runs.
 */
class OrderSourcePickerLambda16 : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 to 8 pick their own branch. Id 9, from the wild report type constructor, and any other
     * value run the else branch.
     */
    @JvmField val classId: Int
    /**
     * Primary argument of each branch: a person, a string, a materials state, a list, a question
     * item, a date section or a record.
     */
    @JvmField val subject: Any?
    @JvmField val flag: Boolean
    /**
     * Holds either a callback or a second value depending on the constructor, with thirdValue
     * holding the other, so different branches read the two fields in swapped roles.
     */
    @JvmField val secondValue: Any?
    @JvmField val thirdValue: Any?
    @JvmField val number: Int

    /**
     * Id 0: the callback goes to secondValue and the action to thirdValue, and number is the
     * changed mask.
     */
    constructor(
        person: OrderSourcePerson,
        flag: Boolean,
        callback: Function1<*, *>,
        action: Function0<*>,
        changed: Int
    ) {
        classId = 0
        subject = person
        this.flag = flag
        secondValue = callback
        thirdValue = action
        number = changed
    }

    /**
     * Id 6: number keeps the option index rather than a mask, and no mask is captured because
     * invoke receives it as its second argument.
     */
    constructor(
        item: TrainingQuestionItem,
        flag: Boolean,
        index: Int,
        option: TrainingQuestionOption,
        state: State<*>
    ) {
        classId = 6
        subject = item
        this.flag = flag
        number = index
        secondValue = option
        thirdValue = state
    }

    /**
     * Extra value in secondValue and callback in thirdValue, the layout read by ids 1 and 7.
     * Passing a Function1 selects the next constructor instead, since that is the more specific
     * overload, so only other function types arrive here.
     */
    constructor(
        target: Any?,
        extra: Any?,
        flag: Boolean,
        callback: Function<*>,
        changed: Int,
        classId: Int
    ) {
        this.classId = classId
        subject = target
        secondValue = extra
        this.flag = flag
        thirdValue = callback
        number = changed
    }

    /**
     * Mirror of the previous constructor: the extra value goes to thirdValue and the one-argument
     * callback to secondValue, the layout read by ids 3 and 4.
     */
    constructor(
        target: Any?,
        extra: Any?,
        flag: Boolean,
        callback: Function1<*, *>,
        changed: Int,
        classId: Int
    ) {
        this.classId = classId
        subject = target
        thirdValue = extra
        this.flag = flag
        secondValue = callback
        number = changed
    }

    /**
     * Stores the first action in thirdValue and the second in secondValue. Ids 2, 5 and 8 read
     * thirdValue first, so the actions reach the composable in the order given here.
     */
    constructor(
        target: Any?,
        flag: Boolean,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        changed: Int,
        classId: Int
    ) {
        this.classId = classId
        subject = target
        this.flag = flag
        thirdValue = firstAction
        secondValue = secondAction
        number = changed
    }

    /**
     * Id 9: the type goes to thirdValue and the callback to secondValue.
     */
    constructor(
        flag: Boolean,
        list: List<*>,
        type: WildReportType,
        callback: Function1<*, *>,
        changed: Int
    ) {
        classId = 9
        this.flag = flag
        subject = list
        thirdValue = type
        secondValue = callback
        number = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return when (classId) {
            0 -> {
                val composer = obj as Composer
                OrderSourcePersonContent(
                    subject as OrderSourcePerson,
                    flag,
                    secondValue as (Any?) -> Unit,
                    thirdValue as () -> Unit,
                    composer,
                    number
                )
            }
            1 -> {
                val composer = obj as Composer
                // Both strings come from subject and secondValue, and the two-argument callback in
                // thirdValue must have come through the Function<*> constructor.
                RemoteDronePaymentOptionContent(
                    subject as String,
                    secondValue as String,
                    flag,
                    thirdValue as (Any?, Any?) -> Unit,
                    composer,
                    number
                )
            }
            2 -> {
                val composer = obj as Composer
                RemoteDroneMaterialsContent(
                    subject as RemoteDroneMaterialsState,
                    flag,
                    thirdValue as () -> Unit,
                    secondValue as () -> Unit,
                    composer,
                    number
                )
            }
            3 -> {
                val composer = obj as Composer
                // The extra value is cast to Int?, so a null passed to the constructor is accepted
                // for this id.
                RemoteDronePreparationListContent(
                    subject as List<*>,
                    thirdValue as Int?,
                    flag,
                    secondValue as (Any?) -> Unit,
                    composer,
                    number
                )
            }
            4 -> {
                val composer = obj as Composer
                ScenicPromotionFieldContent(
                    subject as String,
                    thirdValue as String,
                    flag,
                    secondValue as (Any?) -> Unit,
                    composer,
                    number
                )
            }
            5 -> {
                val composer = obj as Composer
                ScenicQueueItemContent(
                    subject as String,
                    flag,
                    thirdValue as () -> Unit,
                    secondValue as () -> Unit,
                    composer,
                    number
                )
            }
            6 -> {
                val composer = obj as Composer
                // Only this branch reads the second argument, using it as the changed mask while
                // number is passed on as the index.
                val changed = obj2 as Int
                val item = subject as TrainingQuestionItem
                val option = secondValue as TrainingQuestionOption
                val state = thirdValue as State<*>
                TrainingQuestionOptionContent(item, flag, number, option, state, composer, changed)
            }
            7 -> {
                val composer = obj as Composer
                CameraHistoryDateSectionContent(
                    subject as CameraHistoryDateSection,
                    secondValue as CameraHistorySectionSelection,
                    flag,
                    thirdValue as () -> Unit,
                    composer,
                    number
                )
            }
            8 -> {
                val composer = obj as Composer
                WildReportRecordContent(
                    subject as WildReportRecord,
                    flag,
                    thirdValue as () -> Unit,
                    secondValue as () -> Unit,
                    composer,
                    number
                )
            }
            else -> {
                val composer = obj as Composer
                // Reached by id 9 and by any id without its own branch; flag comes first in this
                // call.
                WildReportTypeListContent(
                    flag,
                    subject as List<*>,
                    thirdValue as WildReportType,
                    secondValue as (Any?) -> Unit,
                    composer,
                    number
                )
            }
        }
    }
}
