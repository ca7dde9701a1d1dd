// Stand-in for the coolerfall download manager, which no registry serves. The app builds one but
// adds no request to it (its downloads run in its own task), so nothing is queued to cancel or
// release.
package com.coolerfall.download;

import android.content.Context;

public final class DownloadManager {

    public boolean cancel(int downloadId) {
        return false;
    }

    public void release() {
    }

    public static class Builder {

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            return this;
        }

        /**
         * Context, downloader and pool size are dropped; the real builder keeps them.
         */
        public DownloadManager build() {
            return new DownloadManager();
        }
    }
}
