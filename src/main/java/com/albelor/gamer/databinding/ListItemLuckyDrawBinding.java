/*
 * Binds the views of the list_item_lucky_draw layout to typed public fields. inflate creates the
 * tree from that layout and calls bind, which finds nine required children by id, one after
 * another, then builds the object through the private constructor. Only bind can create an
 * instance, so every field refers to a non-null view under the same root. The first id that cannot
 * be found stops binding with a NullPointerException that carries that id's resource name.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.albelor.gamer.R;

/**
 * Generated implementation of ViewBinding for {@code list_item_lucky_draw} interface.
 */
public final class ListItemLuckyDrawBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView24;

  /**
   * Declared as a TextView. bind's lookup casts to this type, so a layout view of another type
   * under this id throws ClassCastException.
   */
  @NonNull
  public final TextView liLuckyDrawEntry;

  @NonNull
  public final TextView liLuckyDrawFilled;

  @NonNull
  public final ConstraintLayout liLuckyDrawLayout;

  @NonNull
  public final TextView liLuckyDrawLeft;

  @NonNull
  public final LinearProgressIndicator liLuckyDrawProgress;

  @NonNull
  public final TextView liLuckyDrawRound;

  @NonNull
  public final TextView liLuckyDrawWinTitle;

  @NonNull
  public final TextView liLuckyDrawWinners;

  /**
   * Only bind calls this, after checking that all nine views exist. The constructor just stores
   * the references and does no checks of its own.
   */
  private ListItemLuckyDrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView24, @NonNull TextView liLuckyDrawEntry,
      @NonNull TextView liLuckyDrawFilled, @NonNull ConstraintLayout liLuckyDrawLayout,
      @NonNull TextView liLuckyDrawLeft, @NonNull LinearProgressIndicator liLuckyDrawProgress,
      @NonNull TextView liLuckyDrawRound, @NonNull TextView liLuckyDrawWinTitle,
      @NonNull TextView liLuckyDrawWinners) {
    this.rootView = rootView;
    this.imageView24 = imageView24;
    this.liLuckyDrawEntry = liLuckyDrawEntry;
    this.liLuckyDrawFilled = liLuckyDrawFilled;
    this.liLuckyDrawLayout = liLuckyDrawLayout;
    this.liLuckyDrawLeft = liLuckyDrawLeft;
    this.liLuckyDrawProgress = liLuckyDrawProgress;
    this.liLuckyDrawRound = liLuckyDrawRound;
    this.liLuckyDrawWinTitle = liLuckyDrawWinTitle;
    this.liLuckyDrawWinners = liLuckyDrawWinners;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLuckyDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens just below, so the view
    // is added exactly once, and only when asked. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.list_item_lucky_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLuckyDrawBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each search, so a break out of this block reports the view that was not
    // found. Lookups follow field order, so the earliest missing id in that order is the one
    // named.
    missingId: {
      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_entry;
      TextView liLuckyDrawEntry = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawEntry == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_filled;
      TextView liLuckyDrawFilled = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawFilled == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_layout;
      ConstraintLayout liLuckyDrawLayout = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawLayout == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_left;
      TextView liLuckyDrawLeft = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawLeft == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_progress;
      LinearProgressIndicator liLuckyDrawProgress = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawProgress == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_round;
      TextView liLuckyDrawRound = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawRound == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_win_title;
      TextView liLuckyDrawWinTitle = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawWinTitle == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_winners;
      TextView liLuckyDrawWinners = ViewBindings.findChildViewById(rootView, id);
      if (liLuckyDrawWinners == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ListItemLuckyDrawBinding((ConstraintLayout) rootView, imageView24, liLuckyDrawEntry,
          liLuckyDrawFilled, liLuckyDrawLayout, liLuckyDrawLeft, liLuckyDrawProgress,
          liLuckyDrawRound, liLuckyDrawWinTitle, liLuckyDrawWinners);
    }
    // The resource name of the missing id becomes part of the exception text, which makes a
    // mismatch between layout and binding easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
