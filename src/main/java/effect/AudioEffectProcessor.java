package effect;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays a take (11025 Hz mono 16-bit samples) at the rate that the chosen effect's preset names:
 * below 11025 Hz the voice comes out lower and slower, above it higher and faster.
 */
public class AudioEffectProcessor {
    public static AudioTrack audioTrack;
    public static boolean isPlaying;
    /**
     * Length of the last played take in seconds, at its playback rate.
     */
    public static float durationSeconds;

    /**
     * The effect's preset: the playback rate in Hz, for example 8000 for the old person voice.
     */
    public int playbackRate;
    public int sampleCount;
    public short[] samples;
    private volatile boolean isProcessing = false;
    private long playEndMillis = 0;

    /**
     * Starts samples[0..sampleCount) playing through a new AudioTrack and returns once playback
     * has started.
     */
    public void run() {
        this.isProcessing = true;
        try {
            int rate = this.playbackRate;
            // For example 22050 samples at 8000 Hz last about 2.76 s.
            durationSeconds = ((float) this.sampleCount) / rate;
            // Two bytes per 16-bit sample.
            byte[] pcm = new byte[this.sampleCount * 2];
            // 16-bit PCM is written to AudioTrack in little-endian order.
            ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(this.samples, 0, this.sampleCount);
            int minBufferSize = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds the whole take, so write() returns without waiting for playback.
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, pcm.length), AudioTrack.MODE_STREAM);
            audioTrack = track;
            track.play();
            track.write(pcm, 0, pcm.length);
            // The end is estimated from the length rather than read from the track; isEffectActive
            // compares against it.
            this.playEndMillis = SystemClock.uptimeMillis() + (long) (durationSeconds * 1000.0f);
            isPlaying = true;
        } finally {
            // Cleared even when building the track throws, so isEffectActive cannot stay true.
            this.isProcessing = false;
        }
    }

    /**
     * Whether a take is still being prepared, or its playing time has not run out yet.
     */
    public boolean isEffectActive() {
        return this.isProcessing || SystemClock.uptimeMillis() < this.playEndMillis;
    }
}
