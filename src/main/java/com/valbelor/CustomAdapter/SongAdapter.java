/*
 * Binds a list of SongItem records to rows showing title, subtitle, verse count and a download
 * label, and turns row taps into player launches. Each bind checks the local MusicApp folder for a
 * file named exactly as the title to choose the label, and a tap repeats that check to pick a
 * local path or the remote URL. A tap also requests an interstitial ad, starts AudioPlayerActivity
 * with the whole list and the position, then finishes the hosting activity, so the context given
 * must be an Activity. A long press opens a share chooser with fixed text.
 */
package com.valbelor.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valbelor.AudioPlayerActivity;
import com.valbelor.Common;
import com.valbelor.R;
import com.valbelor.customItem.SongItem;
import com.valbelor.helper.CustomTextItalic;
import com.valbelor.helper.CustomTextMedium;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.MyViewHolder> {

    //Setting Offline Or online adapter
    String offOnValue;
    //List of song
    private ArrayList<SongItem> songItems;
    //Context
    Context context;
    /**
     * Fixed when the adapter is built and used only by the existence checks; the tap handler
     * builds its local path from Common's folder instead.
     */
    private final File songFolder;



    /**
     * Holds the four text views of row_list_item, looked up once per inflated row so later binds
     * reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        CustomTextItalic songTitleCustomTextItalic,songDescCustomTextItalic;
        CustomTextMedium vercountCustomTextMedium,downLoadCustomTextMedium;

        public MyViewHolder(View view) {
            super(view);
            songTitleCustomTextItalic=view.findViewById(R.id.txtTitle);
            songDescCustomTextItalic=view.findViewById(R.id.txtSongDesc);
            vercountCustomTextMedium=view.findViewById(R.id.txtVersesCount);
            downLoadCustomTextMedium=view.findViewById(R.id.txtDownLoad);

        }
    }
    /**
     * The offOn string ("online" or "offline") is not read here. It is passed to the player
     * unchanged as "off_on".
     */
    public SongAdapter(Context context, ArrayList<SongItem> songItems, String offOn) {
        this.context=context;
        this.offOnValue=offOn;
        this.songItems=songItems;
        songFolder = new File(Environment.getExternalStorageDirectory() + "/MusicApp");
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params of the row apply.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_item,parent,false);
        return new MyViewHolder( itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final SongItem songItem=songItems.get(position);
        holder.songTitleCustomTextItalic.setText(songItem.getSongTitle());
        holder.songDescCustomTextItalic.setText(songItem.getSongSubTitle());
        holder.vercountCustomTextMedium.setText("Verses: "+songItem.getSongCount());

        // A download flag of "0" marks a remote song; any other value is labelled Offline without
        // looking at storage. A remote song whose title also matches a local file gets the third
        // label.
        if(songItem.getSongDownload().equals("0")) {
            holder.downLoadCustomTextMedium.setText("Online");
            if (checkSongExists(songItems.get(position).getSongTitle())) {
                holder.downLoadCustomTextMedium.setText("Steel Online");
            } else {
                holder.downLoadCustomTextMedium.setText("Online");
            }
        }
        else holder.downLoadCustomTextMedium.setText("Offline");
        // A long press shares the same fixed promotional text whichever row was pressed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent i=new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareBodyText="Take a look at this amazing app: https://play.google.com/store/apps/developer?id=Example+Developer";
                i.putExtra(Intent.EXTRA_SUBJECT,"Subject/Title");
                i.putExtra(Intent.EXTRA_TEXT,shareBodyText);
                context.startActivity(Intent.createChooser(i,"Share with"));
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, AudioPlayerActivity.class);
                // The ad is requested before the player starts and shows itself later only if
                // loading succeeds.
                showAdmob();
                i.putExtra("song_title",songItems.get(position).getSongTitle());
                // A matching local file wins over the remote URL. The path is Common's song
                // folder plus the title, e.g. folder + "/Song One".
                if (checkSongExists(songItems.get(position).getSongTitle())) {
                    i.putExtra("song_url", new Common(context).songFolder.getAbsolutePath()+"/"+songItems.get(position).getSongTitle());
                } else {
                    i.putExtra("song_url",songItems.get(position).getSongUrl());
                }
                // An ArrayList goes through the Serializable overload, so each SongItem must
                // serialize when the intent is sent.
                i.putExtra("list",songItems);
                i.putExtra("position",position);
                i.putExtra("song_desc",songItems.get(position).getSongSubTitle());
                i.putExtra("song_count",songItems.get(position).getSongCount());
                i.putExtra("off_on",offOnValue);
                // The hosting activity is finished right after, so going back from the player does
                // not return to this list; the cast fails if context is not an Activity.
                context.startActivity(i);
                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return songItems.size();
    }

    /**
     * Returns true when a file in the folder is named exactly as the title, as downloads are
     * saved. A missing folder, an unreadable folder or an empty folder gives false.
     */
    private boolean checkSongExists(String songTitle){
        // Linear scan of the folder listing, run on every bind and every tap, so its cost grows
        // with the number of files.
        if (songFolder.exists()) {
            File[] sdSong = songFolder.listFiles();
            // listFiles gives null when the path is not a directory or cannot be read.
            if (sdSong != null) {
                for (int i = 0; i < sdSong.length; i++) {
                    File mFile = sdSong[i];
                    String mFinalSongs = mFile.getName();
                    // Case-sensitive whole-name match, so a file saved with an extension added to
                    // the title would not match.
                    if(songTitle.equals(mFinalSongs)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a new interstitial on every call and shows it from onAdLoaded, so each tap makes a
     * fresh ad request.
     */
    public void showAdmob() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.admobId));
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }
}
