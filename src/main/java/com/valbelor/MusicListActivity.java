/*
 * Lists songs from the local database in a RecyclerView under a banner ad, with a popup menu for
 * store, share and social links. onCreate injects the views, registers clicks, builds the adapter
 * over songItems, then reads the database on a background thread and hands the JSON back to the UI
 * thread, where prepareSongData parses the "song" array into the shared list. Both the back key
 * and the back layout open HomeScreenActivity and finish this screen.
 */
package com.valbelor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valbelor.CustomAdapter.SongAdapter;
import com.valbelor.customItem.SimpleDividerItemDecoration;
import com.valbelor.customItem.SongItem;
import com.valbelor.database.DataBaseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListActivity extends AppCompatActivity implements View.OnClickListener {
    @InjectView(R.id.layMenuPop)
    LinearLayout menuPopLinearLayout;

    @InjectView(R.id.laySong)
    LinearLayout songLinearLayout;

    @InjectView(R.id.layClick)
    LinearLayout clickLinearLayout;

    @InjectView(R.id.recycler_song)

    RecyclerView recycleView;
    @InjectView(R.id.adView)
    AdView adview;

    /*   Song Adapter*/
    private SongAdapter songAdapter;

    /**
     * Shared with the adapter, which is created over this same list; it must be filled in place
     * rather than replaced, or the adapter would not see new songs.
     */
    private ArrayList<SongItem> songItems = new ArrayList<>();
    Context context = null;
    String mData;
    ProgressDialog dialog;
    /**
     * Created in onCreate before the background thread reads from it.
     */
    DataBaseHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        // Must run before setListener and the ad call, because the injected fields stay null until
        // here.
        ButterKnife.inject(this);
        setListener();


        /*Initlaized Banner Ad*/
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);


        handler = new DataBaseHandler(this);


        // The adapter starts on the still-empty list and is refreshed as prepareSongData appends
        // to it.
        songAdapter = new SongAdapter(MusicListActivity.this, songItems, "online");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.addItemDecoration(new SimpleDividerItemDecoration(this));
        recycleView.setAdapter(songAdapter);
        // The database read runs off the UI thread; only its JSON result is passed back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject songJsonObject = handler.GetSubCat();
                // List and adapter changes are posted to the UI thread, since RecyclerView data
                // must change there.
                MusicListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prepareSongData(songJsonObject.toString());

                    }
                });

            }

        }).start();


    }

    /**
     * Appends without clearing, so a second call with the same data would duplicate every song.
     */
    private void prepareSongData(String mData) {
        try {
            JSONObject jsonObject = new JSONObject(mData);
            // A missing "song" array throws and is caught below, which leaves the list empty.
            // Missing per-song fields become empty strings in SongItem.
            JSONArray jsonArray = jsonObject.getJSONArray("song");
            for (int i = 0; i < jsonArray.length(); i++) {
                songItems.add(new SongItem(jsonArray.getJSONObject(i)));
                // Notifies after each appended song, so the whole list is re-bound once per item.
                songAdapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void setListener() {
        menuPopLinearLayout.setOnClickListener(this);
        clickLinearLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the two layouts registered in setListener reach this switch.
        switch (view.getId()) {
            case R.id.layClick:
                Intent backIntent = new Intent(this, HomeScreenActivity.class);
                startActivity(backIntent);
                finish();


                break;
            case R.id.layMenuPop:
                // The popup is anchored to the menu layout that was tapped.
                PopupMenu popup = new PopupMenu(MusicListActivity.this, menuPopLinearLayout);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.pop_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Store and playstore open the same developer page; the social case
                        // targets one app's share component and, if that app is absent,
                        // startActivity throws and the toast is shown; share goes through a
                        // chooser.
                        switch (item.getItemId()) {
                            case R.id.action_store:
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                                startActivity(i);
                                break;
                            case R.id.action_playstore:
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                playStore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                                startActivity(playStore);
                                break;
                            /*facebook implementation*/
                            case R.id.action_facebook:
                                String urlToShare = "https://play.google.com/store/apps/developer?id=Example+Studio";

                                try {
                                    Intent mIntentFacebook = new Intent();
                                    mIntentFacebook.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                                    mIntentFacebook.setAction(Intent.ACTION_SEND);
                                    mIntentFacebook.setType("text/plain");
                                    mIntentFacebook.putExtra(Intent.EXTRA_TEXT, urlToShare);
                                    startActivity(mIntentFacebook);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MusicListActivity.this, "Your phone didn't have Facebook App", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.action_share:
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                String shareBodyText = "Take a look at this amazing app: https://play.google.com/store/apps/developer?id=Example+Studio";
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
                                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                                startActivity(Intent.createChooser(intent, "Share with"));

                                break;
                        }
                        // Returns true for every item, so even an unmatched id counts as handled.
                        return true;
                    }
                });

                popup.show();//showing popup menu
                break;
        }
    }

    /**
     * super already finishes this activity; HomeScreenActivity is then started so back leads there
     * rather than to whatever screen lies beneath.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent backIntent = new Intent(this, HomeScreenActivity.class);
        startActivity(backIntent);
        finish();
    }

    /**
     * Passing false dismisses the dialog from an earlier call with true, so it needs that call to
     * have happened first.
     */
    private void showDialog(boolean check) {
        if (check) {
            dialog = ProgressDialog.show(MusicListActivity.this, "", "Loading....."); // here context is passed
            dialog.show();
        } else {
            dialog.dismiss();
        }

    }
}
