/*
 * Binds each of the activity's fifteen view fields to the view found under its layout id, and
 * clears them again. inject looks up every id through the Butter Knife finder against the given
 * source, casts the view to the field's declared type and stores it on the target. reset sets the
 * same fields back to null. The activity calls inject right after setContentView, so its view
 * fields can be used from that point on.
 */
package com.valbelor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.valbelor.helper.CustomTextItalic;
import com.valbelor.helper.CustomTextMedium;

public class AudioPlayerActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is not found in source, and the quoted text names the field
   * in that error. Each cast is unchecked, so a layout view of a different class fails here with a
   * ClassCastException rather than later.
   */
  public static void inject(ButterKnife.Finder finder, AudioPlayerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgNext, "field 'nextImageView'");
    target.nextImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgPrevius, "field 'previousImageView'");
    target.previousImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgPlay, "field 'playImageView'");
    target.playImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layMenuPop, "field 'menuPopLinearLayout'");
    target.menuPopLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layClick, "field 'clickLinearLayout'");
    target.clickLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'titleCustomTextMedium'");
    target.titleCustomTextMedium = (CustomTextMedium) view;
    view = finder.findRequiredView(source, R.id.laySongDownLoad, "field 'songDownLoadLinearLayout'");
    target.songDownLoadLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txtDesc, "field 'descCustomTextItalic'");
    target.descCustomTextItalic = (CustomTextItalic) view;
    view = finder.findRequiredView(source, R.id.txtCount, "field 'countCustomTextMedium'");
    target.countCustomTextMedium = (CustomTextMedium) view;
    view = finder.findRequiredView(source, R.id.txtTitleSong, "field 'titleOneCustomTextItalic'");
    target.titleOneCustomTextItalic = (CustomTextItalic) view;
    view = finder.findRequiredView(source, R.id.adView, "field 'adview'");
    target.adview = (AdView) view;
    view = finder.findRequiredView(source, R.id.songProgressBar, "field 'seekBar'");
    target.seekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.songCurrentDurationLabel, "field 'songCurrentDurationLabel'");
    target.songCurrentDurationLabel = (CustomTextMedium) view;
    view = finder.findRequiredView(source, R.id.songTotalDurationLabel, "field 'songTotalDurationLabel'");
    target.songTotalDurationLabel = (CustomTextMedium) view;
  }

  /**
   * Nulls every field that inject set, in the same order, so the activity stops holding references
   * to its views. The views themselves are not touched.
   */
  public static void reset(AudioPlayerActivity target) {
    target.progressBar = null;
    target.nextImageView = null;
    target.previousImageView = null;
    target.playImageView = null;
    target.menuPopLinearLayout = null;
    target.clickLinearLayout = null;
    target.titleCustomTextMedium = null;
    target.songDownLoadLinearLayout = null;
    target.descCustomTextItalic = null;
    target.countCustomTextMedium = null;
    target.titleOneCustomTextItalic = null;
    target.adview = null;
    target.seekBar = null;
    target.songCurrentDurationLabel = null;
    target.songTotalDurationLabel = null;
  }
}
