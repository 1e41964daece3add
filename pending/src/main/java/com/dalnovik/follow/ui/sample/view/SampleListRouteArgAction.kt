/*
 * Routes a one-argument function reference to a view-model method picked by classId: invoke casts
 * the stored receiver to the class that branch expects, casts the argument to the method's
 * parameter type, and calls the method. The FunctionReferenceImpl base keeps the receiver, owner,
 * name and signature, so an instance behaves as a bound reference when compared or hashed. The
 * caller must pair each classId with a receiver of the matching type; otherwise the receiver cast
 * throws ClassCastException.
 */
package com.dalnovik.follow.ui.sample.view

/** SampleListRoute 区域：FunctionReferenceImpl 子类（单参函数引用 → Function1）。 */
class SampleListRouteArgAction(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val classId: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Unit {
    /**
     * The argument arrives untyped, so each branch casts it; a null or a value of another type
     * fails at that cast instead of reaching the view model.
     */
    override fun invoke(p0: Any?) {
        // Ids 0 to 28 select explicit branches; any other value, negative ones included, falls
        // through to the last branch, which needs a ScenicPromotionViewModel receiver and a
        // Boolean argument.
        when (classId) {
            0 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel).onSearchTextChange(p0 as String)
            // Integer parameters go through Number.toInt(), so any boxed Number is accepted; for
            // example 3L becomes index 3 and 2.9 is truncated to 2.
            1 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).retryUpload((p0 as Number).toInt())
            2 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).updateName(p0 as String)
            3 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).updateAddress(p0 as String)
            4 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).updateDescription(p0 as String)
            5 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).deleteImage((p0 as Number).toInt())
            // The argument is cast to the AMap SDK map type, so only an AMap instance is accepted
            // here, not the view that hosts it.
            6 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).setMap(p0 as com.amap.api.maps.AMap)
            7 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).retryUpload((p0 as Number).toInt())
            8 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).updateName(p0 as String)
            9 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).updateAddress(p0 as String)
            10 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).updateDescription(p0 as String)
            11 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).deleteImage((p0 as Number).toInt())
            12 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel).selectFilter(p0 as com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType)
            13 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).onRealNameChange(p0 as String)
            14 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).onIDNoChange(p0 as String)
            15 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).onPhoneCodeChange(p0 as String)
            // Ids 16 to 18 call the same three methods as 13 to 15 on the same view-model type.
            16 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).onRealNameChange(p0 as String)
            17 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).onIDNoChange(p0 as String)
            18 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).onPhoneCodeChange(p0 as String)
            19 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel).setFilterStatus((p0 as Number).toInt())
            20 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).selectMediaType((p0 as Number).toInt())
            21 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).deleteMaterial((p0 as Number).toInt())
            22 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).updateAlbumName(p0 as String)
            // Ids 23 to 25 expect the network model objects themselves as the argument, not their
            // ids.
            23 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).selectScenic(p0 as com.dalnovik.follow.network.model.response.ScenicInfo)
            24 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).selectScenicSpot(p0 as com.dalnovik.follow.network.model.response.ScenicSpotItem)
            25 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).selectProject(p0 as com.dalnovik.follow.network.model.response.ProjectItem)
            26 -> (this.receiver as com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel).setCarouselEnabled(p0 as Boolean)
            27 -> (this.receiver as com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel).setMuteVideoPlayback(p0 as Boolean)
            28 -> (this.receiver as com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel).setPhotoCarouselIntervalSec((p0 as Number).toInt())
            else -> (this.receiver as com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel).setShowMediaTitle(p0 as Boolean)
        }
    }
}
