/*
 * Keeps one streaming AudioTrack for mono 16-bit PCM speech, with its sample rate clamped to
 * 8000–48000 Hz. setPlaybackSampleRateIfNeeded keeps the current track when the clamped rate
 * matches and a track exists. Otherwise it releases the old track and builds a new one at the new
 * rate. stop halts and flushes whatever track is held without releasing it.
 */
package com.dalnovik.follow.utils;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import kotlin.ranges.RangesKt;

public final class SimplePcmPlayer {
    public AudioTrack audioTrack;
    public int sampleRate;

    public final void setPlaybackSampleRateIfNeeded(int sr) {
        // For example, 96000 becomes 48000 and 4000 becomes 8000.
        int clampedSr = RangesKt.coerceIn(sr, 8000, 48000);
        // With no track yet, this check fails and a track is built even when the rate already
        // matches.
        if (clampedSr == this.sampleRate && this.audioTrack != null) {
            return;
        }
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            audioTrack.release();
        }
        // Cleared first so that, if createTrack throws, the field does not keep pointing at the
        // released track.
        this.audioTrack = null;
        // Must be stored before createTrack, which reads the rate from this field.
        this.sampleRate = clampedSr;
        createTrack();
    }

    public final AudioTrack createTrack() {
        int sr = this.sampleRate;
        // Mono, 16-bit PCM, streaming mode
        int minBufferSize = AudioTrack.getMinBufferSize(sr, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer uses the minimum size for these settings, and a new audio session id is
        // generated for each track.
        AudioTrack track = new AudioTrack(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build(), new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(this.sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(), minBufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        this.audioTrack = track;
        return track;
    }

    public final void stop() {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            audioTrack.stop();
        }
        // Flushing after stop discards queued samples not yet played; the track stays held and can
        // be reused.
        AudioTrack audioTrack2 = this.audioTrack;
        if (audioTrack2 != null) {
            audioTrack2.flush();
        }
    }
}
