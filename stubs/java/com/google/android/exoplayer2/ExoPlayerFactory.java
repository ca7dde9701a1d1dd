// Stand-in for the ExoPlayer 2.9 API, which no registry serves in that version: only what
// magicVideoPlayActivity uses. A renderer is not rebuilt: nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // Both arguments are ignored; the library builds its player from them.
        return new SimpleExoPlayer();
    }
}
