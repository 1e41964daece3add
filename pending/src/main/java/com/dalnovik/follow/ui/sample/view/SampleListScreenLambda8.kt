/*
 * Dispatches a two-argument call, chosen by classId, to one of thirty behaviours. Twenty-five
 * branches treat the pair as a Composer and an Int and forward both to a content composable from
 * the real-name, upload-sample, scenic-materials or scenic-promotion screens. They return that
 * call's result. Cases 9 to 11 route a String and a Throwable to error handlers or a toast. Cases
 * 0 and 4 only type-check their arguments.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.realnameauth.view.realNameAuthAuditStatusContent
import com.dalnovik.follow.ui.realnameauth.view.realNameAuthScreenContent1
import com.dalnovik.follow.ui.realnameauth.view.realNameAuthScreenContent2
import com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsScreenContent1
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsScreenContent2
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsScreenContent3
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsScreenContent4
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsSheetsContent
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsScreenContent1
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsScreenContent2
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsScreenContent3
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsScreenContent4
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsScreenContent5
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsScreenContent6
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsScreenContent7
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionScreenContent1
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionScreenContent2
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionScreenContent3
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionScreenContent4
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSpotSettingsContent1
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSpotSettingsContent2

class SampleListScreenLambda8(
    private val classId: Int,
) : Any(),
    Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts p0 and p1 before use, so an argument of the wrong type, or a null cast to
     * a non-null type, throws instead of being ignored.
     */
    override fun invoke(
        p0: Any?,
        p1: Any?,
    ): Any? =
        when (classId) {
            0 -> {
                    // Case 0 accepts an Int and a Boolean and discards both; case 4 does the same
                    // for an Int and a Long.
                    p0 as Int
                    p1 as Boolean
                    Unit
                }

            1 -> {
                    // Composable branches pass the Composer and the Int through unchanged, so any
                    // flag bits the caller sets reach the content function as they are.
                    realNameAuthAuditStatusContent(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            2 -> {
                    realNameAuthScreenContent1(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            3 -> {
                    realNameAuthScreenContent2(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            4 -> {
                    p0 as Int
                    p1 as Long
                    Unit
                }

            5 -> {
                    // uploadSampleScreenContent1 to 4 are not imported, so these names resolve
                    // within this package; cases 5 to 8 map to them in order.
                    uploadSampleScreenContent1(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            6 -> {
                    uploadSampleScreenContent2(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            7 -> {
                    uploadSampleScreenContent3(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            8 -> {
                    uploadSampleScreenContent4(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            9 -> {
                    // Cases 9 and 10 pass a String and a Throwable to error handlers called
                    // through the view model class rather than an instance, and return whatever
                    // those handlers return.
                    SampleDetailViewModel.onSampleDetailError(
                        p0 as String,
                        p1 as Throwable
                    )
                }

            10 -> {
                    SampleListViewModel.onSampleListError(
                        p0 as String,
                        p1 as Throwable
                    )
                }

            11 -> {
                    p0 as String
                    // The cast binds tighter than +, so the Throwable is appended to the fixed
                    // prefix through its toString, giving its class name and message. The String
                    // in p0 is checked but not used.
                    Toaster.show("获取项目列表失败: " + p1 as Throwable)
                    Unit
                }

            12 -> {
                    // Cases 12 to 16 map in order to the four remote scenic-materials contents and
                    // then its sheets content.
                    remoteScenicMaterialsScreenContent1(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            13 -> {
                    remoteScenicMaterialsScreenContent2(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            14 -> {
                    remoteScenicMaterialsScreenContent3(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            15 -> {
                    remoteScenicMaterialsScreenContent4(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            16 -> {
                    remoteScenicMaterialsSheetsContent(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            17 -> {
                    // Cases 17 to 23 map to scenicMaterialsScreenContent1 to 7 in order.
                    scenicMaterialsScreenContent1(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            18 -> {
                    scenicMaterialsScreenContent2(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            19 -> {
                    scenicMaterialsScreenContent3(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            20 -> {
                    scenicMaterialsScreenContent4(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            21 -> {
                    scenicMaterialsScreenContent5(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            22 -> {
                    scenicMaterialsScreenContent6(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            23 -> {
                    scenicMaterialsScreenContent7(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            24 -> {
                    // Cases 24 to 27 map to scenicPromotionScreenContent1 to 4 in order.
                    scenicPromotionScreenContent1(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            25 -> {
                    scenicPromotionScreenContent2(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            26 -> {
                    scenicPromotionScreenContent3(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            27 -> {
                    scenicPromotionScreenContent4(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            28 -> {
                    // Case 28 and the else branch split the two spot-settings contents; every
                    // classId above 28 or below 0 renders the second one.
                    scenicPromotionSpotSettingsContent1(
                        p0 as Composer,
                        p1 as Int
                    )
                }

            else -> {
                    scenicPromotionSpotSettingsContent2(
                        p0 as Composer,
                        p1 as Int
                    )
                }
        }
}
