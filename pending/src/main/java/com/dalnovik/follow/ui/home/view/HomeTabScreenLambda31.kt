/*
 * Holds up to seven captured values in fixed fields and, when invoked with a Composer and an Int,
 * forwards them to one of nine target functions chosen by `$r8$classId`. Each constructor fixes
 * the id and spreads its arguments over `f$0` to `f$6` in its own pattern. The matching branch of
 * invoke reads the fields back in that constructor's parameter order, so a constructor and its
 * branch must be changed together. All fields are read-only after construction, so one instance
 * gives the same arguments on every invocation.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.dalnovik.follow.ui.cooperationorder.view.`$r8$lambda$ZLmnx8RJN5MhDdr7T9r9Gd3yM7s`
import com.dalnovik.follow.ui.payment.view.SetAmountDialog
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteDateSheet
import com.dalnovik.follow.ui.task.view.TaskAddImageSection
import com.dalnovik.follow.ui.training.view.TrainingResultScreen
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import com.dalnovik.follow.ui.travelalbum.view.AutoRetouchSettingSheet
import com.dalnovik.follow.ui.travelalbum.view.`$r8$lambda$BPMm1yljt8_LGR86J8WZPQBXa_c`
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailUiState
import java.time.LocalDate

/* Shared composable lambda; `$r8$classId` selects which body runs and how the captured values are passed on. */
class HomeTabScreenLambda31 : (Any?, Any?) -> Any? {
    /**
     * Set only by the constructors, to a value from 0 to 8; invoke sends any value other than 0 to
     * 7 to the else branch, which only id 8 reaches.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The slots are typed Any? so one layout fits every branch; each branch casts them back to its
     * constructor's types, so a wrong pairing fails when invoked, not when built.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Int
    @JvmField val `f$6`: Any?

    constructor(trainingResultViewModel: TrainingResultViewModel?, function0: Function0<*>?, function1: Function1<*, *>?, function12: Function1<*, *>?, function02: Function0<*>?, function03: Function0<*>?, i: Int) {
        this.`$r8$classId` = 6
        this.`f$0` = trainingResultViewModel
        this.`f$6` = function0
        this.`f$3` = function1
        this.`f$1` = function12
        this.`f$2` = function02
        this.`f$4` = function03
        this.`f$5` = i
    }

    /**
     * Id 7: branch 7 reads `f$0`, `f$3`, `f$1`, `f$6`, `f$2`, `f$4`, which is exactly the order
     * the parameters are stored here.
     */
    constructor(autoRetouchSettingState: AutoRetouchSettingState?, function1: Function1<*, *>?, function12: Function1<*, *>?, function0: Function0<*>?, function02: Function0<*>?, function03: Function0<*>?, i: Int) {
        this.`$r8$classId` = 7
        this.`f$0` = autoRetouchSettingState
        this.`f$3` = function1
        this.`f$1` = function12
        this.`f$6` = function0
        this.`f$2` = function02
        this.`f$4` = function03
        this.`f$5` = i
    }

    /**
     * Id 8 is the only id set for the else branch, which reads `f$0`, `f$6`, `f$1`, `f$2`, `f$3`,
     * `f$4` and passes `f$5` without the flag step.
     */
    constructor(travelAlbumAIJobDetailUiState: TravelAlbumAIJobDetailUiState?, function0: Function0<*>?, function02: Function0<*>?, function03: Function0<*>?, function1: Function1<*, *>?, function04: Function0<*>?, i: Int) {
        this.`$r8$classId` = 8
        this.`f$0` = travelAlbumAIJobDetailUiState
        this.`f$6` = function0
        this.`f$1` = function02
        this.`f$2` = function03
        this.`f$3` = function1
        this.`f$4` = function04
        this.`f$5` = i
    }

