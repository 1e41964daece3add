// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.animation), see
// com.amap.api.maps.MapView: a marker animation's timing (duration, interpolator, repeats); the
// stand-in map draws nothing, so animations are kept on their marker and not run.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration;
    Interpolator interpolator;
    int repeatCount;
    int repeatMode;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
