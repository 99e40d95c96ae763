// Stand-in for ExoPlayer 2's SimpleExoPlayer: a plain player with no decoding; prepare() reaches STATE_READY on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private MediaSource mediaSource;
    private boolean released;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /**
     * Any source, even an unloadable one, reaches READY here; ExoPlayer would report an error and
     * return to IDLE.
     */
    public void prepare(MediaSource source) {
        mediaSource = source;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && mediaSource != null) {
                    setState(STATE_READY);
                }
            }
        });
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * Only stored; nothing here reaches STATE_ENDED, which ExoPlayer enters when media ends with
     * repeat off.
     */
    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void stop() {
        mediaSource = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
