/*
 * Lists the songs that play without a network. It reads the cached "song" array and keeps each
 * entry that is bundled (download status "1") or whose title Common.checkSongExists finds among
 * the downloaded files. The result goes to SongAdapter in "offline" mode. Both the header click
 * and back return to the home screen.
 */
package com.valbelor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valbelor.CustomAdapter.SongAdapter;
import com.valbelor.customItem.SimpleDividerItemDecoration;
import com.valbelor.customItem.SongItem;
import com.valbelor.database.DataBaseHandler;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Lists the songs that play without a network: those bundled with the app ("1") and those
 * downloaded into MusicApp, using the adapter in "offline" mode.
 */
public class OfflineMusicActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_music);
        findViewById(R.id.layClick).setOnClickListener(this);

        Common common = new Common(this);
        ArrayList<SongItem> songItems = new ArrayList<>();
        // optJSONArray returns null when the cache has no "song" array, so this screen needs the
        // cache the home screen fills.
        JSONArray songs = new DataBaseHandler(this).GetSubCat().optJSONArray("song");
        for (int i = 0; i < songs.length(); i++) {
            SongItem songItem = new SongItem(songs.optJSONObject(i));
            // Cache order is kept, and a song that is both bundled and downloaded is added only
            // once.
            if (songItem.getSongDownload().equals("1") || common.checkSongExists(songItem.getSongTitle())) {
                songItems.add(songItem);
            }
        }

        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycler_song);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.addItemDecoration(new SimpleDividerItemDecoration(this));
        recycleView.setAdapter(new SongAdapter(this, songItems, "offline"));
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super finishes this list. The home screen is then started again, because it finished
        // itself when it opened this list.
        super.onBackPressed();
        startActivity(new Intent(this, HomeScreenActivity.class));
    }
}
