/*
 * Chooses by classId between the wallet tab row, the training exam body, and a callback that turns
 * a width and height into an aspect ratio. The first two forward their stored values with p1 as
 * the Composer and p2 as an Int.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.view.trainingExamContent
import com.dalnovik.follow.ui.wallet.data.WalletTab

class WalletScreenLambda29(
    val arg0: Any,
    val arg1: Any,
    val arg2: Any,
    val classId: Int
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any classId other than 0 or 1 runs the ratio branch, where p1 and p2 are sizes rather
        // than a Composer and flags.
        when (classId) {
            0 -> {
                return walletTabsContent(
                    arg0 as Array<WalletTab>,
                    arg1 as WalletTab,
                    arg2 as (WalletTab) -> Unit,
                    p1 as Composer,
                    p2 as Int
                )
            }

            1 -> {
                return trainingExamContent(
                    arg0 as () -> Unit,
                    arg1 as State<*>,
                    arg2 as MutableState<Float>,
                    p1 as Composer,
                    p2 as Int
                )
            }

            else -> {
                (arg0 as MutableState<Boolean>).value = true
                // arg0 is set to true on every call, but the ratio in arg2 is written only while
                // arg1 is false. For example, 1080 by 1920 gives 0.5625, and a width or height of
                // 0 or less uses the fallback.
                if ((arg1 as MutableState<Boolean>).value == false) {
                    val width = p1 as Int
                    val height = p2 as Int
                    // Falls back to a 3:4 ratio when the size is unknown
                    val ratio = if (width > 0 && height > 0) {
                        width.toFloat() / height.toFloat()
                    } else {
                        0.75f
                    }
                    (arg2 as MutableState<Float>).value = ratio
                }

            }
        }
        return Unit
    }
}
