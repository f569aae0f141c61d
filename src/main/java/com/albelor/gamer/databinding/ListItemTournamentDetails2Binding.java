/*
 * Binds the list_item_tournament_details_2 layout to typed references: 18 views plus the root.
 * Either inflate overload builds the row detached and hands it to bind, which resolves each view
 * below the root in a fixed order. A missing id ends the search at once and throws, naming that
 * id. The private constructor runs only after all 18 lookups succeed, so a binding never holds a
 * null view, and it has no other state.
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

/**
 * Each field refers to one view in a single inflated row. liTournamentDetailsLayout is found by a
 * child lookup, so it is a different view from the root that getRoot returns.
 */
public final class ListItemTournamentDetails2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout41;

  @NonNull
  public final ImageView imageView69;

  @NonNull
  public final ImageView imageView70;

  @NonNull
  public final ConstraintLayout liTournamentDetailsInfo;

  @NonNull
  public final ConstraintLayout liTournamentDetailsLayout;

  @NonNull
  public final TextView liTournamentDetailsMode;

  @NonNull
  public final TextView liTournamentDetailsPerKill;

  /**
   * Typed as ConstraintLayout rather than a button class, so callers get container methods on it.
   * Its icon and text are bound as separate fields.
   */
  @NonNull
  public final ConstraintLayout liTournamentDetailsPlayBtn;

  @NonNull
  public final ImageView liTournamentDetailsPlayBtnIcon;

  @NonNull
  public final TextView liTournamentDetailsPlayBtnText;

  @NonNull
  public final TextView liTournamentDetailsPlayers;

  @NonNull
  public final ConstraintLayout liTournamentDetailsPrizePoolBtn;

  @NonNull
  public final TextView liTournamentDetailsTime;

  @NonNull
  public final TextView textView107;

  @NonNull
  public final TextView textView109;

  @NonNull
  public final TextView textView111;

  @NonNull
  public final TextView textView113;

  @NonNull
  public final TextView textView114;

  /**
   * Only stores references. bind, the sole caller because the constructor is private, has already
   * checked every argument for null.
   */
  private ListItemTournamentDetails2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout41, @NonNull ImageView imageView69,
      @NonNull ImageView imageView70, @NonNull ConstraintLayout liTournamentDetailsInfo,
      @NonNull ConstraintLayout liTournamentDetailsLayout,
      @NonNull TextView liTournamentDetailsMode, @NonNull TextView liTournamentDetailsPerKill,
      @NonNull ConstraintLayout liTournamentDetailsPlayBtn,
      @NonNull ImageView liTournamentDetailsPlayBtnIcon,
      @NonNull TextView liTournamentDetailsPlayBtnText, @NonNull TextView liTournamentDetailsPlayers,
      @NonNull ConstraintLayout liTournamentDetailsPrizePoolBtn,
      @NonNull TextView liTournamentDetailsTime, @NonNull TextView textView107,
      @NonNull TextView textView109, @NonNull TextView textView111, @NonNull TextView textView113,
      @NonNull TextView textView114) {
    this.rootView = rootView;
    this.constraintLayout41 = constraintLayout41;
    this.imageView69 = imageView69;
    this.imageView70 = imageView70;
    this.liTournamentDetailsInfo = liTournamentDetailsInfo;
    this.liTournamentDetailsLayout = liTournamentDetailsLayout;
    this.liTournamentDetailsMode = liTournamentDetailsMode;
    this.liTournamentDetailsPerKill = liTournamentDetailsPerKill;
    this.liTournamentDetailsPlayBtn = liTournamentDetailsPlayBtn;
    this.liTournamentDetailsPlayBtnIcon = liTournamentDetailsPlayBtnIcon;
    this.liTournamentDetailsPlayBtnText = liTournamentDetailsPlayBtnText;
    this.liTournamentDetailsPlayers = liTournamentDetailsPlayers;
    this.liTournamentDetailsPrizePoolBtn = liTournamentDetailsPrizePoolBtn;
    this.liTournamentDetailsTime = liTournamentDetailsTime;
    this.textView107 = textView107;
    this.textView109 = textView109;
    this.textView111 = textView111;
    this.textView113 = textView113;
    this.textView114 = textView114;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout; it is the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTournamentDetails2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTournamentDetails2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the row root rather than the parent, which is
    // what bind requires. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.list_item_tournament_details_2, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException. The row
    // is added only after inflation is complete.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout with all 18 ids among its descendants; these lookups never
   * match the root's own id. Lookup order decides which id gets reported: if imageView69 and
   * textView114 are both missing, only imageView69 appears in the message.
   */
  @NonNull
  public static ListItemTournamentDetails2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    // The block ends in a return and cannot complete normally, so the throw below is reached only
    // through a break.
    missingId: {
      id = R.id.constraintLayout41;
      ConstraintLayout constraintLayout41 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout41 == null) {
        break missingId;
      }

      id = R.id.imageView69;
      ImageView imageView69 = ViewBindings.findChildViewById(rootView, id);
      if (imageView69 == null) {
        break missingId;
      }

      id = R.id.imageView70;
      ImageView imageView70 = ViewBindings.findChildViewById(rootView, id);
      if (imageView70 == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_info;
      ConstraintLayout liTournamentDetailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsInfo == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_layout;
      ConstraintLayout liTournamentDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsLayout == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_mode;
      TextView liTournamentDetailsMode = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsMode == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_per_kill;
      TextView liTournamentDetailsPerKill = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsPerKill == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_play_btn;
      ConstraintLayout liTournamentDetailsPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsPlayBtn == null) {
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

      id = R.id.li_tournament_details_players;
      TextView liTournamentDetailsPlayers = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsPlayers == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_prize_pool_btn;
      ConstraintLayout liTournamentDetailsPrizePoolBtn = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsPrizePoolBtn == null) {
        break missingId;
      }

      id = R.id.li_tournament_details_time;
      TextView liTournamentDetailsTime = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentDetailsTime == null) {
        break missingId;
      }

      id = R.id.textView107;
      TextView textView107 = ViewBindings.findChildViewById(rootView, id);
      if (textView107 == null) {
        break missingId;
      }

      id = R.id.textView109;
      TextView textView109 = ViewBindings.findChildViewById(rootView, id);
      if (textView109 == null) {
        break missingId;
      }

      id = R.id.textView111;
      TextView textView111 = ViewBindings.findChildViewById(rootView, id);
      if (textView111 == null) {
        break missingId;
      }

      id = R.id.textView113;
      TextView textView113 = ViewBindings.findChildViewById(rootView, id);
      if (textView113 == null) {
        break missingId;
      }

      id = R.id.textView114;
      TextView textView114 = ViewBindings.findChildViewById(rootView, id);
      if (textView114 == null) {
        break missingId;
      }

      // The cast comes after every lookup. A root of the wrong type that has all the ids throws
      // ClassCastException here instead of the missing-view error.
      return new ListItemTournamentDetails2Binding((ConstraintLayout) rootView, constraintLayout41,
          imageView69, imageView70, liTournamentDetailsInfo, liTournamentDetailsLayout,
          liTournamentDetailsMode, liTournamentDetailsPerKill, liTournamentDetailsPlayBtn,
          liTournamentDetailsPlayBtnIcon, liTournamentDetailsPlayBtnText, liTournamentDetailsPlayers,
          liTournamentDetailsPrizePoolBtn, liTournamentDetailsTime, textView107, textView109,
          textView111, textView113, textView114);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view, e.g. "com.albelor.gamer:id/textView107".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
