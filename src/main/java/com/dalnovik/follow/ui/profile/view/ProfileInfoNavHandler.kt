/*
 * Returns one of several small callbacks chosen by variant: most do nothing, some configure a
 * navigation argument and some read an id from a list item.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.ScenicSpotItem

public class ProfileInfoNavHandler(
    private val variant: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            // No-op callbacks
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> Unit
            8 -> Unit
            9 -> Unit
            10 -> Unit
            11 -> Unit
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> Unit
            16 -> Unit
            17 -> Unit
            18 -> Unit
            19 -> Unit
            20 -> Unit
            21 -> Unit
            22 -> Unit
            23 -> Unit
            // Variants 24 and 25 make the argument a string with an empty-string default, so a
            // route may leave it out.
            24 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            25 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            // Variants 26 to 28 return the item's id instead of Unit; p1 must be a ScenicSpotItem
            // for 26 and 27 and a ProjectItem for 28.
            26 -> {
                (p1 as ScenicSpotItem).id
            }
            27 -> {
                (p1 as ScenicSpotItem).id
            }
            28 -> {
                (p1 as ProjectItem).id
            }
            else -> {
                // Every variant above 28, and any negative one, lands here and declares a nullable
                // string argument with no default.
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.nullable = true
                Unit
            }
        }
    }
}
