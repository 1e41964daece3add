package com.dalnovik.follow.ui.wildreport.view

import com.amap.api.maps.model.BitmapDescriptor
import com.dalnovik.follow.ui.wildreport.model.WildReportMarkerKind

/**
 * The three maps are keyed by WildReportMarkerKind; currentLocation has no type key.
 */
public class WildReportMarkerAssets(
    public final val pulseRings: LinkedHashMap<WildReportMarkerKind, BitmapDescriptor>,
    public final val selectedRings: LinkedHashMap<WildReportMarkerKind, BitmapDescriptor>,
    public final val dots: LinkedHashMap<WildReportMarkerKind, BitmapDescriptor>,
    public final val currentLocation: BitmapDescriptor
)