    /**
     * Id 0: stored in parameter order, and branch 0 keeps the Int ahead of the Function0, as here.
     */
    constructor(mutableState: MutableState<*>?, str: String?, list: List<*>?, function1: Function1<*, *>?, list2: List<*>?, i: Int, function0: Function0<*>?) {
        this.`$r8$classId` = 0
        this.`f$0` = mutableState
        this.`f$1` = str
        this.`f$2` = list
        this.`f$3` = function1
        this.`f$4` = list2
        this.`f$5` = i
        this.`f$6` = function0
    }

    /**
     * Id 1: obj3 and obj4 are stored crosswise in `f$4` and `f$3`, and branch 1 reads `f$4` before
     * `f$3`, so they reach the target in the order given here.
     */
    constructor(composableLambdaImpl: ComposableLambdaImpl?, obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?, obj5: Any?, i: Int) {
        this.`$r8$classId` = 1
        this.`f$0` = composableLambdaImpl
        this.`f$1` = obj
        this.`f$2` = obj2
        this.`f$4` = obj3
        this.`f$3` = obj4
        this.`f$6` = obj5
        this.`f$5` = i
    }

    /**
     * Id 2: str2 goes into `f$0` and str into `f$1`, and branch 2 reads `f$1`, `f$3`, `f$0`,
     * `f$2`, `f$4`, giving back the parameter order.
     */
    constructor(str: String?, function1: Function1<*, *>?, str2: String?, str3: String?, function12: Function1<*, *>?, i: Int, function0: Function0<*>?) {
        this.`$r8$classId` = 2
        this.`f$1` = str
        this.`f$3` = function1
        this.`f$0` = str2
        this.`f$2` = str3
        this.`f$4` = function12
        this.`f$5` = i
        this.`f$6` = function0
    }

    /**
     * Id 3 uses the same first three slots as id 2. Branch 3 reads `f$1`, `f$3`, `f$0`, `f$2`,
     * `f$6`, `f$4`, which matches the order of these parameters.
     */
    constructor(str: String?, function1: Function1<*, *>?, str2: String?, function12: Function1<*, *>?, function0: Function0<*>?, function02: Function0<*>?, i: Int) {
        this.`$r8$classId` = 3
        this.`f$1` = str
        this.`f$3` = function1
        this.`f$0` = str2
        this.`f$2` = function12
        this.`f$6` = function0
        this.`f$4` = function02
        this.`f$5` = i
    }

    /**
     * Id 4: localDate4 goes into `f$4`, function0 into `f$6` and function2 into `f$3`. Branch 4
     * reads them in that order, so the dates stay ahead of the callbacks.
     */
    constructor(localDate: LocalDate?, localDate2: LocalDate?, localDate3: LocalDate?, localDate4: LocalDate?, function0: Function0<*>?, function2: Function2<*, *, *>?, i: Int) {
        this.`$r8$classId` = 4
        this.`f$0` = localDate
        this.`f$1` = localDate2
        this.`f$2` = localDate3
        this.`f$4` = localDate4
        this.`f$6` = function0
        this.`f$3` = function2
        this.`f$5` = i
    }

    /**
     * Id 5: branch 5 reads `f$2`, `f$6`, `f$0`, `f$3`, `f$4`, `f$1`, which is the order of these
     * parameters from list to str.
     */
    constructor(list: List<*>?, function0: Function0<*>?, function02: Function0<*>?, function1: Function1<*, *>?, function12: Function1<*, *>?, str: String?, i: Int) {
        this.`$r8$classId` = 5
        this.`f$2` = list
        this.`f$6` = function0
        this.`f$0` = function02
        this.`f$3` = function1
        this.`f$4` = function12
        this.`f$1` = str
        this.`f$5` = i
    }

