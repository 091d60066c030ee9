/*
 * Robolectric tests of AudioPlayerActivity working with a real MyService. They cover playback
 * state on screen, pause and resume, seeking, next and previous wrapping around, the
 * notification's buttons, downloading a song, and setting tones. Each test starts from the full
 * song list with a freshly registered service. The three streamed URLs get media of one, two and
 * three minutes so the shadow player can prepare them.
 */
package com.valbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ServiceController<MyService> service;
    private Activity list;

    @Before
    public void setUp() {
        // These are the three streamed songs. Evening Bell is bundled and needs no media entry.
        String[] urls = {"morning_light", "river_song", "quiet_hills"};
        for (int i = 0; i < urls.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/songs/" + urls[i] + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000 * (i + 1), 0));
        }
        // Registered before any screen opens, so a later bind reaches this service.
        service = AppDriver.service();
        Activity home = AppDriver.launch();
        home.findViewById(R.id.layOnline).performClick();
        list = AppDriver.next(home, MusicListActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity) {
        // Identifies the play button's drawable by the resource it was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedRowPlaysAndFollowsTheService() throws Exception {
        // A file named River does not match River Song, so the song still streams from its URL.
        AppStartTest.download("River");
        AudioPlayerActivity player = AppDriver.play(list, 1, service);
        assertEquals("https://example.com/songs/river_song.mp3", player.getIntent().getStringExtra("song_url"));
        assertEquals("River Song", text(player, R.id.txtTitle));
        // Advances the main looper by 2.5 s so playback runs and posted updates land. Only whole
        // seconds show, so the label reads 0:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(service.get().isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.progressbar).getVisibility());
        assertEquals("2:00", text(player, R.id.songTotalDurationLabel));
        assertEquals("0:02", text(player, R.id.songCurrentDurationLabel));
        assertEquals(R.drawable.ic_pause, icon(player));

        player.findViewById(R.id.imgPlay).performClick();
        // The same button toggles: this tap pauses through the service and swaps in the play icon.
        assertFalse(service.get().isPlaying());
        assertEquals(R.drawable.ic_play, icon(player));
        player.findViewById(R.id.imgPlay).performClick();
        assertTrue(service.get().isPlaying());

        SeekBar seekBar = (SeekBar) player.findViewById(R.id.songProgressBar);
        // Progress 50 on the 120000 ms song maps to 50 × 120000 / 100 = 60000 ms.
        seekBar.setProgress(50);
        player.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, service.get().getPosn());

        // A player opened from the full list returns to that list on back.
        player.onBackPressed();
        AppDriver.next(player, MusicListActivity.class);
    }

    @Test
    public void backWithoutTheListFlagLeadsOffline() {
        AppDriver.rows(list).getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Without the off_on extra, back leads to the offline list instead.
        intent.removeExtra("off_on");
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        player.onBackPressed();
        AppDriver.next(player, OfflineMusicActivity.class);
    }

    @Test
    public void nextAndPreviousWrapAround() {
        // Starts at the last of the four songs, so next wraps to 0 and previous wraps back to 3.
        AudioPlayerActivity player = AppDriver.play(list, 3, service);
        player.findViewById(R.id.imgNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.get().getSongPosn());
        assertEquals("Morning Light", text(player, R.id.txtTitleSong));
        player.findViewById(R.id.imgPrevius).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, service.get().getSongPosn());
        assertEquals("Quiet Hills", text(player, R.id.txtTitleSong));
    }

    @Test
    public void notificationButtonsDriveTheService() throws Exception {
        AudioPlayerActivity player = AppDriver.play(list, 0, service);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification has id 100 and four actions: index 1 pauses, 2 skips forward and 3
        // closes.
        Notification playing = shadowOf(manager).getNotification(100);
        assertEquals(4, playing.actions.length);

        // Sending the PendingIntent only queues a service start; deliver then passes it to
        // onStartCommand.
        playing.actions[1].actionIntent.send();
        AppDriver.deliver(service);
        assertFalse(service.get().isPlaying());
        assertEquals(R.drawable.ic_play, icon(player));

        shadowOf(manager).getNotification(100).actions[2].actionIntent.send();
        AppDriver.deliver(service);
        assertEquals("River Song", text(player, R.id.txtTitleSong));

        shadowOf(manager).getNotification(100).actions[3].actionIntent.send();
        AppDriver.deliver(service);
        // Close removes the notification and stops the service, and the player unbinds exactly
        // once.
        assertNull(shadowOf(manager).getNotification(100));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(R.drawable.ic_play, icon(player));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

        // Stopped and unbound, the service is gone; a tap on next starts a new one a song further.
        service.destroy();
        // Registered before the tap so that the player's new bind reaches this service.
        service = AppDriver.service();
        player.findViewById(R.id.imgNext).performClick();
        AppDriver.deliver(service);
        assertEquals(2, service.get().getSongPosn());
        // Index 2 is the bundled Evening Bell, one song past River Song.
        assertEquals("Evening Bell", text(player, R.id.txtTitleSong));
    }

    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void downloadQueuesTheSongOnceAllowed() throws Exception {
        AudioPlayerActivity player = AppDriver.play(list, 1, service);
        player.findViewById(R.id.laySongDownLoad).performClick();
        tapInDialog(R.id.layAudioDownload);
        // The first tap only asks for storage permission with request code 0 and queues no
        // download.
        assertEquals(0, shadowOf(player).getLastRequestedPermission().requestCode);

        String[] permissions = shadowOf(player).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        // An all-zero result array means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        player.onRequestPermissionsResult(0, permissions, granted);
        // Robolectric's DownloadManager refuses folders such as MusicApp from SDK 29 on, whatever
        // the target; the platform keeps legacy storage for apps that target 25, as this one does.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            tapInDialog(R.id.layAudioDownload);
        } finally {
            // Restored in finally so that a failure cannot leave the changed SDK level for later
            // tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        DownloadManager manager = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, because the earlier tap without permission added none.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("https://example.com/songs/river_song.mp3", shadowOf(request).getUri().toString());
        assertEquals("River Song", shadowOf(request).getTitle());
        // The file is saved under the song title in the MusicApp folder, the same name the app
        // later checks for.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/MusicApp/River Song"));

        AppStartTest.download("River Song");
        player.findViewById(R.id.laySongDownLoad).performClick();
        tapInDialog(R.id.layAudioDownload);
        // With the file present, a second download is refused and the count stays at 1.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void tonesComeFromBundledOrDownloadedSongs() throws Exception {
        AudioPlayerActivity player = AppDriver.play(list, 2, service);
        player.findViewById(R.id.laySongDownLoad).performClick();
        // A bundled song hides the download option.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layAudioDownload).getVisibility());
        tapInDialog(R.id.layAudioSong);
        // A bundled song is set as a tone by its raw resource URI.
        assertEquals("android.resource://com.valbelor/raw/bell",
                RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE).toString());
        assertEquals("Successfully set as a Phone Ringtone", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.imgNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.laySongDownLoad).performClick();
        tapInDialog(R.id.layAudioNotify);
        // Quiet Hills streams, so tones are refused until it has been downloaded.
        assertEquals("Download first.", ShadowToast.getTextOfLatestToast());

        AppStartTest.download("Quiet Hills");
        player.findViewById(R.id.laySongDownLoad).performClick();
        tapInDialog(R.id.layAudioAlarm);
        // Once the file exists, the alarm points at it, and the space is percent-encoded in the
        // URI.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_ALARM).toString().endsWith("/MusicApp/Quiet%20Hills"));

        AppOpsManager appOps = (AppOpsManager) player.getSystemService(Context.APP_OPS_SERVICE);
        // With WRITE_SETTINGS denied through app ops, the app sends the user to the system screen
        // that grants it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), player.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(player).clearNextStartedActivities();
        player.findViewById(R.id.laySongDownLoad).performClick();
        tapInDialog(R.id.layAudioAlarm);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
    }
}
