/*
 * Robolectric tests of the preview-and-create flow. Each test loads the effect list from the local
 * server that TestSupport starts and opens magicVideoPlayActivity through magicMainActivity. It
 * then drives that activity's buttons and download dialog and checks which activity was started,
 * the latest toast, and the files left in the data and download folders. Tests share the server's
 * static state (requests, down) and Robolectric's shadows. Helpers must run in order: the server
 * first, then main, then the player.
 */
package com.prirara.videomaker;

import static com.prirara.videomaker.TestSupport.itemAt;
import static com.prirara.videomaker.TestSupport.next;
import static com.prirara.videomaker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicActivity.magicMainActivity;
import com.prirara.videomaker.magicActivity.magicVideoCreatingActivity;
import com.prirara.videomaker.magicActivity.magicVideoPlayActivity;
import com.prirara.videomaker.magicModel.EffectClass;
import com.prirara.videomaker.magicService.VideoStatusClient;
import com.prirara.videomaker.magicService.VideoStatusService;
import com.prirara.videomaker.magicUtils.Utils;
import com.prirara.videomaker.magicUtils.ZipFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOError;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * A new main activity is built for every test; the folder helpers also use it as their
     * context.
     */
    private magicMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Starts the server once per JVM, and on every call clears down, so a test that took the
        // server down cannot leak that into the next one.
        TestSupport.startServer();
        main = Robolectric.buildActivity(magicMainActivity.class).setup().get();
    }

    /** The effect at the index of the server's Randam.json, and the folder it unpacks to. */
    private static EffectClass effect(int index) throws Exception {
        // A synchronous Retrofit call on the test thread. The index picks from the served list,
        // and these tests use 0 to 3. A response without a body fails here before any activity is
        // opened.
        return VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList("Randam.json").execute().body().getData().get(index);
    }

    private File templateFolder(EffectClass effect) {
        // The file name from the asset url is appended straight to the data directory path. Tests
        // compare this with the player's output path and check whether it exists after a download.
        return new File(Utils.getDataDirectoryPath(main) + Utils.getFileNameFromPath(effect.getAsset_url()));
    }

    private magicVideoPlayActivity openPlayer(EffectClass effect) throws Exception {
        // Starts the player through the same entry the app uses, with an empty second argument.
        main.checkAndOpenVideoPlayerActivity(effect, "");
        magicVideoPlayActivity player = next(main, magicVideoPlayActivity.class);
        // The create button shows only after later main-looper work, such as the stub player's
        // posted ready state, so the looper has to be run, not just checked once.
        waitFor(() -> player.createButton.getVisibility() == View.VISIBLE);
        return player;
    }

    private static void grantStorage() {
        // Granted only where a test needs it; createNeedsPermissionsAndConnection first clicks
        // create without it to get the toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The effect's video plays; create shows when ready; the full player button pauses and resumes; back closes. */
    @Test
    public void previewPlaysAndToggles() throws Exception {
        EffectClass effect = effect(0);
        magicVideoPlayActivity player = openPlayer(effect);
        // Before any download, the player streams the remote video url.
        assertEquals(effect.getVideo_url(), player.videoPath);
        assertEquals(View.GONE, player.loaderProgressBar.getVisibility());
        // The first click pauses and shows the play image; the second resumes, swapping it back
        // for the pause image.
        player.fullPlayerButton.performClick();
        assertEquals(View.VISIBLE, player.playImage.getVisibility());
        player.fullPlayerButton.performClick();
        assertEquals(View.GONE, player.playImage.getVisibility());
        assertEquals(View.VISIBLE, player.pauseImage.getVisibility());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    /** An unpacked template plays its output.mp4, and create opens the creating screen without a download. */
    @Test
    public void unpackedTemplatePlaysLocallyAndOpensCreating() throws Exception {
        EffectClass effect = effect(3);
        // Unpacking before the player opens makes the template count as downloaded; the separator
        // is appended because the target is a folder.
        ZipFileManager.unZipDirectory("stubs/server/templates/love_lines.zip", templateFolder(effect) + File.separator);
        magicVideoPlayActivity player = openPlayer(effect);
        // The local output.mp4 replaces the remote url as soon as the folder holds it.
        assertEquals(new File(templateFolder(effect), "output.mp4").getAbsolutePath(), player.videoPath);
        grantStorage();
        player.createButton.performClick();
        next(player, magicVideoCreatingActivity.class);
        // The creating screen opened, and the dialog stayed closed, so nothing was downloaded.
        assertFalse(player.downloadDialog.isShowing());
    }

    /** Create downloads the template zip with the dialog, unpacks it, deletes the zip and opens the creating screen. */
    @Test
    public void createDownloadsAndUnpacksTemplate() throws Exception {
        grantStorage();
        EffectClass effect = effect(0);
        magicVideoPlayActivity player = openPlayer(effect);
        player.createButton.performClick();
        assertTrue(player.downloadDialog.isShowing());
        // The download runs off the main thread, so the test waits, running the looper, until an
        // activity has been started.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        next(player, magicVideoCreatingActivity.class);
        assertFalse(player.downloadDialog.isShowing());
        // The download also reports a count for the effect's id; the query string is kept in the
        // recorded path.
        assertTrue(TestSupport.requests.contains("/count?id=1"));
        assertTrue(new File(templateFolder(effect), "output.mp4").exists());
        // The zip of effect 0 is unpacked into the folder and then removed from the download
        // directory.
        assertFalse(new File(Utils.getDownloadDirectoryPath(player) + "love_story.zip").exists());
    }

    /** Without the storage permissions, a toast; offline, the retry dialog; neither downloads. */
    @Test
    public void createNeedsPermissionsAndConnection() throws Exception {
        magicVideoPlayActivity player = openPlayer(effect(0));
        player.createButton.performClick();
        // With no storage permission, create shows only a toast and the dialog never opens.
        assertEquals(player.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        grantStorage();
        // Offline here means no active network, as TestSupport.setOnline sets it.
        TestSupport.setOnline(false);
        player.createButton.performClick();
        Dialog retry = ShadowDialog.getLatestDialog();
        // The dialog_ll view identifies the retry dialog rather than the download dialog.
        assertTrue(retry.isShowing() && retry.findViewById(R.id.dialog_ll) != null);
        assertFalse(player.downloadDialog.isShowing());
    }

    /** Cancel stops the download and a failed one ends with a message; no zip is left, and nothing is unpacked or opened. */
    @Test
    public void cancelOrFailureLeavesNoDownload() throws Exception {
        grantStorage();
        EffectClass effect = effect(2);
        magicVideoPlayActivity player = openPlayer(effect);
        player.createButton.performClick();
        // Cancelling right after the click ends the download before it completes.
        player.downloadDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(player.downloadDialog.isShowing());
        // The test waits until getKeepDownloading reports true before trying again; the cancel
        // itself shows no toast.
        waitFor(() -> magicVideoPlayActivity.getKeepDownloading(player));
        assertNull(ShadowToast.getLatestToast());
        // From here on the server closes every connection unanswered, until the next setUp.
        TestSupport.down = true;
        player.createButton.performClick();
        waitFor(() -> !player.downloadDialog.isShowing());
        // A failed download closes the dialog and shows the load-failed toast.
        assertEquals(player.getString(R.string.load_failed_text), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Utils.getDownloadDirectoryPath(player) + "magic_sparkle.zip").exists());
        assertFalse(templateFolder(effect).exists());
        // The cancel did not start the creating screen, and the failure did not start it either.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    /** One empty slot per template image; a picked image shows in the tapped slot. */
    @Test
    public void creatingScreenFillsPickedPhoto() throws Exception {
        EffectClass effect = effect(1);
        // The birthday template is unpacked first so the creating screen can read its images
        // without a download.
        ZipFileManager.unZipDirectory("stubs/server/templates/birthday_wish.zip", templateFolder(effect) + File.separator);
        main.checkAndOpenCreateVideoActivity(effect);
        magicVideoCreatingActivity creating = next(main, magicVideoCreatingActivity.class);
        // The template has two images, so there are two empty slots.
        assertEquals(Arrays.asList("", ""), creating.imageArray);
        RecyclerView slots = creating.findViewById(R.id.rv_image_selection);
        itemAt(slots, 1).performClick();
        // Tapping the second slot (position 1) starts a picker for any image and waits for its
        // result.
        Intent pick = shadowOf(creating).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.fromFile(new File(templateFolder(effect), "1.png"));
        // Any image from the unpacked folder serves as the picked photo.
        shadowOf(creating).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, itemAt(slots, 1).findViewById(R.id.iv_selected).getVisibility());
        // The slot number shown is position plus one, so position 1 shows "2"; the other slot
        // stays empty.
        assertEquals("2", ((TextView) itemAt(slots, 1).findViewById(R.id.txtNumber)).getText().toString());
        assertEquals(View.GONE, itemAt(slots, 0).findViewById(R.id.iv_selected).getVisibility());
    }

    /** The download's caller catches only Error, so a zip that can't be read throws one. */
    @Test(expected = IOError.class)
    public void unzipOfMissingZipThrowsError() {
        // No zip exists at this path, so unzipping has to fail with an Error.
        ZipFileManager.unZipDirectory("stubs/server/templates/missing.zip", "target/missing/");
    }
}
