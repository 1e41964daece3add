/*
 * Two static spacings for the detail screen, stored as Dp float values: an 18 dp horizontal margin
 * and a 116 dp header height.
 */
package com.dalnovik.follow.ui.travelalbum.view;

import androidx.compose.ui.unit.Dp;

public abstract class TravelAlbumDetailDimens {

    public static final float HeaderHeight;

    public static final float HorizontalMargin;

    static {
        HorizontalMargin = Dp.constructor_impl((float) 18);
        HeaderHeight = Dp.constructor_impl((float) 116);
    }
}
