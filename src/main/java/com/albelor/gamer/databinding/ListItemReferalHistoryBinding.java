/*
 * Gives a referral history row's ten views as fields: two nested ConstraintLayouts, a divider, two
 * images and five text views. Callers get an instance in one of two ways. inflate builds the row
 * from its layout resource and may attach it to a parent, while bind works on an already inflated
 * view. bind checks the ten ids one after another and throws naming the first missing one, so an
 * instance never exists with a view absent.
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

public final class ListItemReferalHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout20;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final View divider7;

  @NonNull
  public final ImageView imageView43;

  @NonNull
  public final ImageView imageView44;

  @NonNull
  public final TextView liHistoryCoins;

  @NonNull
  public final TextView liHistoryInitials;

  @NonNull
  public final TextView liHistoryName;

  @NonNull
  public final TextView liHistorySubtitle;

  @NonNull
  public final TextView liHistoryTickets;

  /**
   * Private, so every field is filled from bind's checked lookups and cannot be reassigned
   * afterwards.
   */
  private ListItemReferalHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout20, @NonNull ConstraintLayout constraintLayout21,
      @NonNull View divider7, @NonNull ImageView imageView43, @NonNull ImageView imageView44,
      @NonNull TextView liHistoryCoins, @NonNull TextView liHistoryInitials,
      @NonNull TextView liHistoryName, @NonNull TextView liHistorySubtitle,
      @NonNull TextView liHistoryTickets) {
    this.rootView = rootView;
    this.constraintLayout20 = constraintLayout20;
    this.constraintLayout21 = constraintLayout21;
    this.divider7 = divider7;
    this.imageView43 = imageView43;
    this.imageView44 = imageView44;
    this.liHistoryCoins = liHistoryCoins;
    this.liHistoryInitials = liHistoryInitials;
    this.liHistoryName = liHistoryName;
    this.liHistorySubtitle = liHistorySubtitle;
    this.liHistoryTickets = liHistoryTickets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind cast from its argument, so getRoot() and the View passed to
    // bind are one instance.
    return rootView;
  }

  @NonNull
  public static ListItemReferalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent, which leaves the row detached and
    // without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReferalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater itself; addView below then attaches only
    // when asked, and throws NullPointerException if parent is null in that case.
    View root = inflater.inflate(R.layout.list_item_referal_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReferalHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed check jump straight to the error path with id still set
    // to the view that was not found.
    missingId: {
      id = R.id.constraintLayout20;
      ConstraintLayout constraintLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout20 == null) {
        break missingId;
      }

      id = R.id.constraintLayout21;
      ConstraintLayout constraintLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout21 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.imageView43;
      ImageView imageView43 = ViewBindings.findChildViewById(rootView, id);
      if (imageView43 == null) {
        break missingId;
      }

      id = R.id.imageView44;
      ImageView imageView44 = ViewBindings.findChildViewById(rootView, id);
      if (imageView44 == null) {
        break missingId;
      }

      // From here the five text views are checked; if both li_history_coins and li_history_name
      // are absent, id holds li_history_coins's value at the break because it is looked up first.
      id = R.id.li_history_coins;
      TextView liHistoryCoins = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryCoins == null) {
        break missingId;
      }

      id = R.id.li_history_initials;
      TextView liHistoryInitials = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryInitials == null) {
        break missingId;
      }

      id = R.id.li_history_name;
      TextView liHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryName == null) {
        break missingId;
      }

      id = R.id.li_history_subtitle;
      TextView liHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liHistorySubtitle == null) {
        break missingId;
      }

      id = R.id.li_history_tickets;
      TextView liHistoryTickets = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryTickets == null) {
        break missingId;
      }

      // The root itself is never looked up, only cast, so a root that is not a ConstraintLayout
      // throws ClassCastException here after all ten lookups pass.
      return new ListItemReferalHistoryBinding((ConstraintLayout) rootView, constraintLayout20,
          constraintLayout21, divider7, imageView43, imageView44, liHistoryCoins, liHistoryInitials,
          liHistoryName, liHistorySubtitle, liHistoryTickets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
