// Stand-in for the AMap 3D map SDK (com.amap.api.maps), see MapView: the camera changes the app
// asks for. A bounds update centres the bounds and takes the largest zoom at which they fit in the
// view less the padding on each side (Projection's scale); before the view has a size it keeps the
// zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((from, width, height) -> new CameraPosition(from.target, from.zoom + 1, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((from, width, height) -> new CameraPosition(from.target, from.zoom - 1, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(from.target, from.zoom, tilt, from.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, width, height) -> {
            LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            if (width <= 2 * padding || height <= 2 * padding) return new CameraPosition(centre, from.zoom, from.tilt, from.bearing);
            double spanX = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9);
            double spanY = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-9);
            double pixelsPerDegree = Math.min((width - 2 * padding) / spanX, (height - 2 * padding) / spanY);
            return new CameraPosition(centre, (float) Projection.zoomFor(pixelsPerDegree), from.tilt, from.bearing);
        });
    }
}
