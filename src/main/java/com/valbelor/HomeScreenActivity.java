/*
 * Fills the song cache from the songs.json asset the first time the app starts, then sends the
 * user to the full song list or to the offline list. It finishes itself on either choice. Both
 * lists read the "song" array from this cache, so it must be filled before either one opens.
 */
package com.valbelor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.valbelor.database.DataBaseHandler;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Launcher screen. On the first start it caches the song data shipped in assets, which both song
 * lists read, then leads to the song list or to the downloaded songs.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.layOnline).setOnClickListener(this);
        findViewById(R.id.layOffline).setOnClickListener(this);

        DataBaseHandler handler = new DataBaseHandler(this);
        // Loads the cache only while it is empty, so later launches keep what is already stored. A
        // failed read or parse is only logged.
        if (!handler.isItemAvailable()) {
            try (InputStream in = getAssets().open("songs.json")) {
                // The \\A delimiter matches only at the start of the input, so next() returns the
                // whole asset as one string.
                handler.SaveJsonSubCat(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (Exception e) {
                Log.e("problem", "" + e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each list's back leads here again, so this screen does not stay below it.
        if (view.getId() == R.id.layOnline) {
            startActivity(new Intent(this, MusicListActivity.class));
        } else {
            startActivity(new Intent(this, OfflineMusicActivity.class));
        }
        finish();
    }
}
