/*
 * Binds the ticket list item layout to typed references for its five required views. Both inflate
 * overloads end in bind, which looks the views up in order under the root. It then either builds
 * the binding or throws, naming the first id it could not find.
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
 * liTicketLayout is a descendant found by lookup, not the root; getRoot is what returns the row
 * itself.
 */
public final class ListItemTicketsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final TextView liTicketButton;

  @NonNull
  public final ImageView liTicketIcon;

  @NonNull
  public final ConstraintLayout liTicketLayout;

  @NonNull
  public final TextView liTicketTitle;

  private ListItemTicketsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout11, @NonNull TextView liTicketButton,
      @NonNull ImageView liTicketIcon, @NonNull ConstraintLayout liTicketLayout,
      @NonNull TextView liTicketTitle) {
    this.rootView = rootView;
    this.constraintLayout11 = constraintLayout11;
    this.liTicketButton = liTicketButton;
    this.liTicketIcon = liTicketIcon;
    this.liTicketLayout = liTicketLayout;
    this.liTicketTitle = liTicketTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTicketsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTicketsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the returned root is the row itself
    // and bind works on it. The parent is added to only afterwards, and in that case it must be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_tickets_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source, but it must be a ConstraintLayout containing every required
   * id. If constraintLayout11 is missing, no other view is searched and that id is the one
   * reported.
   */
  @NonNull
  public static ListItemTicketsNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.li_ticket_button;
      TextView liTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (liTicketButton == null) {
        break missingId;
      }

      id = R.id.li_ticket_icon;
      ImageView liTicketIcon = ViewBindings.findChildViewById(rootView, id);
      if (liTicketIcon == null) {
        break missingId;
      }

      id = R.id.li_ticket_layout;
      ConstraintLayout liTicketLayout = ViewBindings.findChildViewById(rootView, id);
      if (liTicketLayout == null) {
        break missingId;
      }

      id = R.id.li_ticket_title;
      TextView liTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (liTicketTitle == null) {
        break missingId;
      }

      // The cast comes last, after all five lookups. A root that has every id but is not a
      // ConstraintLayout throws ClassCastException here.
      return new ListItemTicketsNewBinding((ConstraintLayout) rootView, constraintLayout11,
          liTicketButton, liTicketIcon, liTicketLayout, liTicketTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
