/*
 * Implements a single-argument callback whose behaviour is fixed at construction by classId. One
 * branch builds a scrolling single-line TextView from a Context, one maps a MaterialTag through
 * UploadMaterialViewModel, and ten set a NavArgumentBuilder's type and default. One returns a
 * scenic spot id, one answers false for an order, and the rest only check the argument's type.
 * Each branch first casts p1 to the type it expects, so a mismatched argument throws
 * ClassCastException before any other work.
 */
package com.dalnovik.follow.ui.order.view

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.ui.material.viewmodel.MaterialTag
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection

// classId selects which of the merged lambda bodies runs; bodies without a result return Unit.
class OrderListScreenLambda11(
    private val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val ctx = p1 as Context
                // Marquee scrolling needs all of these together: a single line, MARQUEE
                // ellipsizing, and isSelected set to true, because a TextView runs its marquee
                // only while it is selected or focused. A marqueeRepeatLimit of -1 makes the text
                // scroll without end.
                return TextView(ctx).apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.MARQUEE
                    marqueeRepeatLimit = -1
                    isSelected = true
                    isSingleLine = true
                    // TextColor563 is a Compose Color, so toArgb packs it into the Int that the
                    // View API takes. The textSize of 14f is read as scaled pixels.
                    setTextColor(TextColor563.toArgb())
                    textSize = 14f
                }
            }

            1 -> {
                val p0 = p1 as Int
            }

            2 -> {
                // Returns whatever mapMaterialTag produces, so the result type is decided there.
                return UploadMaterialViewModel.mapMaterialTag(p1 as MaterialTag)
            }

            3 -> {
                val p1 = p1 as NavArgumentBuilder
                // Declares a String navigation argument that falls back to an empty string when
                // the route leaves it out. Branches 4, 5 and 12 set up the same thing.
                p1.type = NavType.StringType
                p1.defaultValue = ""
            }

            4 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.StringType
                p1.defaultValue = ""
            }

            5 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.StringType
                p1.defaultValue = ""
            }

            6 -> {
                val p1 = p1 as NavArgumentBuilder
                // Declares an Int argument that defaults to 0. Branches 7 and 8 repeat this, while
                // branches 10 and 11 use -1 as the default instead.
                p1.type = NavType.IntType
                p1.defaultValue = 0
            }

            7 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.IntType
                p1.defaultValue = 0
            }

            8 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.IntType
                p1.defaultValue = 0
            }

            9 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.StringType
                // This is the only String argument here whose default is not empty.
                p1.defaultValue = "store"
            }

            10 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.IntType
                p1.defaultValue = -1
            }

            11 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.IntType
                p1.defaultValue = -1
            }

            12 -> {
                val p1 = p1 as NavArgumentBuilder
                p1.type = NavType.StringType
                p1.defaultValue = ""
            }

            13 -> {
                // Together with branches 0, 2 and 24, this is one of only four branches that
                // return something other than Unit.
                return (p1 as MultiTravelScenicSpotEntity).scenicSpotId
            }

            14 -> {
                val p0 = p1 as String
            }

            15 -> {
                val p0 = p1 as OrderEntity
            }

            16 -> {
                val p0 = p1 as OrderSourcePerson
            }

            17 -> {
                val p0 = p1 as OrderSourceSelection
            }

            18 -> {
                val p1 = p1 as String
            }

            19 -> {
                val p1 = p1 as String
            }

            20 -> {
                val p1 = p1 as String
            }

            21 -> {
                val p1 = p1 as OrderEntity
            }

            22 -> {
                val p1 = p1 as String
            }

            23 -> {
                val p1 = p1 as OrderEntity
            }

            24 -> {
                val p1 = p1 as OrderEntity
                // Answers false for every OrderEntity once the cast has confirmed the argument's
                // type.
                return false
            }

            25 -> {
                val p1 = p1 as OrderSourcePerson
            }

            26 -> {
                val p1 = p1 as Int
            }

            27 -> {
                val p1 = p1 as String
            }

            28 -> {
                val p1 = p1 as Int
            }

            else -> {
                val p1 = p1 as Int
            }
        }
        // Reached by every branch that has no return of its own.
        return Unit
    }
}
