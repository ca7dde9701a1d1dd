// Stand-in for the ExoPlayer 2.9 API, which no registry serves in that version: only what
// magicVideoPlayActivity uses. A renderer is not rebuilt: nothing is decoded or drawn.
package com.google.android.exoplayer2;

public class Timeline {
}
