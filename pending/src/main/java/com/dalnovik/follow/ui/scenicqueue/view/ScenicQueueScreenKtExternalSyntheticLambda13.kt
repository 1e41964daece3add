/*
 * Runs one no-argument action on the captured ScenicQueueViewModel, chosen by classId. Ids 0 to 4
 * call view-model methods directly and report Unit. Ids 5 to 13, and any other value, pass the
 * model to a static function on ScenicQueueViewModel and return whatever that function returns, so
 * the result type depends on classId.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel

import kotlin.jvm.functions.Function0

internal class ScenicQueueScreenKtExternalSyntheticLambda13(
    private val model: ScenicQueueViewModel,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // classId 0 and classId 4 run the same call, so either id opens the settings.
                this.model.openSettings()
                return Unit
            }
            1 -> {
                this.model.exitQueueModule()
                return Unit
            }
            2 -> {
                // Ids 2 and 3 differ only in which queue they refresh; each passes the same true
                // argument.
                this.model.refreshCurrentQueue(true)
                return Unit
            }
            3 -> {
                this.model.refreshSkippedQueue(true)
                return Unit
            }
            4 -> {
                this.model.openSettings()
                return Unit
            }
            5 -> {
                return ScenicQueueViewModel.lambda4GGYBOIV0LMPeFSTncEkK1ymvbI(this.model)
            }
            6 -> {
                return ScenicQueueViewModel.lambdas37rryMg7iav96VTuavAQyyFlCM(this.model)
            }
            7 -> {
                return ScenicQueueViewModel.lambdawkKxDdl8ypsyeOEJCoMnaHNhPWc(this.model)
            }
            8 -> {
                return ScenicQueueViewModel.lambda7_nQ_HNT_aLDj95W3I7UFQirh6I(this.model)
            }
            9 -> {
                return ScenicQueueViewModel.lambdaaUAqVKNA5HgMssGsqLL3Bb8IX8g(this.model)
            }
            10 -> {
                return ScenicQueueViewModel.lambdah92W6c2Txh2xrPxkwPyveLAFnkY(this.model)
            }
            11 -> {
                return ScenicQueueViewModel.lambda2lQNrxNM_y5Ebhd9CB2SVw_guoI(this.model)
            }
            12 -> {
                return ScenicQueueViewModel.lambdaphAZbUWiN7DLgkVuDurvZV8NXxE(this.model)
            }
            13 -> {
                return ScenicQueueViewModel.lambdaFvJz3PO3uK7PitbV3RFaLadlYPA(this.model)
            }
            else -> {
                // Reached for classId 14 and for any id outside 0 to 13, including negative ones.
                return ScenicQueueViewModel.lambdaVAdGVAK8FAa3HynkNNuMJUintWo(this.model)
            }
        }
    }
}