    /**
     * obj is cast to a nullable Composer in every branch. obj2 is cast to Int only in branches 0
     * to 2, where null or a non-Int throws; the other branches never read it.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return when (this.`$r8$classId`) {
            // Branches 0 to 2 and the else branch return what their target returns; branches 3 to
            // 7 return Unit.
            0 -> `$r8$lambda$GM8LbSxptNkMRSE5UGY3PswWzXM`(this.`f$0` as MutableState<*>?, this.`f$1` as String?, this.`f$2` as List<*>?, this.`f$3` as Function1<*, *>?, this.`f$4` as List<*>?, this.`f$5`, this.`f$6` as Function0<*>?, obj as Composer?, obj2 as Int)
            1 -> ComposableLambdaImpl.`$r8$lambda$HR0v9_8f_fZvR3fMFWXJq_Occl0`(this.`f$0` as ComposableLambdaImpl?, this.`f$1`, this.`f$2`, this.`f$4`, this.`f$3`, this.`f$6`, this.`f$5`, obj as Composer?, obj2 as Int)
            2 -> `$r8$lambda$ZLmnx8RJN5MhDdr7T9r9Gd3yM7s`(this.`f$1` as String?, this.`f$3` as Function1<*, *>?, this.`f$0` as String?, this.`f$2` as String?, this.`f$4` as Function1<*, *>?, this.`f$5`, this.`f$6` as Function0<*>?, obj as Composer?, obj2 as Int)
            3 -> {
                // Example: with `f$5` = 6, 6 or 1 = 7 goes into updateChangedFlags; a value that
                // is already odd, such as 7, is unchanged by the or.
                SetAmountDialog(this.`f$1` as String?, this.`f$3` as Function1<*, *>?, this.`f$0` as String?, this.`f$2` as Function1<*, *>?, this.`f$6` as Function0<*>?, this.`f$4` as Function0<*>?, obj as Composer?, updateChangedFlags(this.`f$5` or 1))
                Unit
            }
            4 -> {
                RemoteDateSheet(this.`f$0` as LocalDate?, this.`f$1` as LocalDate?, this.`f$2` as LocalDate?, this.`f$4` as LocalDate?, this.`f$6` as Function0<*>?, this.`f$3` as Function2<*, *, *>?, obj as Composer?, updateChangedFlags(this.`f$5` or 1))
                Unit
            }
            5 -> {
                // Same flag step as in the other branches, only computed into a local before the
                // call.
                val iUpdateChangedFlags = updateChangedFlags(this.`f$5` or 1)
                TaskAddImageSection(this.`f$2` as List<*>?, this.`f$6` as Function0<*>?, this.`f$0` as Function0<*>?, this.`f$3` as Function1<*, *>?, this.`f$4` as Function1<*, *>?, this.`f$1` as String?, obj as Composer?, iUpdateChangedFlags)
                Unit
            }
            6 -> {
                TrainingResultScreen(this.`f$0` as TrainingResultViewModel?, this.`f$6` as Function0<*>?, this.`f$3` as Function1<*, *>?, this.`f$1` as Function1<*, *>?, this.`f$2` as Function0<*>?, this.`f$4` as Function0<*>?, obj as Composer?, updateChangedFlags(this.`f$5` or 1))
                Unit
            }
            7 -> {
                AutoRetouchSettingSheet(this.`f$0` as AutoRetouchSettingState?, this.`f$3` as Function1<*, *>?, this.`f$1` as Function1<*, *>?, this.`f$6` as Function0<*>?, this.`f$2` as Function0<*>?, this.`f$4` as Function0<*>?, obj as Composer?, updateChangedFlags(this.`f$5` or 1))
                Unit
            }
            else -> `$r8$lambda$BPMm1yljt8_LGR86J8WZPQBXa_c`(this.`f$0` as TravelAlbumAIJobDetailUiState?, this.`f$6` as Function0<*>?, this.`f$1` as Function0<*>?, this.`f$2` as Function0<*>?, this.`f$3` as Function1<*, *>?, this.`f$4` as Function0<*>?, obj as Composer?, this.`f$5`)
        }
    }
}
