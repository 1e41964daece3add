package com.dalnovik.follow.utils;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import kotlin.ranges.RangesKt;

public final class SimplePcmPlayer {
    public AudioTrack audioTrack;
    public int sampleRate;

    public final void setPlaybackSampleRateIfNeeded(int sr) {
        // The rate is kept within 8000 to 48000 Hz. For example, 96000 becomes 48000 and 0 becomes
        // 8000.
        int clampedSr = RangesKt.coerceIn(sr, 8000, 48000);
        // The track is rebuilt unless the clamped rate matches the current one and a track already
        // exists.
        if (clampedSr == this.sampleRate && this.audioTrack != null) {
            return;
        }
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            // The old track is released before it is replaced, so its native resources are not
            // leaked.
            audioTrack.release();
        }
        this.audioTrack = null;
        this.sampleRate = clampedSr;
        createTrack();
    }

    public final AudioTrack createTrack() {
        int sr = this.sampleRate;
        // Mono, 16-bit PCM, streaming mode
        int pcm16 = AudioTrack.getMinBufferSize(sr, 4, 2);
        AudioTrack track = new AudioTrack(new AudioAttributes.Builder().setUsage(1).setContentType(1).build(), new AudioFormat.Builder().setEncoding(2).setSampleRate(this.sampleRate).setChannelMask(4).build(), pcm16, 1, 0);
        this.audioTrack = track;
        return track;
    }

    /**
     * flush after stop discards samples not yet played. The track itself is kept for reuse.
     */
    public final void stop() {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            audioTrack.stop();
        }
        AudioTrack audioTrack2 = this.audioTrack;
        if (audioTrack2 != null) {
            audioTrack2.flush();
        }
    }
}
