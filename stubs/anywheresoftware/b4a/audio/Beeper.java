// Stand-in for B4A's Audio library Beeper, written from this app's callers: plays a sine tone through AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 44100;
    private int duration;
    private int frequency;
    private AudioTrack track;

    public void Initialize(int durationMs, int frequencyHz) {
        duration = durationMs;
        frequency = frequencyHz;
    }

    @SuppressWarnings("deprecation")
    public void Beep() {
        if (track != null)
            track.release();
        int n = Math.max(1, (int) ((long) RATE * duration / 1000));
        byte[] pcm = new byte[n * 2]; // 16-bit little-endian samples
        for (int i = 0; i < n; i++) {
            int v = (int) (Math.sin(2 * Math.PI * frequency * i / RATE) * 0.8 * Short.MAX_VALUE);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, n * 2, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, pcm.length);
        track.play();
    }
}
