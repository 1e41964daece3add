/*
 * Routes a parameterless function reference to a view-model method picked by classId: invoke casts
 * the stored receiver to the class that branch expects and calls one method on it, covering
 * navigation, refresh, paging, zoom, submit and dropdown toggles. Through FunctionReferenceImpl
 * each instance can stand wherever a () -> Unit is needed while keeping its receiver and reference
 * metadata. Numbering is separate from SampleListRouteArgAction, so the same classId selects
 * different methods in the two classes.
 */
package com.dalnovik.follow.ui.sample.view

/** SampleListRoute 区域：FunctionReferenceImpl 子类（无参函数引用 → Function0）。 */
class SampleListRouteNoArgAction(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val classId: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Unit {
    /**
     * Dispatch reads only classId and receiver; the owner, name and signature given to the
     * constructor do not affect which method runs.
     */
    override fun invoke() {
        // Ids 0 to 28 select explicit branches; any other value falls to the last branch, which
        // needs an UploadSampleViewModel receiver and calls toggleScenicSpotDropdown.
        when (classId) {
            0 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel).navigateBack()
            1 -> (this.receiver as com.dalnovik.follow.ui.project.viewmodel.ProjectListViewModel).navigateBack()
            2 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).navigateBack()
            3 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).submitForReview()
            4 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).zoomIn()
            5 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel).zoomOut()
            // Zoom ids are not symmetric between view models: 4 and 5 zoom AddPunchPointViewModel
            // in and out, while 9 and 6 do so for EditPunchPointViewModel.
            6 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).zoomOut()
            7 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).submitForReview()
            8 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).navigateBack()
            9 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel).zoomIn()
            10 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailViewModel).navigateBack()
            11 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailViewModel).fetchDetail()
            12 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel).navigateBack()
            13 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel).refreshList()
            14 -> (this.receiver as com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel).loadMore()
            15 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).goPrivacyPolicy()
            16 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).goUserAgreement()
            // Ids 17 and 18 call the same two methods as 15 and 16.
            17 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).goPrivacyPolicy()
            18 -> (this.receiver as com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel).goUserAgreement()
            19 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel).navigateBack()
            // Ids 0 and 20 to 23 all need a SampleListViewModel receiver; any other receiver type
            // throws ClassCastException at the cast.
            20 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel).refreshSampleList()
            21 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel).loadMore()
            22 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel).toggleFilterDropdown()
            23 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel).navigateToUploadSample()
            24 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).navigateBack()
            25 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).toggleMediaTypeDropdown()
            26 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).deleteCoverImage()
            27 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).uploadSample()
            28 -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).toggleScenicDropdown()
            else -> (this.receiver as com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel).toggleScenicSpotDropdown()
        }
    }
}
