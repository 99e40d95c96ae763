// Stand-in for ExoPlayer 2's MergingMediaSource: several sources played together.
package com.google.android.exoplayer2.source;

public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] sources;

    public MergingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }

    public MediaSource[] getSources() {
        return sources;
    }
}
