/*
 * Wraps one of many view-model methods as a bound one-argument function, so it can be passed
 * wherever a (Any?) -> Any? callback is expected. The superclass holds the bound receiver and the
 * reflective owner, name and signature data. classId alone chooses which method invoke calls. Each
 * call casts receiver to the view-model type its branch expects, casts the single argument to that
 * method's parameter type, makes the call and returns Unit. Receiver and classId must therefore be
 * paired consistently at construction, because a mismatch only shows up as a cast exception on the
 * first invocation.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobFilter
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobTarget
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferMode
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryDateSection
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound one-argument method reference; [classId] selects which view-model method is invoked on the receiver.
 */
class TaskListRouteAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    private val classId: Int,
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), (Any?) -> Any? {
    /**
     * Dispatches on classId, never on the runtime type of receiver or p1. A receiver of the wrong
     * view-model type or an argument of the wrong type throws ClassCastException. A null p1 also
     * throws, because every branch casts to a non-null type. Whatever the called method returns is
     * discarded, and Unit is returned in every branch.
     */
    override fun invoke(p1: Any?): Any? {
        // Codes 0 to 28 each map to one branch; any other value, including a negative one, falls
        // to the else branch and calls deletePhoto.
        when (classId) {
            0 -> {
                (receiver as TaskListViewModel).onSearchTextChange(
                    p1 as String,
                )
                return Unit
            }

            // Integer arguments are cast to Number and then converted with toInt, so a boxed Int
            // passes as is while other numeric types are narrowed instead of rejected: a Long 3
            // arrives as 3 and a Double 2.7 arrives as 2.
            1 -> {
                (receiver as CloudStorageListViewModel).onControlBottomDialogSelect(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            2 -> {
                (receiver as CloudStorageListViewModel).onMoveTargetFolderSelect(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            3 -> {
                (receiver as CloudStorageListViewModel).onDetailBottomDialogSave(
                    p1 as String,
                )
                return Unit
            }

            // The whole CloudFileEntity instance is forwarded, so p1 must be an entity object, not
            // an id.
            4 -> {
                (receiver as CloudStorageListViewModel).onDetailsClick(
                    p1 as CloudFileEntity,
                )
                return Unit
            }

            5 -> {
                (receiver as CloudStorageListViewModel).onSearchTextChange(
                    p1 as String,
                )
                return Unit
            }

            // Codes 0, 6 and 7 share the TaskListViewModel receiver, so one view-model instance
            // can back three references that differ only in classId.
            6 -> {
                (receiver as TaskListViewModel).onTabChange(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            7 -> {
                (receiver as TaskListViewModel).callPhone(
                    p1 as String,
                )
                return Unit
            }

            8 -> {
                (receiver as TravelAlbumAIJobDetailViewModel).openResult(
                    p1 as TravelAlbumAIJobTarget,
                )
                return Unit
            }

            9 -> {
                (receiver as TravelAlbumAIJobListViewModel).selectFilter(
                    p1 as TravelAlbumAIJobFilter,
                )
                return Unit
            }

            10 -> {
                (receiver as TravelAlbumAIJobListViewModel).openDetail(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            11 -> {
                (receiver as TravelAlbumDetailViewModel).loadMoreIfNeeded(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            12 -> {
                (receiver as TravelAlbumDetailViewModel).confirmTransferMode(
                    p1 as WiredTransferMode,
                )
                return Unit
            }

            // Code 13 makes the same call as code 11, loadMoreIfNeeded on
            // TravelAlbumDetailViewModel with an Int, so both codes behave identically for the
            // same receiver.
            13 -> {
                (receiver as TravelAlbumDetailViewModel).loadMoreIfNeeded(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            14 -> {
                (receiver as TravelAlbumDetailViewModel).selectTab(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            15 -> {
                (receiver as TravelAlbumDetailViewModel).setOrderBy(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            // AutoRetouchSettingModel is reached by two codes with different argument types: an
            // Int for select here and a Boolean for setEnabled in code 17.
            16 -> {
                (receiver as AutoRetouchSettingModel).select(
                    (p1 as Number).toInt(),
                )
                return Unit
            }

            17 -> {
                (receiver as AutoRetouchSettingModel).setEnabled(
                    p1 as Boolean,
                )
                return Unit
            }

            // confirmTransferMode is also reached by code 12 on TravelAlbumDetailViewModel; the
            // code chosen must match the receiver type actually bound, or the receiver cast
            // throws.
            18 -> {
                (receiver as TravelAlbumEntryViewModel).confirmTransferMode(
                    p1 as WiredTransferMode,
                )
                return Unit
            }

            // Codes 19 to 21 all take a TravelAlbumEntity on the same receiver type, so swapping
            // these codes still passes both casts but calls a different method.
            19 -> {
                (receiver as TravelAlbumEntryViewModel).openTaskAlbum(
                    p1 as TravelAlbumEntity,
                )
                return Unit
            }

            20 -> {
                (receiver as TravelAlbumEntryViewModel).openAlbumCode(
                    p1 as TravelAlbumEntity,
                )
                return Unit
            }

            21 -> {
                (receiver as TravelAlbumEntryViewModel).openTaskDetail(
                    p1 as TravelAlbumEntity,
                )
                return Unit
            }

            22 -> {
                (receiver as WiredCameraTransferViewModel).onSpecifyUploadOptionSelected(
                    p1 as String,
                )
                return Unit
            }

            23 -> {
                (receiver as WiredCameraTransferViewModel).toggleHistoryPhoto(
                    p1 as String,
                )
                return Unit
            }

            24 -> {
                (receiver as WiredCameraTransferViewModel).toggleHistorySection(
                    p1 as CameraHistoryDateSection,
                )
                return Unit
            }

            // The cast checks only that p1 is a List, because element types are erased and are not
            // verified at this point.
            25 -> {
                (receiver as WiredCameraTransferViewModel).importHistoricalPhotos(
                    p1 as List<*>,
                )
                return Unit
            }

            26 -> {
                (receiver as WiredCameraTransferViewModel).requestHistoryThumbnail(
                    p1 as String,
                )
                return Unit
            }

            27 -> {
                (receiver as WiredCameraTransferViewModel).selectTimeSlot(
                    p1 as String,
                )
                return Unit
            }

            28 -> {
                (receiver as WiredCameraTransferViewModel).retryPhoto(
                    p1 as String,
                )
                return Unit
            }

            else -> {
                (receiver as WiredCameraTransferViewModel).deletePhoto(
                    p1 as String,
                )
                return Unit
            }
        }
    }
}
