// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model), see com.amap.api.maps.MapView: a
// marker icon, its own copy of a bitmap or a resource id (none for the default marker).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
    }
}
