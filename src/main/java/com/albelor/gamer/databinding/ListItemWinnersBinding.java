/*
 * Holds references to the eight children of the list_item_winners layout: two inner
 * ConstraintLayouts, a divider and five text views. inflate creates the tree from the layout
 * resource and then calls bind. bind may also be used on a tree built elsewhere. bind looks up
 * each child by id in a set order and throws on the first one it cannot find, so a returned holder
 * always has all eight references filled.
 */
package com.albelor.gamer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.gamer.R;

public final class ListItemWinnersBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind casts it to ConstraintLayout, so
   * roots of other types are rejected.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout20;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider7;

  @NonNull
  public final TextView liWinnersDate;

  @NonNull
  public final TextView liWinnersInitials;

  @NonNull
  public final TextView liWinnersName;

  @NonNull
  public final TextView liWinnersRound;

  @NonNull
  public final TextView liWinnersTicket;

  /**
   * Private, so no holder can exist with a missing child; bind is the only caller.
   */
  private ListItemWinnersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout20, @NonNull ConstraintLayout constraintLayout21,
      @NonNull View divider7, @NonNull TextView liWinnersDate, @NonNull TextView liWinnersInitials,
      @NonNull TextView liWinnersName, @NonNull TextView liWinnersRound,
      @NonNull TextView liWinnersTicket) {
    this.rootView = rootView;
    this.constraintLayout20 = constraintLayout20;
    this.constraintLayout21 = constraintLayout21;
    this.divider7 = divider7;
    this.liWinnersDate = liWinnersDate;
    this.liWinnersInitials = liWinnersInitials;
    this.liWinnersName = liWinnersName;
    this.liWinnersRound = liWinnersRound;
    this.liWinnersTicket = liWinnersTicket;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWinnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWinnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method gets the layout's own root back. Attaching is then left
    // to the explicit addView call below.
    View root = inflater.inflate(R.layout.list_item_winners, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWinnersBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // Each step stores its id first, so after a break id identifies the view that was not found.
    // When several are absent, the one earliest in this order is reported.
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

      id = R.id.li_winners_date;
      TextView liWinnersDate = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersDate == null) {
        break missingId;
      }

      id = R.id.li_winners_initials;
      TextView liWinnersInitials = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersInitials == null) {
        break missingId;
      }

      id = R.id.li_winners_name;
      TextView liWinnersName = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersName == null) {
        break missingId;
      }

      id = R.id.li_winners_round;
      TextView liWinnersRound = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersRound == null) {
        break missingId;
      }

      id = R.id.li_winners_ticket;
      TextView liWinnersTicket = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersTicket == null) {
        break missingId;
      }

      // The root cast happens only after all eight lookups succeed, and it throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ListItemWinnersBinding((ConstraintLayout) rootView, constraintLayout20,
          constraintLayout21, divider7, liWinnersDate, liWinnersInitials, liWinnersName,
          liWinnersRound, liWinnersTicket);
    }
    // The readable name, for example package:id/li_winners_round, is used instead of the raw
    // integer in the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
