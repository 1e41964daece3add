// Stand-in for the AMap 3D map SDK (com.amap.api.maps, artifact com.amap.api:3dmap): the served
// MapView draws with AMap's native libraries, which cannot load on this host (its onDestroy threw
// UnsatisfiedLinkError), so it is not a dependency. A map is a renderer and is not rebuilt: this
// MapView is a plain FrameLayout that draws no tiles; its one AMap keeps what the app puts on the
// map (markers, polygons, camera, settings, listeners). A tap on the view goes to the topmost
// marker under it (marker click listener), else to the map click listener with the tapped
// coordinate; a long press to the long-click listener. The lifecycle calls load nothing native.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final GestureDetector gestures;

    public MapView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.longPress(e.getX(), e.getY());
            }
        });
    }

    public MapView(Context context, AMapOptions options) {
        this(context);
        map.setMapType(options.mapType);
        map.getUiSettings().setZoomControlsEnabled(options.zoomControls);
        map.getUiSettings().setScaleControlsEnabled(options.scaleControls);
        map.getUiSettings().setZoomGesturesEnabled(options.zoomGestures);
    }

    public AMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the map's markers and polygons; there is no native map to free. */
    public void onDestroy() {
        map.clear();
    }
}
