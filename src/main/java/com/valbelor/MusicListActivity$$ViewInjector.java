/*
 * Binds the five views of MusicListActivity. inject looks up each id in source through the Finder,
 * which requires the view to be present, and casts it into the matching field, so a layout missing
 * one of these ids fails at inject time. reset nulls the same five fields so the activity stops
 * holding the views.
 */
package com.valbelor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class MusicListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valbelor.MusicListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layMenuPop, "field 'menuPopLinearLayout'");
    target.menuPopLinearLayout = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.laySong, "field 'songLinearLayout'");
    target.songLinearLayout = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.layClick, "field 'clickLinearLayout'");
    target.clickLinearLayout = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.recycler_song, "field 'recycleView'");
    target.recycleView = (RecyclerView) view;
    
    view = finder.findRequiredView(source, R.id.adView, "field 'adview'");
    target.adview = (AdView) view;
    
  }

  /**
   * Must clear every field that inject sets, so both lists change together.
   */
  public static void reset(com.valbelor.MusicListActivity target) {
    target.menuPopLinearLayout = null;
    target.songLinearLayout = null;
    target.clickLinearLayout = null;
    target.recycleView = null;
    target.adview = null;
  }
}
