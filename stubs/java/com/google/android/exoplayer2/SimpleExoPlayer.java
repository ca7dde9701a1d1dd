// Stand-in for the ExoPlayer 2.9 API, which no registry serves in that version: only what
// magicVideoPlayActivity uses. A renderer is not rebuilt: nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps whether to play and the playback state, and tells its listeners of each change; prepare
 * goes through buffering to ready, the ready state following on the main thread.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        setPlaybackState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reaches ready on the next main-looper pass with nothing loaded; the library
                // waits for media to buffer.
                if (playbackState == STATE_BUFFERING) {
                    setPlaybackState(STATE_READY);
                }
            }
        });
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setPlaybackState(playbackState);
        }
    }

    /** Nothing is played, so there is no position or repeat to keep. */
    public void setRepeatMode(int repeatMode) {
    }

    /**
     * Empty, while the library seeks and reports the seek.
     */
    public void seekTo(int windowIndex, long positionMs) {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
