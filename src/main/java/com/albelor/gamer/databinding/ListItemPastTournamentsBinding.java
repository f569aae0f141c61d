/*
 * Binds the views of the list_item_past_tournaments layout to typed public fields. Callers either
 * inflate the layout through one of the inflate overloads or hand an existing root to bind. bind
 * checks eighteen required child ids in field order and passes the found views, with the root cast
 * to ConstraintLayout, to the private constructor. The object keeps only these references and does
 * no further work. If any id is absent, bind stops at the first one in that order and throws with
 * its resource name, so no partly filled binding is ever returned.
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
 * Generated implementation of ViewBinding for {@code list_item_past_tournaments} interface.
 */
public final class ListItemPastTournamentsBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once by the constructor. Each one points at a view inside
   * the tree under rootView; none of them is a separate view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout45;

  @NonNull
  public final ConstraintLayout constraintLayout46;

  @NonNull
  public final ConstraintLayout constraintLayout47;

  @NonNull
  public final ConstraintLayout constraintLayout48;

  @NonNull
  public final ImageView imageView76;

  @NonNull
  public final ImageView imageView77;

  @NonNull
  public final TextView liPasttCoins;

  @NonNull
  public final TextView liPasttKills;

  @NonNull
  public final TextView liPasttMode;

  @NonNull
  public final TextView liPasttPerkill;

  @NonNull
  public final TextView liPasttRank;

  @NonNull
  public final ConstraintLayout liPasttStatusLayout;

  @NonNull
  public final TextView liPasttStatusText;

  @NonNull
  public final TextView liPasttTime;

  @NonNull
  public final TextView textView125;

  @NonNull
  public final TextView textView127;

  @NonNull
  public final TextView textView129;

  @NonNull
  public final TextView textView131;

  /**
   * Reachable only from bind, once all eighteen lookups have returned non-null views. The
   * arguments follow the field order exactly, so a change to the parameter list must match the
   * call in bind.
   */
  private ListItemPastTournamentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout45, @NonNull ConstraintLayout constraintLayout46,
      @NonNull ConstraintLayout constraintLayout47, @NonNull ConstraintLayout constraintLayout48,
      @NonNull ImageView imageView76, @NonNull ImageView imageView77, @NonNull TextView liPasttCoins,
      @NonNull TextView liPasttKills, @NonNull TextView liPasttMode, @NonNull TextView liPasttPerkill,
      @NonNull TextView liPasttRank, @NonNull ConstraintLayout liPasttStatusLayout,
      @NonNull TextView liPasttStatusText, @NonNull TextView liPasttTime,
      @NonNull TextView textView125, @NonNull TextView textView127, @NonNull TextView textView129,
      @NonNull TextView textView131) {
    this.rootView = rootView;
    this.constraintLayout45 = constraintLayout45;
    this.constraintLayout46 = constraintLayout46;
    this.constraintLayout47 = constraintLayout47;
    this.constraintLayout48 = constraintLayout48;
    this.imageView76 = imageView76;
    this.imageView77 = imageView77;
    this.liPasttCoins = liPasttCoins;
    this.liPasttKills = liPasttKills;
    this.liPasttMode = liPasttMode;
    this.liPasttPerkill = liPasttPerkill;
    this.liPasttRank = liPasttRank;
    this.liPasttStatusLayout = liPasttStatusLayout;
    this.liPasttStatusText = liPasttStatusText;
    this.liPasttTime = liPasttTime;
    this.textView125 = textView125;
    this.textView127 = textView127;
    this.textView129 = textView129;
    this.textView131 = textView131;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that bind received and cast, so it is the top-level element of the
    // inflated layout.
    return rootView;
  }

  @NonNull
  public static ListItemPastTournamentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPastTournamentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; attaching is done separately just below. Passing the
    // parent still lets it generate the root's layout parameters.
    View root = inflater.inflate(R.layout.list_item_past_tournaments, parent, false);
    if (attachToParent) {
      // Adds the inflated root to parent. This requires a non-null parent whenever attachToParent
      // is true, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPastTournamentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label lets any failed lookup jump straight to the error path, with id still set to the
    // view that was searched for last. For example, if li_pastt_kills and textView131 are both
    // missing, binding stops at li_pastt_kills and only that id is reported.
    missingId: {
      id = R.id.constraintLayout45;
      ConstraintLayout constraintLayout45 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout45 == null) {
        break missingId;
      }

      id = R.id.constraintLayout46;
      ConstraintLayout constraintLayout46 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout46 == null) {
        break missingId;
      }

      id = R.id.constraintLayout47;
      ConstraintLayout constraintLayout47 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout47 == null) {
        break missingId;
      }

      id = R.id.constraintLayout48;
      ConstraintLayout constraintLayout48 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout48 == null) {
        break missingId;
      }

      id = R.id.imageView76;
      ImageView imageView76 = ViewBindings.findChildViewById(rootView, id);
      if (imageView76 == null) {
        break missingId;
      }

      id = R.id.imageView77;
      ImageView imageView77 = ViewBindings.findChildViewById(rootView, id);
      if (imageView77 == null) {
        break missingId;
      }

      id = R.id.li_pastt_coins;
      TextView liPasttCoins = ViewBindings.findChildViewById(rootView, id);
      if (liPasttCoins == null) {
        break missingId;
      }

      id = R.id.li_pastt_kills;
      TextView liPasttKills = ViewBindings.findChildViewById(rootView, id);
      if (liPasttKills == null) {
        break missingId;
      }

      id = R.id.li_pastt_mode;
      TextView liPasttMode = ViewBindings.findChildViewById(rootView, id);
      if (liPasttMode == null) {
        break missingId;
      }

      id = R.id.li_pastt_perkill;
      TextView liPasttPerkill = ViewBindings.findChildViewById(rootView, id);
      if (liPasttPerkill == null) {
        break missingId;
      }

      id = R.id.li_pastt_rank;
      TextView liPasttRank = ViewBindings.findChildViewById(rootView, id);
      if (liPasttRank == null) {
        break missingId;
      }

      id = R.id.li_pastt_status_layout;
      // The generic lookup casts to ConstraintLayout. A view of a different type with this id
      // throws ClassCastException here rather than being reported as missing.
      ConstraintLayout liPasttStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (liPasttStatusLayout == null) {
        break missingId;
      }

      id = R.id.li_pastt_status_text;
      TextView liPasttStatusText = ViewBindings.findChildViewById(rootView, id);
      if (liPasttStatusText == null) {
        break missingId;
      }

      id = R.id.li_pastt_time;
      TextView liPasttTime = ViewBindings.findChildViewById(rootView, id);
      if (liPasttTime == null) {
        break missingId;
      }

      id = R.id.textView125;
      TextView textView125 = ViewBindings.findChildViewById(rootView, id);
      if (textView125 == null) {
        break missingId;
      }

      id = R.id.textView127;
      TextView textView127 = ViewBindings.findChildViewById(rootView, id);
      if (textView127 == null) {
        break missingId;
      }

      id = R.id.textView129;
      TextView textView129 = ViewBindings.findChildViewById(rootView, id);
      if (textView129 == null) {
        break missingId;
      }

      id = R.id.textView131;
      TextView textView131 = ViewBindings.findChildViewById(rootView, id);
      if (textView131 == null) {
        break missingId;
      }

      // Reached only after all eighteen views have been found. The cast requires the layout's root
      // element to be a ConstraintLayout.
      return new ListItemPastTournamentsBinding((ConstraintLayout) rootView, constraintLayout45,
          constraintLayout46, constraintLayout47, constraintLayout48, imageView76, imageView77,
          liPasttCoins, liPasttKills, liPasttMode, liPasttPerkill, liPasttRank, liPasttStatusLayout,
          liPasttStatusText, liPasttTime, textView125, textView127, textView129, textView131);
    }
    // Resolves the numeric id to its resource name for the message; it runs only on the failure
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException, with the resource name appended
    // to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
