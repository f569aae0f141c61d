/*
 * Holds typed references to seven child views of the list_item_card2 layout and to its
 * ConstraintLayout root. inflate creates the layout, optionally adds it to a parent, and passes it
 * to bind. bind resolves each child id in turn and throws naming the first one that is absent, so
 * a returned instance never has a null field.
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

public final class ListItemCard2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final TextView liCardButton;

  @NonNull
  public final ImageView liCardIcon;

  @NonNull
  public final ConstraintLayout liCardLayout;

  @NonNull
  public final ImageView liCardRecommend;

  @NonNull
  public final TextView liCardSubtitle;

  @NonNull
  public final TextView liCardTitle;

  private ListItemCard2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView13,
      @NonNull TextView liCardButton, @NonNull ImageView liCardIcon,
      @NonNull ConstraintLayout liCardLayout, @NonNull ImageView liCardRecommend,
      @NonNull TextView liCardSubtitle, @NonNull TextView liCardTitle) {
    this.rootView = rootView;
    this.imageView13 = imageView13;
    this.liCardButton = liCardButton;
    this.liCardIcon = liCardIcon;
    this.liCardLayout = liCardLayout;
    this.liCardRecommend = liCardRecommend;
    this.liCardSubtitle = liCardSubtitle;
    this.liCardTitle = liCardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCard2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root even when parent is given.
    // The parent then only supplies layout params, and the add below happens as a separate step.
    View root = inflater.inflate(R.layout.list_item_card2, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCard2Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block to the error below.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, with imageView13 present
    // and li_card_button absent, the break happens while id is R.id.li_card_button, and the five
    // later ids are never searched.
    missingId: {
      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.li_card_button;
      TextView liCardButton = ViewBindings.findChildViewById(rootView, id);
      if (liCardButton == null) {
        break missingId;
      }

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

      id = R.id.li_card_recommend;
      ImageView liCardRecommend = ViewBindings.findChildViewById(rootView, id);
      if (liCardRecommend == null) {
        break missingId;
      }

      id = R.id.li_card_subtitle;
      TextView liCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liCardSubtitle == null) {
        break missingId;
      }

      id = R.id.li_card_title;
      TextView liCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (liCardTitle == null) {
        break missingId;
      }

      // Only reached when all seven children exist. The root itself must be a ConstraintLayout for
      // the cast to succeed.
      return new ListItemCard2Binding((ConstraintLayout) rootView, imageView13, liCardButton,
          liCardIcon, liCardLayout, liCardRecommend, liCardSubtitle, liCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding. The message carries the resource name of the
    // first id whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
