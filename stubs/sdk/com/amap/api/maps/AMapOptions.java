// Stand-in for the AMap 3D map SDK (com.amap.api.maps), see MapView: the options a MapView is
// built with, applied to its map's type and UI settings.
package com.amap.api.maps;

public class AMapOptions {
    int mapType = AMap.MAP_TYPE_NORMAL;
    boolean zoomControls = true;
    boolean scaleControls;
    boolean zoomGestures = true;

    public AMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        return this;
    }
}
