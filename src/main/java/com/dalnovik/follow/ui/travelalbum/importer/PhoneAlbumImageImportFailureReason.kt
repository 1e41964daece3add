package com.dalnovik.follow.ui.travelalbum.importer

/** Why an image could not be saved to the app's storage. */
enum class PhoneAlbumImageImportFailureReason { CREATE_DIRECTORY_FAILED, WRITE_FAILED, PUBLISH_FAILED }
