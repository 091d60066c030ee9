/*
 * Owns one MediaPlayer and plays a list of SongItem by position. A bound activity calls its public
 * methods directly, and the notification buttons send action intents through onStartCommand. Each
 * change of song resets the player and prepares it asynchronously, and onPrepared then starts
 * playback and posts the notification. State goes back as plain string messages. setList and
 * setCurrentPosition must come before playSong or any notification, because both index the list
 * with songPosn.
 */
package com.valbelor;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.valbelor.customItem.SongItem;

import java.util.ArrayList;

/**
 * Plays the songs of a list for AudioPlayerActivity, which binds to it, and for the buttons of the
 * media notification, which start it with their actions. State goes back to the activity as
 * string messages over the Messenger of the last start.
 */
public class MyService extends Service implements MediaPlayer.OnPreparedListener {
    /**
     * Every notification action is this prefix plus play, ACTION_PAUSE, next, prev or close. Any
     * other action is ignored.
     */
    private static final String ACTION = "com.marothiatechs.customnotification.action.";
    private final IBinder musicBind = new LocalBinder();
    private MediaPlayer player;
    private MediaSessionCompat mediaSession;
    private Common mCommon;
    /**
     * Null until a start intent carries MESSENGER, and sendState drops every message until then.
     */
    private Messenger messenger;
    private ArrayList<SongItem> songs;

    /** -1 until a list is set, so the first bind always hands over its list. */
    private int songPosn = -1;

    public class LocalBinder extends Binder {
        MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCommon = new Common(this);
        mediaSession = new MediaSessionCompat(this, "MyService");
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Read before the action is handled, so the state that action sends already goes to
            // the new Messenger.
            if (intent.hasExtra("MESSENGER")) {
                messenger = intent.getParcelableExtra("MESSENGER");
            }
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case ACTION + "play":
                        start();
                        break;
                    case ACTION + "ACTION_PAUSE":
                        pausePlayer();
                        break;
                    case ACTION + "next":
                        playNext();
                        break;
                    case ACTION + "prev":
                        playPrev();
                        break;
                    case ACTION + "close":
                        close();
                        break;
                }
            }
        }
        // START_NOT_STICKY asks the system not to recreate the service after it has been killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    public void setList(ArrayList<SongItem> songs) {
        this.songs = songs;
    }

    public void setCurrentPosition(int position) {
        songPosn = position;
    }

    public int getSongPosn() {
        return songPosn;
    }

    /**
     * Prepares the current song: its downloaded file, its raw resource when it is bundled ("1"),
     * else its URL. Playback starts in onPrepared.
     */
    public void playSong() {
        // Throws when no list is set or songPosn is outside it, including the starting value of
        // -1.
        SongItem song = songs.get(songPosn);
        // reset returns the player to idle, which setDataSource requires even while a song is
        // playing.
        player.reset();
        sendState("show_progress");
        try {
            // The checks run in order: a downloaded copy wins over the bundled raw resource, and
            // that wins over streaming.
            if (mCommon.checkSongExists(song.getSongTitle())) {
                player.setDataSource(mCommon.getLocalPath(song.getSongTitle()));
            } else if (song.getSongDownload().equals("1")) {
                player.setDataSource(this, mCommon.getRawUri(song));
            } else {
                player.setDataSource(song.getSongUrl());
            }
            // Returns at once, so the state messages below go out before onPrepared runs. They are
            // also sent when the source fails and the error is only logged.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("MyService", "Cannot play " + song.getSongTitle(), e);
        }
        sendState("update_position");
        sendState("next_prev");
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        sendState("show_seek_bar");
        showNotification(Common.PlaybackStatus.PLAYING);
    }

    public void playNext() {
        // Wraps after the last song. With 4 songs, position 3 becomes 0.
        songPosn = songPosn + 1 >= songs.size() ? 0 : songPosn + 1;
        playSong();
    }

    public void playPrev() {
        // Wraps before the first song. With 4 songs, position 0 becomes 3, and -1 also maps to the
        // last song.
        songPosn = songPosn <= 0 ? songs.size() - 1 : songPosn - 1;
        playSong();
    }

    public void pausePlayer() {
        player.pause();
        showNotification(Common.PlaybackStatus.PAUSED);
        sendState("pause");
    }

    public void start() {
        player.start();
        showNotification(Common.PlaybackStatus.PLAYING);
        sendState("play");
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getPosn() {
        return player.getCurrentPosition();
    }

    public int getDur() {
        return player.getDuration();
    }

    public void seek(int posn) {
        player.seekTo(posn);
    }

    private void close() {
        player.stop();
        mCommon.removeNotification();
        sendState("close");
        // stopSelf ends the service only once no client is still bound to it.
        stopSelf();
    }

    private void showNotification(Common.PlaybackStatus status) {
        SongItem song = songs.get(songPosn);
        mCommon.buildNotification(status, mediaSession, song.getSongTitle(), song.getSongSubTitle());
    }

    /**
     * The state travels as a String in Message.obj. If the receiver has died, the RemoteException
     * is logged and the message is dropped.
     */
    private void sendState(String state) {
        if (messenger != null) {
            Message message = Message.obtain();
            message.obj = state;
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                Log.e("MyService", "Player is gone", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        player.release();
        mediaSession.release();
        super.onDestroy();
    }
}
