/*
 * Holds up to five captured values plus a selector so that one three-argument function object can
 * stand in for three composable bodies. When invoked, it casts its first argument to the scope
 * that the chosen branch needs, its second argument to the Composer and its third to the Int
 * flags. It then forwards these together with the stored values.
 */
package com.dalnovik.follow.ui.msg.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.entity.MsgState
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.payment.view.offlineRegisterFieldOne
import com.dalnovik.follow.ui.payment.view.offlineRegisterFieldTwo
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

 /**
  * Each field is read only in invoke. arg0 is the only typed slot; the other slots are cast there
  * according to classId.
  */
 class MsgScreenLambda2 private constructor(
     val classId: Int,
     val arg0: Float,
     val arg1: Any?,
     val arg2: Any?,
     val arg3: Any?,
     val arg4: Any?,
 ) :
     Function3<Any, Any, Any, Any> {
     constructor(
         arg0: Float, arg1: androidx.compose.foundation.lazy.LazyListState,
         arg2: androidx.paging.compose.LazyPagingItems<*>, arg3: MsgViewModel, arg4: MsgState
     ) : this(
         0, arg0, arg1, arg2, arg3, arg4
     )

     /**
      * Reorders its inputs so that the Float lands in arg0, the MutableState in arg1 and the view
      * model in arg2, and arg5 becomes classId. A value of 1 selects offlineRegisterFieldOne; any
      * other value except 0 selects offlineRegisterFieldTwo.
      */
     constructor(
         arg0: androidx.compose.runtime.MutableState<*>, arg1: OfflineCollectionRegisterViewModel,
         arg2: Float, arg3: androidx.compose.ui.focus.FocusRequester,
         arg4: androidx.compose.ui.text.TextStyle, arg5: Int
     ) : this(
         arg5, arg2, arg0, arg1, arg3, arg4
     )

     // classId selects the composable body this lambda forwards to
     override fun invoke(ps: Any, p: Any, p1: Any): Any {
         // Every branch uses plain as casts, so a slot or argument of the wrong type throws
         // ClassCastException instead of being forwarded.
         return when (classId) {
             0 -> msgScreenContent(
                 arg0,
                 arg1 as androidx.compose.foundation.lazy.LazyListState,
                 arg2 as androidx.paging.compose.LazyPagingItems<*>,
                 arg3 as MsgViewModel,
                 arg4 as MsgState, ps as PaddingValues, p as Composer, p1 as Int
             )

             1 -> offlineRegisterFieldOne(
                 arg1 as androidx.compose.runtime.MutableState<*>,
                 arg2 as OfflineCollectionRegisterViewModel,
                 arg0,
                 arg3 as androidx.compose.ui.focus.FocusRequester,
                 arg4 as androidx.compose.ui.text.TextStyle, ps as ColumnScope, p as Composer,
                 p1 as Int
             )

             else -> offlineRegisterFieldTwo(
                 arg1 as androidx.compose.runtime.MutableState<*>,
                 arg2 as OfflineCollectionRegisterViewModel,
                 arg0,
                 arg3 as androidx.compose.ui.focus.FocusRequester,
                 arg4 as androidx.compose.ui.text.TextStyle, ps as LazyItemScope, p as Composer,
                 p1 as Int
             )
         }
     }
 }
