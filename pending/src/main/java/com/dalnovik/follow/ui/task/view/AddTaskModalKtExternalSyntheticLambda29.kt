/*
 * Holds six values of any type plus a branch id. When called with three arguments, it casts those
 * values back to concrete types and passes them to one of twelve functions, followed by the cast
 * scope, Composer and Int. The primary constructor stores whatever it is given. Five secondary
 * constructors take typed arguments, shuffle them into the six field slots and fix the id to 1, 7,
 * 8, 9 or 10. invoke reads the fields in the order that undoes that shuffle, so each secondary
 * constructor and its branch must be changed together.
 */
package com.dalnovik.follow.ui.task.view

import android.graphics.Bitmap
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.cloud.view.r8LambdaAWV_pC4HDlaxxLvJCrnw6PI_8GA
import com.dalnovik.follow.ui.payment.view.r8LambdaLCtj888Yx_KiSzYCFM_eAuiS3WM
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.pmproject.view.r8Lambda4DSEV8DjBaWjSclJ_Pc8Xa5FzMo
import com.dalnovik.follow.ui.profile.view.r8LambdaWgg7d9GkkyTgnM6_VomWkI0BynA
import com.dalnovik.follow.ui.profile.view.r8LambdaxWE35cySysXpW1N_VnHZzHmhvfk
import com.dalnovik.follow.ui.punchpoint.view.r8LambdaRCYTFwTAfAAtA4BgJRH73yBjtoM
import com.dalnovik.follow.ui.scenicmaterials.view.r8LambdaGdRbArxSrbCORMKAFKTRMHWL_nM
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.statistics.view.r8Lambda6ezpYP_j4QqPmKwJi6qxlHqNLHU
import com.dalnovik.follow.ui.training.view.r8LambdaS308eP4JhWILrF5z4wgKy7SYzfk
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.transfer.view.r8Lambda1KHF3ISCUuwrjH0tqjZpIqqP_X0
import com.dalnovik.follow.ui.transfer.viewmodel.PreviewViewModel
import com.dalnovik.follow.ui.travelalbum.view.r8Lambda6blh_rL6GlWaGL8seutsR3JcuwI
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailUiState
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/**
 * Fields are untyped, so a value of the wrong type is not caught when the object is built; it
 * shows up as a cast failure only when invoke reaches that branch. Ids 0, 2 to 6 and any id above
 * 10 can only be set through this constructor.
 */
