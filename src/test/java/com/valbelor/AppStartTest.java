/*
 * Robolectric tests of the screens from launch onward. They cover the home screen's two buttons,
 * the full list's rows, sharing and menu, a new save replacing the cache, and the offline list
 * with its player and the way back. They rely on the songs.json asset the home screen caches.
 * download marks a song as downloaded by creating an empty file named after it.
 */
package com.valbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbelor.database.DataBaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static void download(String title) throws Exception {
        // Uses the MusicApp folder under external storage, the same folder where the app looks for
        // downloads.
        File folder = new File(Environment.getExternalStorageDirectory(), "MusicApp");
        folder.mkdirs();
        new File(folder, title).createNewFile();
    }

    private static String label(RecyclerView rows, int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    /**
     * Checks that the home screen finished itself before following it to the list.
     */
    private static Activity open(int homeButton, Class<? extends Activity> list) {
        Activity home = AppDriver.launch();
        home.findViewById(homeButton).performClick();
        assertTrue(home.isFinishing());
        return AppDriver.next(home, list);
    }

    @Test
    public void launcherLeadsToTheShippedSongs() {
        RecyclerView rows = AppDriver.rows(open(R.id.layOnline, MusicListActivity.class));
        // The shipped asset holds four songs, and the first is titled Morning Light.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Morning Light", label(rows, 0, R.id.txtTitle));
    }

    @Test
    public void savingTheSongsAgainReplacesTheCache() throws Exception {
        AppDriver.launch();
        DataBaseHandler handler = new DataBaseHandler(RuntimeEnvironment.getApplication());
        // Saving over a filled cache must replace the song array, not add to it.
        handler.SaveJsonSubCat(new JSONObject("{\"song\":[]}"));
        assertEquals(0, handler.GetSubCat().getJSONArray("song").length());
    }

    @Test
    public void rowsShowTheirLabelsAndBackLeadsHome() throws Exception {
        // Created before the list opens, so the first row already sees the song as downloaded.
        download("Morning Light");
        Activity list = open(R.id.layOnline, MusicListActivity.class);
        RecyclerView rows = AppDriver.rows(list);
        assertEquals("Opening hymn", label(rows, 0, R.id.txtSongDesc));
        assertEquals("Verses: 4", label(rows, 0, R.id.txtVersesCount));
        assertEquals("Steel Online", label(rows, 0, R.id.txtDownLoad));
        assertEquals("Online", label(rows, 1, R.id.txtDownLoad));
        assertEquals("Offline", label(rows, 2, R.id.txtDownLoad));

        list.findViewById(R.id.layClick).performClick();
        AppDriver.next(list, HomeScreenActivity.class);
    }

    @Test
    public void menuPopupAndLongPressShare() {
        Activity list = open(R.id.layOnline, MusicListActivity.class);
        AppDriver.rows(list).getChildAt(0).performLongClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT, so the action is read from
        // there.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        list.findViewById(R.id.layMenuPop).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Menu item 2 shares through a chooser.
        menu.performItemClick(null, 2, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());

        // checkActivities(true) makes a start with no matching activity fail, so item 3 falls back
        // to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.findViewById(R.id.layMenuPop).performClick();
        menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 3, 0);
        assertEquals("Your phone didn't have Facebook App", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineListHoldsWhatPlaysWithoutANetwork() throws Exception {
        // River Song is downloaded and Evening Bell is bundled, so only these two appear in the
        // offline list.
        download("River Song");
        Activity offline = open(R.id.layOffline, OfflineMusicActivity.class);
        RecyclerView rows = AppDriver.rows(offline);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("River Song", label(rows, 0, R.id.txtTitle));
        assertEquals("Evening Bell", label(rows, 1, R.id.txtTitle));

        AudioPlayerActivity player = AppDriver.play(offline, 0, AppDriver.service());
        // The player receives the downloaded file's path instead of the song's URL.
        assertTrue(player.getIntent().getStringExtra("song_url").endsWith("/MusicApp/River Song"));
        player.findViewById(R.id.layMenuPop).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // Menu item 0 of the player opens the song with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(player).getNextStartedActivity().getAction());
        player.onBackPressed();
        // Back from a player opened from the offline list returns to that list, and back from
        // there returns home.
        offline = AppDriver.next(player, OfflineMusicActivity.class);
        offline.onBackPressed();
        AppDriver.next(offline, HomeScreenActivity.class);
    }
}
