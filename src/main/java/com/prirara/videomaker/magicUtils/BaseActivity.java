/*
 * Base for the app's screens. It passes the chosen effect to the next screen through the static
 * selectedEffectClass, and it opens the player, the video-creating screen and the system share
 * sheet.
 */
package com.prirara.videomaker.magicUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.prirara.videomaker.magicActivity.magicVideoCreatingActivity;
import com.prirara.videomaker.magicActivity.magicVideoPlayActivity;
import com.prirara.videomaker.magicModel.EffectClass;

import java.io.File;

public class BaseActivity extends Activity {

    /**
     * Shared by all screens; the last open call wins, and opening a saved video sets it to null.
     */
    public static EffectClass selectedEffectClass;

    /**
     * Opens the player on the effect, or on the saved video at savedPath when the effect is null.
     * It is started for a result, so that a deleted video reaches the caller.
     */
    public void checkAndOpenVideoPlayerActivity(EffectClass effectClass, String savedPath) {
        selectedEffectClass = effectClass;
        Intent intent = new Intent(this, magicVideoPlayActivity.class);
        intent.putExtra(StringUtils.SAVED_FILE_PATH, savedPath);
        startActivityForResult(intent, 1);
    }

    public void checkAndOpenCreateVideoActivity(EffectClass effectClass) {
        selectedEffectClass = effectClass;
        startActivity(new Intent(this, magicVideoCreatingActivity.class));
    }

    public void shareVideoWIthShareIntent(String path) {
        // The authority must match a FileProvider declared as the package name plus ".provider";
        // the read grant lets the receiving app open the URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }
}