class AddTaskModalKtExternalSyntheticLambda29(
    private val field0: Any?,
    private val field1: Any?,
    private val field2: Any?,
    private val field3: Any?,
    private val field4: Any?,
    private val field5: Any?,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Example: arguments (state, scope, state1, scope1, state2, state3) are stored as field0 =
     * scope, field1 = state, field2 = state1, field3 = state2, field4 = state3, field5 = scope1;
     * branch 8 reads field1, field0, field2, field5, field3, field4, which gives back the original
     * argument order.
     */
    constructor(
        state: MutableState<*>,
        scope: Function1<*, *>,
        state1: MutableState<*>,
        scope1: Function2<*, *, *>,
        state2: MutableState<*>,
        state3: MutableState<*>
    ) : this(
        scope,
        state,
        state1,
        state2,
        state3,
        scope1,
        8
    )

    /**
     * Stores state1 in field2 and state2 in field1; branch 10 reads field0, field2, field1, so the
     * two State values and the MutableState reach the target in constructor order.
     */
    constructor(
        state: State<*>,
        state1: State<*>,
        state2: MutableState<*>,
        state3: NavHostController,
        trainingExamViewModel: PreviewViewModel,
        coroutineScope: CoroutineScope
    ) : this(
        state,
        state2,
        state1,
        state3,
        trainingExamViewModel,
        coroutineScope,
        10
    )

    /**
     * The MutableState, fifth here, goes to field1 and the values before it shift up one slot;
     * branch 1 reads field1 fifth to restore the order.
     */
    constructor(
        state: String,
        cloudFileEntity: CloudFileEntity,
        string: String,
        function0: Function0<*>,
        mutableState: MutableState<*>,
        onNavigateBack: Function1<*, *>
    ) : this(
        state,
        mutableState,
        cloudFileEntity,
        string,
        function0,
        onNavigateBack,
        1
    )

    /**
     * The model and state1 move to field4 and field5 while the three MutableStates fill field1 to
     * field3; branch 7 reads field4 and field5 second and third.
     */
    constructor(
        state: List<*>,
        model: ScenicMaterialsViewModel,
        state1: State<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>
    ) : this(
        state,
        state2,
        state3,
        state4,
        model,
        state1,
        7
    )

    /**
     * The SheetState and view model go to field3 and field4, behind the two MutableStates in
     * field1 and field2; branch 9 reads field3 and field4 second and third.
     */
    constructor(
        scope: CoroutineScope,
        state: SheetState,
        viewModel: TrainingExamViewModel,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: State<*>
    ) : this(
        scope,
        state1,
        state2,
        state,
        viewModel,
        state3,
        9
    )

    /**
     * Field casts come first in each argument list and arguments are evaluated left to right, so a
     * wrongly typed stored value throws before p0, p1 and p2 are checked.
     */
    override fun invoke(
        p0: Any?,
        p1: Any?,
        p2: Any?
    ): Any? {
        // Expected receivers by id: 0, 2, 4 and 5 take a LazyItemScope; 1, 3, 6, 8 and 9 take a
        // ColumnScope; 7, 10 and the else branch take a PaddingValues. Any id other than 0 to 10
        // goes to the else branch.
        return when (classId) {
            // Id 0 has no matching secondary constructor, so its fields must come through the
            // primary constructor in exactly the slot order read here;
            // r8Lambda7voIzAZCoBziJU70Un87duppic4 is not imported, so it is declared in this
            // package.
            0 -> {
                r8Lambda7voIzAZCoBziJU70Un87duppic4(
                    field0 as Function5<*, *, *, *, *, *>,
                    field1 as MutableState<*>,
                    field2 as MutableState<*>,
                    field3 as MutableState<*>,
                    field4 as MutableState<*>,
                    field5 as MutableState<*>,
                    p0 as LazyItemScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            1 -> {
                r8LambdaAWV_pC4HDlaxxLvJCrnw6PI_8GA(
                    field0 as String,
                    field2 as CloudFileEntity,
                    field3 as String,
                    field4 as Function0<*>,
                    field1 as MutableState<*>,
                    field5 as Function1<*, *>,
                    p0 as ColumnScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            // Ids 2 to 6 and the else branch read the fields straight through from field0 to
            // field5, so the primary constructor's arguments must already be in the target's
            // parameter order.
            2 -> {
                r8LambdaLCtj888Yx_KiSzYCFM_eAuiS3WM(
                    field0 as PaymentCollectionDetailsViewModel.PaymentSuccessData,
                    field1 as String,
                    field2 as Bitmap,
                    field3 as Function0<*>,
                    field4 as Function0<*>,
                    field5 as Function0<*>,
                    p0 as LazyItemScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            3 -> {
                r8Lambda4DSEV8DjBaWjSclJ_Pc8Xa5FzMo(
                    field0 as String,
                    field1 as String,
                    field2 as Function1<*, *>,
                    field3 as String,
                    field4 as String,
                    field5 as Function1<*, *>,
                    p0 as ColumnScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            4 -> {
                r8LambdaWgg7d9GkkyTgnM6_VomWkI0BynA(
                    field0 as List<*>,
                    field1 as List<*>,
                    field2 as Function1<*, *>,
                    field3 as Function1<*, *>,
                    field4 as Function1<*, *>,
                    field5 as Function1<*, *>,
                    p0 as LazyItemScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            5 -> {
                r8LambdaxWE35cySysXpW1N_VnHZzHmhvfk(
                    field0 as Map<*, *>,
                    field1 as LocalDate,
                    field2 as Function1<*, *>,
                    field3 as Function0<*>,
                    field4 as Function1<*, *>,
                    field5 as Function1<*, *>,
                    p0 as LazyItemScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            6 -> {
                r8LambdaRCYTFwTAfAAtA4BgJRH73yBjtoM(
                    field0 as String,
                    field1 as ScenicSpotItem,
                    field2 as String,
                    field3 as String,
                    field4 as Function0<*>,
                    field5 as Function0<*>,
                    p0 as ColumnScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            7 -> {
                r8LambdaGdRbArxSrbCORMKAFKTRMHWL_nM(
                    field0 as List<*>,
                    field4 as ScenicMaterialsViewModel,
                    field5 as State<*>,
                    field1 as MutableState<*>,
                    field2 as MutableState<*>,
                    field3 as MutableState<*>,
                    p0 as PaddingValues,
                    p1 as Composer,
                    p2 as Int
                )
            }

            8 -> {
                r8Lambda6ezpYP_j4QqPmKwJi6qxlHqNLHU(
                    field1 as MutableState<*>,
                    field0 as Function1<*, *>,
                    field2 as MutableState<*>,
                    field5 as Function2<*, *, *>,
                    field3 as MutableState<*>,
                    field4 as MutableState<*>,
                    p0 as ColumnScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            9 -> {
                r8LambdaS308eP4JhWILrF5z4wgKy7SYzfk(
                    field0 as CoroutineScope,
                    field3 as SheetState,
                    field4 as TrainingExamViewModel,
                    field1 as MutableState<*>,
                    field2 as MutableState<*>,
                    field5 as State<*>,
                    p0 as ColumnScope,
                    p1 as Composer,
                    p2 as Int
                )
            }

            10 -> {
                r8Lambda1KHF3ISCUuwrjH0tqjZpIqqP_X0(
                    field0 as State<*>,
                    field2 as State<*>,
                    field1 as MutableState<*>,
                    field3 as NavHostController,
                    field4 as PreviewViewModel,
                    field5 as CoroutineScope,
                    p0 as PaddingValues,
                    p1 as Composer,
                    p2 as Int
                )
            }

            else -> {
                // Negative ids and ids above 10 land here, so such an instance must hold a
                // TravelAlbumAIJobDetailUiState in field0 and a PullToRefreshState in field1, or
                // the first casts throw.
                r8Lambda6blh_rL6GlWaGL8seutsR3JcuwI(
                    field0 as TravelAlbumAIJobDetailUiState,
                    field1 as PullToRefreshState,
                    field2 as Function0<*>,
                    field3 as Function0<*>,
                    field4 as Function1<*, *>,
                    field5 as Function0<*>,
                    p0 as PaddingValues,
                    p1 as Composer,
                    p2 as Int
                )
            }
        }
    }


}
