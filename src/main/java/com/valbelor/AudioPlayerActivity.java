/*
 * Plays a list of songs through a bound MyService and mirrors the service's state in the UI.
 * onCreate reads the title, description, URL, list and start index from the intent extras. onStart
 * starts and binds the service and passes it a Messenger. State strings that arrive at
 * MessageHandler switch the play/pause icon, the progress layout and the seek bar. On connect, the
 * service receives the list and an index chosen from the pending action ("play", "next" or
 * "prev"). A Runnable posted on a handler then refreshes the time labels and the seek bar every
 * 100 ms while a duration is known. A popup menu offers store and share links, and a dialog offers
 * a DownloadManager download or setting the current song as the ringtone, notification or alarm
 * tone.
 */
package com.valbelor;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mukesh.permissions.AppPermissions;
import com.valbelor.customItem.SongItem;
import com.valbelor.customItem.Utilities;
import com.valbelor.helper.CustomTextItalic;
import com.valbelor.helper.CustomTextMedium;

import java.util.ArrayList;

public class AudioPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Main-thread handler that runs mUpdateTimeTask; every place that must stop the timer calls
     * removeCallbacks on it.
     */
    private Handler mHandler = new Handler();
    String mDesc, mCount, mSongUrl;

    @InjectView(R.id.progressbar)
    LinearLayout progressBar;

    @InjectView(R.id.imgNext)
    ImageView nextImageView;

    @InjectView(R.id.imgPrevius)
    ImageView previousImageView;

    @InjectView(R.id.imgPlay)
    ImageView playImageView;

    @InjectView(R.id.layMenuPop)
    LinearLayout menuPopLinearLayout;

    @InjectView(R.id.layClick)
    LinearLayout clickLinearLayout;

    @InjectView(R.id.txtTitle)
    CustomTextMedium titleCustomTextMedium;

    @InjectView(R.id.laySongDownLoad)
    LinearLayout songDownLoadLinearLayout;

    @InjectView(R.id.txtDesc)
    CustomTextItalic descCustomTextItalic;

    @InjectView(R.id.txtCount)
    CustomTextMedium countCustomTextMedium;

    @InjectView(R.id.txtTitleSong)
    CustomTextItalic titleOneCustomTextItalic;

    @InjectView(R.id.adView)
    AdView adview;

    @InjectView(R.id.songProgressBar)
    SeekBar seekBar;

    @InjectView(R.id.songCurrentDurationLabel)
    CustomTextMedium songCurrentDurationLabel;
    @InjectView(R.id.songTotalDurationLabel)
    CustomTextMedium songTotalDurationLabel;

    private Utilities utils;

    /**
     * True only from onServiceConnected until a disconnect, a "close" message or onDestroy. While
     * it is false, the button handlers call startMusic instead of using the service.
     */
    private boolean musicBound = false;

    /**
     * The navigation the user picked, read by onServiceConnected to decide which index to play. It
     * starts as "play", and the next and previous buttons set it to "next" or "prev".
     */
    private String action = "play";

    /**
     * Index into songItems of the song shown. It comes from the "position" extra (0 when the extra
     * is missing) and is kept in step with the service by "update_position" messages.
     */
    private int position;

    /**
     * Id returned by DownloadManager.enqueue for the last download; this class only stores it.
     */
    private long downloadReference;
    AppPermissions mRuntimePermission;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int ALL_REQUEST_CODE = 0;
    /**
     * Requested together before a download on API 23 and above. The permission result is compared
     * against this array's length.
     */
    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE
    };
    /**
     * Null until onServiceConnected. The code that uses it without a null check assumes the
     * service is already bound.
     */
    MyService mvService;
    private Common mCommon;
    /**
     * Taken from the "list" extra. The service queue, the dialog and the tone setters all look
     * songs up in it by index.
     */
    private ArrayList<SongItem> songItems;
    /**
     * Read only in onPause, which stops it when it is non-null and playing.
     */
    private Ringtone r;
    private String mTitle;

    /**
     * Stays "" when the activity starts without extras or without this flag. onBackMethod treats
     * anything but "online" as offline.
     */
    private String offOnValue = "";

    /**
     * Reads the duration and position from the service, shows both as timer text and turns them
     * into seek bar progress with Utilities. The task reposts itself every 100 ms only while
     * getDur returns more than 0. Once the duration is 0 or less, the loop ends and has to be
     * started again through updateProgressBar.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            long totalDuration = mvService.getDur();
            if (totalDuration > 0) {
                long currentDuration = mvService.getPosn();

                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Runs on every start, so coming back from the background binds again. onServiceConnected then
     * sees the same index and only refreshes the UI, or replays the song if it is not playing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startMusic();
    }

    /**
     * startService keeps the service running after an unbind, and bindService hands its
     * LocalBinder to serviceConnection. Each call puts a new Messenger under "MESSENGER"; it wraps
     * a MessageHandler created on this thread, which receives the state messages.
     */
    private void startMusic() {
        MessageHandler messageHandler = new MessageHandler();
        Intent playIntent = new Intent(this, MyService.class);
        playIntent.putExtra("MESSENGER", new Messenger(messageHandler));
        startService(playIntent);
        bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or when context or
     * the array is null, it returns true without checking. Example: (context, READ, WRITE) with
     * WRITE denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are injected before any listener or ad call touches them. utils is created here,
        // before onStart binds the service that triggers the timer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.inject(this);
        mCommon = new Common(AudioPlayerActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requested with code 123, which onRequestPermissionsResult ignores; onCreate carries
            // on without waiting for the answer.
            if (!checkIfAlreadyhavePermission(Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
            }
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        seekBar.setOnSeekBarChangeListener(this);
        setListener();
        utils = new Utilities();
        Bundle extras = getIntent().getExtras();
        // Without extras, songItems stays null, position stays 0 and offOnValue stays "".
        if (extras != null) {
            mTitle = extras.getString("song_title");
            mDesc = extras.getString("song_desc");
            mCount = extras.getString("song_count");
            mSongUrl = extras.getString("song_url");
            offOnValue = extras.getString("off_on", "");
            titleCustomTextMedium.setText(mTitle);
            titleOneCustomTextItalic.setText(mTitle);
            // Example: a description "Psalm" shows as "(Psalm)", and a count "12" shows as
            // "Verses: 12".
            descCustomTextItalic.setText("(" + mDesc + ")");
            countCustomTextMedium.setText("Verses: " + mCount);
            songItems = extras.getParcelableArrayList("list");
            position = extras.getInt("position");
        }
    }

    /**
     * True only when the context check returns PERMISSION_GRANTED.
     */
    private boolean checkIfAlreadyhavePermission(String permission) {
        int result = ContextCompat.checkSelfPermission(this, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on "show_seek_bar". It shows the pause icon and schedules the progress loop; any
     * exception is printed and swallowed.
     */
    private void setSeekBar() {
        try {
            playImageView.setImageResource(R.drawable.ic_pause);
            updateProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one more copy of the task after 100 ms; each call adds a separate loop unless pending
     * callbacks were removed first.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * playImageView and nextImageView get this activity as their listener first. The anonymous
     * listeners below then replace it, because a view keeps only one click listener.
     * previousImageView gets only the anonymous one.
     */
    private void setListener() {
        menuPopLinearLayout.setOnClickListener(this);
        clickLinearLayout.setOnClickListener(this);
        songDownLoadLinearLayout.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        nextImageView.setOnClickListener(this);

        playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While unbound, a tap only starts and binds the service, and onServiceConnected
                // acts on the current action.
                if (musicBound) {
                    if (mvService.isPlaying()) {
                        performAction("pause");
                    } else {
                        performAction("start");
                    }
                } else {
                    startMusic();
                }
            }
        });
        nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // action is set before the bound check, so a tap while unbound makes
                // onServiceConnected move forward one index instead of replaying.
                action = "next";
                if (musicBound) {
                    performAction("next");
                } else {
                    startMusic();
                }
            }
        });
        previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action = "prev";
                if (musicBound) {
                    performAction("prev");
                } else {
                    startMusic();
                }
            }
        });
    }

    /**
     * Acts only when the song at the service's current index can be played: it is already on the
     * device, the network is connected, or its download flag is "1". Otherwise the tap is ignored
     * without a message. Example: offline, not downloaded and flag "0" means nothing happens. The
     * parameter holds any of the four action names.
     */
    private void performAction(String next) {
        if (mCommon.checkSongExists(songItems.get(mvService.getSongPosn()).getSongTitle())
                || mCommon.isNetworkConnected() || songItems.get(mvService.getSongPosn()).getSongDownload().equals("1")) {

            switch (next) {
                case "next":
                    mvService.playNext();
                    break;
                case "prev":
                    mvService.playPrev();
                    break;
                case "pause":
                    mvService.pausePlayer();
                    playImageView.setImageResource(R.drawable.ic_play);
                    break;
                case "start":
                    mvService.start();
                    playImageView.setImageResource(R.drawable.ic_pause);
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Clicks on the play, next and previous views never reach here, because their listeners
        // were replaced in setListener.
        switch (view.getId()) {
            case R.id.layClick:
                onBackMethod();
                break;

            case R.id.layMenuPop:
                PopupMenu popup = new PopupMenu(this, menuPopLinearLayout);
                popup.getMenuInflater().inflate(R.menu.pop_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.action_store:
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.audioapp"));
                                startActivity(i);
                                break;

                            case R.id.action_facebook:
                                String urlToShare = "https://play.google.com/store/apps/developer?id=Example+Developer";
                                try {
                                    Intent mIntentFacebook = new Intent();
                                    // Sends the text to a fixed class in another app's package. If
                                    // that app is missing, startActivity throws, and the catch
                                    // shows a toast instead.
                                    mIntentFacebook.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                                    mIntentFacebook.setAction("android.intent.action.SEND");
                                    mIntentFacebook.setType("text/plain");
                                    mIntentFacebook.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);
                                    startActivity(mIntentFacebook);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(AudioPlayerActivity.this, "Your phone didn't have Facebook App", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.action_share:
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                String shareBodyText = "Take a look at this amazing app: https://play.google.com/store/apps/developer?id=Example+Developer";
                                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject/Title");
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                                // The chooser lets the user pick any app that accepts plain text.
                                startActivity(Intent.createChooser(intent, "Share with"));
                                break;
                            case R.id.action_playstore:
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                playStore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                                startActivity(playStore);
                                break;

                        }
                        return true;
                    }
                });
                popup.show();
                break;

            case R.id.laySongDownLoad:
                showPop();
                break;
        }
    }

    /**
     * Builds a dialog with four rows, and each row's handler dismisses the dialog after acting.
     * The download row is hidden when the song at position has download flag "1". If anything
     * throws while the dialog is built, the error is printed and no dialog appears.
     */
    private void showPop() {
        try {
            final Dialog dialog = new Dialog(this, R.style.customDialog);
            dialog.setContentView(R.layout.show_item_dialog);
            LinearLayout audioDownLoadLayout = dialog.findViewById(R.id.layAudioDownload);
            LinearLayout audioSongLayout = dialog.findViewById(R.id.layAudioSong);
            LinearLayout audioNoftifyLayout = dialog.findViewById(R.id.layAudioNotify);
            LinearLayout audioAlarmLayout = dialog.findViewById(R.id.layAudioAlarm);

            if (songItems.get(position).getSongDownload().equals("1")) {
                audioDownLoadLayout.setVisibility(View.GONE);
            }

            audioDownLoadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The existence check uses mTitle, which setViews updates when the track
                    // changes.
                    if (mCommon.checkSongExists(mTitle)) {
                        Toast.makeText(AudioPlayerActivity.this, "Already Downloaded", Toast.LENGTH_LONG).show();
                    } else {
                        mRuntimePermission = new AppPermissions(AudioPlayerActivity.this);
                        // On API 23 and above, missing permissions are requested. Once they are
                        // granted, onRequestPermissionsResult reopens this dialog rather than
                        // starting the download, so the user has to tap again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (mRuntimePermission.hasPermission(ALL_PERMISSIONS)) {
                                file_download(mSongUrl);
                            } else {
                                mRuntimePermission.requestPermission(AudioPlayerActivity.this,
                                        ALL_PERMISSIONS,
                                        ALL_REQUEST_CODE);
                            }
                        } else {
                            file_download(mSongUrl);
                        }
                    }
                    dialog.dismiss();
                }
            });
            audioSongLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTonesTones("is_ringtone", RingtoneManager.TYPE_RINGTONE, "Successfully set as a Phone Ringtone");
                    dialog.dismiss();
                }
            });
            audioNoftifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTonesTones("is_notification", RingtoneManager.TYPE_NOTIFICATION, "Successfully set as a Notification Ringtone");
                    dialog.dismiss();
                }
            });
            audioAlarmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTonesTones("is_alarm", RingtoneManager.TYPE_ALARM, "Successfully set as a Ringtone");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows the tone when the service's current song has flag "1" or a file for mTitle exists;
     * otherwise it asks the user to download first. mvService must be bound.
     */
    private void setTonesTones(String isRingtone, int typeRingtone, String message) {
        if (songItems.get(mvService.getSongPosn()).getSongDownload().equals("1")) {
            setRingtoneToPhone(isRingtone, typeRingtone, message);
        } else if (mCommon.checkSongExists(mTitle)) {
            setRingtoneToPhone(isRingtone, typeRingtone, message);
        } else {
            Toast.makeText(this, "Download first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 23 and above without permission to write system settings, it opens the system screen
     * for this package and sets nothing. The user has to repeat the action after granting access.
     */
    private void setRingtoneToPhone(String isRingtone, int typeRingtone, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                mCommon.setRingtone(songItems.get(mvService.getSongPosn()), this, isRingtone, typeRingtone);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            mCommon.setRingtone(songItems.get(mvService.getSongPosn()), this, isRingtone, typeRingtone);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; onBackMethod then opens the list screen and calls finish
        // again.
        super.onBackPressed();
        onBackMethod();
    }

    private void onBackMethod() {
        // "online" returns to MusicListActivity, and any other value, including "", returns to
        // OfflineMusicActivity. The player finishes either way, so it does not stay on the back
        // stack.
        if (offOnValue.equals("online")) {
            Intent backIntent = new Intent(AudioPlayerActivity.this, MusicListActivity.class);
            startActivity(backIntent);

        } else {
            Intent backIntent = new Intent(AudioPlayerActivity.this, OfflineMusicActivity.class);
            startActivity(backIntent);
        }
        finish();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // The binder is cast to the service's local binder type, and mvService is usable from
            // here on.
            final MyService.LocalBinder binder = (MyService.LocalBinder) serviceBinder;
            mvService = binder.getService();
            // A different index in the service means a new song. The list is handed over and
            // playback starts at position, moved by action with wrap-around. Example with 5 songs:
            // position 4 with "next" becomes 5 and wraps to 0, and position 0 with "prev" becomes
            // 4. The same index means the service already holds this song: if it is playing, only
            // the icon and the timer are refreshed; otherwise it is played again.
            if (mvService.getSongPosn() != position) {
                mvService.setList(songItems);
                switch (action) {
                    case "play":
                        mvService.setCurrentPosition(position);
                        mvService.playSong();
                        break;
                    case "next":
                        position++;
                        if (position >= songItems.size()) {
                            position = 0;
                        }
                        mvService.setCurrentPosition(position);
                        mvService.playSong();
                        break;
                    case "prev":
                        position--;
                        if (position < 0) {
                            position = songItems.size() - 1;
                        }
                        mvService.setCurrentPosition(position);
                        mvService.playSong();
                        break;
                }
            } else {
                if (mvService.isPlaying()) {
                    setController();
                    updateProgressBar();
                } else {
                    mvService.playSong();
                }
            }
            // Set after the switch, so the flag stays false while the calls above run.
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the connection is lost unexpectedly; mvService keeps its old
            // reference.
            musicBound = false;
        }
    };

    /**
     * Left empty because seeking happens in onStopTrackingTouch, when the thumb is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the timer so it does not move the thumb while the user drags it.
        if (mvService != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mvService != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            long totalDuration = mvService.getDur();
            // Turns the progress into milliseconds with Utilities, using the duration cast to int.
            // The service seeks to that point and the timer loop restarts.
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), (int) totalDuration);
            mvService.seek(currentPosition);
            updateProgressBar();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only if bound. The service was also started with startService, so unbinding does
        // not stop it.
        if (musicBound) {
            unbindService(serviceConnection);
            musicBound = false;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop can throw, so the error is caught and printed.
        if (r != null) {
            if (r.isPlaying()) {
                try {
                    r.stop();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Queues the URL for Wi-Fi or mobile data but not roaming. The file is saved under "/MusicApp"
     * in external public storage, named after mTitle, with a notification shown that stays after
     * completion.
     */
    public void file_download(String url) {
        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(mTitle)
                .setDescription(mTitle)
                .setDestinationInExternalPublicDir("/MusicApp", mTitle)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadReference = mgr.enqueue(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case ALL_REQUEST_CODE: {
                // Reopens the dialog when all three results came back and the first one is
                // granted. Example: three results with the first granted calls showPop.
                if (grantResults.length == ALL_PERMISSIONS.length &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPop();
                }
            }
        }
    }

    /**
     * Runs on the main thread because startMusic creates it there. msg.obj must be a String, and a
     * null obj makes the string switch throw.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String state = (String) msg.obj;
            switch (state) {
                case "update_position":
                    // Keeps position matching the service, so the next bind compares against the
                    // song that is actually loaded.
                    position = mvService.getSongPosn();
                    break;
                case "close":
                    // Stops the timer, shows the play icon and unbinds; the next play tap binds
                    // again through startMusic.
                    setPlayPauseContoller(state);
                    if (musicBound) {
                        unbindService(serviceConnection);
                    }
                    musicBound = false;
                    break;
                case "play":
                case "pause":
                    setPlayPauseContoller(state);
                    break;
                case "next_prev":
                    setController();
                    setViews(mvService.getSongPosn());
                    break;
                case "show_progress":
                    // "show_progress" shows the progress layout; "show_seek_bar" hides it and
                    // restarts the timer through setSeekBar.
                    setController();
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case "show_seek_bar":
                    setController();
                    progressBar.setVisibility(View.GONE);
                    setSeekBar();
                    break;
            }
        }
    }

    /**
     * Shows pause while the service is playing and play otherwise; mvService must be bound.
     */
    private void setController() {
        if (mvService.isPlaying()) {
            playImageView.setImageResource(R.drawable.ic_pause);
        } else {
            playImageView.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * "play" schedules the timer and shows the pause icon, while "close" and "pause" remove it and
     * show the play icon. Any other value does nothing.
     */
    private void setPlayPauseContoller(String action) {
        switch (action) {
            case "play":
                updateProgressBar();
                playImageView.setImageResource(R.drawable.ic_pause);
                break;
            case "close":
            case "pause":
                mHandler.removeCallbacks(mUpdateTimeTask);
                playImageView.setImageResource(R.drawable.ic_play);
                break;
        }
    }

    /**
     * Updates the title, URL and subtitle for the new index, so later existence checks and
     * downloads use the new song. The verse count label is not changed. The parameter hides the
     * position field.
     */
    private void setViews(int position) {
        mTitle = songItems.get(position).getSongTitle();
        mSongUrl = songItems.get(position).getSongUrl();
        Log.i("mSongItem:", "onClick: " + mTitle);
        titleCustomTextMedium.setText(songItems.get(position).getSongTitle());
        titleOneCustomTextItalic.setText(songItems.get(position).getSongTitle());
        descCustomTextItalic.setText("(" + songItems.get(position).getSongSubTitle() + ")");
    }
}
