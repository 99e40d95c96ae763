package irtools;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.valderen.irwave.clock.SignalSource;

import java.io.ByteArrayOutputStream;

import audio.AudioSettings;
import signal.SignalData;
import signal.SignalType;

/**
 * Sends IR through a headphone-jack dongle (two IR LEDs across the left and right channels): each
 * burst is a square wave at half the carrier frequency with the channels in opposite phase, so the
 * LEDs light in turn at the full carrier rate; pauses are silence.
 */
public abstract class IrTools {
    /**
     * Sampling at 48 kHz caps the wave at 24 kHz, that is carriers up to 48 kHz.
     */
    static final int SAMPLE_RATE = 48000;
    private static AudioTrack track;

    /** Pronto hex "0000 FREQ n1 n2 d1 d2 ...": durations in carrier cycles. */
    public static SignalData parse(String pronto) {
        String[] words = pronto.trim().split("\\s+");
        // FREQ counts 0.241246 µs units: 0x6D (109) gives 1000000 / 26.296 ≈ 38028 Hz, truncated.
        int frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
        // Skips the four header words; input shorter than that throws.
        int[] pattern = new int[words.length - 4];
        for (int i = 0; i < pattern.length; i++) pattern[i] = Integer.parseInt(words[i + 4], 16);
        return new SignalData(SignalType.Cycles, frequency, pattern);
    }

    /** 16-bit little-endian stereo PCM at 48 kHz for the signal. */
    static byte[] render(SignalData signal) {
        // Clamped to 1 so a zero or tiny frequency still makes a wave; 38000 Hz gives 19000 Hz.
        int halfCarrier = Math.max(1, signal.frequency / 2);
        SignalSource wave = new SignalSource.SignalBuilder(SAMPLE_RATE, halfCarrier, 1.0).withSquare(true).build();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int[] cycles = signal.toCycles();
        for (int i = 0; i < cycles.length; i++) {
            // One half-carrier wave covers two carrier cycles.
            int waves = Math.max(1, cycles[i] / 2);
            // Even indices are bursts, odd ones silence. Example: 24 cycles give 12 waves, 25 also
            // give 12, and 1 still gives one.
            byte[] part = wave.render(waves, i % 2 == 0 ? SignalSource.Modulation.Normal : SignalSource.Modulation.Silent);
            pcm.write(part, 0, part.length);
        }
        return pcm.toByteArray();
    }

    /**
     * synchronized with stop so two sends never leave two tracks playing.
     */
    public static synchronized void send(Context context, SignalData signal) {
        // Releases the previous track first, so a new code cuts off one still playing.
        stop();
        byte[] pcm = render(signal);
        // MODE_STATIC plays only what was written before play; at least 4 bytes, one 16-bit stereo
        // frame, since an empty buffer is rejected.
        track = new AudioTrack(AudioSettings.getVolumeStream(), SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(pcm.length, 4), AudioTrack.MODE_STATIC);
        track.write(pcm, 0, pcm.length);
        // Full track gain; loudness still follows the chosen stream's volume.
        track.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
        track.play();
    }

    public static synchronized void stop() {
        if (track == null) return;
        try {
            track.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        track.release();
        track = null;
    }
}
