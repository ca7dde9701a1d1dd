/*
 * Static helpers for the connectivity check, dp-to-pixel conversion, reading a video's width and
 * locating the app's template folders. The last path segment of a URL names a template's folder.
 */
package com.prirara.videomaker.magicUtils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Utils {

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static int dpToPx(Activity activity, float dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.0 gives 16 px, and 1 dp at density 1.5
        // gives 2.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * The video's width in pixels, or 0 when the file can't be read.
     */
    public static int getVideoWidth(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing width comes back as null and makes parseInt throw, so it also ends as 0.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Errors from release are swallowed so they can't replace the returned width.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Where templates are unpacked, one folder each; the path ends in a separator.
     */
    public static String getDataDirectoryPath(Context context) {
        return context.getExternalFilesDir("data").getAbsolutePath() + File.separator;
    }

    /**
     * Where template zips are downloaded; the path ends in a separator.
     */
    public static String getDownloadDirectoryPath(Context context) {
        return context.getExternalFilesDir("download").getAbsolutePath() + File.separator;
    }

    public static String getFileNameFromPath(String url) {
        // Returns everything after the last '/': "templates/love.zip" gives "love.zip", and a
        // string with no '/' comes back whole, since -1 + 1 is 0.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
