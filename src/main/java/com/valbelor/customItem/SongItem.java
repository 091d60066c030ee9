/*
 * Holds one song's five fields as strings. It is built from a cached JSON entry or rebuilt from a
 * Parcel when it is passed between components.
 */
package com.valbelor.customItem;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One song of the list. It travels to the player inside the "list" extra, so it is Parcelable.
 * download is "1" for a song bundled with the app and "0" for one streamed from its URL.
 */
public class SongItem implements Parcelable {
    private String songTitle, songSubTitle, songUrl, songCount, songDownload;

    /** Reads one entry of the cached "song" array; a missing field becomes "". */
    public SongItem(JSONObject song) {
        songTitle = song.optString("song_title");
        // The key is read exactly as song_sub_tile, and the cached JSON must use that key.
        songSubTitle = song.optString("song_sub_tile");
        songUrl = song.optString("song_url");
        // songCount is read from verses_status and songDownload from download_status.
        songCount = song.optString("verses_status");
        songDownload = song.optString("download_status");
    }

    /**
     * Must read the fields in the same order writeToParcel writes them; changing one order without
     * the other mixes the fields up.
     */
    protected SongItem(Parcel in) {
        songTitle = in.readString();
        songSubTitle = in.readString();
        songUrl = in.readString();
        songCount = in.readString();
        songDownload = in.readString();
    }

    /**
     * Parcelable requires a field with this name, and the system uses it to rebuild single items
     * and arrays of them.
     */
    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            return new SongItem(in);
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songTitle);
        dest.writeString(songSubTitle);
        dest.writeString(songUrl);
        dest.writeString(songCount);
        dest.writeString(songDownload);
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSongSubTitle() {
        return songSubTitle;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public String getSongCount() {
        return songCount;
    }

    public String getSongDownload() {
        return songDownload;
    }
}
