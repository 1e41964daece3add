package com.dalnovik.follow.ui.wildreport.view

import com.amap.api.maps.model.BitmapDescriptor

/**
 * The three maps are keyed by WildType; currentLocation has no type key.
 */
public class WildReportMarkerAssets(
    public final val pulseRings: LinkedHashMap<WildType, BitmapDescriptor>,
    public final val selectedRings: LinkedHashMap<WildType, BitmapDescriptor>,
    public final val dots: LinkedHashMap<WildType, BitmapDescriptor>,
    public final val currentLocation: BitmapDescriptor
)
