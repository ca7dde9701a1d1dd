// Stand-in for the ExoPlayer 2.9 API, which no registry serves in that version: only what
// magicVideoPlayActivity uses. A renderer is not rebuilt: nothing is decoded or drawn.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {
    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // Keeps only the uri; the other arguments are dropped and nothing is loaded.
        this.uri = uri;
    }

    public interface EventListener {
    }
}
