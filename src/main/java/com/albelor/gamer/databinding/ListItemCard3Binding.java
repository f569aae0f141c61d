/*
 * Binds the list_item_card3 layout to its icon, inner layout and title views under a
 * ConstraintLayout root. inflate always routes through bind, which finds the three children in
 * order and throws on the first missing one, so holders are only created with every reference set.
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

public final class ListItemCard3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView liCardIcon;

  @NonNull
  public final ConstraintLayout liCardLayout;

  @NonNull
  public final TextView liCardTitle;

  private ListItemCard3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView liCardIcon,
      @NonNull ConstraintLayout liCardLayout, @NonNull TextView liCardTitle) {
    this.rootView = rootView;
    this.liCardIcon = liCardIcon;
    this.liCardLayout = liCardLayout;
    this.liCardTitle = liCardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCard3Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCard3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root stays the layout's own root; parent, when given, only
    // supplies its layout params, and the optional add is done below.
    View root = inflater.inflate(R.layout.list_item_card3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCard3Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block to the error below.
    int id;
    // If li_card_icon is found but li_card_layout is not, id equals R.id.li_card_layout at the
    // break. The error then names that entry, and li_card_title is never looked up.
    missingId: {
      id = R.id.li_card_icon;
      ImageView liCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (liCardIcon == null) {
        break missingId;
      }

      id = R.id.li_card_layout;
      ConstraintLayout liCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (liCardLayout == null) {
        break missingId;
      }

      id = R.id.li_card_title;
      TextView liCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (liCardTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ListItemCard3Binding((ConstraintLayout) rootView, liCardIcon, liCardLayout,
          liCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
