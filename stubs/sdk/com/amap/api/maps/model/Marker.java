// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model), see com.amap.api.maps.MapView: a
// marker on a map, which it leaves on remove(). Nothing is drawn, so an animation is kept, not run.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> onMap;
    private LatLng position;
    private Object object;
    private Animation animation;

    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.options = options;
        this.onMap = onMap;
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        onMap.remove(this);
    }
}
