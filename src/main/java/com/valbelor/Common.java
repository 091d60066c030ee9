/*
 * Helpers bound to one Context for songs and playback. Downloaded songs sit in a MusicApp folder
 * on external storage under their title, so checkSongExists and getLocalPath agree on file names,
 * and setRingtone uses that pair to prefer the downloaded file over the bundled raw resource.
 * buildNotification posts a media-style notification under id 100, the same id removeNotification
 * cancels, and wires its buttons through playbackAction to intents for MyService.
 * isNetworkConnected and getDuration stand on their own.
 */
package com.valbelor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.valbelor.customItem.SongItem;

import java.io.File;

public class Common {
    public static String action = "com.phone.state";
    private final String LOG_TAG = "NotificationService";
    /**
     * Fixed at construction as the external storage root plus "/MusicApp"; it is not re-read if
     * storage changes later.
     */
    public final File songFolder;
    private Context context;
    private RemoteViews views;
    private RemoteViews bigViews;
    Notification status;

    public RemoteViews getViews() {
        return views;
    }

    public void setViews(RemoteViews views) {
        this.views = views;
    }

    /**
     * The context is kept for the later system-service, resource and metadata calls.
     */
    public Common(Context context) {
        this.context = context;
        songFolder = new File(Environment.getExternalStorageDirectory() + "/MusicApp");
    }
    //metho Used to Check Song Exisrs or not

    public boolean checkSongExists(String mTitle) {
        if (songFolder.exists()) {
            // listFiles gives null when the path is not a readable directory; the null check turns
            // that case into false.
            File[] sdSong = songFolder.listFiles();
            if (sdSong != null) {
                for (int i = 0; i < sdSong.length; i++) {
                    File mFile = sdSong[i];
                    String mFinalSongs = mFile.getName();
                    // Downloads are saved under their title, so only that exact name matches.
                    if (mTitle.equals(mFinalSongs)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //method used to get song local LocalPath

    public String getLocalPath(String title) {


        // Built without checking that the file exists, e.g. title "song.mp3" gives "<storage
        // root>/MusicApp/song.mp3"; callers check with checkSongExists first.
        return songFolder.getAbsolutePath() + "/" + title;
    }


    // Method Usde to get the Song DurationS

    public int getDuration(String path) {
        // The path is parsed as a Uri, so it is expected as a URI string rather than a bare file
        // path.
        Uri uri = Uri.parse(path);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(context, uri);
        // The duration is in milliseconds. A file that reports no duration gives 0.
        String durationStr = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
        return durationStr == null ? 0 : Integer.parseInt(durationStr);


    }

    /** The raw resource of a song bundled with the app (marked "1"). */
    public Uri getRawUri(SongItem song) {
        // Takes the third dot-separated part of the song URL as the raw resource name, e.g.
        // "a.b.name" gives ".../raw/name".
        String[] splitValue = song.getSongUrl().split("\\.");
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + splitValue[2]);
    }

    public void setRingtone(SongItem song, Context context, String action, int type) {
        // A downloaded song is taken from its file, one bundled with the app from its raw resource.
        Uri mp3 = checkSongExists(song.getSongTitle()) ? Uri.fromFile(new File(getLocalPath(song.getSongTitle()))) : getRawUri(song);
        try {
            // type selects which system default is replaced; failures, such as lacking permission
            // to write system settings, are only printed, so the caller gets no signal.
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), type, mp3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries Wi-Fi, then mobile, then the active network as a fallback, and reports true as soon as
     * any of them is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni != null && ni.isConnected()) {
            return true;
        }

        ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (ni != null && ni.isConnected()) {
            return true;
        }

        ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /*    Build method fo notfication*/
    public void buildNotification(PlaybackStatus playbackStatus, MediaSessionCompat mediaSession, String title, String subTitle) {

        int notificationAction = android.R.drawable.ic_media_pause;//needs to be initialized
        PendingIntent play_pauseAction = null;

        // The button shows the opposite of the current state: PLAYING gives the pause icon with
        // intent 1, PAUSED gives the play icon with intent 0.
        if (playbackStatus == PlaybackStatus.PLAYING) {
            notificationAction = android.R.drawable.ic_media_pause;
            play_pauseAction = playbackAction(1);
        } else if (playbackStatus == PlaybackStatus.PAUSED) {
            notificationAction = android.R.drawable.ic_media_play;
            play_pauseAction = playbackAction(0);
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_home);
        // Compact-view indexes follow the order of addAction, so 0, 1 and 2 are previous,
        // play/pause and next; close appears only in the expanded view. Being ongoing, the
        // notification cannot be swiped away and must be cancelled by removeNotification.
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setShowWhen(false).setOngoing(true)
                .setStyle(new android.support.v7.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.ic_home)
                .setContentTitle(title + "(" + subTitle + ")")


                .addAction(android.R.drawable.ic_media_previous, "previous", playbackAction(3))
                .addAction(notificationAction, "pause", play_pauseAction)
                .addAction(android.R.drawable.ic_media_next, "next", playbackAction(2))
                .addAction(R.drawable.delete, "close", playbackAction(4));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notificationBuilder.build());
    }

    /*   method for remveoe notification*/
    public void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must use the same id 100 that buildNotification passes to notify, or the notification
        // stays.
        notificationManager.cancel(100);

    }

    /**
     * Each action number becomes its own request code for a service intent to MyService; a number
     * outside 0 to 4 returns null, which leaves that button with no action.
     */
    private PendingIntent playbackAction(int actionNumber) {
        Intent playbackAction = new Intent(context, MyService.class);
        switch (actionNumber) {
            case 0:
                // Play
                playbackAction.setAction("com.marothiatechs.customnotification.action.play");
                return PendingIntent.getService(context, actionNumber, playbackAction, 0);
            case 1:
                // Pause
                playbackAction.setAction("com.marothiatechs.customnotification.action.ACTION_PAUSE");
                return PendingIntent.getService(context, actionNumber, playbackAction, 0);

            case 2:
                // next
                playbackAction.setAction("com.marothiatechs.customnotification.action.next");
                return PendingIntent.getService(context, actionNumber, playbackAction, 0);


            case 3:
                // previous
                playbackAction.setAction("com.marothiatechs.customnotification.action.prev");
                return PendingIntent.getService(context, actionNumber, playbackAction, 0);
            case 4:
                // close
                playbackAction.setAction("com.marothiatechs.customnotification.action.close");
                return PendingIntent.getService(context, actionNumber, playbackAction, 0);
            default:
                break;
        }
        return null;

    }

    /**
     * The two states buildNotification maps to the play/pause button.
     */
    public enum PlaybackStatus {
        PLAYING,
        PAUSED
    }
}
