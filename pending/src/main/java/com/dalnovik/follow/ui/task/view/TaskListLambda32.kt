/*
 * Wraps a set of composable lambdas behind one two-argument function object, so a single class can
 * stand in for any of them. The classId fixed at construction picks the branch, and every call on
 * the same instance reaches the same lambda. Branches 1 through 28 and the fallback pass p1 as the
 * Composer and p2 as the Int flag word straight to a lambda held in a ComposableSingletons or
 * AutoRetouchSettingSheetKt holder, and return whatever that lambda returns. Case 0 is the only
 * branch that neither casts nor calls anything.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.schedule.view.`ComposableSingletons$ScheduleScreenKt`
import com.dalnovik.follow.ui.statistics.view.`ComposableSingletons$DateRangeBottomSheetKt`
import com.dalnovik.follow.ui.training.view.`ComposableSingletons$TrainingCenterScreenKt`
import com.dalnovik.follow.ui.training.view.`ComposableSingletons$TrainingExamScreenKt`
import com.dalnovik.follow.ui.transfer.view.`ComposableSingletons$PreviewScreenKt`
import com.dalnovik.follow.ui.transfer.view.`ComposableSingletons$TransferScreenKt`
import com.dalnovik.follow.ui.travelalbum.view.AutoRetouchSettingSheetKt
import com.dalnovik.follow.ui.travelalbum.view.`ComposableSingletons$TravelAlbumAIJobScreensKt`
import com.dalnovik.follow.ui.travelalbum.view.`ComposableSingletons$TravelAlbumAIRetouchTemplateSheetKt`
import com.dalnovik.follow.ui.travelalbum.view.`ComposableSingletons$TravelAlbumDetailScreenKt`

/** Dispatches to one of several composable lambdas, selected by [classId]. */
class TaskListLambda32(val classId: Int) : Function2<Any?,Any?,Any?> {
  /**
   * Both arguments are cast inside each branch. A p1 that is not a Composer, or a p2 that is not a
   * non-null Int, makes the cast throw, but only when a branch other than 0 runs.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (classId) {
      0 -> {
        // Returns Unit without reading p1 or p2, so this id composes nothing.
        Unit
      }
      1 -> {
        `ComposableSingletons$ScheduleScreenKt`.`$r8$lambda$bGfVYLZ3s1WxcfDop45TvPgSCTE`(p1 as Composer, p2 as Int)
      }
      2 -> {
        `ComposableSingletons$ScheduleScreenKt`.`$r8$lambda$EN3l2C2NFYnH1mRrVdfKi3kfl80`(p1 as Composer, p2 as Int)
      }
      3 -> {
        `ComposableSingletons$DateRangeBottomSheetKt`.`$r8$lambda$Ab8r1GMtwATXOwvNYipQEzdL59Q`(p1 as Composer, p2 as Int)
      }
      4 -> {
        // The CloudStorageListForTaskScreen, TaskAddScreen, TaskDetailScreen and TaskListScreen
        // holders need no import because they sit in this same package.
        `ComposableSingletons$CloudStorageListForTaskScreenKt`.`$r8$lambda$5j5DAidCb_jzCGdaBGS5ucmOppc`(p1 as Composer, p2 as Int)
      }
      5 -> {
        `ComposableSingletons$CloudStorageListForTaskScreenKt`.`$r8$lambda$UsRGBiek1eH__W3_QLrAOHkd_2I`(p1 as Composer, p2 as Int)
      }
      6 -> {
        `ComposableSingletons$CloudStorageListForTaskScreenKt`.`$r8$lambda$_wGDOMAxWQrS9f4pxhmkJk9jxvg`(p1 as Composer, p2 as Int)
      }
      7 -> {
        // Ids 7 to 10 reach four different lambdas of the same holder, and the id is the only
        // thing that tells them apart, so renumbering a case changes which content is drawn.
        `ComposableSingletons$TaskAddScreenKt`.`$r8$lambda$3vSbX1dCXlxmk830grVag7Iw34w`(p1 as Composer, p2 as Int)
      }
      8 -> {
        `ComposableSingletons$TaskAddScreenKt`.`$r8$lambda$bDOOhlceFqgptcQlhOowbXfbyLM`(p1 as Composer, p2 as Int)
      }
      9 -> {
        `ComposableSingletons$TaskAddScreenKt`.`$r8$lambda$63t1_JGd8vbppdalcj5YSxZyOz4`(p1 as Composer, p2 as Int)
      }
      10 -> {
        `ComposableSingletons$TaskAddScreenKt`.`$r8$lambda$SWFVGm9UVdsLEACH4lxrR37F3Ws`(p1 as Composer, p2 as Int)
      }
      11 -> {
        `ComposableSingletons$TaskDetailScreenKt`.`$r8$lambda$j4i4TdIXvTo_F3mLtdYjV1RlUfs`(p1 as Composer, p2 as Int)
      }
      12 -> {
        `ComposableSingletons$TaskListScreenKt`.`$r8$lambda$rtjY4ICzD0BCUet_1rsyFt71AWc`(p1 as Composer, p2 as Int)
      }
      13 -> {
        `ComposableSingletons$TrainingCenterScreenKt`.`$r8$lambda$yA6VHdCKINqZt5485lgvwM7CiRg`(p1 as Composer, p2 as Int)
      }
      14 -> {
        `ComposableSingletons$TrainingExamScreenKt`.`$r8$lambda$wa0eyvCKQhum55vuuzcGa1XU8rI`(p1 as Composer, p2 as Int)
      }
      15 -> {
        `ComposableSingletons$TrainingExamScreenKt`.`$r8$lambda$d3mv2Ai1UmO_yKCRlUSpbLbQRmY`(p1 as Composer, p2 as Int)
      }
      16 -> {
        `ComposableSingletons$TrainingExamScreenKt`.`$r8$lambda$YVubup32KiiKKS99WNZiRdsNBJw`(p1 as Composer, p2 as Int)
      }
      17 -> {
        `ComposableSingletons$TrainingExamScreenKt`.`$r8$lambda$lh1Jadcpu1_xiGzAWTykyGo72HE`(p1 as Composer, p2 as Int)
      }
      18 -> {
        `ComposableSingletons$TrainingExamScreenKt`.`$r8$lambda$BsjyoQHd2bFV9cXwER8ZMfWXvs0`(p1 as Composer, p2 as Int)
      }
      19 -> {
        `ComposableSingletons$PreviewScreenKt`.`$r8$lambda$S0dEtBEVaa0if_qMbky8kuW6wPk`(p1 as Composer, p2 as Int)
      }
      20 -> {
        `ComposableSingletons$PreviewScreenKt`.`$r8$lambda$TZ_8WAzRMvZZDc5dWQ_z5li6qdU`(p1 as Composer, p2 as Int)
      }
      21 -> {
        `ComposableSingletons$TransferScreenKt`.`$r8$lambda$CoeRkepuSop0OHnHlcFUcObmFEs`(p1 as Composer, p2 as Int)
      }
      22 -> {
        `ComposableSingletons$TransferScreenKt`.`$r8$lambda$3J3jPmKzrNMrNzoOnjNIc_wXqas`(p1 as Composer, p2 as Int)
      }
      23 -> {
        `ComposableSingletons$TransferScreenKt`.`$r8$lambda$OvLfRxyQ4RWLhA0v4Jfborh_Kx0`(p1 as Composer, p2 as Int)
      }
      24 -> {
        // Unlike its neighbours, this id calls into AutoRetouchSettingSheetKt directly rather than
        // a ComposableSingletons holder, yet it takes the same Composer and Int arguments.
        AutoRetouchSettingSheetKt.`$r8$lambda$udVHW1jzC8iZsyCnroZ_9rM1aBI`(p1 as Composer, p2 as Int)
      }
      25 -> {
        `ComposableSingletons$TravelAlbumAIJobScreensKt`.`$r8$lambda$RmedCTYGL2kbyC_jUoKMHRgX2Bw`(p1 as Composer, p2 as Int)
      }
      26 -> {
        `ComposableSingletons$TravelAlbumAIRetouchTemplateSheetKt`.`$r8$lambda$UKmC3T0LSTyMtO6KTVevQ3zBYGc`(p1 as Composer, p2 as Int)
      }
      27 -> {
        `ComposableSingletons$TravelAlbumDetailScreenKt`.`$r8$lambda$QsCiWl6frBsFI2ALmsZTl6g_7Zo`(p1 as Composer, p2 as Int)
      }
      28 -> {
        `ComposableSingletons$TravelAlbumDetailScreenKt`.`$r8$lambda$0aMEhLOJz6oNufcwCl_Q6QJnCuo`(p1 as Composer, p2 as Int)
      }
      else -> {
        // Every id not matched above, including negatives and values above 28, lands here, so an
        // out-of-range classId draws this lambda instead of failing.
        `ComposableSingletons$TravelAlbumDetailScreenKt`.`$r8$lambda$TMOK2TJo1QcfWi8a2983Eq2E6U4`(p1 as Composer, p2 as Int)
      }
    }
  }
}
