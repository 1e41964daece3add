/*
 * Supplies thirty single-argument behaviours, one of which classId selects. Most branches only
 * cast the argument to an expected type and return Unit. They act as callbacks that do nothing but
 * still throw on a wrong type. Four branches do real work: one reads a ScenicSpotItem id, two map
 * an ImageUploadState through a view model, and one sets up an Int navigation argument.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.ImageUploadState
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType

class SampleListScreenLambda5(
    private val classId: Int,
) : Any(),
    Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? =
        when (classId) {
            0 -> {
                    // The cast is this branch's only effect: a String is discarded, and anything
                    // else, null included, throws. Cases 1 to 3, 7, 10 to 12 and 28 behave the
                    // same way.
                    it as String
                    Unit
                }

            1 -> {
                    it as String
                    Unit
                }

            2 -> {
                    it as String
                    Unit
                }

            3 -> {
                        it as String
                        Unit
                    }

                4 -> {
                    // Int branches, here and at 9, 13, 17, 26 and 27, accept only a boxed Int; a
                    // Long or Short argument throws.
                    it as Int
                    Unit
                }

                5 -> {
                    // The AMap and LatLng branches (5, 6, 14 and 15) likewise only check the type
                    // and ignore the map or point.
                    it as AMap
                    Unit
                }

                6 -> {
                    it as LatLng
                    Unit
                }

            7 -> {
                    it as String
                    Unit
                }

            8 -> {
                    // Because of type erasure, the star-projected cast checks only that the value
                    // is a two-argument function, not its parameter or result types.
                    it as Function2<*, *, *>
                    Unit
                }

            9 -> {
                    it as Int
                    Unit
                }

            10 -> {
                    it as String
                    Unit
                }

            11 -> {
                    it as String
                    Unit
                }

            12 -> {
                    it as String
                    Unit
                }

            13 -> {
                    it as Int
                    Unit
                }

                14 -> {
                    it as AMap
                    Unit
                }

                15 -> {
                    it as LatLng
                    Unit
                }

                16 -> {
                    it as Function2<*, *, *>
                    Unit
                }

                17 -> {
                    it as Int
                    Unit
                }

                18 -> {
                    it as PunchPointFilterType
                    Unit
                }

                19 -> {
                    // Cases 19 to 21 accept a ScenicSpotItem and ignore it.
                    it as ScenicSpotItem
                    Unit
                }

                20 -> {
                    it as ScenicSpotItem
                    Unit
                }

                21 -> {
                    it as ScenicSpotItem
                    Unit
                }

            // Unlike its neighbours, this branch returns a value taken from the argument instead
            // of Unit.
            22 -> {
                    (it as ScenicSpotItem).id
                }

            // Cases 23 and 24 return whatever each view model's mapper yields for the state, so
            // the caller gets a value rather than Unit.
            23 -> {
                        AddPunchPointViewModel.mapImageUploadState(it as ImageUploadState)
                    }

                24 -> {
                        EditPunchPointViewModel.mapImageUploadState(it as ImageUploadState)
                    }

                25 -> {
                        // Declares the navigation argument as an Int with a default of 0, so a
                        // route without it reads 0; the builder is changed in place.
                        it as NavArgumentBuilder
                        it.type = NavType.IntType
                        it.defaultValue = 0
                        Unit
                    }

                26 -> {
                        it as Int
                        Unit
                    }

                27 -> {
                        it as Int
                        Unit
                    }

            28 -> {
                    it as String
                    Unit
                }

            else -> {
                    // classId 29 and any value outside 0 to 29 arrive here and expect a
                    // ScenicInfo.
                    it as ScenicInfo
                    Unit
                }
        }
}
