/*
 * Adapts fetchScenicSpotsAndShowSheet to an untyped two-argument function, with p1 as latitude and
 * p2 as longitude. Both classId branches make the same call.
 */
package com.dalnovik.follow.ui.maintab.view

import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel

// Forwards a coordinate pair to the view model's scenic spot lookup.
class MainTabScreenLambda23(
    @JvmField val vm: MainTabViewModel,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The cast runs before the when, so a non-Double p1 throws before any branch runs.
        val latitude = p1 as Double
        return when (classId) {
            0 -> {
                val longitude = p2 as Double
                vm.fetchScenicSpotsAndShowSheet(latitude, longitude)
                Unit
            }
            else -> {
                val longitude = p2 as Double
                vm.fetchScenicSpotsAndShowSheet(latitude, longitude)
                Unit
            }
        }
    }
}
