/*
 * Keeps typed references to the five children of the list_item_winners2 layout: a divider and four
 * text views. Callers either inflate the layout, which hands its root to bind, or call bind
 * directly on an existing tree. bind requires every child to be present and the root to be a
 * ConstraintLayout; otherwise it throws and no holder is made.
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

public final class ListItemWinners2Binding implements ViewBinding {
  /**
   * Same object that getRoot returns and that bind cast from its argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts any view class under this id.
   */
  @NonNull
  public final View divider7;

  @NonNull
  public final TextView liWinnersDate;

  @NonNull
  public final TextView liWinnersName;

  @NonNull
  public final TextView liWinnersTicket;

  @NonNull
  public final TextView liWinnersWin;

  /**
   * Only bind calls this, and only after all five lookups have returned views.
   */
  private ListItemWinners2Binding(@NonNull ConstraintLayout rootView, @NonNull View divider7,
      @NonNull TextView liWinnersDate, @NonNull TextView liWinnersName,
      @NonNull TextView liWinnersTicket, @NonNull TextView liWinnersWin) {
    this.rootView = rootView;
    this.divider7 = divider7;
    this.liWinnersDate = liWinnersDate;
    this.liWinnersName = liWinnersName;
    this.liWinnersTicket = liWinnersTicket;
    this.liWinnersWin = liWinnersWin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWinners2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWinners2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself. The parent, if given, only supplies layout params
    // until the optional addView below.
    View root = inflater.inflate(R.layout.list_item_winners2, parent, false);
    // Calls addView on parent, so attachToParent true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWinners2Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // Because id is updated before each lookup, the exception after the block names exactly the
    // view that was not found. The order below sets which one is reported when several are
    // missing.
    missingId: {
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

      id = R.id.li_winners_name;
      TextView liWinnersName = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersName == null) {
        break missingId;
      }

      id = R.id.li_winners_ticket;
      TextView liWinnersTicket = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersTicket == null) {
        break missingId;
      }

      id = R.id.li_winners_win;
      TextView liWinnersWin = ViewBindings.findChildViewById(rootView, id);
      if (liWinnersWin == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is some other view type.
      return new ListItemWinners2Binding((ConstraintLayout) rootView, divider7, liWinnersDate,
          liWinnersName, liWinnersTicket, liWinnersWin);
    }
    // The full name, for example package:id/li_winners_win, replaces the bare integer id in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
