/*
 * Gives a redeem list row's six views as fields, including a ShapeableImageView for the icon. The
 * inflate variants create the row from its layout resource and pass the root to bind. bind finds
 * each child by id in a fixed order and stops at the first one absent with a NullPointerException
 * naming it. Otherwise it builds an instance whose final fields all hold views.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.albelor.gamer.R;

public final class ListItemRedeemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ShapeableImageView liRedeemIcon;

  @NonNull
  public final ConstraintLayout liRedeemLayout;

  @NonNull
  public final TextView liRedeemSubtitle;

  @NonNull
  public final TextView liRedeemTitle;

  /**
   * Private, so instances come only from bind with every view already confirmed.
   */
  private ListItemRedeemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider2,
      @NonNull ImageView imageView17, @NonNull ShapeableImageView liRedeemIcon,
      @NonNull ConstraintLayout liRedeemLayout, @NonNull TextView liRedeemSubtitle,
      @NonNull TextView liRedeemTitle) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.imageView17 = imageView17;
    this.liRedeemIcon = liRedeemIcon;
    this.liRedeemLayout = liRedeemLayout;
    this.liRedeemSubtitle = liRedeemSubtitle;
    this.liRedeemTitle = liRedeemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attach false gives the root layout parameters suited to the
    // parent without adding it yet.
    View root = inflater.inflate(R.layout.list_item_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRedeemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so whichever check breaks first determines the
    // id named in the exception.
    missingId: {
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.li_redeem_icon;
      // The generic lookup is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException here rather than giving null.
      ShapeableImageView liRedeemIcon = ViewBindings.findChildViewById(rootView, id);
      if (liRedeemIcon == null) {
        break missingId;
      }

      id = R.id.li_redeem_layout;
      ConstraintLayout liRedeemLayout = ViewBindings.findChildViewById(rootView, id);
      if (liRedeemLayout == null) {
        break missingId;
      }

      id = R.id.li_redeem_subtitle;
      TextView liRedeemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liRedeemSubtitle == null) {
        break missingId;
      }

      id = R.id.li_redeem_title;
      TextView liRedeemTitle = ViewBindings.findChildViewById(rootView, id);
      if (liRedeemTitle == null) {
        break missingId;
      }

      return new ListItemRedeemBinding((ConstraintLayout) rootView, divider2, imageView17,
          liRedeemIcon, liRedeemLayout, liRedeemSubtitle, liRedeemTitle);
    }
    // With the title absent, for example, the message ends with
    // com.albelor.gamer:id/li_redeem_title, the package:type/entry name for the value left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
