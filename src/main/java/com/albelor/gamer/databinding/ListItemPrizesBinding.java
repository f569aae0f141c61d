/*
 * Gives a prize list row's views as ready fields, so callers skip repeated lookups. Either inflate
 * variant builds the row from its layout resource and passes the root to bind. bind finds each
 * required child by id and throws on the first one absent, so an instance always holds every view.
 */
package com.albelor.gamer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.gamer.R;

public final class ListItemPrizesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final TextView liPrizesSubtitle;

  @NonNull
  public final TextView liPrizesTitle;

  private ListItemPrizesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView22, @NonNull TextView liPrizesSubtitle,
      @NonNull TextView liPrizesTitle) {
    this.rootView = rootView;
    this.imageView22 = imageView22;
    this.liPrizesSubtitle = liPrizesSubtitle;
    this.liPrizesTitle = liPrizesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPrizesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPrizesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters from it, while attaching waits
    // until the next step; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.list_item_prizes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPrizesBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the id of the view that
    // was not found.
    missingId: {
      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.li_prizes_subtitle;
      TextView liPrizesSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liPrizesSubtitle == null) {
        break missingId;
      }

      id = R.id.li_prizes_title;
      TextView liPrizesTitle = ViewBindings.findChildViewById(rootView, id);
      if (liPrizesTitle == null) {
        break missingId;
      }

      return new ListItemPrizesBinding((ConstraintLayout) rootView, imageView22,
          liPrizesSubtitle, liPrizesTitle);
    }
    // If the subtitle lookup fails, for example, the message ends with its resource name in
    // package:type/entry form, com.albelor.gamer:id/li_prizes_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
