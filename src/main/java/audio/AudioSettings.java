package audio;

import android.media.AudioManager;

public abstract class AudioSettings {
    /** The stream the volume keys control and the headphone-jack IR dongle plays on. */
    public static int getVolumeStream() {
        // Route every volume change through this so the keys and playback use one stream.
        return AudioManager.STREAM_MUSIC;
    }
}
