/*
 * Robolectric tests of the effects screens: the main grid fetched from a local test server,
 * refresh, offline and reconnect handling, failed fetches, category lists and search. setUp starts
 * the server and grants storage permissions before each test. The tests open screens by clicking
 * tiles, pick up the started activity with TestSupport.next, and wait for asynchronous fetches
 * with waitFor. The counts and names asserted below come from the server's list files.
 */
package com.prirara.videomaker;

import static com.prirara.videomaker.TestSupport.itemAt;
import static com.prirara.videomaker.TestSupport.next;
import static com.prirara.videomaker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicActivity.magicCategoryActivity;
import com.prirara.videomaker.magicActivity.magicCategoryWiseActivity;
import com.prirara.videomaker.magicActivity.magicMainActivity;
import com.prirara.videomaker.magicActivity.magicSearchActivity;
import com.prirara.videomaker.magicActivity.magicVideoPlayActivity;
import com.prirara.videomaker.magicUtils.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Granted up front so that the screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Counts requests for the main list file, so a refresh can be told apart from the first load.
     */
    private static long fetches() {
        return TestSupport.requests.stream().filter("/Randam.json"::equals).count();
    }

    private magicCategoryActivity openEffects() {
        magicMainActivity main = Robolectric.buildActivity(magicMainActivity.class).setup().get();
        main.findViewById(R.id.ll_effects).performClick();
        return next(main, magicCategoryActivity.class);
    }

    private static String title(RecyclerView list, int position) {
        View item = itemAt(list, position);
        TextView title = item.findViewById(R.id.tv_theme_name);
        // Grid tiles show their name in tv_theme_name and list rows show it in tv_trending_search;
        // the helper reads whichever view the item has.
        return (title != null ? title : (TextView) item.findViewById(R.id.tv_trending_search)).getText().toString();
    }

    /** The grid lists Randam.json's effects, swipe to refresh fetches again, a tap opens the player. */
    @Test
    public void effectsScreenListsServerEffects() throws Exception {
        magicCategoryActivity effects = openEffects();
        // The fetch is asynchronous, so the test polls until the adapter holds the expected four
        // items.
        waitFor(() -> effects.adapter.getItemCount() == 4);
        assertEquals(View.GONE, effects.progressContainer.getVisibility());
        assertEquals("Birthday Wish", title(effects.frameList, 1));
        ImageView background = itemAt(effects.frameList, 1).findViewById(R.id.imgbg);
        assertEquals(R.drawable.bg3, shadowOf(background.getDrawable()).getCreatedFromResId());

        // Taken before the refresh, so the wait below needs a new request and not just the first
        // load.
        long fetches = fetches();
        // A swipe ends in the layout's refresh listener; Robolectric doesn't run its spinner animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so reflection must open it first.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(effects.swipeToRefresh)).onRefresh();
        // The wait needs both a new request and the loading flag dropping, because a new request
        // alone could still be in flight.
        waitFor(() -> fetches() > fetches && !effects.loading);

        itemAt(effects.frameList, 2).findViewById(R.id.iv_theme_image).performClick();
        next(effects, magicVideoPlayActivity.class);
        assertEquals("Magic Sparkle", BaseActivity.selectedEffectClass.getName());
    }

    /** Offline: the no-internet layout and the retry dialog; back in the dialog returns to the main screen. */
    @Test
    public void offlineShowsRetryDialogAndBackReturnsToMain() {
        // Set before the screen opens, so its first connectivity check already sees no network.
        TestSupport.setOnline(false);
        magicCategoryActivity effects = openEffects();
        assertEquals(View.VISIBLE, effects.noInternetLayout.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A back press inside the dialog must both finish the effects screen and start the main
        // one.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(effects.isFinishing());
        assertEquals(magicMainActivity.class.getName(), shadowOf(effects).getNextStartedActivity().getComponent().getClassName());
    }

    private static void connectivity(boolean online) {
        TestSupport.setOnline(online);
        // The broadcast alone only queues delivery; idling the main looper runs the receivers
        // before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back online, an empty list is fetched and a loaded one shown again; a closed screen no longer follows. */
    @Test
    public void reconnectShowsListUntilScreenCloses() throws Exception {
        TestSupport.setOnline(false);
        // Built directly, without the main screen, so the controller can destroy it later.
        ActivityController<magicCategoryActivity> controller = Robolectric.buildActivity(magicCategoryActivity.class).setup();
        magicCategoryActivity effects = controller.get();
        connectivity(true);
        waitFor(() -> effects.adapter.getItemCount() == 4);
        assertEquals(View.GONE, effects.noInternetLayout.getVisibility());
        connectivity(false);
        // Going offline and back with items already loaded must show the list without a progress
        // spinner.
        connectivity(true);
        assertEquals(View.VISIBLE, effects.frameList.getVisibility());
        assertEquals(View.GONE, effects.progressContainer.getVisibility());
        controller.pause().stop().destroy();
        // After destroy the screen must ignore connectivity changes, so its progress view stays
        // hidden.
        connectivity(false);
        assertEquals(View.GONE, effects.progressContainer.getVisibility());
    }

    /** A fetch that fails shows the list again with a message. */
    @Test
    public void failedFetchShowsListAndMessage() throws Exception {
        // Set before opening, so the first fetch already fails.
        TestSupport.down = true;
        magicCategoryActivity effects = openEffects();
        // Waits on the loading flag rather than a count, since a failed fetch adds nothing.
        waitFor(() -> !effects.loading);
        assertEquals(View.GONE, effects.progressContainer.getVisibility());
        assertEquals(View.VISIBLE, effects.frameList.getVisibility());
        assertEquals(effects.getString(R.string.load_failed_text), ShadowToast.getTextOfLatestToast());
    }

    /** A tile opens its category's list; a tap opens the player; a category with no list file stays empty. */
    @Test
    public void categoryTileListsItsEffects() throws Exception {
        magicCategoryActivity effects = openEffects();
        effects.findViewById(R.id.cat_love_ll).performClick();
        // next returns the activity started from the given one, here the love category's list.
        magicCategoryWiseActivity love = next(effects, magicCategoryWiseActivity.class);
        waitFor(() -> love.adapter.getItemCount() == 2);
        RecyclerView list = love.findViewById(R.id.rv_category_list);
        assertEquals("Love Lines", title(list, 1));
        itemAt(list, 1).performClick();
        next(love, magicVideoPlayActivity.class);
        assertEquals("Love Lines", BaseActivity.selectedEffectClass.getName());

        effects.findViewById(R.id.cat_greeting_ll).performClick();
        magicCategoryWiseActivity greeting = next(effects, magicCategoryWiseActivity.class);
        waitFor(() -> TestSupport.requests.contains("/9.json"));
        // Waiting for /9.json only proves the request was sent. The pause and the looper idle let
        // any reply and its main-thread callback finish before the empty list is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, greeting.adapter.getItemCount());
    }

    /** Offline, a tile tells the user there is no connection and opens nothing. */
    @Test
    public void offlineCategoryTileAlerts() {
        magicCategoryActivity effects = openEffects();
        // Online while the screen opens and offline only for the tile click, so the alert comes
        // from the tile's own check.
        TestSupport.setOnline(false);
        effects.findViewById(R.id.cat_magic_ll).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Nothing was started, so the alert replaced navigation instead of going along with it.
        assertNull(shadowOf(effects).getNextStartedActivity());
    }

    /** Search lists the loaded effects whose names match, none for no match, and a row opens the player. */
    @Test
    public void searchFiltersLoadedEffects() throws Exception {
        magicCategoryActivity effects = openEffects();
        // Search filters the list loaded here, so the test waits for that list before opening
        // search.
        waitFor(() -> effects.adapter.getItemCount() == 4);
        effects.findViewById(R.id.rl_search).performClick();
        magicSearchActivity search = next(effects, magicSearchActivity.class);
        EditText text = search.findViewById(R.id.et_search);
        // setText runs the screen's text watcher synchronously, so counts can be checked right
        // after.
        text.setText("zzz");
        assertEquals(0, search.adapter.getItemCount());
        // Upper case still matches, since both sides are lowercased.
        text.setText("LOVE");
        assertEquals(2, search.adapter.getItemCount());
        RecyclerView list = search.findViewById(R.id.rv_search);
        assertEquals("Love Lines", title(list, 1));
        itemAt(list, 1).performClick();
        next(search, magicVideoPlayActivity.class);
        assertEquals("Love Lines", BaseActivity.selectedEffectClass.getName());
    }
}
