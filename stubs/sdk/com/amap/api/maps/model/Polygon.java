// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model), see com.amap.api.maps.MapView: a
// polygon on a map, which it leaves on remove().
package com.amap.api.maps.model;

import java.util.List;

public class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> onMap;

    public Polygon(PolygonOptions options, List<Polygon> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public void remove() {
        onMap.remove(this);
    }
}
