/*
 * Binds the views of the list_item_jackpot layout to typed fields, so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up eleven required children by id in a fixed order and passes them, with the
 * root cast to ConstraintLayout, to the private constructor. The resulting object only holds these
 * references and never looks views up again. A layout that lacks any of the ids fails inside bind
 * with an exception naming the first missing one.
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
 * Generated implementation of ViewBinding for {@code list_item_jackpot} interface.
 */
public final class ListItemJackpotBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ConstraintLayout liLuckyDrawEntry;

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

  @NonNull
  public final ImageView liTournamentDetailsPlayBtnIcon;

  @NonNull
  public final TextView liTournamentDetailsPlayBtnText;

  /**
   * Private, so an instance can only come from bind, which has already checked that every argument
   * was found non-null in the same tree.
   */
  private ListItemJackpotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView24,
      @NonNull ConstraintLayout liLuckyDrawEntry, @NonNull TextView liLuckyDrawFilled,
      @NonNull ConstraintLayout liLuckyDrawLayout, @NonNull TextView liLuckyDrawLeft,
      @NonNull LinearProgressIndicator liLuckyDrawProgress, @NonNull TextView liLuckyDrawRound,
      @NonNull TextView liLuckyDrawWinTitle, @NonNull TextView liLuckyDrawWinners,
      @NonNull ImageView liTournamentDetailsPlayBtnIcon,
      @NonNull TextView liTournamentDetailsPlayBtnText) {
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
    this.liTournamentDetailsPlayBtnIcon = liTournamentDetailsPlayBtnIcon;
    this.liTournamentDetailsPlayBtnText = liTournamentDetailsPlayBtnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was given to bind, which is the top-level element of the inflated
    // layout.
    return rootView;
  }

  @NonNull
  public static ListItemJackpotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means nothing is attached, and the root's layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemJackpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below; the parent is still
    // passed so it can supply the root's layout parameters. When attachToParent is true the parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_jackpot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemJackpotBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so breaking out on a null result leaves id holding
    // exactly the missing view's id. Checks run in field order: if both imageView24 and
    // li_lucky_draw_round are absent, only imageView24 is reported.
    missingId: {
      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.li_lucky_draw_entry;
      // The generic lookup casts its result to ConstraintLayout here. A view of another type with
      // this id throws ClassCastException instead of producing null.
      ConstraintLayout liLuckyDrawEntry = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.li_tournament_details_play_btn_icon;
      ImageView liTournamentDetailsPlayBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsPlayBtnIcon == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_play_btn_text;
      TextView liTournamentDetailsPlayBtnText = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsPlayBtnText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast assumes the layout's top-level
      // element is a ConstraintLayout; any other root type throws ClassCastException here.
      return new ListItemJackpotBinding((ConstraintLayout) rootView, imageView24, liLuckyDrawEntry,
          liLuckyDrawFilled, liLuckyDrawLayout, liLuckyDrawLeft, liLuckyDrawProgress,
          liLuckyDrawRound, liLuckyDrawWinTitle, liLuckyDrawWinners, liTournamentDetailsPlayBtnIcon,
          liTournamentDetailsPlayBtnText);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
