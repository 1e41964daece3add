/*
 * Binds one no-argument callback to a two-argument function object and forwards it, together with
 * the Composer and Int flag word from each call, to one of many screen-level lambdas chosen by
 * classId. The callback is captured once at construction and is the first argument of every
 * branch, so each call on an instance reaches the same lambda with the same callback. Every branch
 * casts p1 to Composer and p2 to Int before calling, and the result is whatever the chosen lambda
 * returns.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.training.view.TrainingCenterScreenKt
import com.dalnovik.follow.ui.training.view.TrainingCourseScreenKt
import com.dalnovik.follow.ui.training.view.TrainingExamScreenKt
import com.dalnovik.follow.ui.training.view.TrainingResultScreenKt
import com.dalnovik.follow.ui.transfer.view.TransferScreenKt
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumAIJobScreensKt
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumEntryScreenKt
import com.dalnovik.follow.ui.wallet.view.WalletScreenKt
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKt
import com.dalnovik.follow.ui.writeoff.view.WriteOffListScreenKt

/** Dispatches to one of several composable lambdas that capture [`$onAction`], selected by [classId]. */
class TaskListLambda33(
  val `$onAction`: () -> Unit,
  val classId: Int) : Function2<Any?,Any?,Any?> {
  /**
   * A p1 that is not a Composer, or a null or non-Int p2, makes the cast throw before the captured
   * callback is passed on.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // Unlike TaskListLambda32, there is no do-nothing branch here: every id, matched or not, makes
    // a call.
    return when (classId) {
      0 -> {
        // TaskListScreenKt, TaskDetailScreenKt and TaskManagementEditorScreenKt are resolved from
        // this package without imports.
        TaskListScreenKt.`$r8$lambda$rDR5zn_njQISiOljWZcj_m95dfk`(`$onAction`, p1 as Composer, p2 as Int)
      }
      1 -> {
        TaskDetailScreenKt.`$r8$lambda$PmiKEAFU_GF8JgiMCMfepzlUA1Y`(`$onAction`, p1 as Composer, p2 as Int)
      }
      2 -> {
        // Ids 0 and 2 both go to TaskListScreenKt but to different lambdas, so they are not
        // interchangeable.
        TaskListScreenKt.`$r8$lambda$tZ44VRf8VvYjI6vteAgQdzOHC2M`(`$onAction`, p1 as Composer, p2 as Int)
      }
      3 -> {
        TaskManagementEditorScreenKt.`$r8$lambda$aXmt2xpsvgi1qDEgyt71MZ5Y2fc`(`$onAction`, p1 as Composer, p2 as Int)
      }
      4 -> {
        TrainingCenterScreenKt.`$r8$lambda$aUpOItsA1sqxcTnPtuqp8Btep_g`(`$onAction`, p1 as Composer, p2 as Int)
      }
      5 -> {
        TrainingCourseScreenKt.`$r8$lambda$_V1K4RLcZ1gxb4aUX0yYb_X4NoE`(`$onAction`, p1 as Composer, p2 as Int)
      }
      6 -> {
        TrainingExamScreenKt.`$r8$lambda$qk25HNglAZM14Y6Y5ECuVRMPQtk`(`$onAction`, p1 as Composer, p2 as Int)
      }
      7 -> {
        TrainingResultScreenKt.`$r8$lambda$Iv4OX_DfUJE_zZORvD2xeAI8gpg`(`$onAction`, p1 as Composer, p2 as Int)
      }
      8 -> {
        TransferScreenKt.`$r8$lambda$M9P0seNw_vVFglCqcwX7qUW0bao`(`$onAction`, p1 as Composer, p2 as Int)
      }
      9 -> {
        TravelAlbumAIJobScreensKt.`$r8$lambda$Xjd_aug2Pw5PfgUdcprjg7JWt5w`(`$onAction`, p1 as Composer, p2 as Int)
      }
      10 -> {
        TravelAlbumAIJobScreensKt.`$r8$lambda$qTyojgnH_OICdew063sH6ZreLDQ`(`$onAction`, p1 as Composer, p2 as Int)
      }
      11 -> {
        TravelAlbumEntryScreenKt.`$r8$lambda$I54X1sWxw3pf9P2m6I8UpOsTlII`(`$onAction`, p1 as Composer, p2 as Int)
      }
      12 -> {
        WalletScreenKt.`$r8$lambda$EJugqMNl1_dqIjnqJYGf9xU2550`(`$onAction`, p1 as Composer, p2 as Int)
      }
      13 -> {
        WalletScreenKt.`$r8$lambda$4PnAZFtTN2AcMRjYR0xUem4lNGc`(`$onAction`, p1 as Composer, p2 as Int)
      }
      14 -> {
        WalletScreenKt.`$r8$lambda$4LOCr3x7RS8ipycxF3u5JwhxFaI`(`$onAction`, p1 as Composer, p2 as Int)
      }
      15 -> {
        // Ids 15 to 22 all reach WildReportScreensKt: eight separate lambdas told apart only by
        // id.
        WildReportScreensKt.`$r8$lambda$ItOnyhtOU0jaOD_Ieg7lknfBPqw`(`$onAction`, p1 as Composer, p2 as Int)
      }
      16 -> {
        WildReportScreensKt.`$r8$lambda$F_4nFAyXKyiFfHgJXd_tY6u4bog`(`$onAction`, p1 as Composer, p2 as Int)
      }
      17 -> {
        WildReportScreensKt.`$r8$lambda$CUQWGUGRqfnd3awow_4Y47AoA5k`(`$onAction`, p1 as Composer, p2 as Int)
      }
      18 -> {
        WildReportScreensKt.`$r8$lambda$esBsgD0DG_QA3hHzAxQEeiA3_OI`(`$onAction`, p1 as Composer, p2 as Int)
      }
      19 -> {
        WildReportScreensKt.`$r8$lambda$B8khGWF6SBCZflUg6pmcn4crxkk`(`$onAction`, p1 as Composer, p2 as Int)
      }
      20 -> {
        WildReportScreensKt.`$r8$lambda$2rQm4V7i3CVVoH8NBVxVB4Dd4r8`(`$onAction`, p1 as Composer, p2 as Int)
      }
      21 -> {
        WildReportScreensKt.`$r8$lambda$_84xHYJ0lnlqtlhRHrM9G_kvScs`(`$onAction`, p1 as Composer, p2 as Int)
      }
      22 -> {
        WildReportScreensKt.`$r8$lambda$izlOqwoYI_S1rMfhd3IvRewdavo`(`$onAction`, p1 as Composer, p2 as Int)
      }
      else -> {
        // Any id outside 0 to 22, negatives included, falls through to the WriteOffListScreenKt
        // lambda.
        WriteOffListScreenKt.`$r8$lambda$djrTOItFV6BhuKIoNpgxgcziP0U`(`$onAction`, p1 as Composer, p2 as Int)
      }
    }
  }
}
