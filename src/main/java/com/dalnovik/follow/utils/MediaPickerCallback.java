/*
 * Reports a media pick's outcome: either a cancellation or the list of picked items.
 */
package com.dalnovik.follow.utils;

import java.util.ArrayList;

public interface MediaPickerCallback {
    void onCancel();

    void onResult(ArrayList<PickedMedia> medias);
}
