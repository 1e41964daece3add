// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.msg.view

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.MsgState
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.response.StoreOrderItem
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.album.view.albumFileContent
import com.dalnovik.follow.ui.depositorder.view.depositOrderItemContent
import com.dalnovik.follow.ui.deregistration.DeregistrationFlowState
import com.dalnovik.follow.ui.deregistration.deregistrationContent
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentScreen
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel
import com.dalnovik.follow.ui.dronedock.remote.media.DroneMediaDownloadDriver
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsScreen
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.order.view.MultiVerifyScenicSpotBottomSheet
import com.dalnovik.follow.ui.profile.view.LabelCard
import com.dalnovik.follow.ui.profile.view.ScheduleCard
import com.dalnovik.follow.ui.punchpoint.view.ImageUploadSection
import com.dalnovik.follow.ui.schedule.view.AddScheduleContent
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.view.TrainingAttachmentPreview
import java.time.LocalDate
import java.time.LocalTime
import kotlin.Function

 /**
  * Stores six untyped slots, two Int words and a selector for twelve targets: branches 0 through
  * 10 plus else. In most branches, arg6 is the flag word that gets bit 0 forced and arg7 is
  * forwarded unchanged; branch 3 swaps these roles.
  */
 class MsgScreenLambda3 private constructor(
     val classId: Int,
     val arg0: Any?,
     val arg1: Any?,
     val arg2: Any?,
     val arg3: Any?,
     val arg4: Any?,
     val arg5: Any?,
     val arg6: Int,
     val arg7: Int,
 ) :
     Function2<Composer, Int, Unit> {
     /**
      * Fixes classId at 3, parks the trailing () -> Unit in slot arg1 and keeps the Int in arg6.
      * Branch 3 reads them back so that deregistrationContent receives the state, two strings, the
      * Int and the three callbacks in this constructor's order, with arg7 as the flag word.
      */
     constructor(
         arg0: DeregistrationFlowState, arg1: String, arg2: String, arg3: Int,
         arg4: (kotlin.String) -> Unit, arg5: (kotlin.String) -> Unit,
         arg6: () -> Unit, arg7: Int
     ) : this(
         3,
         arg0 as Any?,
         arg6 as Any?,
         arg1 as Any?,
         arg2 as Any?,
         arg4 as Any?,
         arg5 as Any?,
         arg3,
         arg7
     )

     /**
      * Stores the slots in the order given without reordering. Only this constructor can supply
      * branch 7, because the others put a Function0 in arg1 and branch 7 casts arg1 to a list.
      */
     constructor(
         arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?,
         arg6: Int, arg7: Int, classId: Int
     ) : this(
         classId, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7
     )

     /**
      * Moves the Function0 (arg3) into slot arg1 and shifts arg1 and arg2 right by one. Example
      * with classId 6: the slots become (a0, a3, a1, a2, a4, a5), and branch 6 reads arg0, arg2,
      * arg3, arg1, arg4, arg5, so MultiVerifyScenicSpotBottomSheet gets a0 through a5 in order.
      */
     constructor(
         arg0: Any?, arg1: Any?, arg2: Any?, arg3: Function0<*>, arg4: Function<*>,
         arg5: Any?, arg6: Int, arg7: Int, classId: Int
     ) : this(
         classId, arg0, arg3, arg1, arg2, arg4, arg5, arg6, arg7
     )

     /**
      * Works like the previous constructor, except the callback sits third: arg2 goes to slot arg1
      * and arg1 to slot arg2, giving the slots (a0, a2, a1, a3, a4, a5).
      */
     constructor(
         arg0: Any?, arg1: Any?, arg2: Function0<*>, arg3: Function<*>, arg4: Function<*>,
         arg5: Any?, arg6: Int, arg7: Int, classId: Int
     ) : this(
         classId, arg0, arg2, arg1, arg3, arg4, arg5, arg6, arg7
     )

     /**
      * Selects classId 1 and keeps the first callback in slot arg1. Branch 1 undoes the shift, so
      * albumFileContent receives two strings, the entity, a string and both callbacks in this
      * constructor's order.
      */
     constructor(
         arg0: String, arg1: String, arg2: AlbumFileEntity, arg3: String,
         arg4: () -> Unit, arg5: () -> Unit, arg6: Int, arg7: Int
     ) : this(
         1, arg0, arg4, arg1, arg2, arg3, arg5, arg6, arg7
     )

     /**
      * Selects classId 10. The Function0 goes to slot arg1 and the two times and the date shift
      * right by one; branch 10 undoes this, so AddScheduleContent gets a0 through a5 in order.
      */
     constructor(
         arg0: Function1<*, *>, arg1: LocalTime, arg2: LocalTime, arg3: LocalDate,
         arg4: Function1<*, *>, arg5: Function0<*>, arg6: Int, arg7: Int
     ) : this(
         10, arg0, arg5, arg1, arg2, arg3, arg4, arg6, arg7
     )

     // classId selects the composable this lambda forwards to
     override fun invoke(p0: Composer, p1: Int) {
         // updateChangedFlags(arg6 or 1) sets bit 0, the force bit of Compose's changed flags, so
         // the restarted call is not skipped for unchanged arguments.
         when (classId) {
             // p1 is not read, because the flag words come from arg6 and arg7 captured at
             // construction. Example: arg6 = 6 becomes 7 before updateChangedFlags, while arg6 = 7
             // stays 7.
             0 -> MsgScreen(
                 arg0 as MsgViewModel,
                 arg1 as Function0<Unit>,
                 arg2 as NavHostController,
                 arg3 as androidx.compose.foundation.lazy.LazyListState,
                 arg4 as MsgState,
                 arg5 as androidx.paging.compose.LazyPagingItems<*>, p0, updateChangedFlags(arg6 or 1),
                 arg7 as Int
             )

             1 -> albumFileContent(
                 arg0 as String, arg2 as String, arg3 as AlbumFileEntity, arg4 as String,
                 arg1 as () -> Unit, arg5 as () -> Unit, p0, updateChangedFlags(arg6 or 1), arg7 as Int
             )

             2 -> depositOrderItemContent(
                 arg0 as StoreOrderItem, arg1 as () -> Unit,
                 arg2 as () -> Unit, arg3 as () -> Unit, arg4 as () -> Unit,
                 arg5 as () -> Unit, p0, updateChangedFlags(arg6 or 1), arg7 as Int
             )

             // In this branch, arg6 is an ordinary Int argument and arg7 is the word that gets bit
             // 0 forced. No extra Int follows the flags, unlike the other branches.
             3 -> deregistrationContent(
                 arg0 as DeregistrationFlowState,
                 arg2 as String,
                 arg3 as String, arg6, arg4 as (kotlin.String) -> Unit,
                 arg5 as (kotlin.String) -> Unit, arg1 as () -> Unit, p0, updateChangedFlags(arg7 or 1)
             )

             4 -> RemoteDronePaymentScreen(
                 arg0 as DroneBusinessContext, arg2 as FeatureTransport,
                 arg1 as () -> Unit, arg3 as () -> Unit,
                 arg4 as () -> Unit, arg5 as RemoteDronePaymentViewModel,
                 p0, androidx.compose.runtime.updateChangedFlags(arg6 or 1), arg7 as Int
             )

             5 -> RemoteDroneMaterialsScreen(
                 arg0 as DroneBusinessContext,
                 arg2 as String,
                 arg3 as FeatureTransport, arg1 as () -> Unit, arg4 as () -> Unit,
                 arg5 as DroneMediaDownloadDriver, p0, androidx.compose.runtime.updateChangedFlags(arg6 or 1),
                 arg7 as Int
             )

             6 -> MultiVerifyScenicSpotBottomSheet(
                 arg0 as List<MultiTravelScenicSpotEntity>,
                 arg2 as MultiTravelScenicSpotEntity,
                 arg3 as Function1<MultiTravelScenicSpotEntity, Unit>,
                 arg1 as Function0<Unit>,
                 arg4 as Function0<Unit>,
                 arg5 as Function0<Unit>, p0, updateChangedFlags(arg6 or 1), arg7 as Int
             )

             // This is the only branch that reads arg1 as data rather than a callback: two lists
             // of pairs, followed by four single-argument callbacks.
             7 -> LabelCard(
                 arg0 as List<Pair<String, Int>>,
                 arg1 as List<Pair<String, String>>,
                 arg2 as Function1<Pair<String, Int>, Unit>,
                 arg3 as Function1<Pair<String, String>, Unit>,
                 arg4 as Function1<Pair<String, String>, Unit>,
                 arg5 as Function1<Pair<String, String>, Unit>, p0, updateChangedFlags(arg6 or 1), arg7 as Int
             )

             8 -> ScheduleCard(
                 arg0 as Map<String, Int>,
                 arg2 as LocalDate,
                 arg3 as (LocalDate) -> Unit, arg1 as () -> Unit,
                 arg4 as (LocalDate) -> Unit, arg5 as (LocalDate) -> Unit, p0, updateChangedFlags(arg6 or 1), arg7 as Int
             )

             // arg7 is already an Int, so here and in the else branch it is passed without a cast.
             9 -> ImageUploadSection(
                 arg0 as String, arg2 as List<Uri>, arg1 as () -> Unit,
                 arg3 as (List<Uri>) -> Unit, arg4 as (String) -> Unit,
                 arg5 as Modifier, p0, updateChangedFlags(arg6 or 1), arg7
             )

             // Slot 1 holds the Function0 placed there by the classId-10 constructor and is passed
             // last. Any classId outside 0 to 10 falls through to TrainingAttachmentPreview below.
             10 -> AddScheduleContent(
                 arg0 as (String) -> Unit,
                 arg2 as LocalTime, arg3 as LocalTime, arg4 as LocalDate,
                 arg5 as (Boolean) -> Unit, arg1 as () -> Unit, p0, updateChangedFlags(arg6 or 1), arg7 as Int
             )

             else -> TrainingAttachmentPreview(
                 arg0 as TrainingPreviewDocument,
                 arg1 as () -> Unit,
                 arg2 as (Uri) -> Unit, arg3 as (Uri) -> Unit,
                 arg4 as Modifier, arg5 as (Intent) -> Unit,
                 p0, updateChangedFlags(arg6 or 1), arg7
             )
         }
     }
 }
