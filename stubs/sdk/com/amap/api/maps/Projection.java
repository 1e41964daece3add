// Stand-in for the AMap 3D map SDK (com.amap.api.maps), see MapView: screen pixels of the map view
// for a coordinate, by a plain linear (equirectangular) projection around the camera target at
// the view's centre, 256 * 2^zoom pixels for 360 degrees (tilt and bearing are not drawn).
package com.amap.api.maps;

import android.graphics.Point;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(double zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static double zoomFor(double pixelsPerDegree) {
        return Math.log(pixelsPerDegree * 360 / 256) / Math.log(2);
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = pixelsPerDegree(camera.zoom);
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) * scale),
                (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) * scale));
    }

    LatLng fromScreenLocation(float x, float y) {
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (y - height / 2.0) / scale, camera.target.longitude + (x - width / 2.0) / scale);
    }
}
