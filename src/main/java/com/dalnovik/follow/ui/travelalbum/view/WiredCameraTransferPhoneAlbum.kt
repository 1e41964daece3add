package com.dalnovik.follow.ui.travelalbum.view

import android.net.Uri
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel

// Hands the images picked from the phone album to the view model for import.
internal fun onPhoneAlbumImagesPicked(
    viewModel: WiredCameraTransferViewModel,
): (List<Uri>) -> Unit = { uris -> viewModel.importPhoneAlbumImages(uris) }
