package com.dalnovik.follow.otgcamera

/** Which shots of a capture go up; [uiLabel] is the label the transfer screen shows. */
enum class OtgPhotoFormatOption(val uiLabel: String) {
    JPG("JPG"),
    RAW("RAW"),
    JPEG_RAW("JPEG+RAW");

    companion object {
        fun fromUiLabel(label: String): OtgPhotoFormatOption? = entries.firstOrNull { it.uiLabel == label }
    }
}
