/*
 * Wraps a call to one no-argument method on a captured object so it can be passed around as a
 * plain () -> Any? value, such as a click callback. The FunctionReferenceImpl arguments only
 * describe the reference. The work happens in invoke, which casts receiver according to classId
 * and calls the matching method. Most ids yield Unit, while the AppStoreDataSource ids return the
 * current scenic id.
 */
package com.dalnovik.follow.ui.wallet.view

import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound no-argument method reference; classId selects the method called on the receiver.
public class ViewModelActionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    public val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    /**
     * Default instance bound to the GlobalAuthDialogManager object with classId 27, so invoking it
     * calls show() and returns Unit.
     */
    public constructor() : this(
        0,
        GlobalAuthDialogManager,
        GlobalAuthDialogManager::class.java,
        "show",
        "show()V",
        0,
        27,
    )

    /**
     * The receiver type must match classId: a WalletViewModel paired with classId 3, for example,
     * throws ClassCastException at the cast before any method runs.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> (receiver as WalletViewModel).refreshWithdraw()
            1 -> (receiver as TravelAlbumEntryViewModel).dismissTransferMode()
            2 -> (receiver as TravelAlbumEntryViewModel).dismissAlbumCode()
            3 -> (receiver as TravelAlbumEntryViewModel).refreshAlbums()
            4 -> (receiver as TravelAlbumEntryViewModel).navigateBack()
            5 -> (receiver as TravelAlbumEntryViewModel).openCreateDialog()
            6 -> (receiver as TravelAlbumEntryViewModel).disableCreateRetouch()
            7 -> (receiver as WiredCameraTransferViewModel).dismissSpecifyUploadChooser()
            8 -> (receiver as WiredCameraTransferViewModel).dismissHistoryImport()
            9 -> (receiver as WiredCameraTransferViewModel).showSonyMtpHelp()
            10 -> (receiver as WiredCameraTransferViewModel).hideSonyMtpHelp()
            11 -> (receiver as WiredCameraTransferViewModel).toggleSelectAllPendingInVisible()
            12 -> (receiver as WiredCameraTransferViewModel).onBatchUploadButtonClick()
            13 -> (receiver as WiredCameraTransferViewModel).onSpecifyUploadButtonClick()
            14 -> (receiver as WiredCameraTransferViewModel).openHistoryImport()
            15 -> (receiver as WiredCameraTransferViewModel).refreshCameraFiles()
            16 -> (receiver as WiredCameraTransferViewModel).openRetouchSetting()
            17 -> (receiver as WiredCameraTransferViewModel).openHelpDoc()
            18 -> (receiver as WiredCameraTransferViewModel).retryRetouchConfiguration()
            19 -> (receiver as WiredCameraTransferViewModel).syncRetouchState()
            20 -> (receiver as WiredCameraTransferViewModel).openAIJobList()
            21 -> (receiver as WiredCameraTransferViewModel).navigateBackWithRefresh()
            22 -> (receiver as WiredCameraTransferViewModel).toggleSidebar()
            23 -> (receiver as AutoRetouchSettingModel).reload()
            24 -> (receiver as AutoRetouchSettingModel).confirm()
            25 -> (receiver as AutoRetouchSettingModel).dismiss()
            26 -> (receiver as WiredCameraTransferViewModel).dismissRetouchPreview()
            27 -> (receiver as GlobalAuthDialogManager).show()
            // Id 28 and every id not listed above, including negatives, return the result of
            // getCurrentScenicId instead of Unit, so callers cannot assume Unit.
            28 -> return (receiver as AppStoreDataSource).getCurrentScenicId()
            else -> return (receiver as AppStoreDataSource).getCurrentScenicId()
        }
        // Reached only by ids 0 to 27; whatever their methods return is dropped.
        return Unit
    }
}
