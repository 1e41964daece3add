/*
 * Holds static demo data: an ordered map from delivery point ids to display names, and a fixed
 * list of four DroneDeliveryVideo entries.
 */
package com.dalnovik.follow.ui.dronedock.delivery;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class DroneDeliveryDemoData {
    /**
     * linkedMapOf keeps insertion order, so iteration yields the three points as listed.
     */
    public static final LinkedHashMap<String, String> deliveryPoints = MapsKt.linkedMapOf(TuplesKt.to("point-shaoshi", "少室山"), TuplesKt.to("point-jinque", "金阙云宫"), TuplesKt.to("point-sanhuang", "三皇寨"));
    /**
     * v1 and v4 share "tourists", so the third field is not unique.
     */
    public static final List<DroneDeliveryVideo> demoDeliveryVideos = CollectionsKt.listOf(new DroneDeliveryVideo("v1", "成片视频 01", "tourists"), new DroneDeliveryVideo("v2", "成片视频 02", "mountain"), new DroneDeliveryVideo("v3", "成片视频 03", "pagoda"), new DroneDeliveryVideo("v4", "成片视频 04", "tourists"));
}
