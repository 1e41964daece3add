/*
 * Carries one video frame rate and bitrate pair as public mutable fields.
 */
package com.ss.bytertc.engine.data;

public class VideoRateInfo {
    /**
     * 当前帧率，单位：fps
     */
    public int fps;
    /**
    * 当前码率，单位：kbps
     */
    public int bitrateKbps;

    public VideoRateInfo(int fps, int bitrateKbps) {
        this.fps = fps;
        this.bitrateKbps = bitrateKbps;
    }

    @Override
    public String toString() {
        // Quotes each number: fps 30, bitrate 1200 prints VideoRateInfo{fps='30',
        // bitrateKbps='1200'}.
        return "VideoRateInfo{" +
                "fps='" + fps + '\'' +
                ", bitrateKbps='" + bitrateKbps + '\'' +
                '}';
    }
}
