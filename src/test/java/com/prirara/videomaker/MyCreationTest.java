/*
 * Robolectric tests of the saved-videos screen, the player it opens, and BitmapBlurrer's rules.
 * Files are created empty in the app's Movies folder, so only their names matter. The player is
 * rebuilt from the intent My Creations sent, and its result is handed back by hand so the list
 * reload can be checked.
 */
package com.prirara.videomaker;

import static com.prirara.videomaker.TestSupport.itemAt;
import static com.prirara.videomaker.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicActivity.magicMainActivity;
import com.prirara.videomaker.magicActivity.magicMyCreationActivity;
import com.prirara.videomaker.magicActivity.magicVideoPlayActivity;
import com.prirara.videomaker.magicCrop.BitmapBlurrer;
import com.prirara.videomaker.magicUtils.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /** Puts a.mp4, b.mp4 and a non-video file in the saved-videos folder and opens My Creations from the launcher. */
    private magicMyCreationActivity openMyCreations() throws Exception {
        // The same folder fetchDownloadedVideo scans, so these files are what the screen lists.
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // notes.txt checks the .mp4 filter: three files give two items.
        for (String name : new String[]{"a.mp4", "b.mp4", "notes.txt"}) {
            new File(movies, name).createNewFile();
        }
        magicMainActivity main = Robolectric.buildActivity(magicMainActivity.class).setup().get();
        main.findViewById(R.id.ll_my_creation).performClick();
        return next(main, magicMyCreationActivity.class);
    }

    /** The saved videos are listed; a tap opens the player in saved mode. */
    @Test
    public void myCreationsListsSavedVideosAndOpensPlayer() throws Exception {
        magicMyCreationActivity creations = openMyCreations();
        assertEquals(2, creations.creationList.getAdapter().getItemCount());
        itemAt(creations.creationList, 0).findViewById(R.id.iv_theme_image).performClick();
        magicVideoPlayActivity player = next(creations, magicVideoPlayActivity.class);
        // In saved mode the shared effect is null, because BaseActivity's player opener sets it
        // from its argument.
        assertNull(BaseActivity.selectedEffectClass);
        assertTrue(player.videoPath.endsWith(".mp4") && new File(player.videoPath).exists());
        assertEquals(View.VISIBLE, player.videoActionLayout.getVisibility());
        // Saved mode shows the share and delete actions and hides the create button.
        assertEquals(View.GONE, player.createButton.getVisibility());
    }

    /** Share sends the video as a readable stream; delete asks, keeps it on cancel, and on yes deletes it for My Creations and releases the player. */
    @Test
    public void shareAndDeleteSavedVideo() throws Exception {
        magicMyCreationActivity creations = openMyCreations();
        RecyclerView list = creations.creationList;
        itemAt(list, 0).findViewById(R.id.iv_theme_image).performClick();
        // Taken as a for-result start, since BaseActivity opens the player with
        // startActivityForResult.
        Intent opened = shadowOf(creations).getNextStartedActivityForResult().intent;
        // Robolectric doesn't launch started activities, so the player is built from that intent.
        ActivityController<magicVideoPlayActivity> controller = Robolectric.buildActivity(magicVideoPlayActivity.class, opened).setup();
        magicVideoPlayActivity player = controller.get();
        File video = new File(player.videoPath);

        player.cv_share.performClick();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI proves it resolves back to the video file through the provider.
        try (Cursor cursor = player.getContentResolver().query((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(video.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }

        player.cv_delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel comes first: the file must survive and the player must stay open.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertTrue(video.exists() && !player.isFinishing());
        player.cv_delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the player must release it, which leaves the player idle.
        assertEquals(Player.STATE_IDLE, player.player.getPlaybackState());
        // Delivered by hand. My Creations reloads only on RESULT_OK, so the count dropping from
        // two to one shows the player returned that result.
        shadowOf(creations).receiveResult(opened, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // list still points at the same RecyclerView, which now holds the adapter built by the
        // reload.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The radius snaps out-of-range values to 25, the blur works on a copy scaled by 0.3, and no image gives none. */
    @Test
    public void bitmapBlurrerRules() {
        BitmapBlurrer blurrer = BitmapBlurrer.create(RuntimeEnvironment.getApplication());
        // Both ends are checked: 0 and 30 give 25, and 10 stays 10.
        assertEquals(25f, blurrer.setRadius(0).radius, 0);
        assertEquals(25f, blurrer.setRadius(30).radius, 0);
        assertEquals(10f, blurrer.setRadius(10).radius, 0);
        Bitmap blurred = blurrer.setImage(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)).blur();
        // 1000 × 0.3 = 300 and 800 × 0.3 = 240, so the result is the scaled copy.
        assertEquals(300, blurred.getWidth());
        assertEquals(240, blurred.getHeight());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(blurred);
        // With no image set, into leaves the view with a drawable whose bitmap is null.
        blurrer.setImage(null).into(view);
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
